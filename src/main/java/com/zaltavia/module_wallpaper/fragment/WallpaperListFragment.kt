/*
 * Loads one channel's wallpapers lazily into a two-column grid and pages through them with the
 * adapter's load-more module. lazyLoad makes the first request and each load-more callback makes
 * the next. Both go through fetchWallpapers, which reads the page counter and the category set in
 * initView. A non-empty result replaces the list when page is 1 and is appended otherwise, while
 * an empty result ends load-more. Tapping an item opens WallpaperDetailActivity with that item's
 * img_1280_1024 value.
 */
package com.zaltavia.module_wallpaper.fragment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.activity.WallpaperDetailActivity
import com.zaltavia.module_wallpaper.adapter.WallpaperListAdapter
import com.zaltavia.module_wallpaper.api.WallpaperApi
import com.zaltavia.module_wallpaper.data.WallpaperListData
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.decoration.GridItemDecoration

class WallpaperListFragment : LazyLoadFragment() {

    companion object {
        @JvmStatic
        fun newInstance(param: String): WallpaperSelectedFragment {
            val fragment = WallpaperSelectedFragment()
            val args = Bundle()
            args.putString("param", param)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        fun createEmpty(): WallpaperSelectedFragment {
            return WallpaperSelectedFragment()
        }
    }

    var apiService: WallpaperApi? = null
    private var adapter: WallpaperListAdapter = WallpaperListAdapter(arrayListOf())
    /**
     * Replaced in initView by the "param" argument and sent as category_id on every request.
     */
    var category: String = "0"
    /**
     * Sent as the page query value; onWallpapers adds 10 after each response, so successive
     * requests send 1, 11, 21 and so on.
     */
    var page = 1

    override fun initView() {
        // The value is non-null asserted, so an instance created without a "param" argument throws
        // here.
        category = arguments?.getString("param")!!

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).run {
            layoutManager = GridLayoutManager(this@WallpaperListFragment.context, 2)
            addItemDecoration(GridItemDecoration(2, DensityUtils.dp2px(10f)))
            adapter = this@WallpaperListFragment.adapter
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            RouterUtils.startActivityWithObject(
                requireContext(),
                WallpaperDetailActivity::class.java,
                (adapter.data[position] as WallpaperListData.BusData).img_1280_1024
            )
        }

        adapter.loadMoreModule.run {
            // With this off, load-more does not fire when the first page does not fill the screen.
            isEnableLoadMoreIfNotFullPage = false
            setOnLoadMoreListener { fetchWallpapers() }
        }
    }

    override fun lazyLoad() {
        fetchWallpapers()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wallpaper_list
    }

    private fun fetchWallpapers() {
        // A new service object is created from the RetrofitManager instance on every fetch,
        // including each load-more.
        apiService = RetrofitManager.getInstance().getmRetrofit().create(WallpaperApi::class.java)
        apiService!!.getWallpapers(
            diyname = "WallPaper",
            method = "getAppsByCategory",
            category_id = category,
            page = page.toString(),
            limit = "10",
            entrance = "360chrome"
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<WallpaperListData>() {
                override fun onWallpapers(t: WallpaperListData) {
                    // An empty page calls loadMoreEnd, which ends load-more so no further
                    // callbacks ask for pages.
                    if (t.data.isNotEmpty()) {
                        // page equal to 1 marks the first load, so setList replaces the contents;
                        // later pages are appended with addData.
                        if (page == 1) {
                            adapter.setList(t.data)
                        } else {
                            adapter.addData(t.data)
                        }
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                    // Runs after every delivered response, empty or not, so the next request uses
                    // a page value 10 higher.
                    page += 10
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
