/*
 * Picks one ad source for the short-video slot from a cached JSON config and shows its ad inside
 * fl_container. loadShortVideoAd walks the ads of style "33" in order. It checks each against
 * hourly, daily and total request caps, scaled by per-instance weights, and against a minimum
 * interval, then hands the chosen ad_id and code to dispatchAdId. dispatchAdId routes id "1" to
 * loadCsjAd and "2" to loadGdtAd. On failure, each loader re-reads the config and dispatches the
 * style's final ad with final = true, and a failing final ad hides the container. Each rendered
 * view replaces the container's children and is kept in adView, and destroyAds is to be called
 * when the container goes away.
 */
package com.zaltavia.module_ad.manager

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.express2.AdEventListener
import com.qq.e.ads.nativ.express2.MediaEventListener
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.constants.AdPatternType
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.R
import com.zaltavia.module_ad.ad.NativeExpressAdaptiveLoader
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdStatsUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils

class ShortVideoAdManager2(
    val activity: Activity,
    val fl_container: ViewGroup
) {
    //当容器销毁时，需要调用
    fun destroyAds() {
        // Releases the ad last kept by onNativeExpressAdLoad; the ?. call skips this when no ad
        // was loaded.
        ttAd?.destroy()
        gdtAd?.destroy()
    }

    /**
     * Last view put into the container by any of the render paths; each newly rendered ad replaces
     * it.
     */
    var adView : View? = null
    /**
     * Set by onNativeExpressAdLoad, which destroys the previous value before storing the first ad
     * of a new load.
     */
    var ttAd: TTNativeExpressAd? = null
    var gdtAd: NativeExpressADData2? = null
    private var adIdListener: AdIdListener? = null
    private var stateListener: AdStateListener? = null
    val TAG = "gdt"
    /**
     * Loop guard for loadShortVideoAd. It starts true, and the status, interval and last-ad
     * fallback branches set it false, while the ten-pass fallback only breaks. Nothing here sets
     * it back to true, so after those branches a later call on the same instance skips the
     * selection loop.
     */
    var running = true
    /**
     * Multipliers on the configured hour, day and total caps, starting at 1. Each grows by one
     * when a full pass ends with the last ad over that cap, so later passes allow more requests.
     */
    private var hourWeight = 1
    private var dayWeight = 1
    private var maxWeight = 1

    /**
     * Replaces any earlier listener; without one, dispatchAdId still loads ads but reports no id.
     */
    fun setAdIdListener(listener: AdIdListener) {
        adIdListener = listener
    }

    fun setAdStateListener(listener: AdStateListener) {
        stateListener = listener
    }

    /**
     *  加载短视频广告
     */
    fun loadShortVideoAd(

    ) {
        var data : AdConfig2Data.Style? = null
        var ads : ArrayList<AdConfig2Data.Ads>? = null
        // The config is JSON cached under the key short_video_express; an empty value means
        // nothing is loaded and no listener is called.
        val shortVideoJson = SPUtils.getInstance().get("short_video_express", "")
        if (!shortVideoJson.isNullOrEmpty()) {
            val configData = AdConfigParser.parse(shortVideoJson, AdConfig2Data.BusData::class.java)
            val styles = configData.styles
            styles?.let {
                for (i in 0 until it.size) {
                    // The scan does not stop at a match, so if several styles share id 33 the last
                    // one wins. ads!! here and further down requires such a style to exist with a
                    // non-null ad list.
                    if(it[i].style_id == "33")
                    {
                        data = it[i]
                        ads = it[i].ads!!
                    }
                }

            }
            // count limits the number of full passes over the ad list. Passes 1 to 10 run the
            // checks, and the eleventh dispatches the style's final ad with final = true, so an
            // empty ad list reaches that fallback after ten empty passes.
            var count = 0
            while (running) {
               ++ count
                if (count > 10) {
                    AdStatsUtils.logStats()
                    val finalId = data?.final_ad_id?:""
                    val finalCode = data?.final_ad_code?:""
                    dispatchAdId(true,finalId,finalCode)
                    break
                }
                ads!!.apply {
                    for (i in 0 until size) {
                        // Status "0" dispatches this ad at once, without checking caps or
                        // interval.
                        if (get(i).status == "0") {
                            AdStatsUtils.logStats()
                            running = false
                            dispatchAdId(false,get(i).ad_id,get(i).code)
                            break
                        }
                        AdStatsUtils.logStats()
                        // The counts and last time queried below are read after this call records
                        // the current list and index i.
                        AdStatsUtils.recordAdPosition(this,i)
                        // Each effective cap is the configured value times its weight, and a
                        // missing value counts as 0, which fails the check below. Example: hour =
                        // 3 with hourWeight 2 gives hourX 6, so the hourly check passes only while
                        // the hourly count is 0 to 5.
                        val maxX = (get(i).max?:0)*maxWeight
                        val dayX = (get(i).day?:0)*dayWeight
                        val hourX = (get(i).hour?:0)*hourWeight
                        // interval is in seconds and is multiplied by 1000 to compare against the
                        // milliseconds since lastTime.
                        val interval = get(i).interval?:0

                        /**
                         * 查询对应版位请求次数
                         */
                        val hour = AdStatsUtils.getHourCount()
                        val day = AdStatsUtils.getDayCount()
                        val all = AdStatsUtils.getMaxCount()
                        val lastTime = AdStatsUtils.getLastTime()
                        // All three counts must be strictly below their caps. hour, day and all
                        // belong to the current index, so the weight bump below looks only at the
                        // last ad's counts.
                        if ((hour < hourX)
                            && (day < dayX)
                            && (all < maxX)
                        ) {
                            /**
                             * 未超过三个请求的任务次数
                             */
                            val timeSpan = System.currentTimeMillis() - lastTime
                            // Example: interval 30 gives 30000 ms. A lastTime 31 s ago picks this
                            // ad, while one 20 s ago moves on to the next ad, or to the final ad
                            // if this is the last one.
                            if ((timeSpan > interval * 1000)) {
                                /**
                                 * 距上次请求已超过间隔时间
                                 */
                                running = false
                                dispatchAdId(false,get(i).ad_id,get(i).code)
                                break
                            }else{
                                /**
                                 * 距上次请求未超过间隔时间
                                 */
                                if (i == size - 1) {
                                    running = false
                                    AdStatsUtils.logStats()
                                    val finalId = data?.final_ad_id?:""
                                    val finalCode = data?.final_ad_code?:""
                                    dispatchAdId(true,finalId,finalCode)
                                }
                            }
                        }else{
                            /**
                             * 超过请求次数
                             */
                            if (i == size - 1) {
                                // Each weight is raised on its own, only for the caps the last ad
                                // reached.
                                if (hour >= hourX) {
                                    hourWeight++
                                }
                                if (day >= dayX) {
                                    dayWeight++
                                }
                                if (all >= maxX) {
                                    maxWeight++
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Reports the chosen id to the listener before loading, for every id including unknown ones;
     * ids other than 1 to 4 load and show nothing. final marks the style's fallback ad, so a
     * failed load hides the container instead of trying again.
     */
    fun dispatchAdId(final : Boolean, id: String?, code: String?) {
        adIdListener?.onAdIdSelected(id)
        when (id) {
            "1" -> {
                // code!! throws if an ad chosen with id 1 or 2 has no code.
                loadCsjAd(final,code!!)
            }
            "2" -> {
                loadGdtAd(final,code!!)

            }
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * Requests an express ad through NativeExpressAdaptiveLoader. Results arrive in the listener
     * below, and the ad appears only after rendering succeeds in bindCsjAd.
     */
    private fun loadCsjAd(final : Boolean, code : String) {
        NativeExpressAdaptiveLoader().loadNativeExpressAdaptive(
            activity,
            code,
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(p0: Int, p1: String?) {
                    LogUtils.e("----->", "---------$p0--------$p1-------------------onError")
                    // A failed final ad ends the chain by hiding the container. A failed normal ad
                    // logs stats, re-reads the config and dispatches the final ad, so the next
                    // failure stops there.
                    if(final)
                    {
                        fl_container.visibility = View.GONE
                    }else{
                        AdStatsUtils.logStats()
                        val shortVideoJson = SPUtils.getInstance().get("short_video_express", "")
                        if (!shortVideoJson.isNullOrEmpty()) {
                            val configData = AdConfigParser.parse(shortVideoJson, AdConfig2Data.BusData::class.java)
                            val styles = configData.styles
                            styles?.let {
                                for (i in 0 until it.size) {
                                    // Every style with id 33 gets a dispatch here, whereas
                                    // loadShortVideoAd keeps only the last match.
                                    if(it[i].style_id == "33")
                                    {
                                        val finalId = it[i].final_ad_id
                                        val finalCode = it[i].final_ad_code
                                        dispatchAdId(true,finalId,finalCode)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                    // Destroys the previously kept ad before storing the new one, so destroyAds
                    // releases only the newest.
                    ttAd?.destroy()
                    if (!ads.isNullOrEmpty()) {
                        ttAd = ads[0]
                        LogUtils.e("----->", "----------------------------success")
                        AdStatsUtils.recordSource("csj")
                        // Listeners are bound before render() so that the render callbacks reach
                        // bindCsjAd's handler.
                        bindCsjAd(activity, ads[0], fl_container)
                        ads[0].render()
                    }
                }
            })
    }

    private fun loadGdtAd(final : Boolean, code : String) {
        // loadData(1) asks for one ad, and only the first delivered ad is rendered.
        NativeUnifiedAD(activity, code, object : NativeADUnifiedListener{
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                if (ads.size > 0) {
                    AdStatsUtils.recordSource("gdt")
                    fl_container.removeAllViews()
                    renderGdtVideoAd(ads[0],fl_container)
                }
            }

            override fun onNoAD(p0: AdError?) {
                // Same fallback as loadCsjAd's onError: hide the container for a final ad,
                // otherwise dispatch the configured final ad.
                if(final)
                {
                    fl_container.visibility = View.GONE
                }else{
                    AdStatsUtils.logStats()
                    val shortVideoJson = SPUtils.getInstance().get("short_video_express", "")
                    if (!shortVideoJson.isNullOrEmpty()) {
                        val configData = AdConfigParser.parse(shortVideoJson, AdConfig2Data.BusData::class.java)
                        val styles = configData.styles
                        styles?.let {
                            for (i in 0 until it.size) {
                                if(it[i].style_id == "33")
                                {
                                    val finalId = it[i].final_ad_id
                                    val finalCode = it[i].final_ad_code
                                    dispatchAdId(true,finalId,finalCode)
                                }
                            }
                        }
                    }
                }
            }

        }).loadData(1)
    }


    /**
     * Inflates one layout for both ad kinds and shows either its MediaView or its image frame
     * according to the pattern type. fl_container goes into the click view list passed to
     * bindAdToView, and the NativeAdContainer from the layout is the bound container.
     */
    fun renderGdtVideoAd(ad : NativeUnifiedADData, fl_container: ViewGroup ) {
        val list = ArrayList<View>()
        if (ad.adPatternType == AdPatternType.NATIVE_VIDEO
        ) {
            //视频广告，需传递media_view属性
            val adView = activity.layoutInflater.inflate(R.layout.layout_gdt_video_ad, null, false)
            val container = adView.findViewById<NativeAdContainer>(R.id.container)
            val fl_iv = adView.findViewById<FrameLayout>(R.id.fl_iv)
            val media = adView.findViewById<MediaView>(R.id.media)
            fl_iv.visibility = View.GONE
            media.visibility = View.VISIBLE

            fl_container.removeAllViews()
            // The cast requires fl_container to be a child of a LinearLayout. The bottom margin of
            // 20 is in raw pixels, not converted from dp.
            val layoutParams = fl_container.layoutParams as LinearLayout.LayoutParams
            layoutParams.bottomMargin = 20
            fl_container.layoutParams = layoutParams
            fl_container.visibility = View.VISIBLE
            // The local adView shadows the field, so this. is needed to store it.
            this.adView = adView
            fl_container.addView(adView)
            list.add(fl_container)
            ad.bindAdToView(activity, container, null, list)
            // The video starts muted and autoplays under the WIFI policy; every media callback is
            // empty.
            ad.bindMediaView(
                media, VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI).build(),
                object : NativeADMediaListener {
                    override fun onVideoInit() {
                    }

                    override fun onVideoLoading() {
                    }

                    override fun onVideoReady() {
                    }

                    override fun onVideoLoaded(p0: Int) {
                    }

                    override fun onVideoStart() {
                    }

                    override fun onVideoPause() {
                    }

                    override fun onVideoResume() {
                    }

                    override fun onVideoCompleted() {
                    }

                    override fun onVideoError(p0: AdError?) {
                    }

                    override fun onVideoClicked() {
                    }

                    override fun onVideoStop() {
                    }
                }
            )
        } else {
            //图文广告或GIF广告
            val adView = activity.layoutInflater.inflate(R.layout.layout_gdt_video_ad, null, false)
            val container = adView.findViewById<NativeAdContainer>(R.id.container)
            val fl_iv = adView.findViewById<FrameLayout>(R.id.fl_iv)
            val iv_bg = adView.findViewById<ImageView>(R.id.iv_bg)
            val tv_title = adView.findViewById<TextView>(R.id.tv_title)
            val media = adView.findViewById<MediaView>(R.id.media)
            fl_iv.visibility = View.VISIBLE
            media.visibility = View.GONE
            // Image and GIF ads show imgUrl and title from the ad data. iv_bg joins the container
            // in the click view list, and the bottom margin here is 40 px instead of 20.
            GlideEngine.createGlideEngine().loadBitmap(activity, ad.imgUrl, iv_bg)
            tv_title.text = ad.title
            fl_container.removeAllViews()
            val layoutParams = fl_container.layoutParams as LinearLayout.LayoutParams
            layoutParams.bottomMargin = 40
            fl_container.layoutParams = layoutParams
            fl_container.visibility = View.VISIBLE

            this.adView = adView
            fl_container.addView(adView)

            list.add(fl_container)
            list.add(iv_bg)
            ad.bindAdToView(activity, container, null, list)

        }
    }

    /**
     * Shows the express ad only once rendering succeeds, then installs the default dislike
     * handling on the same group.
     */
    private fun bindCsjAd(activity: Activity, ad: TTNativeExpressAd, group: ViewGroup) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(p0: View?, p1: Int) {
            }

            override fun onAdShow(p0: View?, p1: Int) {
            }

            override fun onRenderFail(p0: View?, p1: String?, p2: Int) {
            }

            // Clears the group and also the view's current parent, because a view that already has
            // a parent cannot be added to another ViewGroup.
            override fun onRenderSuccess(view: View?, p1: Float, p2: Float) {
                LogUtils.e("----->", "----------------------------onRenderSuccess")
                group.removeAllViews()
                val parent = view?.parent
                if (parent != null) {
                    (parent as ViewGroup).removeAllViews()
                }
                val layoutParams = group.layoutParams as LinearLayout.LayoutParams
                // The negative 8 dp top margin moves the ad upward. The params come from group, so
                // the same LinearLayout cast precondition holds.
                layoutParams.topMargin = -DensityUtils.dp2px(8f)
                view?.layoutParams = layoutParams
                adView = view
                group.addView(view)
                group.visibility = View.VISIBLE
            }

        })
        applyDislike(activity, ad, group, false)
    }

    private fun applyDislike(
        activity: Activity,
        ad: TTNativeExpressAd,
        group: ViewGroup,
        customize: Boolean
    ) {
        // With customize true, no dislike callback is installed at all; this class only passes
        // false.
        if (!customize) {
            //使用默认模板中默认dislike弹出样式
            ad.setDislikeCallback(activity, DislikeCallback(group))
        }
    }

    /**
     * Receives the ad_id chosen by dispatchAdId, including the final ad's id and ids that load
     * nothing.
     */
    interface AdIdListener {
        //选中的广告位id 1 穿山甲 2 广点通 3 快手 4 搜狗
        fun onAdIdSelected(id: String?)
    }

    interface AdStateListener {
        //广告展示
        fun onShow()

        //关闭页面
        fun onClose()

        //广告不通过
        fun onFail()
    }

    //dislike回调
    class DislikeCallback(private val parent: ViewGroup) :
        TTAdDislike.DislikeInteractionCallback {
        /**
         * Whatever reason the user picks, the ad is dropped by removing every child and hiding the
         * parent.
         */
        override fun onSelected(p0: Int, p1: String?, p2: Boolean) {
            //用户选择不喜欢原因后，移除广告展示
            parent.removeAllViews()
            parent.visibility = View.GONE
        }

        override fun onShow() {
        }

        override fun onCancel() {
        }

    }

    /**
     * Renders an express ad object supplied by the caller. Listeners are set before render() so
     * that onRenderSuccess can attach ad.adView, and onAdClosed both hides the container and
     * destroys the ad.
     */
    fun renderGdtExpressAd(ad : NativeExpressADData2, mAdContainer: ViewGroup){
        // The container is cleared first and again on render success, so it stays empty until the
        // new view is ready.
        mAdContainer.removeAllViews()
        Log.i(
            TAG, "renderAd:  "
                    + " eCPM level = " + ad.getECPMLevel()
                    + "  Video duration: " + ad.videoDuration
        )


        ad.setAdEventListener(object : AdEventListener {
            override fun onClick() {
                Log.i(TAG, "onClick: $ad")
            }

            override fun onExposed() {
                Log.i(TAG, "onExposed: $ad")
            }

            override fun onRenderSuccess() {
                Log.i(TAG, "onRenderSuccess: $ad")
                mAdContainer.removeAllViews()
                // The view is swapped in only when the ad provides one; otherwise the container
                // stays empty and keeps its current visibility.
                if (ad.adView != null) {
                    adView = ad.adView
                    mAdContainer.addView(ad.adView)
                    mAdContainer.visibility = View.VISIBLE
                }
            }

            override fun onRenderFail() {
                Log.i(TAG, "onRenderFail: $ad")
            }

            override fun onAdClosed() {
                Log.i(TAG, "onAdClosed: $ad")
                mAdContainer.removeAllViews()
                mAdContainer.visibility = View.GONE
                // Closing is final for this ad object: its view is removed and the ad is destroyed
                // here.
                ad.destroy()
            }
        })

        // Media events are only logged under TAG.
        ad.setMediaListener(object : MediaEventListener {
            override fun onVideoStart() {
                Log.i(TAG, "onVideoStart: $ad")
            }

            override fun onVideoPause() {
                Log.i(TAG, "onVideoPause: $ad")
            }

            override fun onVideoError() {
                Log.i(TAG, "onVideoError: $ad")
            }

            override fun onVideoComplete() {
                Log.i(TAG, "onVideoComplete: $ad")
            }

            override fun onVideoCache() {
                Log.i(TAG, "onVideoCache: $ad")
            }

            override fun onVideoResume() {
                Log.i(TAG, "onVideoResume: $ad")
            }
        })
        ad.render()
    }

}
