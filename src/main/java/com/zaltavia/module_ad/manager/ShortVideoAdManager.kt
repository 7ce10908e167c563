/*
 * Picks and shows one ad for a short-video screen from a JSON config cached in SPUtils.
 * runAdSequence reads the style list and walks its ad entries against hour, day and total limits,
 * then calls dispatchAd, which routes by ad id to the TT or GDT loader. On success a loader
 * records the source, notifies AdStateCallback and renders into container. On failure a non-final
 * attempt retries with the style's final ad, while a final attempt reports onAdFailed and hides
 * the container. adView holds the view most recently added, and destroyAds releases whatever ttAd
 * and gdtAd hold.
 */
package com.zaltavia.module_ad.manager

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.MediaView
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

/**
 * activity is used for layout inflation and is passed to the SDK loaders and the dislike callback;
 * fl_container is kept as container, the target of both loaders' rendering and of hiding on
 * failure.
 */
class ShortVideoAdManager(val activity: Activity, fl_container: ViewGroup) {
    var gdtAd: NativeExpressADData2? = null
    var ttAd: TTNativeExpressAd? = null
    val container = fl_container
    /**
     * Set to the view added by renderGdtAd, by bindTtAd's render callback and by renderExpressAd;
     * emptying or hiding the container does not clear it.
     */
    var adView: View? = null
    val logTag = "gdt"

    /**
     * Null fields are skipped, and the fields keep their references after destroy.
     */
    fun destroyAds() {
        ttAd?.destroy()
        gdtAd?.destroy()
    }

    /**
     * 广告选择状态监听
     */
    interface AdSelectListener {
        fun onAdSelected(source: String?)
    }

    /**
     * Holds a single listener; a later setAdSelectListener call replaces the earlier one.
     */
    private var statusListener: AdSelectListener? = null

    fun setAdSelectListener(listener: AdSelectListener) {
        this.statusListener = listener
    }
    
    /**
     * 广告状态回调监听
     */
    interface AdStateCallback {
        fun onTtAdLoaded()    // 头条广告加载成功
        fun onGdtAdLoaded()   // 广点通广告加载成功
        fun onAdFailed()      // 所有广告都加载失败
    }
    
    /**
     * Holds a single callback; the loaders call it through a safe call, so while it is unset load
     * results reach no one.
     */
    private var callback: AdStateCallback? = null
    
    fun setCallback(listener: AdStateCallback) {
        this.callback = listener
    }

    // 按配置依次挑选可用广告，超过次数后使用兜底广告
    fun runAdSequence() {
        // An empty or missing config means nothing is requested and no callback fires.
        val expressAd = SPUtils.getInstance().get("short_video_express", "")
        if (!expressAd.isNullOrEmpty()) {
            var listAll: List<AdConfig2Data.Ads>? = null
            var bean: AdConfig2Data.Style? = null
            val parse = AdConfigParser.parse(expressAd, AdConfig2Data.BusData::class.java)
            val styles = parse.styles
            if (styles != null) {
                for (i in styles.indices) {
                    if (styles[i].style_id == "34") {
                        // If several styles have id "34", the last one wins. If none matches,
                        // listAll stays null and no ad is dispatched.
                        listAll = styles[i].ads!!
                        bean = styles[i]
                    }
                }
            }
            if (listAll == null) return
            var count = 0
            // Each pass of the while loop walks the whole entry list. isLoopEnabled is only ever
            // set to false in this class, so once an entry is dispatched, a later runAdSequence
            // call skips the loop unless a caller sets it back to true.
            while (isLoopEnabled) {
                count++
                if (count > 10) {
                    AdStatsUtils.countRequest()
                    dispatchAd(true, bean?.final_ad_id ?: "", bean?.final_ad_code ?: "")
                    return
                }
                for (i in listAll!!.indices) {
                    // An entry with status "0" is dispatched at once, with no limit or interval
                    // check.
                    if (listAll[i].status == "0") {
                        AdStatsUtils.countRequest()
                        isLoopEnabled = false
                        dispatchAd(
                            false,
                            listAll[i].ad_id,
                            listAll[i].code
                        )
                        return
                    } else {
                        AdStatsUtils.countRequest()
                        // recordAdItem is called for index i before the counts and the last show
                        // time are read, so these reads come after it for every entry.
                        AdStatsUtils.recordAdItem(listAll, i)
                        val maxCount =
                            AdStatsUtils.getMaxCount()
                        // Each limit is the configured value times a factor that starts at 1; a
                        // missing limit becomes 0, and that check then passes only for a count
                        // below 0.
                        val max = (listAll[i].max ?: 0) * maxFactor
                        val day = AdStatsUtils.getDayCount()
                        val dayMax = (listAll[i].day ?: 0) * dayFactor
                        val hour = AdStatsUtils.getHourCount()
                        val hourMax = (listAll[i].hour ?: 0) * hourFactor
                        val interval = listAll[i].interval ?: 0
                        val lastShowTime = AdStatsUtils.getLastShowTime()
                        // All three counts must be below their scaled limits; e.g. hour 2 < 5, day
                        // 10 < 20 and total 30 < 100 lets the entry go on to the interval check.
                        if (hour < hourMax && day < dayMax && maxCount < max) {
                            // interval is in seconds and is compared in milliseconds: with
                            // interval 30, the entry is dispatched only if more than 30000 ms have
                            // passed since the last show time.
                            if (System.currentTimeMillis() - lastShowTime > interval * 1000) {
                                isLoopEnabled = false
                                dispatchAd(
                                    false,
                                    listAll[i].ad_id,
                                    listAll[i].code
                                )
                                return
                            } else {
                                // When the last entry passes the limits but not the interval, the
                                // final ad is dispatched; there is no return, but isLoopEnabled is
                                // now false, so the for loop ends and the while loop exits. A
                                // non-last entry in this case moves on to the next one.
                                if (i == listAll.size - 1) {
                                    isLoopEnabled = false
                                    AdStatsUtils.countRequest()
                                    dispatchAd(
                                        true,
                                        bean?.final_ad_id ?: "",
                                        bean?.final_ad_code ?: ""
                                    )
                                }
                            }
                        } else {
                            // Factors grow only when the last entry fails, and only for the limits
                            // that entry exceeds; e.g. an hour limit of 5 with hourFactor 1 and an
                            // hour count of 5 raises hourFactor to 2, so the next pass allows 10.
                            // Earlier entries that fail their limits change nothing.
                            if (i == listAll.size - 1) {
                                if (hour >= hourMax) {
                                    hourFactor++
                                }
                                if (day >= dayMax) {
                                    dayFactor++
                                }
                                if (maxCount >= max) {
                                    maxFactor++
                                }
                                continue
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Multipliers for the per-entry limits; they last as long as this instance, and no code in
     * this class resets them.
     */
    private var hourFactor = 1
    private var dayFactor = 1
    private var maxFactor = 1

    var isLoopEnabled = true
    /**
     * final marks the fallback attempt: it decides whether a load failure ends in onAdFailed or
     * retries with the style's final ad.
     */
    fun dispatchAd(final: Boolean, adId: String?, code: String?) {
        // The listener gets the id before any load starts, also for fallback dispatches and for
        // ids that only show a toast or match no branch.
        statusListener?.onAdSelected(adId)
        // Only "1" and "2" load an ad, and both need a non-null code or code!! throws; any other
        // id is ignored after the listener call.
        when (adId) {
            "1" -> loadTtAd(final, code!!)
            "2" -> loadGdtAd(final, code!!)
            "3" -> {
                ToastUtil.showToast("加载快手banner")
            }

            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    private fun loadTtAd(final: Boolean, code: String) {
        // The loader reports back through the listener below, either onError or
        // onNativeExpressAdLoad.
        NativeExpressAdaptiveLoader().loadNativeExpressAdaptive(
            activity,
            code,
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(p0: Int, p1: String?) {
                    LogUtils.e("----->", "---------$p0--------$p1-------------------onError")
                    // A non-final failure re-reads the config and dispatches the final ad with
                    // final = true, so a failure of that fallback ends in onAdFailed rather than
                    // another retry.
                    if (final) {
                        // 所有广告都加载失败，通知回调并隐藏容器
                        callback?.onAdFailed()
                        container.visibility = View.GONE
                    } else {
                        AdStatsUtils.countRequest()
                        val expressAd = SPUtils.getInstance().get("short_video_express", "")
                        if (!expressAd.isNullOrEmpty()) {
                            val parse = AdConfigParser.parse(expressAd, AdConfig2Data.BusData::class.java)
                            val styles = parse.styles
                            if (styles != null) {
                                for (i in styles.indices) {
                                    // If several styles match, each one triggers its own final
                                    // dispatch.
                                    if (styles[i].style_id == "34") {
                                        dispatchAd(true, styles[i].final_ad_id, styles[i].final_ad_code)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onNativeExpressAdLoad(ad: MutableList<TTNativeExpressAd>?) {
                    // The ad held before this load is destroyed before a new one is stored.
                    ttAd?.destroy()
                    if (!ad.isNullOrEmpty()) {
                        // Only the first ad is used; an empty list is skipped.
                        ttAd = ad[0]
                        // TT 广告加载成功，记录来源为 "csj"
                        AdStatsUtils.recordSource("csj")
                        callback?.onTtAdLoaded()
                        // bindTtAd sets the interaction listener before render() is called, so its
                        // onRenderSuccess is where the view is added to the container.
                        bindTtAd(activity, ad[0], container)
                        ad[0].render()
                    }
                }
            })
    }

    private fun loadGdtAd(final: Boolean, code: String) {
        val adUnifiedListener = object : NativeADUnifiedListener {
            override fun onNoAD(error: AdError?) {
                // Same rule as the TT onError path: a final attempt reports onAdFailed and hides
                // the container, otherwise each matching style's final ad is dispatched with final
                // = true.
                if (final) {
                    // 所有广告都加载失败，通知回调并隐藏容器
                    callback?.onAdFailed()
                    container.visibility = View.GONE
                } else {
                    AdStatsUtils.countRequest()
                    val expressAd =
                        SPUtils.getInstance().get("short_video_express", "")
                    if (!expressAd.isNullOrEmpty()) {
                        val parse =
                            AdConfigParser.parse(expressAd, AdConfig2Data.BusData::class.java)
                        val styles = parse.styles
                        if (styles != null) {
                            for (i in styles.indices) {
                                if (styles[i].style_id == "34") {
                                    dispatchAd(
                                        true,
                                        styles[i].final_ad_id,
                                        styles[i].final_ad_code
                                    )
                                }
                            }
                        }
                    }
                }
            }

            override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                // An empty list does nothing: no source is recorded and no callback fires.
                if (list.size > 0) {
                    // GDT 广告加载成功，记录来源为 "gdt"
                    AdStatsUtils.recordSource("gdt")
                    callback?.onGdtAdLoaded()
                    container.removeAllViews()
                    renderGdtAd(list[0], container)
                }
            }
        }
        val unifiedAD =
            NativeUnifiedAD(activity, code, adUnifiedListener)
        // Requests a single ad, which matches the use of list[0] in onADLoaded.
        unifiedAD.loadData(1)
    }

    /**
     * Both branches inflate the same layout and switch between its image frame and its MediaView:
     * non-video ads show the image and title, video ads show the MediaView. In both, fl_container
     * is emptied, made visible and registered as clickable before bindAdToView.
     */
    fun renderGdtAd(nativeUnifiedADData: NativeUnifiedADData, fl_container: ViewGroup) {
        val clickableViews = ArrayList<View>()
        if (nativeUnifiedADData.adPatternType != AdPatternType.NATIVE_VIDEO) {
            val view = activity.layoutInflater.inflate(R.layout.layout_gdt_video_end_ad, null, false)
            val mNativeAdContainer = view.findViewById<NativeAdContainer>(R.id.container)
            val flIv = view.findViewById<FrameLayout>(R.id.fl_iv)
            val iv_bg = view.findViewById<ImageView>(R.id.iv_bg)
            val tv_title = view.findViewById<TextView>(R.id.tv_title)
            val vMedia = view.findViewById<MediaView>(R.id.media)
            flIv.visibility = View.VISIBLE
            vMedia.visibility = View.GONE
            GlideEngine.createGlideEngine().loadBitmap(activity, nativeUnifiedADData.imgUrl, iv_bg)
            tv_title.text = nativeUnifiedADData.title
            fl_container.removeAllViews()
            fl_container.visibility = View.VISIBLE
            adView = view
            fl_container.addView(view)
            clickableViews.add(fl_container)
            // Only the image branch also makes the background image clickable.
            clickableViews.add(iv_bg)
            nativeUnifiedADData.bindAdToView(activity, mNativeAdContainer, null, clickableViews)
        } else {
            val view = activity.layoutInflater.inflate(R.layout.layout_gdt_video_end_ad, null, false)
            val mNativeAdContainer = view.findViewById<NativeAdContainer>(R.id.container)
            val flIv = view.findViewById<FrameLayout>(R.id.fl_iv)
            val vMedia = view.findViewById<MediaView>(R.id.media)
            flIv.visibility = View.GONE
            vMedia.visibility = View.VISIBLE
            fl_container.removeAllViews()
            fl_container.visibility = View.VISIBLE
            adView = view
            fl_container.addView(view)
            clickableViews.add(fl_container)
            nativeUnifiedADData.bindAdToView(activity, mNativeAdContainer, null, clickableViews)
            // On the video branch, bindMediaView follows bindAdToView; the video starts muted and
            // its player events go to EmptyMediaListener.
            val builder =
                VideoOption.Builder().setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
            nativeUnifiedADData.bindMediaView(vMedia, builder.build(), EmptyMediaListener())
        }
    }

    /**
     * Clicks, shows and render failures are ignored; only a successful render changes the UI.
     */
    private fun bindTtAd(activity: Activity, ad: TTNativeExpressAd, group: ViewGroup) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
            }

            override fun onAdShow(view: View?, type: Int) {
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                group.removeAllViews()
                if (view != null) {
                    // A View can have only one parent and addView throws if it already has one, so
                    // any current parent is emptied first.
                    if (view.parent != null) {
                        val viewGroup: ViewGroup = view.parent as ViewGroup
                        viewGroup.removeAllViews()
                    }
                }
                // The cast needs group's own layout params to be FrameLayout.LayoutParams; that
                // same params object, with an 8 dp negative top margin, is then given to the ad
                // view.
                val layoutParams = group.layoutParams as FrameLayout.LayoutParams
                layoutParams.topMargin = -DensityUtils.dp2px(8f)
                view?.layoutParams = layoutParams
                adView = view
                group.addView(view)
                group.visibility = View.VISIBLE
            }

        })
        // isCsj is passed as false, so the dislike callback is attached, and picking a dislike
        // option empties and hides group.
        attachDislike(activity, ad, group,false)
    }

    private fun attachDislike(
        activity: Activity,
        ad: TTNativeExpressAd,
        group: ViewGroup,
        isCsj: Boolean
    ) {
        // With isCsj true, no dislike callback is attached.
        if (!isCsj) {
            ad.setDislikeCallback(activity, DislikeListener(group))
        }
    }

    /**
     * Both listeners are set before render(). The view is added only in onRenderSuccess,
     * onAdClosed empties and hides the container and destroys the ad, and all other events are
     * only logged under logTag.
     */
    fun renderExpressAd(ad:NativeExpressADData2,  mAdContainer: ViewGroup) {
        mAdContainer.removeAllViews()
        Log.i(logTag, "renderAd:   eCPM level = " + ad.ecpmLevel + "  Video duration: " + ad.videoDuration)
        ad.setAdEventListener(object : AdEventListener {
            override fun onClick() {
                Log.i(logTag, "onClick: " + ad.toString())
            }

            override fun onExposed() {
                Log.i(logTag, "onExposed: " + ad.toString())
            }

            override fun onRenderSuccess() {
                Log.i(logTag, "onRenderSuccess: " + ad.toString())
                mAdContainer.removeAllViews()
                // If the ad has no view, the container stays empty and its visibility is
                // unchanged.
                if (ad.adView != null) {
                    adView = ad.adView
                    mAdContainer.addView(ad.adView)
                    mAdContainer.visibility = View.VISIBLE
                }
            }

            override fun onRenderFail() {
                Log.i(logTag, "onRenderFail: " + ad.toString())
            }

            override fun onAdClosed() {
                Log.i(logTag, "onAdClosed: " + ad.toString())
                mAdContainer.removeAllViews()
                mAdContainer.visibility = View.GONE
                ad.destroy()
            }
        })
        ad.setMediaListener(object : MediaEventListener {
            override fun onVideoCache() {
                Log.i(logTag, "onVideoCache: " + ad.toString())
            }

            override fun onVideoStart() {
                Log.i(logTag, "onVideoStart: " + ad.toString())
            }

            override fun onVideoResume() {
                Log.i(logTag, "onVideoResume: " + ad.toString())
            }

            override fun onVideoPause() {
                Log.i(logTag, "onVideoPause: " + ad.toString())
            }

            override fun onVideoComplete() {
                Log.i(logTag, "onVideoComplete: " + ad.toString())
            }

            override fun onVideoError() {
                Log.i(logTag, "onVideoError: " + ad.toString())
            }
        })
        ad.render()
    }
}
