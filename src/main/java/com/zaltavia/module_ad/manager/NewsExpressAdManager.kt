/*
 * Chooses and shows one native express ad for a news-list slot. loadNewsList reads the stored
 * "news_list_express" config and picks the style that matches the slot's position. It then checks
 * that style's ad entries against hourly, daily and total load caps and a cooldown, and passes the
 * chosen ad id and code to onLoadResult. onLoadResult sends id "1" to the csj loader and "2" to
 * the gdt loader; each loader replaces the ad it held and renders the new one into container.
 * isActive and the three scale multipliers carry over between calls on the same instance.
 */
package com.zaltavia.module_ad.manager

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.express2.AdEventListener
import com.qq.e.ads.nativ.express2.MediaEventListener
import com.qq.e.ads.nativ.express2.NativeExpressAD2
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.ad.NativeExpressWidthLoader
import com.zaltavia.module_ad.c.GdtExpressLoader
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdStatsUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

//资讯列表流广告管理类
class NewsExpressAdManager(val activity: Activity, val container: ViewGroup?, val position:Int) {

    /**
     * Tag for the gdt render, event and video logs in renderGdtAd.
     */
    var logTag = "NewsListNativeExpressManager"

    /**
     * Latest loaded csj ad; it is destroyed before a replacement is stored, and by destroyAds.
     */
    var csjAd: TTNativeExpressAd? = null
    var gdtAd: NativeExpressADData2? = null
    /**
     * View attached by the latest csj render success; cleared when the user dismisses the ad
     * through the dislike dialog.
     */
    var adView: View? = null
    /**
     * Multipliers on each entry's hour, day and total caps. Each starts at 1 and only grows, by
     * one for each pass in which the last entry is over that cap. Nothing resets them, so raised
     * caps stay in force for later loadNewsList calls on this instance.
     */
    private var hourScale = 1
    private var dayScale = 1
    private var maxScale = 1

    /**
     * Keeps the selection loop in loadNewsList running. It is set false when the loop picks an
     * entry or the cooldown fallback; the eleventh-pass fallback leaves it true. Nothing shown
     * sets it back to true, so a later loadNewsList call skips selection unless a caller resets
     * it.
     */
    var isActive = true

    private var loadListener: LoadListener? = null

    /**
     * The listener receives the chosen ad id before the matching SDK load starts, including a
     * fallback id or an empty string.
     */
    fun setOnLoadListener(listener: LoadListener) {
        loadListener = listener
    }

    interface LoadListener {
        fun onAdIdSelected(adId: String?)
    }

    private var renderListener: RenderListener? = null

    /**
     * Only the csj render path calls onRendered; the gdt path shows its view without notifying.
     */
    fun setOnRenderListener(listener: RenderListener) {
        renderListener = listener
    }

    interface RenderListener {
        fun onRendered()
    }

    /**
     * Releases both held ads; the fields still reference them afterwards.
     */
    fun destroyAds() {
        csjAd?.destroy()
        gdtAd?.destroy()
    }

    private var stateListener: StateListener? = null
    fun setOnStateListener(l: StateListener) {
        stateListener = l
    }

    interface StateListener {
        fun onStart()
        fun onStop()
        fun onFinish()
    }


    // 加载数据
    fun loadNewsList() {
        // The config is a JSON string stored under this key. An empty or missing value makes the
        // method do nothing and leaves the container as it is.
        SPUtils.getInstance().get("news_list_express", "").apply {
            //字段存在
            if (!isNullOrEmpty()) {
                LogUtils.e("NativeExpress", "---------------------")
                val style = AdConfigParser.fromJson(
                    this,
                    AdConfig2Data.BusData::class.java
                ).styles

                //根据不同pos进行style信息获取
                var curStyle: AdConfig2Data.Style? = null
                var list: MutableList<AdConfig2Data.Ads>? = null
                style?.run {
                    // Each supported position maps to one style_id: 2 to "8", 4 and 15 to "5", 8
                    // to "6", and 12 to "10". The loops do not stop at the first match, so if
                    // several styles share the id, the last one wins. A matching style with null
                    // ads throws at the !!.
                    when (position) {
                        2 -> {
                            for (i in 0 until size) {
                                if (this[i].style_id == "8") {
                                    curStyle = this[i]
                                    list = this[i].ads!!
                                }
                            }
                        }
                        4 -> {
                            for (i in 0 until size) {
                                if (this[i].style_id == "5") {
                                    curStyle = this[i]
                                    list = this[i].ads!!
                                }
                            }
                        }
                        8 -> {
                            for (i in 0 until size) {
                                if (this[i].style_id == "6") {
                                    curStyle = this[i]
                                    list = this[i].ads!!
                                }
                            }
                        }
                        12 -> {
                            for (i in 0 until size) {
                                if (this[i].style_id == "10") {
                                    curStyle = this[i]
                                    list = this[i].ads!!
                                }
                            }
                        }
                        15 -> {
                            for (i in 0 until size) {
                                if (this[i].style_id == "5") {
                                    curStyle = this[i]
                                    list = this[i].ads!!
                                }
                            }
                        }
                    }
                }

                // Counts passes over the entry list. A pass that chooses nothing may raise the
                // scales; on the eleventh pass the style's fallback ad is loaded instead.
                var count = 0
                //大于指定次数，终止数据加载
                while (isActive) {
                    // Because of the pre-increment, passes 1 to 10 run the entry checks and pass
                    // 11 takes this branch. A style without a fallback passes an empty id, which
                    // onLoadResult only reports to the listener.
                    if (++count > 10) {
                        AdStatsUtils.refreshLoadStats()
                        //加载兜底广告
                        onLoadResult(
                            true,
                            curStyle?.final_ad_id ?: "",
                            curStyle?.final_ad_code ?: ""
                        )
                        break
                    }

                    // If the position matched no style or the stored config was empty, list stays
                    // null (it is only set for positions 2, 4, 8, 12 and 15) and the slot is hidden.
                    if (list == null) {
                        container?.visibility = View.GONE
                        break
                    }
                    // Entries are tried in list order. The inner break only leaves this for loop;
                    // the while loop then ends because isActive was set false just before.
                    for (i in 0 until list!!.size) {
                        // An entry with status "0" is chosen at once, without the cap and cooldown
                        // checks that apply to the others.
                        if (list!![i].status.equals("0")) {
                            //状态为0，直接加载该广告
                            AdStatsUtils.refreshLoadStats()
                            //修改活动状态
                            isActive = false
                            onLoadResult(false, list!![i].ad_id, list!![i].code)
                            break
                        }

                        AdStatsUtils.refreshLoadStats()
                        AdStatsUtils.setCurrentAd(list, i)
                        //加载信息
                        //最大极限
                        val max = (list!![i].max ?: 0) * maxScale
                        val oneDayMax = (list!![i].day ?: 0) * dayScale
                        val oneHourMax = (list!![i].hour ?: 0) * hourScale
                        //间隔时长
                        val coolDown = list!![i].interval ?: 0

                        //用户行为数据
                        val loadSumHour = AdStatsUtils.getHourLoadCount()
                        val loadSumDay = AdStatsUtils.getDayLoadCount()
                        val loadSumMax = AdStatsUtils.getTotalLoadCount()
                        val loadTimes = AdStatsUtils.getLastLoadTime()
                        // Reaching a cap counts as over, not only passing it. A scale grows only
                        // when the last entry is over. For example, hour 5 with loadSumHour 5
                        // raises hourScale to 2; the next pass allows 10, and the same count of 5
                        // then passes.
                        if (loadSumHour >= oneHourMax || loadSumDay >= oneDayMax || loadSumMax >= max) {
                            //超出限制
                            if (i == list!!.size - 1) {
                                if (loadSumHour >= oneHourMax) {
                                    hourScale++
                                }
                                if (loadSumDay >= oneDayMax) {
                                    dayScale++
                                }
                                if (loadSumMax >= max) {
                                    maxScale++
                                }
                            }
                        } else {
                            //在范围内，判断间隔时长
                            if ((System.currentTimeMillis() - loadTimes) > (coolDown * 1000)) {
                                //超过间隔
                                //修改活动状态
                                isActive = false
                                // Reached when more than interval × 1000 ms have passed since the
                                // last recorded load. For example, interval 30 needs over 30000
                                // ms, and an exact 30000 still waits.
                                onLoadResult(false, list!![i].ad_id, list!![i].code)
                                break
                            } else {
                                //最后一个仍不满足间隔时长，加载兜底广告
                                if (i == list!!.size - 1) {
                                    // Only the last entry triggers this fallback; an earlier entry
                                    // still in cooldown just lets the loop move on. If the last
                                    // entry is over a cap instead, the scales grow and another
                                    // pass runs.
                                    AdStatsUtils.refreshLoadStats()
                                    isActive = false
                                    onLoadResult(
                                        true,
                                        curStyle?.final_ad_id ?: "",
                                        curStyle?.final_ad_code ?: ""
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * isFinal marks a fallback load, so the loaders hide the container on failure instead of
     * trying again. Ids other than "1" and "2" load nothing; "3" and "4" only show a toast.
     */
    fun onLoadResult(isFinal: Boolean, adId: String?, adCode: String?) {
        loadListener?.onAdIdSelected(adId)
        when (adId) {
            "1" -> {
                // adCode must be non-null for ids "1" and "2", or the !! throws.
                loadCsj(isFinal, adCode!!)
            }
            "2" -> {
                loadGdt(isFinal, adCode!!)
            }
            "3" -> {
                ToastUtil.showToast("加载快手banner")
            }
            "4" -> {
                ToastUtil.showToast("加载搜狗banner")
            }
        }

    }

    private fun loadCsj(isFinal: Boolean, code: String) {
        //加载穿山甲模板广告
        NativeExpressWidthLoader().loadNativeExpressWidth(
                activity,
                code,
                object : TTAdNative.NativeExpressAdListener {
                    override fun onError(error: Int, message: String?) {
                        LogUtils.e("loadGdtNewsListExpress", "error---${error}--------${message}------------gdt")
                        // A failed fallback hides the slot. A failed first choice loads the
                        // fallback of every style with id "8" with isFinal true, so a second
                        // failure stops there instead of looping. The style is found by that id,
                        // not by position.
                        if (isFinal) {
                            container?.visibility = View.GONE
                        } else {
                            //加载数据
                            AdStatsUtils.refreshLoadStats()
                            SPUtils.getInstance().get("news_list_express", "").apply {
                                //字段存在
                                if (!isNullOrEmpty()) {
                                    AdConfigParser.fromJson(
                                        this,
                                        AdConfig2Data.BusData::class.java
                                    ).styles?.run {
                                        this.forEach {
                                            if (it.style_id=="8") onLoadResult(true,it.final_ad_id,it.final_ad_code)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                        LogUtils.e("loadGdtNewsListExpress", "success-----------------------csj")
                        // Frees the ad this manager held before the new one is stored.
                        csjAd?.destroy()
                        ads?.takeIf { it.isNotEmpty() }?.run {
                            // An empty list from the SDK is skipped.
                            csjAd = get(0)
                            AdStatsUtils.recordAdLoad("csj")
                            // The listeners are attached before render(), so the render result
                            // reaches bindCsjAd's callback, which places the view.
                            bindCsjAd(activity, get(0), container)
                            get(0)?.render()
                        }
                    }
                }
            )
    }

    private fun loadGdt(isFinal: Boolean, code: String) {
        GdtExpressLoader().loadExpressAd(
            activity, code, object : NativeExpressAD2.AdLoadListener {
                override fun onNoAD(error: AdError?) {
                    LogUtils.e("loadGdtNewsListExpress", "error---${error?.errorCode}--------${error?.errorMsg}------------gdt")
                    // Same rule as the csj path: only a first-choice failure triggers a style "8"
                    // fallback load, with isFinal true.
                    if (isFinal) {
                        container?.visibility = View.GONE
                    } else {
                        AdStatsUtils.refreshLoadStats()
                        //加载数据
                        SPUtils.getInstance().get("news_list_express", "").apply {
                            //字段存在
                            if (!isNullOrEmpty()) {
                                AdConfigParser.fromJson(
                                    this,
                                    AdConfig2Data.BusData::class.java
                                ).styles?.run {
                                    this.forEach {
                                        if (it.style_id == "8") onLoadResult(
                                            true,
                                            it.final_ad_id,
                                            it.final_ad_code
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onLoadSuccess(ads: MutableList<NativeExpressADData2>?) {
                    LogUtils.e("loadGdtNewsListExpress", "success-----------------------gdt")
                    gdtAd?.destroy()
                    // Only the first returned ad is kept and rendered. The container is cleared
                    // before renderGdtAd attaches the new view.
                    if (ads?.size!! > 0){
                        gdtAd = ads[0]
                        AdStatsUtils.recordAdLoad("gdt")
                        container?.removeAllViews()
                        ads[0]?.apply {
                            renderGdtAd(this, container)
                        }
                    }
                }

            }
        )
    }

    private fun bindCsjAd(activity: Activity, ad: TTNativeExpressAd, container: ViewGroup?) {

        //设置广告互动监听回调
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onRenderSuccess(view: View?, p1: Float, p2: Float) {
                container?.removeAllViews()
                // An Android view can have only one parent, so whatever group still holds the ad
                // view is cleared before the view is added here.
                view?.parent?.apply {
                    (this as ViewGroup).removeAllViews()
                }
                adView = view
                container?.addView(view)
                container?.visibility = View.VISIBLE
                renderListener?.onRendered()
            }

            override fun onAdShow(view: View?, type: Int) {

            }

            override fun onAdClicked(p0: View?, p1: Int) {

            }

            override fun onRenderFail(p0: View?, p1: String?, p2: Int) {

            }
        })
        /**************************************dislike设置 */
        //使用默认模板中默认dislike弹出样式
        this.setDislikeCallback(activity, ad, container, false)
        /**************************************dislike设置 */
    }

    private fun setDislikeCallback(
        activity: Activity,
        ad: TTNativeExpressAd,
        container: ViewGroup?,
        useCustom: Boolean
    ) {

        // Only the SDK's default dislike dialog is wired; with useCustom true, no dislike callback
        // is set.
        if (!useCustom) {
            ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onShow() {
                }

                // Choosing a dislike reason hides both the container and its parent, so the whole
                // list slot disappears.
                override fun onSelected(p0: Int, p1: String?, p2: Boolean) {
                    container?.removeAllViews()
                    container?.visibility = View.GONE
                    (container?.parent as ViewGroup).visibility = View.GONE
                    adView = null
                }

                override fun onCancel() {
                }

            })
        }
    }

    //gdt模板信息渲染
    fun renderGdtAd(ad: NativeExpressADData2, container: ViewGroup?){
        // Clears the slot, attaches the event and media listeners, then calls render(). The view
        // is only added in onRenderSuccess, so the slot stays empty until rendering succeeds.
        container?.removeAllViews()
        Log.i(logTag,"renderAd:   eCPM level = ${ad.getECPMLevel()} " + " Video duration: ${ad.videoDuration}")
    // 广告状态监听
    ad.setAdEventListener(object : AdEventListener {
        override fun onClick() {
            Log.i(logTag,"onClick: $ad")
        }

        override fun onExposed() {
            Log.i(logTag,"onExposed: $ad")
        }

        override fun onRenderSuccess() {
            Log.i(logTag,"onRenderSuccess: $ad")
            container?.removeAllViews()
            // If getAdView returns null, nothing is added and the container's visibility stays as
            // it was.
            ad.getAdView()?.apply {
                container?.addView(this)
                container?.visibility = View.VISIBLE
            }
        }

        override fun onRenderFail() {
            Log.i(logTag,"onRenderFail: $ad")
        }

        override fun onAdClosed() {
            Log.i(logTag,"onAdClosed: $ad")
            // Closing the ad empties and hides the slot, then destroys the ad.
            container?.removeAllViews()
            container?.visibility = View.GONE
            ad.destroy()
        }
    })

    // 视频播放状态监听
    ad.setMediaListener(object : MediaEventListener {
        // The video callbacks only log; playback does not change the slot.
        override fun onVideoCache() {
            Log.i(logTag,"onVideoCache: $ad")
        }

        override fun onVideoStart() {
            Log.i(logTag,"onVideoStart: $ad")
        }

        override fun onVideoResume() {
            Log.i(logTag,"onVideoResume: $ad")
        }

        override fun onVideoPause() {
            Log.i(logTag,"onVideoPause: $ad")
        }

        override fun onVideoComplete() {
            Log.i(logTag,"onVideoComplete: $ad")
        }

        override fun onVideoError() {
            Log.i(logTag,"onVideoError: $ad")
        }
    })

    // 渲染广告
    ad.render()
}
}
