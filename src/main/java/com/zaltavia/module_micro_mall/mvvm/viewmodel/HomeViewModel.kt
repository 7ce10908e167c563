/*
 * Exposes micro-mall home, shop and goods data to the UI. Each load method subscribes to one
 * MallRepository request and, on success, pushes the relevant part of the response into its own
 * SingleLiveEvent for observers. The view model passes itself to doOnSubscribe and to each
 * BaseObserver, so the inherited base class receives the subscriptions and the request outcomes.
 * Load calls are independent of one another, and a later response for the same method replaces the
 * earlier value.
 */
package com.zaltavia.module_micro_mall.mvvm.viewmodel

import android.app.Application

import com.zaltavia.frame.common.event.SingleLiveEvent
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel
import com.zaltavia.module_micro_mall.model.BusinessCardResponse
import com.zaltavia.module_micro_mall.model.CategoryResponse
import com.zaltavia.module_micro_mall.model.GoodsDetailsData
import com.zaltavia.module_micro_mall.model.ShopDetailsData
import com.zaltavia.module_micro_mall.model.ShopDetailsHeaderData
import com.zaltavia.module_micro_mall.mvvm.model.MallRepository

/**
 * @Description 描述 数据桥梁类
 */
class HomeViewModel(application: Application, repository: MallRepository?) : BaseRefreshViewModel<Any?, MallRepository?>(application, repository) {
    /**
     * Every load method dereferences this with !!, so a view model built with a null repository
     * throws NullPointerException on its first load.
     */
    private val mRepository: MallRepository? = repository

    /**
     * 分类
     */
    var banners = SingleLiveEvent<List<CategoryResponse.Category>>()
    /**
     * 商家详情
     */
    var shopInfo = SingleLiveEvent<ShopDetailsHeaderData.ShopDetailsList>()
    /**
     * 商家商品（列表）
     */
    var shopGoods = SingleLiveEvent<List<ShopDetailsData.GoodsItem>>()
    /**
     * 商品详情
     */
    var goodsDetail = SingleLiveEvent<GoodsDetailsData.DetailsData>()
    /**
     * 我的商家（列表）
     */
    var categories = SingleLiveEvent<List<BusinessCardResponse.ShopItem>>()

    /**
     * 获取数据
     */
    fun loadBanners() {
        // doOnSubscribe takes a Consumer of Disposable, so this view model acts as that consumer
        // and sees each subscription as it starts.
        mRepository!!.fetchHomeData()
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<CategoryResponse>(this) {
                override fun onNext(categoryResponse: CategoryResponse) {
                    // handleResult is a plain local helper, not an override, so onNext is the only
                    // entry point for results.
                    handleResult(categoryResponse)
                }
                fun handleResult(t: CategoryResponse) {
                    // Publishes only the category list held in data, not the response wrapper.
                    banners.setValue(t.data)
                }
            })
    }

    /**
     * 获取数据
     */
    fun loadShopInfo(cat_id:String) {
        // The argument, though named cat_id, is forwarded as the shop id to fetchShopInfo.
        mRepository!!.fetchShopInfo(cat_id)
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<ShopDetailsHeaderData>(this) {
                override fun onNext(headerData: ShopDetailsHeaderData) {
                    handleResult(headerData)
                }
                fun handleResult(t: ShopDetailsHeaderData) {
                    shopInfo.setValue(t.list)
                }
            })
    }

    /**
     * 获取数据
     */
    fun loadShopGoods(shop_id:String) {
        mRepository!!.fetchShopGoods(shop_id)
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<ShopDetailsData>(this) {
                override fun onNext(goodsData: ShopDetailsData) {
                    handleResult(goodsData)
                }
                fun handleResult(t: ShopDetailsData) {
                    // Unwraps two levels, data and then list, so observers receive only the goods
                    // items.
                    shopGoods.setValue(t.data.list)
                }
            })
    }

    /**
     * 获取数据
     */
    fun loadGoodsDetail(shop_id:String) {
        // The shop_id argument is sent as the goods id to fetchGoodsDetail.
        mRepository!!.fetchGoodsDetail(shop_id)
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<GoodsDetailsData>(this) {
                override fun onNext(detailsData: GoodsDetailsData) {
                    handleResult(detailsData)
                }
                fun handleResult(t: GoodsDetailsData) {
                    goodsDetail.setValue(t.data)
                }
            })
    }

    /**
     * 获取数据
     */
    fun loadCategories() {
        mRepository!!.fetchCategories()
            .doOnSubscribe(this)
            .subscribe(object : BaseObserver<BusinessCardResponse>(this) {
                override fun onNext(categoryResponse: BusinessCardResponse) {
                    handleResult(categoryResponse)
                }
                fun handleResult(t: BusinessCardResponse) {
                    // Publishes the data list from the getShopList response that fetchCategories
                    // returns.
                    categories.setValue(t.data)
                }
            })
    }

}
