/*
 * The base MVVM fragment calls these overrides. initView attaches the adapter, observeData links
 * the view model's audios to it, and loadData starts the fetch. The fetched list reaches the rows
 * only through that observer.
 */
package com.zaltavia.module_sleep.fragment

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_sleep.R
import com.zaltavia.module_sleep.adapter.SleepAudioAdapter
import com.zaltavia.module_sleep.mvvm.factory.SleepModelFactory
import com.zaltavia.module_sleep.mvvm.viewmodel.SleepViewModel

/** One audio tab of the sleep home: the audios of its category (argument "title"), loaded when first shown. */
class SleepListFragment : BaseMvvmFragment<ViewDataBinding, SleepViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(title: String): SleepListFragment = SleepListFragment().apply {
            // The title goes into the arguments because the system keeps them when it re-creates
            // the fragment.
            arguments = Bundle().apply { putString("title", title) }
        }
    }

    val adapter = SleepAudioAdapter(ArrayList())

    override fun getLayoutId(): Int = R.layout.fragment_list_sleep

    /**
     * getInstance never returns null in its shown body, so the !! holds, and every caller shares
     * that one factory.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory = SleepModelFactory.getInstance(requireActivity().application)!!

    override fun getViewModelClass(): Class<SleepViewModel> = SleepViewModel::class.java

    override fun isLazyLoad(): Boolean = true

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified this picks the fragment's adapter, not the RecyclerView's own adapter
            // property that is in scope inside apply.
            adapter = this@SleepListFragment.adapter
        }
    }

    override fun observeData() {
        // viewLifecycleOwner stops delivery once the view is destroyed, and setList swaps in the
        // whole list.
        viewModel.audios.observe(viewLifecycleOwner) { adapter.setList(it) }
    }

    override fun loadData() {
        viewModel.loadAudios(arguments?.getString("title") ?: "")
    }
}
