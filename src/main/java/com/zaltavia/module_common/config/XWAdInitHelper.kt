/*
 * Initialises XWAdSdk with an app id and secret chosen for the configured app, and opens the SDK's
 * ad page for the current user. initXWAd reads ConfigManager.appId and picks a pair of string
 * resources through an if/else-if chain. It then calls XWAdSdk.init with the application; several
 * apps share one pair, and an else branch gives a pair to any unlisted id. openAdPage builds an
 * XWADPageConfig from the user id, fixed title-bar styling and the device OAID, then hands it to
 * XWADPage.jumpToAD. The two methods share no state inside this object.
 */
package com.zaltavia.module_common.config

import com.xianwan.sdklibrary.helper.XWADPage
import com.xianwan.sdklibrary.helper.XWADPageConfig
import com.xianwan.sdklibrary.helper.XWAdSdk
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_common.R
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

/**
 * 仙玩广告 SDK 初始化与入口。
 */
object XWAdInitHelper {

/**
 * Unlike UmengInitHelper, every path here ends in exactly one XWAdSdk.init call, because the final
 * else catches any appId that is not listed.
 */
fun initXWAd() {

    // Read once, so every test in the chain compares the same value.
    val appId = ConfigManager.appId
    if (appId == SystemEnum.CAIPU.id) {
        XWAdSdk.init(Utils.getApplication(),ResUtils.getString(R.string.cp_xw_appid), ResUtils.getString(R.string.cp_xw_appsecret))
    } else if (appId == SystemEnum.KKZ.id||appId == SystemEnum.KKZ47.id) {
        XWAdSdk.init(Utils.getApplication(),ResUtils.getString(R.string.kkz_xw_appid), ResUtils.getString(R.string.kkz_xw_appsecret))
    } else if (appId == SystemEnum.YWZ.id) {
        XWAdSdk.init(Utils.getApplication(),ResUtils.getString(R.string.ywz_xw_appid), ResUtils.getString(R.string.ywz_xw_appsecret))
    } else if (appId == SystemEnum.YYQ.id) {
        XWAdSdk.init(Utils.getApplication(),ResUtils.getString(R.string.yyq_xw_appid), ResUtils.getString(R.string.yyq_xw_appsecret))
    } else if (appId == SystemEnum.YK.id) {
        XWAdSdk.init(Utils.getApplication(),ResUtils.getString(R.string.yk_xw_appid), ResUtils.getString(R.string.yk_xw_appsecret))
    } else if (appId == SystemEnum.YZ.id) {
        XWAdSdk.init(Utils.getApplication(),ResUtils.getString(R.string.yz_xw_appid), ResUtils.getString(R.string.yz_xw_appsecret))
    } else if (appId == SystemEnum.ZQB.id||appId == SystemEnum.HBKD2.id||appId == SystemEnum.LSDD.id|| appId == SystemEnum.PIA1.id|| appId == SystemEnum.LDL.id|| appId == SystemEnum.PIA2.id|| appId == SystemEnum.PIA3.id) {
        XWAdSdk.init(Utils.getApplication(),ResUtils.getString(R.string.zqb_xw_appid), ResUtils.getString(R.string.zqb_xw_appsecret))
    } else if (appId == SystemEnum.XZ.id) {
        XWAdSdk.init(Utils.getApplication(),ResUtils.getString(R.string.xz_xw_appid), ResUtils.getString(R.string.xz_xw_appsecret))
    } else if (appId == SystemEnum.TJZ.id) {
        XWAdSdk.init(Utils.getApplication(),ResUtils.getString(R.string.tjz_xw_appid), ResUtils.getString(R.string.tjz_xw_appsecret))
    } else if (appId == SystemEnum.ZZB.id) {
        XWAdSdk.init(Utils.getApplication(),ResUtils.getString(R.string.zzb_xw_appid), ResUtils.getString(R.string.zzb_xw_appsecret))
    } else if (appId == SystemEnum.YW.id) {
        XWAdSdk.init(Utils.getApplication(),ResUtils.getString(R.string.yw_xw_appid), ResUtils.getString(R.string.yw_xw_appsecret))
    } else if (appId == SystemEnum.YXJL.id) {
        XWAdSdk.init(Utils.getApplication(),ResUtils.getString(R.string.yxjl_xw_appid), ResUtils.getString(R.string.yxjl_xw_appsecret))
    } else if (appId == SystemEnum.HBKD.id) {
        XWAdSdk.init(Utils.getApplication(),ResUtils.getString(R.string.hbkd_xw_appid), ResUtils.getString(R.string.hbkd_xw_appsecret))
    } else if (appId == SystemEnum.ZQK.id) {
        XWAdSdk.init(Utils.getApplication(),ResUtils.getString(R.string.zqk_xw_appid), ResUtils.getString(R.string.zqk_xw_appsecret))
    } else if (appId == SystemEnum.YXJL2.id) {
        // YXJL2 uses the zqb pair, not the yxjl pair that YXJL gets two branches above.
        XWAdSdk.init(Utils.getApplication(),ResUtils.getString(R.string.zqb_xw_appid), ResUtils.getString(R.string.zqb_xw_appsecret))
    }else{
        // Any appId outside the listed ids, including ids added to SystemEnum later, falls back to
        // the zqb pair.
        XWAdSdk.init(Utils.getApplication(),ResUtils.getString(R.string.zqb_xw_appid), ResUtils.getString(R.string.zqb_xw_appsecret))
    }
}



    fun openAdPage() {
        // The user id from TokenManager and the OAID from DeviceIdUtils are read on each call
        // rather than cached, so every page config carries their current values; the builder
        // receives the id converted to a String.
        val adConfig = XWADPageConfig.Builder(TokenManager.getUseID().toString())
                .pageType(0)//广告页面样式
                .actionBarBgColor("#FA6B24")//顶部返回标题栏背景色
                .actionBarTitle("闲玩")//顶部标题栏标题
                .actionBarTitleColor("#ffffff")//顶部标题栏标题颜色
                .msaOAID(DeviceIdUtils.getOaid())
                .build()

        // Hands the finished config to the SDK; nothing here uses a return value from jumpToAD.
        XWADPage.jumpToAD(adConfig)
    }
}
