/*
 * Builds the micro-mall network requests as RxJava Observables. Each fetch method fills an ordered
 * map of string parameters and creates the ShopApi service from the shared OtherRetrofitManager
 * Retrofit. It then calls one endpoint and wraps the result with RxAdapter's scheduler
 * transformer, then its exception transformer. Nothing is cached in this class, so callers get a
 * new request chain on every call. Subscribing is left to the view models.
 */
package com.zaltavia.module_micro_mall.mvvm.model

import android.app.Application

import io.reactivex.Observable

import com.zaltavia.frame.api.OtherRetrofitManager
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.mvvm.model.BaseRepository
import com.zaltavia.module_micro_mall.api.ShopApi
import com.zaltavia.module_micro_mall.model.BusinessCardResponse
import com.zaltavia.module_micro_mall.model.CategoryResponse
import com.zaltavia.module_micro_mall.model.GoodsDetailsData
import com.zaltavia.module_micro_mall.model.RecommendShopData
import com.zaltavia.module_micro_mall.model.ShopDetailsData
import com.zaltavia.module_micro_mall.model.ShopDetailsHeaderData

import java.util.LinkedHashMap

/**
 * @Description 描述 数据层
 */
class MallRepository(application: Application?) : BaseRepository(application) {

    /**
     * 获取首页数据
     */
    fun fetchHomeData(): Observable<CategoryResponse> {
        val params: MutableMap<String, String> = LinkedHashMap()

        // Unlike every other method here, getCategoryList takes no parameters; the two compose
        // steps follow in the same order in all methods of this class.
        return OtherRetrofitManager
            .getInstance()
            .getmRetrofit()
            .create(ShopApi::class.java)
            .getCategoryList() //获取业务分类
            .compose(RxAdapter.schedulersTransformer()) // 线程调度器
            .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 获取推荐商家列表（根据业务分类ID）
     */
    fun fetchGoodsList(cat_id:String): Observable<RecommendShopData> {
        // LinkedHashMap keeps insertion order, so parameters reach the API call in the order they
        // are put.
        val params: MutableMap<String, String> = LinkedHashMap()
        params.put("start", "0")
        // Always requests the first page of 12 shops; there is no paging argument here, unlike
        // searchShops.
        params.put("page_size", "12")
        params.put("cat_id", cat_id)
        params.put("two_cat_id", "0")
        // "data" is sent as the text null rather than left out, and every parameterised request in
        // this class includes it.
        params.put("data", "null")
        params.put("terminal", "1")

        return OtherRetrofitManager
            .getInstance()
            .getmRetrofit()
            .create(ShopApi::class.java)
            .getRecommendShopList(params) // 获取推荐商家列表
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 获取商家信息
     */
    fun fetchShopInfo(shop_id:String): Observable<ShopDetailsHeaderData> {
        val params: MutableMap<String, String> = LinkedHashMap()
        // The shop id is passed through unchanged; no check on its content is made here.
        params.put("shop_id", shop_id)
        params.put("data", "null")
        params.put("terminal", "1")

        return OtherRetrofitManager
            .getInstance()
            .getmRetrofit()
            .create(ShopApi::class.java)
            .getShopDetail(params) //获取商家信息
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 获取商家商品列表
     */
    fun fetchShopGoods(shop_id:String): Observable<ShopDetailsData> {
        val params: MutableMap<String, String> = LinkedHashMap()
        params.put("start", "0")
        // Only one page of up to 50 goods from offset 0 is requested, with no way to ask for later
        // pages.
        params.put("page_size", "50")
        params.put("keywords", "")
        params.put("shop_id", shop_id)
        params.put("sort_order", "")
        // sort_desc is fixed to desc, while keywords, sort_order and cat_id are still sent as keys
        // with blank values.
        params.put("sort_desc", "desc")
        params.put("cat_id", "")
        params.put("data", "null")
        params.put("terminal", "1")

        // Lists a shop's goods through the in-shop search endpoint, with no keywords filled in.
        return OtherRetrofitManager
            .getInstance()
            .getmRetrofit()
            .create(ShopApi::class.java)
            .getShopInSearchGoods(params) // 获取商家内搜索商品
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 获取商品详情
     */
    fun fetchGoodsDetail(id:String): Observable<GoodsDetailsData> {
        val params: MutableMap<String, String> = LinkedHashMap()
        // The goods id goes under the key id.
        params.put("id", id)
        params.put("data", "null")
        params.put("terminal", "1")

        return OtherRetrofitManager
            .getInstance()
            .getmRetrofit()
            .create(ShopApi::class.java)
            .getGoodsDetails(params) // 商品详情
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 搜索店铺（按关键字，从第 start 个起的一页）
     */
    fun searchShops(keywords: String, start: Int, pageSize: Int): Observable<RecommendShopData> {
        val params: MutableMap<String, String> = LinkedHashMap()
        // Offset and size are sent as decimal text; start 20 with pageSize 10 becomes "20" and
        // "10".
        params.put("start", start.toString())
        params.put("page_size", pageSize.toString())
        // Category filters are fixed at "0" here, so keywords and caller-chosen paging are what
        // set this apart from fetchGoodsList on the same endpoint.
        params.put("cat_id", "0")
        params.put("two_cat_id", "0")
        params.put("keywords", keywords)
        params.put("data", "null")
        params.put("terminal", "1")

        return OtherRetrofitManager
            .getInstance()
            .getmRetrofit()
            .create(ShopApi::class.java)
            .getRecommendShopList(params) // 搜索店铺
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }

    /**
     * 获取我的商家列表
     */
    fun fetchCategories(): Observable<BusinessCardResponse> {
        // Calls getShopList, not a category endpoint, asking for the first 50 entries with type
        // "1".
        val params: MutableMap<String, String> = LinkedHashMap()
        params.put("start", "0")
        params.put("page_size", "50")
        params.put("type", "1")
        params.put("data", "null")
        params.put("terminal", "1")

        return OtherRetrofitManager
            .getInstance()
            .getmRetrofit()
            .create(ShopApi::class.java)
            .getShopList(params) // 我的商家列表
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
    }
}
