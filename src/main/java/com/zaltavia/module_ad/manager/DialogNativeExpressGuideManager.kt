/*
 * Picks one ad source for a guide dialog from the stored "ad_express_dialog_new" configuration,
 * then loads and binds that ad into the caller's containers. loadGuideAd scans the ads of the
 * style whose style_id is "36". It checks each ad's status, its hourly, daily and total caps and
 * its show interval, and hands the first eligible ad id and code to dispatchAd. dispatchAd routes
 * id "1" to the FeedAdLoader path (fl_layout_csj/fl_container_csj) and id "2" to the
 * NativeUnifiedAD path (fl_layout/fl_container). A failed non-fallback load reparses the
 * configuration and dispatches the style's final ad with isEnd=true. If that fallback also fails,
 * the listener gets onLoadFailed and the layout is hidden. The cap multipliers and loopFlag are
 * instance fields, so they carry over between calls on the same manager.
 */
package com.zaltavia.module_ad.manager

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.R
import com.zaltavia.module_ad.ad.FeedAdLoader
import com.zaltavia.module_ad.c.AdState
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdStatsUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils

/**
 * context is cast to Activity in the load and bind paths, so passing a non-Activity Context throws
 * ClassCastException there.
 */
class DialogNativeExpressGuideManager(val context: Context) {
    private var loadCallback: GuideLoadCallback? = null
    private var guideListener: GuideListener? = null
    var guideState = AdState()
    /**
     * Guards the selection loop in loadGuideAd. It is set to false whenever an ad or the fallback
     * is dispatched from inside the loop, and it is not reset at the start of loadGuideAd.
     */
    private var loopFlag = true
    /**
     * The three multipliers start at 1 and are only ever incremented, in loadGuideAd. Raised caps
     * therefore stay raised for later calls on this instance.
     */
    private var dashiNum = 1//每小时上限倍数
    private var sougouNum=1//每日上限倍数
    private var sougouAdUpdateDialog = 1//总上限倍数

    /**
     * Receives the chosen ad id from dispatchAd before any network load begins. It is also called
     * when the id matches no known source.
     */
    interface GuideLoadCallback {
        fun onLoad(ad_id: String?)
    }

    /**
     * Load outcome for the guide dialog: onLoaded comes from the NativeUnifiedAD path and
     * onLoadedWithAd from the FeedAdLoader path. onLoadFailed is called only after the fallback ad
     * (isEnd=true) fails.
     */
    interface GuideListener {
        fun onLoaded()
        fun onLoadedWithAd(ad: TTNativeExpressAd?)
        fun onLoadFailed()
    }

    /**
     * Replaces whatever callback chain joinLoad has built, so call this before any
     * setLoadCallback(LoadCallback) or setReportListener registration that should be kept.
     */
    fun setLoadCallback(listener: GuideLoadCallback) {
        this.loadCallback = listener
    }

    fun setGuideListener(listener: GuideListener) {
        this.guideListener = listener
    }

    // ---- the other listener shapes callers use, joined to the two above ----

    interface LoadCallback {
        fun onLoad(adId: String?)
    }

    interface AdStateListener {
        fun onAdReady()
        fun onExpressAdReady(ad: TTNativeExpressAd?)
        fun onAdFailed()
    }

    /** Hears the ad_id chosen (GglFragment passes a method reference). */
    fun interface ReportListener {
        fun onReport(eventCode: String?)
    }

    /**
     * Wraps the current callback so that each new listener is appended: on onLoad, the earlier
     * chain runs first and then extra. Registering two listeners this way means both hear every ad
     * id, in registration order.
     */
    private fun joinLoad(extra: (String?) -> Unit) {
        val prev = loadCallback
        loadCallback = object : GuideLoadCallback {
            override fun onLoad(ad_id: String?) {
                prev?.onLoad(ad_id)
                extra(ad_id)
            }
        }
    }

    fun setLoadCallback(listener: LoadCallback) = joinLoad { listener.onLoad(it) }

    fun setReportListener(listener: ReportListener) = joinLoad { listener.onReport(it) }

    /**
     * Adapts an AdStateListener onto GuideListener and replaces any guide listener set earlier.
     * Only one guide listener is active at a time.
     */
    fun setGuideListener(listener: AdStateListener) = setGuideListener(object : GuideListener {
        override fun onLoaded() = listener.onAdReady()
        override fun onLoadedWithAd(ad: TTNativeExpressAd?) = listener.onExpressAdReady(ad)
        override fun onLoadFailed() = listener.onAdFailed()
    })

    fun setAdListener(listener: GuideListener) = setGuideListener(listener)

    fun loadAd(fl_layout: ViewGroup, fl_container: ViewGroup, fl_layout_csj: ViewGroup, fl_container_csj: ViewGroup) =
        loadGuideAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)

    /**
     * 按配置依次选择可用的弹窗广告,次数达到上限时放宽上限,多次未选中则加载兜底广告
     */
    fun loadGuideAd(fl_layout:ViewGroup,fl_container:ViewGroup,fl_layout_csj:ViewGroup,fl_container_csj:ViewGroup) {
        // With no stored configuration, both layouts are hidden and nothing is dispatched, so no
        // callback fires.
        var json= SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (json.isNullOrEmpty()) {
            fl_layout.visibility = View.GONE
            fl_layout_csj.visibility = View.GONE
            return
        }
        // If this configuration arrives later in the network callbacks, it is reparsed there
        // rather than reused.
        val baseData = AdConfigParser.fromJson(json, AdConfig2Data.BusData::class.java)
        var adbase: AdConfig2Data.Style? = null
        var endAd: ArrayList<AdConfig2Data.Ads>? = null
        val styles = baseData.styles
        if (styles != null) {
            // The loop does not break, so when several styles have style_id "36", the last one
            // supplies both the ad list and the fallback ids.
            for (i in 0 until styles.size) {
                if (styles[i].style_id == "36") {
                    adbase = styles[i]
                    endAd = styles[i].ads
                }
            }
        }
        // Counts full passes over the ad list. Each pass that finds nothing eligible may raise the
        // multipliers before the next pass.
        var index = 0
        while (loopFlag) {
            index++
            if (index > 10) {
                AdStatsUtils.recordAdRequest()
                dispatchAd(true, adbase?.final_ad_id, adbase?.final_ad_code,fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                return
            }
            endAd?.let { list ->
                for (i in list.indices) {
                    val model: AdConfig2Data.Ads = list[i]
                    // An ad with status "0" is dispatched at once, without checking caps or
                    // interval.
                    if (model.status == "0") {
                        AdStatsUtils.recordAdRequest()
                        loopFlag=false
                        dispatchAd(false, model.ad_id, model.code,fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                        return
                    }
                    AdStatsUtils.recordAdRequest()
                    // Records which list entry is being evaluated before AdStatsUtils' counters
                    // are read below.
                    AdStatsUtils.setCurrentAd(list,i)
                    // A null max, day or hour becomes a cap of 0, so the matching counter (>= 0)
                    // always counts as reached and the ad is skipped on every pass.
                    val maxCnt = (model.max ?: 0) * sougouAdUpdateDialog
                    val dayMaxCnt = (model.day ?: 0) * sougouNum
                    val hourMaxCnt = (model.hour ?: 0) * dashiNum
                    val hourCnt = AdStatsUtils.getHourCount()
                    val dayCnt = AdStatsUtils.getDayCount()
                    val maxCntLocal = AdStatsUtils.getTotalCount()
                    val internal = model.interval ?: 0
                    val lastTime: Long = AdStatsUtils.getLastShowTime()
                    // Example: hour=2 and getHourCount()=2 give hourMaxCnt=2*1=2, so the cap is
                    // reached and the ad is skipped.
                    if (hourCnt >= hourMaxCnt || dayCnt >= dayMaxCnt || maxCntLocal >= maxCnt) {
                        // Multipliers grow only when the last ad in the list is capped. Example:
                        // with hour=2 and 2 shows, dashiNum becomes 2, and on the next pass
                        // hourMaxCnt=4 lets the ad through.
                        if (i == list.size - 1) {
                            if (hourCnt >= hourMaxCnt) {
                                dashiNum++
                            }
                            if (dayCnt >= dayMaxCnt) {
                                sougouNum++
                            }
                            if (maxCntLocal >= maxCnt) {
                                sougouAdUpdateDialog++
                            }
                        }
                        continue
                    }
                    val currentTimeMillis: Long = System.currentTimeMillis()
                    val space = currentTimeMillis - lastTime
                    // Example: interval=30 and a last show 20 s ago give space=20000 <= 30000, so
                    // the ad is too recent and is skipped.
                    if (space <= internal * 1000) {
                        // If the last ad is still inside its interval, the fallback is dispatched.
                        // Clearing loopFlag makes the while exit after this pass, because the for
                        // loop then simply ends.
                        if (i == list.size - 1) {
                            loopFlag =false
                            AdStatsUtils.recordAdRequest()
                            dispatchAd(true, adbase?.final_ad_id, adbase?.final_ad_code,fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                        }
                        continue
                    }
                    // Caps and interval have both passed, so this ad is chosen as a normal
                    // (isEnd=false) load.
                    loopFlag =false
                    dispatchAd(false, model.ad_id, model.code,fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                    return
                }
            }

        }
    }

    fun dispatchAd(
        isEnd: Boolean,
        adId: String?,
        publicityId: String?,
        fl_layout:ViewGroup,
        fl_container:ViewGroup,
        fl_layout_csj:ViewGroup,
        fl_container_csj:ViewGroup
    ) {
        // The load callback fires before the switch, so listeners see the id even for ids "3" and
        // "4" (which only show a toast) and for unknown ids.
        loadCallback?.onLoad(adId)
        // For ids "1" and "2", a null publicityId throws NullPointerException at the !! before any
        // load starts.
        when (adId) {
            "1" -> loadCsjAd(isEnd, publicityId!!, fl_layout,fl_container,fl_layout_csj,fl_container_csj)
            "2"-> loadGdtAd(isEnd, publicityId!!,fl_layout,fl_container,fl_layout_csj,fl_container_csj)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4"-> ToastUtil.showToast("加载搜狗banner")
            else -> {}
        }
    }

    private fun loadGdtAd(isEnd: Boolean, publicityId: String, fl_layout:ViewGroup,fl_container:ViewGroup,fl_layout_csj:ViewGroup,fl_container_csj:ViewGroup) {
        Log.e("XXXXXXXXXX", publicityId)
        val nativeAD = NativeUnifiedAD(context as Activity, publicityId,object : NativeADUnifiedListener {
            override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                // On a null first element the method returns without any listener callback or
                // visibility change.
                if (list[0] == null) {
                    return
                }
                AdStatsUtils.reportAdLoaded("gdt")
                fl_layout.visibility=View.VISIBLE
                guideListener?.onLoaded()
                // Only the first returned ad is bound, and onLoaded fires before binding, so the
                // listener runs while fl_container still holds its old views.
                bindGdtAd(list[0],fl_container)
            }

            override fun onNoAD(error: AdError?) {
                Log.e("XXXXXXXXXX", error?.errorMsg.toString())
                Log.e("XXXXXXXXXX", error?.errorCode.toString())
                // isEnd marks the fallback load. A failure there ends the chain, while a normal
                // failure retries once with the final ad.
                if (isEnd) {
                    guideListener?.onLoadFailed()
                    fl_layout.visibility=View.GONE
                } else {
                    AdStatsUtils.recordAdRequest()
                    val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
                    if (!json.isNullOrEmpty()) {
                        // Every style with style_id "36" triggers a dispatch here, unlike
                        // loadGuideAd, which keeps only the last match.
                        val styles = AdConfigParser.fromJson(json, AdConfig2Data.BusData::class.java).styles
                        if (styles != null) {
                            for (i in 0 until styles.size) {
                                if (styles[i].style_id == "36") {
                                    dispatchAd(true, styles[i].final_ad_id, styles[i].final_ad_code,fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                }
                            }
                        }
                    }
                }
            }

        })
        // Requests a single ad, which matches onADLoaded reading only list[0].
        nativeAD.loadData(1)


    }

    fun bindGdtAd(ad: NativeUnifiedADData, fl_container:ViewGroup) {
        val list: MutableList<View> = ArrayList()
        // Pattern type 2 takes the branch that binds a MediaView with video options. Every other
        // type fills the image frame from imgUrl.
        if (ad.adPatternType != 2) {
            var view = (context as Activity).layoutInflater.inflate(
                R.layout.layout_gdt_guide_ad,
                null,
                false
            )
            val container = view.findViewById<NativeAdContainer>(R.id.container)
            val fl_iv = view.findViewById<FrameLayout>(R.id.fl_iv)
            val iv_bg = view.findViewById<ImageView>(R.id.iv_bg)
            val tv_title = view.findViewById<TextView>(R.id.tv_title)
            val tv_content = view.findViewById<TextView>(R.id.tv_content)
            val media = view.findViewById<MediaView>(R.id.media)
            fl_iv.visibility=View.VISIBLE
            media.visibility=View.GONE
            GlideEngine.createGlideEngine().loadBitmap(context, ad.imgUrl, iv_bg)
            tv_title.text = ad.title
            // The action label depends on isAppAd, and the same rule is repeated in the other
            // branch.
            if (ad.isAppAd) {
                tv_content.text = "立即下载"
            } else {
                tv_content.text = "查看详情"
            }
            fl_container.removeAllViews()
            fl_container.addView(view)
            // These views are passed to bindAdToView as the clickable views. The image branch
            // includes iv_bg, while the media branch passes only fl_container and tv_content.
            list.add(fl_container)
            list.add(iv_bg)
            list.add(tv_content)
            ad.bindAdToView(context, container, null, list)
        } else {
            var view = (context as Activity).layoutInflater.inflate(
                R.layout.layout_gdt_guide_ad,
                null,
                false
            )
            val container = view.findViewById<NativeAdContainer>(R.id.container)
            val fl_iv = view.findViewById<FrameLayout>(R.id.fl_iv)
            val media = view.findViewById<MediaView>(R.id.media)
            val tv_title = view.findViewById<TextView>(R.id.tv_title)
            val tv_content = view.findViewById<TextView>(R.id.tv_content)
            fl_iv.visibility=View.GONE
            media.visibility=View.VISIBLE
            tv_title.text = ad.title
            if (ad.isAppAd) {
                tv_content.text = "立即下载"
            } else {
                tv_content.text = "查看详情"
            }
            fl_container.removeAllViews()
            fl_container.addView(view)
            list.add(fl_container)
            list.add(tv_content)
            ad.bindAdToView(context, container, null, list)
            // Autoplay is muted, and autoplay policy 0 is passed through to VideoOption unchanged.
            val builder = VideoOption.Builder().setAutoPlayMuted(true)
                .setAutoPlayPolicy(0)
                .build()
            ad.bindMediaView(media, builder, object : NativeADMediaListener{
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

                override fun onVideoStop() {

                }

                override fun onVideoClicked() {

                }

            })

        }
    }

    private fun loadCsjAd(isEnd: Boolean, publicityId: String, fl_layout:ViewGroup,fl_container:ViewGroup,fl_layout_csj:ViewGroup,fl_container_csj:ViewGroup) {
        FeedAdLoader().loadAd(context, publicityId, object : FeedAdLoader.FeedAdListener {
            override fun onAdLoaded(ads: List<TTNativeExpressAd>) {
                AdStatsUtils.reportAdLoaded("csj")
                fl_layout_csj.visibility=View.VISIBLE
                // Only the first ad is used. An empty list would throw IndexOutOfBoundsException
                // here.
                val adNative = ads[0]
                guideListener?.onLoadedWithAd(adNative)
                // The interaction and dislike callbacks are attached before render() is called.
                setupCsjAd(context as Activity, adNative, fl_container_csj)
                adNative.render()
            }

            override fun onNoAd() {
                // Mirrors the NativeUnifiedAD failure handling: only a fallback failure reaches
                // onLoadFailed, and it hides fl_layout_csj rather than fl_layout.
                if (isEnd) {
                    guideListener?.onLoadFailed()
                    fl_layout_csj.visibility=View.GONE
                } else {
                    AdStatsUtils.recordAdRequest()
                    val json = SPUtils.getInstance().get("ad_express_dialog_new", "")
                    if (!json.isNullOrEmpty()) {
                        val styles = AdConfigParser.fromJson(json, AdConfig2Data.BusData::class.java).styles
                        if (styles != null) {
                            for (i in 0 until styles.size) {
                                if (styles[i].style_id == "36") {
                                    dispatchAd(true, styles[i].final_ad_id, styles[i].final_ad_code,fl_layout,fl_container,fl_layout_csj,fl_container_csj)
                                }
                            }
                        }
                    }
                }
            }

        })
    }

    /**
     * The dislike step always receives adguide=false from here, so the dislike callback is
     * attached whenever ad is non-null.
     */
    fun setupCsjAd(activity: Activity, ad: TTNativeExpressAd, viewGroup:ViewGroup) {
        ad.setExpressInteractionListener(ExpressInteractionListener(viewGroup))
        setupDislike(activity, ad, viewGroup,false)

    }

    private fun setupDislike(tagerText: Activity?, ad: TTNativeExpressAd?, fl_container:ViewGroup,adguide:Boolean) {
        // Returns early without attaching anything when adguide is true or ad is null.
        if (adguide || ad == null) {
            return
        }
        ad.setDislikeCallback(tagerText, DislikeCallback(fl_container))
    }


}
