/*
 * Shows a two-column staggered grid of wallpapers for one category, fetched page by page from
 * WallpaperApi. The category comes from the "param" argument set by newInstance and defaults to
 * "36". initView wires the grid, click routing and load-more, and lazyLoad, called by the
 * LazyLoadFragment base, issues the first request. requestWallpapers and the load-more listener
 * share the page counter: the first page replaces the list, adding a leading tile for categories
 * "36" and "30", later pages append, and an empty page ends load-more.
 */
package com.zaltavia.module_wallpaper.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.api.WallpaperApi
import com.zaltavia.module_wallpaper.activity.Wallpaper2SelectedActivity
import com.zaltavia.module_wallpaper.activity.WallpaperDetailActivity
import com.zaltavia.module_wallpaper.adapter.WallpaperSelectedListAdapter
import com.zaltavia.module_wallpaper.data.WallpaperListData
import com.zaltavia.module_wallpaper.decoration.SelectedItemDecoration
import com.zaltavia.utils.DensityUtils
import kotlinx.android.synthetic.main.fragment_wallpaper_list.*

class WallpaperSelectedFragment : LazyLoadFragment() {

    // Rebuilt on every request and only used inside requestWallpapers.
    var api: WallpaperApi? = null
    private var adapter = WallpaperSelectedListAdapter(arrayListOf())
    // Besides selecting the category, this value decides whether a leading tile is inserted and
    // how position 0 reacts to a click.
    var categoryId = "36"
    // Starts at 1 so the first response replaces the list, then grows by 10 after each handled
    // response, giving 1, 11, 21.
    var page = 1

    companion object Factory {
        @JvmStatic
        fun newInstance(): WallpaperSelectedFragment {
            return WallpaperSelectedFragment()
        }

        @JvmStatic
        fun newInstance(param: String): WallpaperSelectedFragment {
            return WallpaperSelectedFragment().apply {
                arguments = Bundle().apply {
                    putString("param", param)
                }
            }
        }
    }

    override fun initView() {

        // Falls back to the current value when arguments or the key are absent.
        categoryId = arguments?.getString("param") ?: categoryId
        mRecyclerView.layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        mRecyclerView.addItemDecoration(
            SelectedItemDecoration(
                2,
                DensityUtils.dp2px(5f)
            )
        )
        mRecyclerView.adapter = adapter
        // For "36" and "30", position 0 holds the tile added with the first page, so it opens
        // Wallpaper2SelectedActivity; any other position is cast to BusData and its img_1280_1024
        // is passed to the detail screen.
        adapter.setOnItemClickListener { adapter, _, i ->
            if (categoryId == "36") {
                if (i == 0) {
                    RouterUtils.startActivityWithObject(requireContext(),Wallpaper2SelectedActivity::class.java,"")
                } else {
                    RouterUtils.startActivityWithObject(requireContext(),WallpaperDetailActivity::class.java,(adapter.data[i] as WallpaperListData.BusData).img_1280_1024)
                }
            } else if (categoryId == "30") {
                if (i == 0) {
                    RouterUtils.startActivityWithObject(requireContext(),Wallpaper2SelectedActivity::class.java,"")
                } else {
                    RouterUtils.startActivityWithObject(requireContext(),WallpaperDetailActivity::class.java,(adapter.data[i] as WallpaperListData.BusData).img_1280_1024)
                }
            } else {
                RouterUtils.startActivityWithObject(requireContext(),WallpaperDetailActivity::class.java,(adapter.data[i] as WallpaperListData.BusData).img_1280_1024)
            }
        }
        // Stops load-more from firing when the first page does not fill the screen.
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        //上拉加载更多
        adapter.loadMoreModule.setOnLoadMoreListener { requestWallpapers() }
    }

    override fun lazyLoad() {
        requestWallpapers()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallpaper_list
    }


    // Sends categoryId, the current page and a count of "10" with each query.
    private fun requestWallpapers() {
        api = RetrofitManager.getInstance().getmRetrofit().create(WallpaperApi::class.java)
        api!!.getAppsByCategory("WallPaper", "getAppsByCategory", categoryId,page.toString(),"10","")
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<WallpaperListData>() {
                override fun handleData(t: WallpaperListData) {
                    t.data.run {
                        if (this.isNotEmpty()) {
                            // Only the first page gets the leading tile and replaces the list, so
                            // a first page of 10 items in category "36" shows 11 entries.
                            if (page == 1) {
                                if(categoryId == "36"){
                                    this.add(0,WallpaperListData.BusData(img_1280_1024 = R.mipmap.wallpaper2_selected, img_1440_2560 = "",img_1080_1920 = "",img_org = "",img_1080_2340 = "",img_1125_2436 = "",img_1440_3040 = "",img_1242_2688 = "",img_1536_2048 = "",img_2048_1536 = "",img_1440_960 = "",img_900_1080 = "",img_dufah = "",img_avatar = ""))
                                }
                                if(categoryId == "30"){
                                    this.add(0,WallpaperListData.BusData(img_1280_1024 = R.mipmap.wallpaper2_classify, img_1440_2560 = "",img_1080_1920 = "",img_org = "",img_1080_2340 = "",img_1125_2436 = "",img_1440_3040 = "",img_1242_2688 = "",img_1536_2048 = "",img_2048_1536 = "",img_1440_960 = "",img_900_1080 = "",img_dufah = "",img_avatar = ""))
                                }
                                adapter.setList(this)
                            } else {
                                adapter.addData(this)
                            }
                            adapter.loadMoreModule.loadMoreComplete()
                        } else {
                            // Marks the end so the listener stops calling requestWallpapers.
                            adapter.loadMoreModule.loadMoreEnd()
                        }
                    }
                    // Runs for empty pages as well, so page keeps advancing after the end is
                    // reached.
                    page += 10
                }

            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
