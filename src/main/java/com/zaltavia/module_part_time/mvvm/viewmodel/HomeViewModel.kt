/*
 * Reads one page of the chosen feed from HomeModel whenever the base class asks for a refresh or
 * another page, and publishes it on one of two LiveData. The page number is kept in
 * BaseRefreshViewModel. Refresh and load-more differ only in the page value it holds when query
 * runs.
 */
package com.zaltavia.module_part_time.mvvm.viewmodel

import android.app.Application
import android.database.SQLException
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_db.entity.TaoJianZhi
import com.zaltavia.module_part_time.data.FeedQuestion
import com.zaltavia.module_part_time.mvvm.model.HomeModel

/**
 * The part-time feed lists. setType picks the feed ("资讯" hot articles, "微头条" ideas, "问答"
 * questions); loadData/refreshData read page 1, loadMoreData the next page (page is advanced by
 * the fragment's setData). Articles and ideas arrive in getTaoJianZhiList, questions in
 * getQuestionList; a read that fails ends the refresh/load-more as failed.
 */
class HomeViewModel(application: Application, model: HomeModel?) :
    BaseRefreshViewModel<Any, HomeModel>(application, model) {

    /**
     * Empty until setType is called. An empty type reads the articles whose type column is the
     * empty string.
     */
    private var type = ""
    private val taoJianZhiList = MutableLiveData<List<TaoJianZhi>>()
    private val questionList = MutableLiveData<List<FeedQuestion>>()

    fun setType(type: String) {
        this.type = type
    }

    fun getTaoJianZhiList(): LiveData<List<TaoJianZhi>> = taoJianZhiList

    fun getQuestionList(): LiveData<List<FeedQuestion>> = questionList

    override fun onRefresh() {
        query()
    }

    override fun onLoadMore() {
        query()
    }

    private fun query() {
        // With no model, nothing is read and no stop signal is posted.
        val m = model ?: return
        try {
            if (type == TYPE_QUESTION) {
                // value is set directly, so query must run on the main thread. The database read
                // therefore also runs on that thread.
                questionList.value = m.questions(page, PAGE_SIZE)
            } else {
                taoJianZhiList.value = m.articles(type, page, PAGE_SIZE)
            }
        } catch (e: SQLException) {
            // A failed read posts both signals, which ends refresh and load-more alike whichever
            // was running. Both lists keep their last value.
            postStopRefresh()
            postLoadMoreFail()
        }
    }

    companion object {
        const val PAGE_SIZE = 10
        const val TYPE_QUESTION = "问答"
    }
}
