/*
 * Shows one category's items in a two-column staggered grid, with refresh and paging from the base
 * refresh fragment, and mixes ads into the list. The string passed to createFragment becomes the
 * view model's CategoryReq. Both the plain and the video category LiveData feed onCategoryLoaded,
 * which adds the page with setData and then starts an AdInserter sized to the list and the page.
 * Ads are inserted into the adapter at the positions they report once they are ready. Every
 * inserter is kept in adLoaders, so onLoadMoreRequest can detach, disable and destroy them on
 * first-page loads and in onDestroy.
 */
package com.zaltavia.module_caipu.fragment

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.event.bus.EventMessage
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_ad.data.AdType
import com.zaltavia.module_ad.manager.AdInserter
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_caipu.CaipuConstants
import com.zaltavia.module_caipu.R
import com.zaltavia.module_caipu.adapter.HomeAdapter
import com.zaltavia.module_caipu.decoration.HomeItemDecoration
import com.zaltavia.module_caipu.mvvm.factory.HomeModelFactory
import com.zaltavia.module_caipu.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_caipu.req.CategoryReq
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import kotlinx.android.synthetic.main.fragment_home_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeListFragment : BaseMvvmRefreshFragment<ViewDataBinding, HomeViewModel>() {
    /**
     * Holds every AdInserter started since the last cleanup; onLoadMoreRequest empties it.
     */
    var adLoaders: MutableList<AdInserter> = ArrayList()

    companion object {
        @JvmStatic
        fun createFragment(param: String): HomeListFragment {
            // The parameter travels in the arguments Bundle under "param", which initView reads
            // back.
            val fragment = HomeListFragment()
            val args = Bundle()
            args.putString("param", param)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_list
    }

    override fun initView(view: View?) {
        super.initView(view)

        // If the argument is missing, null is passed into CategoryReq.
        viewModel.categoryReq = CategoryReq(arguments?.getString("param"))
        // Two spans, matching the column count of 2 given to HomeItemDecoration below.
        val llm = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recview.layoutManager = llm
        recview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // re-balance the staggered columns
                llm.invalidateSpanAssignments()
            }
        })
        // 8 dp, converted to pixels, is the spacing passed to the decoration.
        recview.addItemDecoration(HomeItemDecoration(2, DensityUtils.dp2px(8f)))
        recview.itemAnimator = null
        recview.setHasFixedSize(true)
        recview.adapter = adapter

        val adManager = AdSdkUtils.adManager
        // This is skipped when AdSdkUtils has no ad manager.
        adManager?.requestPermissionIfNecessary(activity)
    }

    override fun loadData() {
        viewModel.onRefresh()
    }

    override fun setListeners() {
        adapter.setOnItemClickListener(NoOpItemClickListener)
    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    fun onCategoryLoaded(rto: CategoryData, isVideo: Boolean) {
        // On page 1 (a refresh), the inserters and ads from earlier pages are torn down before the
        // new data arrives.
        if (viewModel.page == 1) {
            onLoadMoreRequest()
        }
        // The page items are added together with the hasNext flag from the response.
        setData(rto.busData, rto.hasNext)

        //下面开始添加广告
        val mockData = (adapter as HomeAdapter).data

        val adInserter = AdInserter(requireActivity(), isVideo)
        // The inserter gets the total item count and this page's size, for example 40 and 20 after
        // a second page of 20 items.
        adInserter.setItemCount(mockData.size)
        adInserter.setPageSize(rto.busData.size)
        adInserter.setAdClickListener(object : AdInserter.AdClickListener {
            override fun onAdReady(ad: AdType) {
                val data = CategoryData.BusData(
                    isAd = true,
                    adData = ad
                )
                // An ad whose position is at or past the end of the list is dropped. Example: with
                // 30 items, an ad at position 30 is not added, while an ad at 29 is inserted
                // before the item that sits there.
                if (adapter.data.size > ad.position) {
                    adapter.addData(ad.position, data)
                }
            }
        })
        adInserter.setAdChangeListener(object : AdInserter.AdChangeListener {
            override fun onAdChanged(position: Int) {
                // Only the row the inserter reports is rebound.
                adapter?.notifyItemChanged(position)
            }
        })
        adInserter.loadAds()
        // The inserter is kept here so onLoadMoreRequest can later remove its listeners and
        // destroy its ads.
        adLoaders.add(adInserter)
    }

    override fun observeData() {
        // Both streams share one handler; the Boolean tells AdInserter whether it serves the video
        // list.
        viewModel.categoryData.observe(
            this,
            Observer { categoryData -> this.onCategoryLoaded(categoryData, false) })
        viewModel.videoCategoryData.observe(
            this,
            Observer { categoryData -> this.onCategoryLoaded(categoryData, true) })
    }

    override fun getToolbarId(): Int {
        return CaipuConstants.TOOLBAR_ID
    }

    override fun createRefreshLayout(): SmartRefreshLayout {
        return refview
    }

    override fun createAdapter(): BaseQuickAdapter<*, *>? {
        return HomeAdapter(ArrayList<CategoryData.BusData>())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.getCode()) {
            // Code 1003 rebinds every row; all other codes are ignored.
            1003 -> adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reusing the ad cleanup means no inserter callback or ad object outlives the fragment.
        onLoadMoreRequest()
    }

    fun onLoadMoreRequest() {
        for (loader in adLoaders) {
            // The listeners are cleared first, so an ad that finishes loading later can no longer
            // add rows or notify the adapter.
            loader.setAdChangeListener(null as AdInserter.AdChangeListener?)
            loader.setAdClickListener(null as AdInserter.AdClickListener?)
            loader.setEnabled(false)
            for (adType in loader.getAdList()) {
                // Only types "1" and "2" hold an object that is destroyed; "3" and "4" only show a
                // toast, and any other type is skipped.
                when (adType.type) {
                    "1" -> {
                        val csj = adType.csj
                        csj?.destroy()
                    }
                    "2" -> {
                        val gdt = adType.gdt
                        gdt?.destroy()
                    }
                    "3" -> ToastUtil.showToast("加载快手信息流")
                    "4" -> ToastUtil.showToast("加载搜狗信息流")
                }
            }
            // Emptying each ad list and then adLoaders leaves nothing to release twice if this
            // runs again, as it does in onDestroy after earlier refreshes; the adapter's ad cache
            // is cleared as well.
            loader.getAdList().clear()
        }
        adLoaders.clear()
        (adapter as HomeAdapter).getAdCache().clear()
    }

    override fun isAutoRefresh(): Boolean {
        return true
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Set in setListeners, so tapping a grid item does nothing.
     */
    private object NoOpItemClickListener : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        }
    }

}
