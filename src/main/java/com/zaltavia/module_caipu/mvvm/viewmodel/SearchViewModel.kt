/*
 * Runs the search page on top of HomeViewModel's paging. Creating the view model loads the hot
 * words into hotEvent. search, onRefresh and onLoadMore all go through fetch, which sends the
 * stored request with the current page and posts the answer to categoryEvent. The page counter and
 * firstPage come from HomeViewModel; search and refresh reset the counter before fetching, while
 * load-more sends whatever page it holds.
 */
package com.zaltavia.module_caipu.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_caipu.data.SearchHotData
import com.zaltavia.module_caipu.mvvm.model.CaipuViewModel
import com.zaltavia.module_caipu.req.CategoryReq
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The search page: hot words (/api/Category/hotsearchcatetories) and the result pages of the
 * current search (fooddatabycategory by title or category name), page by page.
 */
class SearchViewModel(application: Application, model: CaipuViewModel?) : HomeViewModel(application, model) {

    /** Each result page. */
    val categoryEvent = SingleLiveEvent<CategoryData>()

    /** The hot words. */
    val hotEvent = SingleLiveEvent<SearchHotData>()

    private var current = CategoryReq()

    /**
     * Returns the stored request object itself, the same one that search was given.
     */
    fun currentCategory(): CategoryReq = current

    override fun onCreate() {
        super.onCreate()
        loadData()
    }

    /** Starts a new search: its first page. */
    fun search(req: CategoryReq) {
        current = req
        page = firstPage
        fetch()
    }

    /** Back to the first page of the current search. */
    fun resetList() {
        // Only the page counter changes; no request is sent.
        page = firstPage
    }

    /** Loads the hot words. */
    override fun loadData() {
        // Without a repository no hot words are requested.
        val service = model?.mHomeService ?: return
        val content = RetrofitManager.getInstance().getParams(null)
        val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
        val sign = MD5Coder.encode(content + content.length)
        service.getHotSearch(sign, body)
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<RespDTO<SearchHotData>>() {
                override fun onNext(t: RespDTO<SearchHotData>) {
                    t.data?.let { hotEvent.postValue(it) }
                }
            })
    }

    override fun onRefresh() {
        page = firstPage
        fetch()
    }

    override fun onLoadMore() {
        fetch()
    }

    private fun fetch() {
        // nothing searched yet: no request
        if (current.title.isNullOrEmpty() && current.categoryName.isNullOrEmpty()) {
            // The refresh indicator is still told to stop, so a pull with no search does not keep
            // spinning.
            postStopRefresh()
            return
        }
        // The request object is changed in place, so the CategoryReq the caller passed to search
        // carries the last requested page.
        current.pageNum = page
        // The page is captured when the request is sent, so the answer can be checked against the
        // counter when it arrives.
        val asked = page
        model?.fetchFoodData(current)
            ?.doOnSubscribe(this)
            ?.subscribe(object : BaseObserver<RespDTO<CategoryData>>(this) {
                override fun onNext(t: RespDTO<CategoryData>) {
                    // a page already shown is not added again: a search asks for its first page, and the refresh it
                    // starts asks again; whichever answer comes second finds the page moved on
                    if (asked == page) categoryEvent.postValue(t.data)
                }
            })
    }
}
