/*
 * Holds the home screen's state as SingleLiveEvent fields and fills each one from a HomeRepository
 * call. Each load method hands the view model to doOnSubscribe, so it receives the subscription's
 * Disposable. It then subscribes a BaseObserver whose onSuccess writes the response data into one
 * field. The feed uses the base class's paging, with refresh and load-more both reaching loadData
 * with the current page. Every call goes through a nullable repository, so without one no request
 * is made and no field changes.
 */
package com.zaltavia.module_e_commerce.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.E_C_RespDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_e_commerce.data.E_C_ClassfyData
import com.zaltavia.module_e_commerce.data.E_C_EventPrefectureData
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import com.zaltavia.module_e_commerce.data.E_C_SearchData
import com.zaltavia.module_e_commerce.data.E_M_GoodsDetailsData
import com.zaltavia.module_e_commerce.mvvm.model.HomeRepository

class HomeViewModel(
        application: Application,
        repository: HomeRepository?
) : BaseRefreshViewModel<Any, HomeRepository>(application, repository) {

    /** The model the base class keeps (the HomeRepository given to the constructor). */
    private val repository: HomeRepository?
        get() = model

    /** The page to load next (the base class's page, from 1). */
    private val pageId: Int
        get() = page

    /**
     * Each field is written only by the one load method named after it. userBusData receives only
     * the busData part of the user info response.
     */
    var userBusData = SingleLiveEvent<UserBaseInfoRsp.BusData>()
    var homeData = SingleLiveEvent<E_C_HomeData>()
    var homeItems = SingleLiveEvent<MutableList<E_C_HomeData.Item>>()
    var goodsDetails = SingleLiveEvent<E_M_GoodsDetailsData>()
    var hotWords = SingleLiveEvent<MutableList<String>>()
    var searchResult = SingleLiveEvent<E_C_HomeData>()
    var classifies = SingleLiveEvent<MutableList<E_C_ClassfyData>>()
    var eventPrefectures = SingleLiveEvent<MutableList<E_C_EventPrefectureData>>()

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    /** Refresh and load-more both load page pageId through loadData. */
    override fun onRefresh() = loadData()

    override fun onLoadMore() = loadData()

    /** The feed's first page. */
    fun loadHomeData() = refreshData()

    /**
     * The page is read from pageId when the call is made. On success the response data replaces
     * homeData outright, even on load-more, so this method does not append pages.
     */
    override fun loadData() {
        repository?.fetchHome(pageId.toString())
                ?.doOnSubscribe(this)
                ?.subscribe(object : BaseObserver<E_C_RespDTO<E_C_HomeData>>(this) {
                    override fun onSuccess(t: E_C_RespDTO<E_C_HomeData>) {
                        homeData.value = t.data
                    }
                })
    }

    /**
     * Like goods details, categories and events, this builds its observer with the view model and
     * true. Hot words, search and user info use the no-argument constructor, and the feed passes
     * only the view model.
     */
    fun loadHomeItems(id: String) {
        repository?.fetchHomeItems(id)
                ?.doOnSubscribe(this)
                ?.subscribe(object : BaseObserver<E_C_RespDTO<MutableList<E_C_HomeData.Item>>>(this, true) {
                    override fun onSuccess(t: E_C_RespDTO<MutableList<E_C_HomeData.Item>>) {
                        homeItems.value = t.data
                    }
                })
    }

    /**
     * Replaces goodsDetails with the details for id, and id is part of the signed request.
     */
    fun loadGoodsDetails(id: String) {
        repository?.fetchGoodsDetails(id)
                ?.doOnSubscribe(this)
                ?.subscribe(object : BaseObserver<E_C_RespDTO<E_M_GoodsDetailsData>>(this, true) {
                    override fun onSuccess(t: E_C_RespDTO<E_M_GoodsDetailsData>) {
                        goodsDetails.value = t.data
                    }
                })
    }

    /**
     * Always asks for type "1" and publishes only the hotWords list, not the whole E_C_SearchData.
     */
    fun loadHotWords() {
        repository?.fetchSearchHotWords("1")
                ?.doOnSubscribe(this)
                ?.subscribe(object : BaseObserver<E_C_RespDTO<E_C_SearchData>>() {
                    override fun onSuccess(t: E_C_RespDTO<E_C_SearchData>) {
                        hotWords.value = t.data.hotWords
                    }
                })
    }

    /**
     * Each search replaces searchResult with the single 20-item first page that the repository
     * fetches for keyWords.
     */
    fun searchGoods(keyWords: String) {
        repository?.searchGoods(keyWords)
                ?.doOnSubscribe(this)
                ?.subscribe(object : BaseObserver<E_C_RespDTO<E_C_HomeData>>() {
                    override fun onSuccess(t: E_C_RespDTO<E_C_HomeData>) {
                        searchResult.value = t.data
                    }
                })
    }

    /**
     * Replaces classifies with the full category list from the response.
     */
    fun loadClassifies() {
        repository?.fetchClassifies()
                ?.doOnSubscribe(this)
                ?.subscribe(object : BaseObserver<E_C_RespDTO<MutableList<E_C_ClassfyData>>>(this, true) {
                    override fun onSuccess(t: E_C_RespDTO<MutableList<E_C_ClassfyData>>) {
                        classifies.value = t.data
                    }
                })
    }

    /**
     * Replaces eventPrefectures with the first 20 entries, since the repository never asks for a
     * later page.
     */
    fun loadEventPrefectures() {
        repository?.fetchEventPrefectures()
                ?.doOnSubscribe(this)
                ?.subscribe(object : BaseObserver<E_C_RespDTO<MutableList<E_C_EventPrefectureData>>>(this, true) {
                    override fun onSuccess(t: E_C_RespDTO<MutableList<E_C_EventPrefectureData>>) {
                        eventPrefectures.value = t.data
                    }
                })

    }

    /**
     * userBaseInfo comes from BaseRepository, not from a method declared in HomeRepository. This
     * is the only handler that calls postValue instead of assigning value.
     */
    fun loadUserInfo() {
        repository?.userBaseInfo
                ?.doOnSubscribe(this)
                ?.subscribe(
                        object : BaseObserver<RespDTO<UserBaseInfoRsp>>() {
                            override fun onSuccess(t: RespDTO<UserBaseInfoRsp>) {
                                userBusData.postValue(t.data.busData)
                            }
                        }

                )
    }


}
