package com.zaltavia.module_man_clothes.api

import c.a.ab

import com.zaltavia.module_man_clothes.data.ManClothesArticleListData
import com.zaltavia.module_man_clothes.data.ManClothesChannelData
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyGroupData
import com.zaltavia.module_man_clothes.data.ManClothesStoreClassifyListData
import com.zaltavia.module_man_clothes.data.ManClothesStoreGoodsDetailData
import com.zaltavia.module_man_clothes.data.ManClothesStoreMainData

import e.c.f
import e.c.t

/**
 * All requests except getGoodsDetail send the same versionCode, system_name and channel strings,
 * so a change to one of these values must be made at every call site. getGoodsDetail is the only
 * call on the wx host rather than api, and it takes only id. Page numbers, kind and type are
 * passed as String, so callers must convert numbers before calling.
 */
interface ManClothesApiService {

    /**
     * 获取 频道数据
     */
    @f(a = "https://api.nanyibang.com/school-kinds")
    fun getSchoolKinds(
        @t(a = "versionCode") versionCode: String,
        @t(a = "system_name") system_name: String,
        @t(a = "channel") channel: String
    ): ab<ManClothesChannelData>

    /**
     * 获取 相应频道的文章列表数据
     */
    @f(a = "https://api.nanyibang.com/dress-school")
    fun getDressSchoolArticles(
        @t(a = "kind") kind: String,
        @t(a = "page") page: String,
        @t(a = "versionCode") versionCode: String,
        @t(a = "system_name") system_name: String,
        @t(a = "channel") channel: String
    ): ab<ManClothesArticleListData>

    /**
     * 获取 商城分类
     */
    @f(a = "https://api.nanyibang.com/mall/api/item/categories")
    fun getStoreCategories(
        @t(a = "versionCode") versionCode: String,
        @t(a = "system_name") system_name: String,
        @t(a = "channel") channel: String
    ): ab<ManClothesStoreClassifyListData>

    /**
     * 获取 商城分类下的商品列表
     */
    @f(a = "https://api.nanyibang.com/mall/api/item/list")
    fun getStoreGoodsList(
        @t(a = "page") page: String,
        @t(a = "type") type: String,
        @t(a = "versionCode") versionCode: String,
        @t(a = "system_name") system_name: String,
        @t(a = "channel") channel: String
    ): ab<ManClothesStoreClassifyGroupData>

    /**
     * 获取 商城首页
     */
    @f(a = "https://api.nanyibang.com/mall/api/main/index")
    fun getStoreMainIndex(
        @t(a = "versionCode") versionCode: String,
        @t(a = "system_name") system_name: String,
        @t(a = "channel") channel: String
    ): ab<ManClothesStoreMainData>

    /**
     * 获取 商城商品详情信息
     */
    @f(a = "https://wx.nanyibang.com/mall/api/item/detail")
    fun getGoodsDetail(
        @t(a = "id") id: String
    ): ab<ManClothesStoreGoodsDetailData>
}
