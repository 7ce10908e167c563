/*
 * Runs paged shop searches by keyword. The inherited refresh and load-more hooks both call search,
 * which asks MallRepository for one page at the base class's current page number. search publishes
 * the whole response, including the total match count, to results. It reads keyword at call time,
 * so keyword must be set before either hook fires.
 */
package com.zaltavia.module_micro_mall.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_micro_mall.model.RecommendShopData
import com.zaltavia.module_micro_mall.mvvm.model.MallRepository

/**
 * @Description 描述 数据桥梁类
 */
class SearchViewModel(application: Application, repository: MallRepository?) : BaseRefreshViewModel<Any?, MallRepository?>(application, repository) {
    companion object {
        /** 每页店铺数 */
        const val PAGE_SIZE = 10
    }

    private val mRepository: MallRepository? = repository

    /**
     * 搜索结果（当前页，count 为全部匹配数）
     */
    val results = SingleLiveEvent<RecommendShopData>()

    /**
     * 搜索第 page 页
     */
    private fun search() {
        // The offset formula treats page 1 as the first page: page 3 gives start (3 - 1) * 10 = 20
        // with size 10.
        mRepository!!.searchShops(keyword, (page - 1) * PAGE_SIZE, PAGE_SIZE)
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<RecommendShopData>(this) {
                override fun onNext(t: RecommendShopData) {
                    results.setValue(t)
                }
            })
    }

    override fun onRefresh() {
        search()
    }

    /**
     * 搜索关键字
     */
    var keyword=""

    /**
     * 不启用下拉刷新
     */
    override fun enableRefresh(): Boolean {
        // Turns off pull-to-refresh, so new pages normally arrive through loadMoreData.
        return false
    }

    override fun loadMoreData() { search() }
}
