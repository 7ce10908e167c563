/*
 * Shows a two-column wallpaper grid from HomeViewModel, with refresh and paging that start at page
 * 0. setupRecyclerView wires the grid and sets loadType to 3, loadData hands the fetch to the view
 * model, and each wallpaperData emission goes to setData. A tap opens the wallpaper detail route
 * with the item's img_1280_1024 value.
 */
package com.zaltavia.module_pet.fragment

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
import com.zaltavia.module_pet.adapter.Pet_WallpaperAdapter
import com.zaltavia.module_pet.mvvm.factory.HomeModelFactory
import com.zaltavia.module_pet.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration

class Pet_WallpaperFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {

    override fun getLayoutId() = R.layout.pet_fragment_wallpaper
    override fun getTitle(): String = "精选萌宠壁纸"
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws a NullPointerException if the factory is null.
        return HomeModelFactory.getInstance(requireActivity().application)!!

    }


    override fun getViewModelClass() = HomeViewModel::class.java

    override fun setupRecyclerView() {
        // 初始化布局管理器和适配器
        requireView().findViewById<RecyclerView>(R.id.mRecycleView).layoutManager =
            GridLayoutManager(activity!!, 2)

        // Each call adds another 10dp decoration, because decorations accumulate on the
        // RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.mRecycleView).addItemDecoration(
            GridItemDecoration(
            2,
            DensityUtils.dp2px(10f)

        ))
        requireView().findViewById<RecyclerView>(R.id.mRecycleView).adapter = wallpaperAdapter
        viewModel.loadType = 3
    }

    override fun createRefreshLayout(): SmartRefreshLayout =requireView().findViewById(R.id.rfs_root)

    /**
     * This is the same instance the RecyclerView shows and the click listener indexes.
     */
    override fun createAdapter(): BaseQuickAdapter<*, *> = wallpaperAdapter

    // 初始化适配器
    val wallpaperAdapter: Pet_WallpaperAdapter = Pet_WallpaperAdapter(arrayListOf())

    override fun isRefreshEnabled(): Boolean {
        return true
    }
    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun getFirstPage() = 0

    override fun initListener() {
        // Position indexes wallpaperAdapter.data directly, and the route receives an image field
        // rather than an id.
        wallpaperAdapter.setOnItemClickListener { _, _, position ->
            RouterUtils.navigateToWithObject(
                "/moduleWallpaper/WallpaperDetailActivity",
                wallpaperAdapter.data[position].img_1280_1024
            )
        }
    }

    override fun loadData() {
        viewModel.loadData()
    }

    override fun subscribeData() {
        // More pages are reported while each emission is non-empty: 10 items gives true, and an
        // empty list gives false. Paging therefore stops only after an empty page arrives.
        viewModel.wallpaperData.observe(this, Observer { products ->
            // 调用 BaseMvvmRefreshFragment 提供的方法设置数据
            setData(products, products.isNotEmpty())
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            Pet_WallpaperFragment()
    }
}
