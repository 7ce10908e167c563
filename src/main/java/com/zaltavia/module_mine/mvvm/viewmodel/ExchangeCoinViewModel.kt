/*
 * Drives the coin-exchange screen. Refresh and load-more both reissue the coin-history request.
 * Separate calls fetch user info and perform an exchange by id. Every request passes this view
 * model to doOnSubscribe, which makes it the Consumer that receives each subscription's
 * Disposable. Results are posted to SingleLiveEvent fields for the view to observe.
 */
package com.zaltavia.module_mine.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_mine.data.CoinsHistoryRecordListData
import com.zaltavia.module_mine.data.ExchangeCoinsData
import com.zaltavia.module_mine.data.IncomeRecordListData
import com.zaltavia.module_mine.mvvm.model.ExchangeCoinRepository
import com.zaltavia.module_mine.req.ExchangeCoinsReq

open class ExchangeCoinViewModel(application: Application, model: ExchangeCoinRepository?) : BaseRefreshViewModel<IncomeRecordListData, ExchangeCoinRepository>(application, model) {

    /**
     * Each event carries only the busData part of its response, not the whole RespDTO.
     */
    var userInfoEvent = SingleLiveEvent<UserBaseInfoRsp.BusData>()
    var coinsHistoryEvent = SingleLiveEvent<CoinsHistoryRecordListData.BusData>()
    var exchangeCoinsEvent = SingleLiveEvent<ExchangeCoinsData.BusData>()

    override fun refreshData() {
        super.refreshData()
        fetchCoinsHistory()
    }

    override fun loadMore() {
        super.loadMore()
        // Sends the same request as refreshData. The repository adds no page number, so load-more
        // fetches the same history again.
        fetchCoinsHistory()
    }

    override fun enableLoadMore(): Boolean {
        return true
    }

    override fun enableRefresh(): Boolean {
        return true
    }

    override fun enableAutoRefresh(): Boolean {
        return false
    }

    /**
     * The observer here is created without a view model reference, unlike the other two requests.
     */
    fun fetchUserInfo() {
        model?.getUserBaseInfo()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
            override fun onNext(t: RespDTO<UserBaseInfoRsp>) {
                // t.data is read without a null check, so a response without data fails inside
                // onNext.
                userInfoEvent.postValue(t.data.busData)
            }
        })
    }

    fun fetchCoinsHistory() {
        model?.fetchCoinsHistory()?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<CoinsHistoryRecordListData>>(this@ExchangeCoinViewModel) {
            override fun onNext(t: RespDTO<CoinsHistoryRecordListData>) {
                coinsHistoryEvent.postValue(t.data.busData)
            }
        })
    }

    fun exchangeCoins(exchangeId: Int) {
        // The id is wrapped in ExchangeCoinsReq, so it becomes part of both the JSON body and the
        // signed text.
        model?.exchangeCoins(ExchangeCoinsReq(exchangeId))?.doOnSubscribe(this)?.subscribe(object : BaseObserver<RespDTO<ExchangeCoinsData>>(this@ExchangeCoinViewModel) {
            override fun onNext(t: RespDTO<ExchangeCoinsData>) {
                exchangeCoinsEvent.postValue(t.data.busData)
            }
        })
    }
}
