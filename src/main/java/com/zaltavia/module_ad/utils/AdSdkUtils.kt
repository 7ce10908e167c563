/*
 * Starts three advertising SDKs from one Application and keeps the manager returned by the first
 * so other code can fetch it later. The manager is the only mutable state here; it stays null
 * until init has run, and it can be read through the property, the instance field or the getters,
 * which all return the same value.
 */
package com.zaltavia.module_ad.utils

import android.app.Application
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.qq.e.comm.managers.GDTADManager
import com.sigmob.windad.WindAdOptions
import com.sigmob.windad.WindAds

object AdSdkUtils {
    @get:JvmName("tagValue") val tag: String = "AdUtils"
    /**
     * Null before init; each call to init replaces it with the manager that TTAdSdk.init returns.
     */
    @get:JvmName("adManagerValue") @set:JvmName("adManagerValue") var adManager: TTAdManager? = null
    @JvmField val instance: AdSdkUtils = this // callers also reach it as AdSdkUtils.instance.getAdManager()/getTag()
    fun getTag(): String = tag
    fun getAdManager(): TTAdManager? = adManager


    /**
     * Starts the SDKs in a fixed order, with no error handling, so an exception from one call
     * stops the SDKs after it from starting. JvmStatic lets Java code call AdSdkUtils.init
     * directly.
     */
    @JvmStatic
    fun init(context: Application, csjAppid:String,csjAppname:String,gdtAppid:String,
             sigmobAppid:String,sigmobAppkey:String,ruishiAppid:String){
        //穿山甲
        adManager = TTAdSdk.init(context,
            TTAdConfig.Builder()
                .appName(csjAppname)
                .appId(csjAppid)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .titleBarTheme(0)//落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(
                    4,
                    5,
                    3
                ) //允许直接下载的网络状态集合
                .supportMultiProcess(true) //是否支持多进程，true支持
                .asyncInit(true)
                .build())
        //广点通
        GDTADManager.getInstance().initWith(context, gdtAppid)
        //sigmob聚合
        WindAds.sharedAds().startWithOptions(context,
            WindAdOptions(sigmobAppid, sigmobAppkey, false))

    }
}
