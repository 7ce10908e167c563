/*
 * Drives a pull-to-refresh, load-more record list whose data source is chosen by recordType. Both
 * refreshData and loadMore let the base class act first and then pick a loader. A recordType of
 * "1" fetches through fetchIncomeRecords and posts to incomeLiveData. Any other value, including
 * null, uses fetchIncomeRecordsPaged and posts to expenseLiveData. Both loaders share one
 * RecordListReq and copy the current pageNum into it before each request.
 */
package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_mine.data.IncomeRecordListData
import com.zaltavia.module_mine.mvvm.model.IncomeRecordRepository
import com.zaltavia.module_mine.req.RecordListReq

/**
 * Summary:通用流水列表ViewModel
 *
 * 按 recordType 切换接口：
 *   - recordType == "1" → fetchIncomeRecords
 *   - 其他 → fetchIncomeRecordsPaged
 */
open class RecordListViewModel(application: Application, model: IncomeRecordRepository?) : BaseRefreshViewModel<IncomeRecordListData, IncomeRecordRepository>(application, model) {

    /** 页签标识：为 "1" 时加载收益记录，否则加载另一列表 */
    var recordType: String? = null

    /**
     * Receives each page loaded while recordType is "1", posted with postValue so the network
     * callback thread can deliver it.
     */
    var incomeLiveData = SingleLiveEvent<IncomeRecordListData>()
    /**
     * Receives pages for every other recordType, for example "2" or null.
     */
    var expenseLiveData = SingleLiveEvent<IncomeRecordListData>()
    /**
     * Built once with the pageNum at construction; each loader overwrites its pageNum in place
     * before subscribing.
     */
    var request = RecordListReq(pageNum)

    override fun enableRefresh(): Boolean {
        return true
    }

    override fun enableLoadMore(): Boolean {
        return true
    }

    override fun enableAutoLoadMore(): Boolean {
        return false
    }

    /**
     * The super call runs before the loader, so the request carries whatever pageNum the base
     * class has set for a refresh.
     */
    override fun refreshData() {
        super.refreshData()
        if (recordType == "1") {
            loadIncomeRecords()
        } else {
            loadExpenseRecords()
        }
    }

    /**
     * Same order as refreshData: the base class runs first, then the loader reads pageNum.
     */
    override fun loadMore() {
        super.loadMore()
        if (recordType == "1") {
            loadIncomeRecords()
        } else {
            loadExpenseRecords()
        }
    }

    fun loadIncomeRecords() {
        request.pageNum = pageNum
        // If model is null, the safe calls make this a silent no-op and nothing is posted.
        model?.fetchIncomeRecords(request)?.doOnSubscribe(this) ?.subscribe(object : BaseObserver<RespDTO<IncomeRecordListData>>(this) {
            override fun onSuccess(t: RespDTO<IncomeRecordListData>) {
                incomeLiveData.postValue(t.data)
            }
        })
    }

    fun loadExpenseRecords() {
        request.pageNum = pageNum
        model?.fetchIncomeRecordsPaged(request)?.doOnSubscribe(this) ?.subscribe(object : BaseObserver<RespDTO<IncomeRecordListData>>(this) {
            override fun onSuccess(t: RespDTO<IncomeRecordListData>) {
                expenseLiveData.postValue(t.data)
            }
        })
    }
}
