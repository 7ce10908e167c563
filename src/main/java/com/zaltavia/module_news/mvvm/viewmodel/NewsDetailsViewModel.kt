/*
 * Loads one page of news for the category in newsId and publishes the list through a single-event
 * LiveData. Refresh and load-more both run the base class handling first and then call loadNews
 * with the page the base class holds. loadNewsSilently fetches the same page, but its observer is
 * built without this view model and its onComplete does nothing.
 */
package com.zaltavia.module_news.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_news.data.NewsData
import com.zaltavia.module_news.mvvm.request.NewsListModel
import com.zaltavia.frame.common.mvvm.BaseObserver
import java.util.ArrayList

class NewsDetailsViewModel(application: Application, model: NewsListModel) : BaseRefreshViewModel<Any, NewsListModel>(application, model) {
    var newsLiveData = SingleLiveEvent<ArrayList<NewsData>>()
    /**
     * The default id is "0" until a caller sets it before loading.
     */
    var newsId = "0"

    fun loadNews() {
        model!!.fetchNewsList(newsId, page)
                .doOnSubscribe(this)
                .subscribe(object : BaseObserver<Any>(this) {
                    override fun onNext(o: Any) {
                        // The cast checks only the raw RespDTO type because generic arguments are
                        // erased, so a wrong payload fails later, where busData is used.
                        handleResult(o as RespDTO<BusDataDTO<ArrayList<NewsData>>>)
                    }

                    fun handleResult(rto: RespDTO<BusDataDTO<ArrayList<NewsData>>>) {
                        // Each response replaces the posted list instead of adding to it.
                        // postValue lets this run off the main thread.
                        newsLiveData.postValue(rto.data.busData)
                    }
                })
    }

    fun loadNewsSilently() {
        model!!.fetchNewsList(newsId, page)
                .doOnSubscribe(this)
                .subscribe(object : BaseObserver<Any>() {
                    override fun onNext(t: Any) {
                        handleResult(t as RespDTO<BusDataDTO<ArrayList<NewsData>>>)
                    }

                    fun handleResult(rto: RespDTO<BusDataDTO<ArrayList<NewsData>>>) {
                        newsLiveData.postValue(rto.data.busData)
                    }

                    // An empty override, so the base observer's completion handling is skipped for
                    // silent loads.
                    override fun onComplete() {

                    }
                })
    }

    override fun onRefresh() {
        // super runs first so any paging state the base class changes is in place before loadNews
        // reads page.
        super.onRefresh()
        loadNews()
    }

    override fun onLoadMore() {
        super.onLoadMore()
        loadNews()
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }
}
