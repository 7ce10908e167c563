/*
 * Shows a paged, refreshable question list for one category id, used as a page of
 * PetClassroomQuestionFragment's pager. initData sets loadType 1 and that id as the view model's
 * keyword, and loadData triggers the view model load. Each keepPetsData emission goes to the base
 * class through setData, and tapping a row opens a web page for that row's id.
 */
package com.zaltavia.module_pet.fragment

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_pet.R
import com.zaltavia.module_pet.adapter.Pet_ClassroomQuestionAdapter
import com.zaltavia.module_pet.data.Pet_KeepPetsData
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.HomeViewModel
import androidx.databinding.ViewDataBinding

class PetClassroomQuestionListFragment :
    BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Starts empty and is handed to the base class through createAdapter.
     */
    val listAdapter: Pet_ClassroomQuestionAdapter = Pet_ClassroomQuestionAdapter(
        arrayListOf()
    )
    override fun getDefaultPage(): Int = 0

    override fun isLazyLoad(): Boolean {
        return true
    }

    override fun observeData() {
        viewModel.keepPetsData.observe(this, Observer {
            // Passes true as the second argument while count exceeds index, for example count 3
            // with index 1. Equal values, such as 2 and 2, pass false.
            setData(it.items, it.pageResult.count > it.pageResult.index)
        })
    }

    override fun loadData() {
        viewModel.loadData()
    }

    override fun initData() {
        requireView().findViewById<RecyclerView>(R.id.mRecycleView).adapter = adapter
        viewModel.loadType = 1
        // The arguments must hold "param", which create stores; otherwise the !! throws.
        viewModel.keyword = arguments?.getString("param")!!
    }

    override fun initListener() {
        // Each clicked row is cast to Pet_KeepPetsData.Item, and its id is appended to the page
        // URL.
        adapter.setOnItemClickListener { adapter, view, position ->
            RouterUtils.openWebPage(
                activity,
                "  ",
                "https://www.petbang.com/h5activity/article/index.html#/?type=1&id=${(adapter.data[position] as Pet_KeepPetsData.Item).id}"
            )
        }
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return listAdapter
    }

    override fun createRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById(R.id.rfs_root)
    }

    override fun getLayoutId(): Int {
        return R.layout.pet_fragment_classroom_question_list
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun provideFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(
            requireActivity()
                .application
        )!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun create(name: String) = PetClassroomQuestionListFragment().apply {
            arguments = Bundle().apply {
                putString("param", name)
            }
        }
    }
}
