/*
 * Shows a two-column grid of store items from HomeViewModel, with pull-to-refresh and load-more.
 * The paging base class gets the layout, the SmartRefreshLayout, the adapter and first page 0
 * through overrides. setupRecyclerView wires the grid and sets loadType to 2, loadData hands the
 * fetch to the view model, and each storeData emission is passed to setData. Tapping an item opens
 * the store details route with that item's id.
 */
package com.zaltavia.module_pet.fragment

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_pet.R
import com.zaltavia.module_pet.adapter.Pet_StoreAdapter
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration

class Pet_StoreListFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {


    override fun getLayoutId(): Int {
        return R.layout.pet_fragment_classroom_question_list
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! turns a null factory into a NullPointerException, and requireActivity throws if
        // the fragment is not attached.
        return HomeModelFactory.getInstance(requireActivity().application)!!

    }

    override fun getViewModelClass() = HomeViewModel::class.java

    override fun setupRecyclerView() {
        // 初始化布局管理器和适配器
        requireView().findViewById<RecyclerView>(R.id.mRecycleView).layoutManager =
            GridLayoutManager(activity!!, 2)

        // Decorations are added, not replaced, so each call on the same RecyclerView stacks
        // another 10dp gap for the 2 columns.
        requireView().findViewById<RecyclerView>(R.id.mRecycleView).addItemDecoration(
            GridItemDecoration(
                2,
                DensityUtils.dp2px(10f)
            )
        )
        requireView().findViewById<RecyclerView>(R.id.mRecycleView).adapter = storeAdapter
        // This screen sets 2 on the view model, where the wallpaper screen sets 3 on the same
        // class.
        viewModel.loadType = 2
    }

    override fun loadData() {
        viewModel.loadData()
    }

    override fun subscribeData() {
        // The second argument compares totalNum with the current page number: totalNum 4 at page 2
        // gives true, and at page 4 it gives false.
        viewModel.storeData.observe(this, Observer { products ->
            // 调用 BaseMvvmRefreshFragment 提供的方法设置数据
            setData(products.list, products.totalNum > viewModel.page)
        })
    }


    override fun createRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById(R.id.rfs_root)
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> = storeAdapter

    /**
     * The fragment builds this once, with an empty list, when it is constructed. createAdapter and
     * the RecyclerView both get this same instance, which the click listener then reads.
     */
    val storeAdapter: Pet_StoreAdapter = Pet_StoreAdapter(arrayListOf())

    override fun getTitle() = "宠物商店"
    override fun isRefreshEnabled(): Boolean {
        return true
    }
    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun initListener() {
        // position indexes storeAdapter.data directly; the detail screen receives only the item's id.
        storeAdapter.setOnItemClickListener { _, _, position ->
            RouterUtils.navigateToWithObject(
                "/moduleCore_Pet/Pet_StoreDetailsActivity",
                storeAdapter.data[position].id
            )
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getFirstPage() = 0

    companion object {
        @JvmStatic
        fun newInstance(name: String) =
            Pet_StoreListFragment().apply {
                arguments = Bundle().apply {
                    putString("param", name)
                }
            }
    }

}
