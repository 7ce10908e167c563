/*
 * Declares the Retrofit endpoints that the mall screens call. Each one returns an RxJava
 * Observable that sends its request only when subscribed. Every endpoint annotation holds a full
 * URL, and Retrofit uses it in place of the base URL the client was built with. The POST methods
 * send their map as form-encoded fields, so callers supply every parameter, including paging and
 * category values.
 */
package com.zaltavia.module_micro_mall.api

import com.zaltavia.module_micro_mall.model.BusinessCardResponse
import com.zaltavia.module_micro_mall.model.CategoryResponse
import com.zaltavia.module_micro_mall.model.GoodsDetailsData
import com.zaltavia.module_micro_mall.model.RecommendShopData
import com.zaltavia.module_micro_mall.model.ShopDetailsData
import com.zaltavia.module_micro_mall.model.ShopDetailsHeaderData
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface ShopApi {


    @GET("http://mall.example/api/shops/getCategoryList")
    fun getCategoryList(): Observable<CategoryResponse>

    /**
     * Named companion holding the host string. The endpoint annotations above and below spell out
     * their own full URLs instead of using it.
     */
    companion object ApiConstants {
        const val BASE_URL ="http://mall.example"
    }

    /**
     * 获取店铺列表
     */
    @POST("http://mall.example/api/shops/getShopList")
    @FormUrlEncoded
    fun getShopList(@FieldMap params: Map<String, String>): Observable<BusinessCardResponse>

    /**
     * 获取店铺详情
     */
    @FormUrlEncoded
    @POST("http://mall.example/api/shops/getShopDetail")
    fun getShopDetail(@FieldMap params: Map<String, String>): Observable<ShopDetailsHeaderData>


    /**
     * 获取店铺商品列表
     */
    @POST("http://mall.example/api/goods/shopInSearchgoods")
    @FormUrlEncoded
    fun getShopInSearchGoods(@FieldMap params: Map<String, String>): Observable<ShopDetailsData>


    @POST("http://mall.example/api/goods/getGoodsDetails")
    @FormUrlEncoded
    fun getGoodsDetails(@FieldMap params: Map<String, String>): Observable<GoodsDetailsData>




    /**
     * 获取列表
     */
    @POST("http://mall.example/api/shops/getRecommendShopList")
    @FormUrlEncoded
    fun getRecommendShopList(@FieldMap params: Map<String, String>): Observable<RecommendShopData>

}
