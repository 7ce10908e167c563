/*
 * Shows a paged, refreshable list of Pet_KeepPetsData items for a keyword passed in through the
 * fragment arguments, using the shared HomeViewModel. initData stores loadType 0 and the keyword
 * on the view model, loadData asks the view model to load, and each keepPetsData emission goes to
 * the base class through setData. Tapping a row opens a web page built from that row's id.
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
import com.zaltavia.module_pet.adapter.Pet_ClassroomAdapter
import com.zaltavia.module_pet.data.Pet_KeepPetsData
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.HomeViewModel
import androidx.databinding.ViewDataBinding

class PetClassroomKnowledgeListFragment :
    BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {

    /**
     * Starts with an empty list and reaches the base class only through createAdapter.
     */
    val listAdapter: Pet_ClassroomAdapter = Pet_ClassroomAdapter(
        arrayListOf()
    )
    override fun getDefaultPage(): Int = 0

    override fun isLazyLoad(): Boolean {
        return true
    }

    override fun observeData() {
        viewModel.keepPetsData.observe(this, Observer {
            // The second argument is true only while count exceeds index: count 5 with index 2
            // gives true, while count 2 with index 2 gives false.
            setData(it.items, it.pageResult.count > it.pageResult.index)
        })
    }

    override fun loadData() {
        viewModel.loadData()
    }

    override fun initData() {
        requireView().findViewById<RecyclerView>(R.id.mRecycleView).adapter = adapter
        viewModel.loadType = 0
        // The !! throws if the fragment was built without a "param" string; create always stores
        // one, and newInstance delegates to it.
        viewModel.keyword = arguments?.getString("param")!!
    }

    override fun initListener() {
        // The lambda's adapter parameter shadows the fragment's property, and the clicked row is
        // cast to Pet_KeepPetsData.Item to read the id placed in the URL.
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
        fun newInstance(name: String) = create(name)

        @JvmStatic
        fun create(name: String) = PetClassroomKnowledgeListFragment().apply {
            // The name is stored under "param", the key initData reads back into the view model's
            // keyword.
            arguments = Bundle().apply {
                putString("param", name)
            }
        }
    }
}
