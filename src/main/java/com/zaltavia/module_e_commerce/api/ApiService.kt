package com.zaltavia.module_e_commerce.api

import com.zaltavia.frame.api.dto.E_C_RespDTO
import com.zaltavia.module_e_commerce.data.E_C_ClassfyData
import com.zaltavia.module_e_commerce.data.E_C_EventPrefectureData
import com.zaltavia.module_e_commerce.data.E_C_HomeData
import com.zaltavia.module_e_commerce.data.E_C_SearchData
import com.zaltavia.module_e_commerce.data.E_M_GoodsDetailsData
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * The goods API (on OtherRetrofitManager's base url). Every call sends the signed parameter map
 * HomeRepository builds (appKey, appSecret, version, timer, nonce, signRan and the call's own
 * parameters) as the query string.
 */
interface ApiService {

    /** The home feed, page by page: pageId (from 1), pageSize. */
    @GET("coupon/goods/home")
    fun getHomeData(@QueryMap params: Map<String, String>): Observable<E_C_RespDTO<E_C_HomeData>>

    /** Goods like the one with this id (the details page's "similar goods"): id, size. */
    @GET("coupon/goods/similar")
    fun getHomeItems(@QueryMap params: Map<String, String>): Observable<E_C_RespDTO<MutableList<E_C_HomeData.Item>>>

    /** One goods entry's details: id. */
    @GET("coupon/goods/details")
    fun getGoodsDetails(@QueryMap params: Map<String, String>): Observable<E_C_RespDTO<E_M_GoodsDetailsData>>

    /** The search page's hot words: type. */
    @GET("coupon/goods/hot-words")
    fun getSearchData(@QueryMap params: Map<String, String>): Observable<E_C_RespDTO<E_C_SearchData>>

    /** Goods whose title, category or subcategory matches keyWords: pageId, pageSize. */
    @GET("coupon/goods/search")
    fun searchGoods(@QueryMap params: Map<String, String>): Observable<E_C_RespDTO<E_C_HomeData>>

    /** The categories with their subcategories. */
    @GET("coupon/category/list")
    fun getClassifyList(@QueryMap params: Map<String, String>): Observable<E_C_RespDTO<MutableList<E_C_ClassfyData>>>

    /** The events (activities): pageId, pageSize. */
    @GET("coupon/activity/list")
    fun getEventPrefectureList(@QueryMap params: Map<String, String>): Observable<E_C_RespDTO<MutableList<E_C_EventPrefectureData>>>
}
