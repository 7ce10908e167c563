/*
 * Describes, as a Retrofit interface, six GET requests to a men's clothing backend: article
 * channels, the article pages of a channel, shop categories, the goods under a category, the shop
 * home page and a goods detail. Each response is parsed into a data class and returned as an
 * RxJava Observable. Every value is sent as a String query parameter, so the caller must turn page
 * numbers or ids into text. Five requests repeat the same versionCode, system_name and channel
 * trio, while the detail call takes only an id.
 */
package com.zaltavia.module_man_clothes.api

import io.reactivex.Observable

import com.zaltavia.module_man_clothes.data.ManClothesArticleListData
import com.zaltavia.module_man_clothes.data.ManClothesChannelData
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyGroupData
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyListData
import com.zaltavia.module_man_clothes.data.ManClothesStoreGoodsDetailData
import com.zaltavia.module_man_clothes.data.ManClothesStoreMainData

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit builds the implementation. Each annotation holds an absolute URL, so the base URL set
 * on Retrofit does not change these paths. The Observable return type needs an RxJava 2 call
 * adapter to be registered. Each request is sent only when its Observable is subscribed.
 */
interface ManClothesApiService {

    /**
     * 获取 频道数据
     */
    @GET("https://api.nanyibang.com/school-kinds")
    fun getSchoolKinds(
        @Query("versionCode") versionCode: String,
        @Query("system_name") system_name: String,
        @Query("channel") channel: String
    ): Observable<ManClothesChannelData>

    /**
     * 获取 相应频道的文章列表数据
     */
    @GET("https://api.nanyibang.com/dress-school")
    fun getDressSchoolArticles(
        @Query("kind") kind: String,
        @Query("page") page: String,
        @Query("versionCode") versionCode: String,
        @Query("system_name") system_name: String,
        @Query("channel") channel: String
    ): Observable<ManClothesArticleListData>

    /**
     * 获取 商城分类
     */
    @GET("https://api.nanyibang.com/mall/api/item/categories")
    fun getStoreCategories(
        @Query("versionCode") versionCode: String,
        @Query("system_name") system_name: String,
        @Query("channel") channel: String
    ): Observable<ManClothesStoreClassifyListData>

    /**
     * 获取 商城分类下的商品列表
     */
    @GET("https://api.nanyibang.com/mall/api/item/list")
    fun getStoreGoodsList(
        @Query("page") page: String,
        @Query("type") type: String,
        @Query("versionCode") versionCode: String,
        @Query("system_name") system_name: String,
        @Query("channel") channel: String
    ): Observable<ManClothesStoreClassifyGroupData>

    /**
     * 获取 商城首页
     */
    @GET("https://api.nanyibang.com/mall/api/main/index")
    fun getStoreMainIndex(
        @Query("versionCode") versionCode: String,
        @Query("system_name") system_name: String,
        @Query("channel") channel: String
    ): Observable<ManClothesStoreMainData>

    /**
     * 获取 商城商品详情信息
     */
    @GET("https://wx.nanyibang.com/mall/api/item/detail")
    fun getGoodsDetail(
        @Query("id") id: String
    ): Observable<ManClothesStoreGoodsDetailData>
}
