/*
 * Shows a refreshable, paged news list for one channel. The channel id arrives as the "param"
 * argument and is stored on the view model before loading. observeViewModel handles each delivered
 * page: on page 1 it clears the adapter and shows an update tip, then it inserts ad placeholder
 * items and passes the list to setData. Tapping an item opens NewsDetailsActivity with that item's
 * content URL and the channel id.
 */
package com.zaltavia.module_news.fragment

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_news.NewsDetailsActivity
import com.zaltavia.module_news.R
import com.zaltavia.module_news.adapter.NewsHomeListAdapter
import com.zaltavia.module_news.data.NewsData
import com.zaltavia.module_news.mvvm.factory.HomeModelFactory
import com.zaltavia.module_news.mvvm.viewmodel.NewsDetailsViewModel
import kotlinx.android.synthetic.main.fragment_news_home_list.*

class NewsHomeListFragment : BaseMvvmRefreshFragment<ViewDataBinding, NewsDetailsViewModel>() {
    companion object {
        @JvmStatic
        fun newInstance() = NewsHomeListFragment()

        @JvmStatic
        fun newInstanceWithParam(param: String): NewsHomeListFragment {
            return NewsHomeListFragment().apply { arguments = Bundle().apply { putString("param", param) } }
        }
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.create(
            requireActivity().application
        )!!
    }

    override fun getViewModelClass(): Class<NewsDetailsViewModel> {
        return NewsDetailsViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_news_home_list
    }

    override fun getVariableId(): Int {
        return 0
    }


    override fun initView(view: View?) {
        super.initView(view)
        // The !! requires that the fragment was created through newInstanceWithParam. Fragments
        // from newInstance have no "param" argument.
        val id = arguments?.getString("param")!!
        viewModel.newsId = id
        val layoutManger = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.layoutManager = layoutManger
        mRecyclerView.adapter = adapter
    }

    override fun loadData() {
        viewModel.refreshData()
    }


    override fun initListener() {
        adapter.setOnItemClickListener { adapter, view, position ->
            RouterUtils.startActivityWithObjects(
                activity,
                NewsDetailsActivity::class.java,
                (adapter as NewsHomeListAdapter).data[position].contentUrl,
                viewModel.newsId
            )
        }
    }

    override fun observeViewModel() {
        viewModel.newsLiveData.observe(this, Observer {
            // When the view model is on page 1, the old items are dropped rather than kept. The
            // tip counts only the fetched items, before any ads are added.
            if (viewModel.page == 1) {
                (adapter as NewsHomeListAdapter).clear()

                tip_view.show("为您更新" + it.size + "条信息")

            }
            //初始化广告位
            if (it.size > 1) {
                // Each insertion shifts later items, so every later check sees the grown list. For
                // example, 10 fetched items become 11, 12, 13 and then 14 items, with ads at
                // indices 1, 3, 7 and 11. The last check, size above 14, then fails. adPosition is
                // always the index plus one.
                it.add(1, NewsData(adPosition = 2, isAd = true))
            }
            if (it.size > 3) {
                it.add(3, NewsData(adPosition = 4, isAd = true))
            }
            if (it.size > 7) {
                it.add(7, NewsData(adPosition = 8, isAd = true))
            }
            if (it.size > 11) {
                it.add(11, NewsData(adPosition = 12, isAd = true))
            }
            if (it.size > 14) {
                it.add(14, NewsData(adPosition = 15, isAd = true))
            }
            // No ad is added when there are fewer than two items, so an empty page stays empty and
            // the flag is false.
            setData(it, it.isNotEmpty())
        })
    }

    override fun createRefreshLayout(): SmartRefreshLayout = mSmartRefreshLayout

    override fun createAdapter(): BaseQuickAdapter<*, *> =
        NewsHomeListAdapter(arrayListOf<NewsData>())

    override fun isRefreshEnabled(): Boolean = true
    override fun isLoadMoreEnabled(): Boolean = true
}
