/*
 * Lists three fixed strings in a vertical RecyclerView and opens PrayDetailsActivity when any row
 * is tapped. initRecyclerView attaches a LinearLayoutManager and the adapter to mRecyclerView.
 * initListeners registers the click handler on that same adapter property. The view model class
 * and factory are the same as in the other fragments here.
 */
package com.zaltavia.module_bible.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_bible.PrayDetailsActivity
import com.zaltavia.module_bible.R
import com.zaltavia.module_bible.adapter.PrayAdapter
import com.zaltavia.module_bible.mvvm.factory.HomeModelFactory
import com.zaltavia.module_bible.mvvm.viewmodel.HomeViewModel
import kotlinx.android.synthetic.main.fragment_pray.*

class PrayFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    override fun getTitleHeight() = 0

    // Three entries give three rows. This is a var, so assigning a new adapter after
    // initRecyclerView would leave the list showing the old one, without the click handler.
    var adapter = PrayAdapter(mutableListOf(
        "11","111","11111"
    ))

    override fun getLayoutId() = R.layout.fragment_pray

    override fun initData() {

    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! operator throws a NullPointerException if the factory comes back null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstVisible() {

    }

    override fun initRecyclerView() {
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = adapter
    }

    override fun initListeners() {
        // The position is unused, so every row opens the same details screen.
        adapter.setOnItemClickListener { adapter, view, position ->
            RouterUtils.startActivityWithObject(activity, PrayDetailsActivity::class.java, "")
        }

    }

    companion object {
        /**
         * 获取当前Fragment的实例
         */
        @JvmStatic
        fun newInstance() = PrayFragment()

    }


}
