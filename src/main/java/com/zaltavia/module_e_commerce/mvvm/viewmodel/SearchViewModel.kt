/*
 * Backs a search screen: loadData queries goods by searchKeyword and posts the reply to homeData.
 * If that request fails, it fetches a home page instead and posts that to searchResult. Hot words
 * load separately into hotWords. A refresh re-runs the keyword search, and load-more ends at once,
 * so only one page is ever shown.
 */
package com.zaltavia.module_e_commerce.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.dto.E_C_RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import com.zaltavia.module_e_commerce.data.E_C_SearchData
import com.zaltavia.module_e_commerce.mvvm.model.HomeRepository

class SearchViewModel(application: Application, repository: HomeRepository?) :
    BaseRefreshViewModel<Any?, HomeRepository?>(application, repository) {

    /** The model the base class keeps (the HomeRepository given to the constructor). */
    private val repository: HomeRepository?
        get() = model

    /**
     * Read when each request starts, so callers set it before loadData or refresh; until then it
     * is empty and is sent as is.
     */
    var searchKeyword: String = ""
    var homeData = SingleLiveEvent<E_C_HomeData>()
    var searchResult = SingleLiveEvent<E_C_HomeData>()
    var hotWords = SingleLiveEvent<List<String>>()

    override fun isRefreshEnabled(): Boolean {
        return true
    }



    /** A refresh searches again; search answers only its first page, so there is never more to load. */
    override fun onRefresh() = loadData()

    override fun onLoadMore() = postLoadMoreEnd()

    fun refresh() = refreshData()

    override fun loadData() {
        repository?.searchGoods(searchKeyword)?.doOnSubscribe(this)?.subscribe(object : BaseObserver<E_C_RespDTO<E_C_HomeData>>(this) {
            override fun onNext(result: E_C_RespDTO<E_C_HomeData>) {
                homeData.value = result.data
            }

            // Any error from the search switches to the fallback, whose data lands on
            // searchResult, so homeData observers get nothing for that search.
            override fun onError(error: Throwable) {
                // 如果搜索接口失败，尝试从首页获取数据作为搜索结果
                loadSearchResult()
            }
        })
    }

    /**
     * Passes the base class page counter, as a string, as the page argument.
     */
    fun loadSearchResult() {
        // 从首页获取数据作为搜索结果展示
        repository?.fetchHome(page.toString())?.doOnSubscribe(this)?.subscribe(object : BaseObserver<E_C_RespDTO<E_C_HomeData>>(this) {
            override fun onNext(result: E_C_RespDTO<E_C_HomeData>) {
                searchResult.value = result.data
            }
        })
    }

    fun loadHotWords() {
        // Always sends the fixed argument "1". Unlike the other two calls, this observer is built
        // without the view model.
        repository?.fetchSearchHotWords("1")?.doOnSubscribe(this)?.subscribe(object : BaseObserver<E_C_RespDTO<E_C_SearchData>>() {
            override fun onNext(result: E_C_RespDTO<E_C_SearchData>) {
                hotWords.value = result.data.hotWords
            }
        })
    }
}
