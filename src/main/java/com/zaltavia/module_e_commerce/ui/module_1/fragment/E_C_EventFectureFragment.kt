/*
 * Shows the event prefecture list in a RecyclerView, backed by a HomeViewModel built through
 * HomeModelFactory. initViews attaches the adapter and asks the ViewModel to load. The
 * eventPrefectures LiveData then delivers the list, and the observer swaps it into the adapter.
 * Tapping a row opens the web activity with that row's activityName and activityLink.
 */
package com.zaltavia.module_e_commerce.ui.module_1.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_e_commerce.R
import com.zaltavia.module_e_commerce.adapter.E_C_EventPrefectureAdapter
import com.zaltavia.module_e_commerce.data.E_C_EventPrefectureData
import com.zaltavia.module_e_commerce.mvvm.factory.HomeModelFactory
import com.zaltavia.module_e_commerce.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceWebActivity

class E_C_EventFectureFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance() =
            E_C_EventFectureFragment()
    }

    /**
     * Starts empty and is filled only by the observer, so row clicks read whatever list setList
     * last installed.
     */
    val prefectureAdapter = E_C_EventPrefectureAdapter(mutableListOf())

    override fun getLayoutId(): Int {
        return R.layout.e_commerce_fragment_event_prefecture
    }

    /**
     * Uses requireView, so it must run after the fragment's view exists; the load is requested
     * only once the adapter is attached.
     */
    override fun initViews() {
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.adapter = prefectureAdapter
        viewModel.loadEventPrefectures()
    }

    override fun initListeners() {
        // position indexes prefectureAdapter.data directly, and the name and link come from the
        // same row.
        prefectureAdapter.setOnItemClickListener { _, _, position ->
            E_CommerceWebActivity.launcher.launch(
                activity!!,
                prefectureAdapter.data[position].activityName,
                prefectureAdapter.data[position].activityLink
            )
        }
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.create(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun observeViewModel() {
        viewModel.eventPrefectures.observe(this, object : Observer<Any> {
            override fun onChanged(any: Any) {
                // Each emission replaces the whole adapter list through setList instead of
                // appending to it.
                setPrefectures(any as List<E_C_EventPrefectureData>)
            }

            private fun setPrefectures(prefectures: List<E_C_EventPrefectureData>) {
                prefectureAdapter.setList(prefectures)
            }
        })
    }

    override fun getPageOffset(): Int {
        return 0
    }
}
