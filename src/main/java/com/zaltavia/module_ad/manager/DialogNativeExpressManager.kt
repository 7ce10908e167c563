/*
 * Picks one native ad for a dialog from a configuration kept in SPUtils and renders it into one of
 * two view pairs, chosen by platform. loadDialogAd walks the ad entries of the matching style
 * against shown-count, multiplier and interval limits, then passes the chosen ad_id and code to
 * dispatchAdType, which sends "1" to the CSJ loader and "2" to the GDT loader. A non-final load
 * that finds no ad re-reads the config and dispatches the style's final ad as final. Results leave
 * through one OnLoadListener and one AdStateListener, and the other listener setters chain their
 * argument onto those two in registration order.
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
import com.bytedance.sdk.openadsdk.TTAdDislike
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

class DialogNativeExpressManager(context: Context) {
    var adState: AdState = AdState()

    /**
     * Must be an Activity whenever the GDT path or CSJ binding runs, since loadGdtAd, loadCsjAd
     * and renderGdtAd cast it to Activity.
     */
    val context: Context = context


    /**
     * Called by dispatchAdType with the chosen ad_id before any load starts; joinLoad wraps it, so
     * replacing it through setLoadListener(OnLoadListener) also drops every listener joined so
     * far.
     */
    private var loadListener: OnLoadListener? = null
    /**
     * Receives ready, failed and close events from both platforms; joinState wraps it the same way
     * joinLoad wraps loadListener.
     */
    private var adListener: AdStateListener? = null

    fun setLoadListener(listener: OnLoadListener) {
        this.loadListener = listener
    }

    fun setAdListener(listener: AdStateListener) {
        this.adListener = listener
    }

    /**
     * The first pair (fl_layout, fl_container) is used by the GDT path and the second pair by the
     * CSJ path; only the layout of the platform that loads is made visible. With no stored config,
     * both layouts are hidden and no listener is called.
     */
    fun loadDialogAd(fl_layout: ViewGroup, fl_container: ViewGroup, fl_layout_csj: ViewGroup, fl_container_csj: ViewGroup) {
        val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!adConfig.isNullOrEmpty()) {
            var final_ad_id: String? = null
            var final_ad_code: String? = null
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            // Only the style whose style_id is "5" is read below; if several match, the last one's
            // final id, final code and ads overwrite the earlier ones.
            val bean = AdConfigParser.parse(adConfig, AdConfig2Data.BusData::class.java)
            val styleList = bean.styles
            styleList?.let {
                for (i in styleList.indices) {
                    if (styleList.get(i).style_id == "5") {
                        final_ad_id = styleList.get(i).final_ad_id
                        final_ad_code = styleList.get(i).final_ad_code
                        ads = styleList.get(i).ads!!
                    }
                }
            }

            // runCount bounds the outer loop: passes 1 to 10 test the ads, and on the eleventh
            // pass (runCount 11) the style's final ad is dispatched as final and the loop ends.
            var runCount = 0
            // Set again here because the field may still be false from an earlier load on this
            // instance.
            isLoop = true

            while (isLoop) {
                runCount++
                if (runCount > 10) {
                    AdStatsUtils.resetAdStats()
                    dispatchAdType(
                        true,
                        final_ad_id, final_ad_code,
                        fl_layout, fl_container, fl_layout_csj, fl_container_csj
                    )
                    // Leaves the while loop directly; isLoop is not cleared on this path.
                    break
                }

                // Each break below leaves only this for loop; the while loop stops because isLoop
                // was set to false just before it.
                for (i in ads!!.indices) {
                    // An entry with status "0" is dispatched at once, before any count or interval
                    // check.
                    if (ads!!.get(i).status == "0") {
                        AdStatsUtils.resetAdStats()
                        isLoop = false
                        dispatchAdType(
                            false,
                            ads!!.get(i).ad_id,
                            ads!!.get(i).code,
                            fl_layout, fl_container, fl_layout_csj, fl_container_csj
                        )
                        break
                    }
                    // The counts read below come from AdStatsUtils after resetAdStats and
                    // markAdShown have run for entry i.
                    AdStatsUtils.resetAdStats()
                    AdStatsUtils.markAdShown(ads!!, i)
                    // Each limit is scaled by its instance-level multiplier; with max 10 and maxM
                    // 2, the cap is 20. A missing limit becomes 0, and 0 times any multiplier
                    // stays 0.
                    val max: Int = (ads!!.get(i).max ?: 0) * maxM //最大次数

                    val day: Int = (ads!!.get(i).day ?: 0) * dayM //当天最大次数

                    val hour: Int = (ads!!.get(i).hour ?: 0) * hourM //当前小时最大次数

                    // Seconds; it is compared in milliseconds on the line that checks the elapsed
                    // time.
                    val interval: Int = ads!!.get(i).interval ?: 0 //时间间隔

                    //获取已展示次数和上次展示时间
                    val hasShownCountInHour = AdStatsUtils.getHourCount()
                    val hasShownCountDay = AdStatsUtils.getDayCount()
                    val hasShownCountMax = AdStatsUtils.getMaxCount()
                    val lastReportTime = AdStatsUtils.getLastShowTime()

                    // All three caps must hold together; any single cap reached sends the entry to
                    // the else branch.
                    if (hasShownCountInHour < hour &&
                        hasShownCountDay < day &&
                        hasShownCountMax < max
                    ) {
                        // Example: interval 30 gives 30000 ms; if the last show was 20000 ms ago,
                        // 20000 > 30000 fails, so the next entry is tried, or the final ad if this
                        // is the last one.
                        if (System.currentTimeMillis() - lastReportTime > interval * 1000) {
                            isLoop = false
                            dispatchAdType(
                                false,
                                ads!!.get(i).ad_id,
                                ads!!.get(i).code,
                                fl_layout, fl_container, fl_layout_csj, fl_container_csj
                            )
                            break
                        } else {
                            //判断是否是最后一个，如果是最后一个，再去加载兜底广告
                            if (i == ads!!.size - 1) {
                                // Only the last entry reaching this branch triggers the final ad;
                                // earlier entries that are inside their caps but too recent fall
                                // through to the next entry.
                                isLoop = false
                                AdStatsUtils.resetAdStats()
                                dispatchAdType(
                                    true,
                                    final_ad_id, final_ad_code,
                                    fl_layout, fl_container, fl_layout_csj, fl_container_csj
                                )
                            }
                        }
                    } else {
                        //判断是否是最后一个，如果是最后一个，放宽已达上限的次数后重新循环
                        if (i == ads!!.size - 1) {
                            // Only the last entry's counts and limits decide which multipliers
                            // grow. Example: hour 2, hourM 1, hour count 2 means 2 >= 2, so hourM
                            // becomes 2 and the next pass allows 4 in the hour. No break follows,
                            // so the while loop runs another pass.
                            if (hasShownCountInHour >= hour) {
                                //只有小时次数达到最大次数的时候才会++
                                hourM++
                            }
                            if (hasShownCountDay >= day) {
                                //只有当天次数达到最大次数的时候才会++
                                dayM++
                            }
                            if (hasShownCountMax >= max) {
                                //只有总次数达到最大次数的时候才会++
                                maxM++
                            }
                        }
                    }
                }
            }
        } else {
            // No config means no ad, so both platform layouts are hidden.
            fl_layout.visibility = View.GONE
            fl_layout_csj.visibility = View.GONE
        }
    }


    /**
     * These fields live on the instance, not the call, so a second loadDialogAd on the same
     * manager starts from the multipliers the last run left. isLoop is set back to true at the
     * start of each load.
     */
    private var isLoop = true
    private var hourM = 1
    private var dayM = 1
    private var maxM = 1

    /**
     * isFinal marks the last attempt: the load callbacks use it to decide between reporting
     * failure and retrying with the style's final ad.
     */
    fun dispatchAdType(
        isFinal: Boolean,
        id: String?, code: String?,
        fl_layout: ViewGroup, fl_container: ViewGroup, fl_layout_csj: ViewGroup, fl_container_csj: ViewGroup
    ) {
        // The listener hears the id even when no loader matches it, and before the load begins, so
        // adapters that record lastId see the id before the ready or failed event.
        if (loadListener != null) loadListener!!.onLoad(id)
        // "3" and "4" only show a toast, and any other id loads nothing. For "1" and "2" the code
        // must be non-null.
        when (id) {
            "1" -> loadCsjAd(isFinal,code!!,fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            "2" -> loadGdtAd(isFinal,code!!,fl_layout, fl_container, fl_layout_csj, fl_container_csj)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }

    }

    private fun loadGdtAd(
        isFinal: Boolean,
        code: String,
        layout: ViewGroup,
        container: ViewGroup,
        layoutCsj: ViewGroup,
        containerCsj: ViewGroup
    ) {
        // The GDT SDK is built with an Activity, so this cast makes the Activity context a
        // precondition of this path.
        val act = context as Activity
        val unifiedListener = object : NativeADUnifiedListener {
            override fun onADLoaded(nativeUnifiedADDataList: List<NativeUnifiedADData>) {
                // Only the first item of the list is used; a null first item ends the callback
                // with no listener call and no visibility change.
                if (nativeUnifiedADDataList.get(0) == null) {
                    return
                }
                // The source is reported before the view is built, so it is recorded even if
                // rendering later fails.
                AdStatsUtils.reportAdSource("gdt")
                // Only the GDT layout is shown; the CSJ layout keeps whatever visibility it had.
                layout.visibility = View.VISIBLE
                adListener?.onAdReady()
                val adData = nativeUnifiedADDataList[0]
                renderGdtAd(adData, container) // the ad goes into the container inside the layout, as in the guide dialog
            }

            // Both error fields are logged, then the isFinal flag decides between giving up and
            // falling back.
            override fun onNoAD(adError: AdError?) {
                Log.e("XXXXXXXXXX", adError?.getErrorMsg().toString())
                Log.e("XXXXXXXXXX", adError?.getErrorCode().toString())
                // On the final attempt the failure is reported and the GDT layout is hidden;
                // nothing else is retried, which keeps the fallback chain to one extra load.
                if (isFinal) {
                    adListener?.onAdFailed()
                    layout.visibility = View.GONE
                } else {
                    AdStatsUtils.resetAdStats()
                    // The config is read again rather than captured, so this fallback uses
                    // whatever is stored when the failure arrives.
                    val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
                    if (!adConfig.isNullOrEmpty()) {
                        val bean = AdConfigParser.parse(adConfig, AdConfig2Data.BusData::class.java)
                        val styleList = bean.styles
                        styleList?.let {
                            for (i in styleList.indices) {
                                if (styleList.get(i).style_id == "5") {
                                    // Dispatched with isFinal true, so if this load also fails it
                                    // ends in onAdFailed. Every style with id "5" triggers its own
                                    // dispatch here, unlike loadDialogAd, where the last match
                                    // wins.
                                    dispatchAdType(
                                        true,
                                        styleList.get(i).final_ad_id,
                                        styleList.get(i).final_ad_code,
                                        layout, container, layoutCsj, containerCsj
                                    )
                                }
                            }
                        }



                    }
                }
            }
        }
        // Requests a single ad; results arrive in unifiedListener.
        val nativeUnifiedAD = NativeUnifiedAD(act, code, unifiedListener)
        nativeUnifiedAD.loadData(1)

    }

    private fun loadCsjAd(
        isFinal: Boolean,
        code: String,
        layout: ViewGroup,
        container: ViewGroup,
        layoutCsj: ViewGroup,
        containerCsj: ViewGroup
    ) {
        //使用模板渲染的方法
        val adLoader = FeedAdLoader()
        // Results come back through FeedAdLoader.FeedAdListener; only the first ad of a successful
        // list is used.
        adLoader.loadAd(context, code, object : FeedAdLoader.FeedAdListener {
            override fun onAdLoaded(ads: List<TTNativeExpressAd>) {
                AdStatsUtils.reportAdSource("csj")
                // Shows the CSJ layout at load time; the ad view itself is added to containerCsj
                // only when rendering succeeds.
                layoutCsj.visibility = View.VISIBLE
                val ad = ads[0]
                adListener?.onExpressAdReady(ad)
                // The interaction and dislike listeners are attached before render(), so the
                // render-success callback that inserts the view is already in place.
                bindCsjAd(context as Activity, ad, containerCsj) //绑定广告行为
                ad.render()
            }

            override fun onNoAd() {
                // This mirrors the GDT failure handling: the final attempt reports failure and
                // hides the CSJ layout, and a non-final attempt falls back to the style's final ad
                // as final.
                if (isFinal) {
                    adListener?.onAdFailed()
                    layoutCsj.visibility = View.GONE
                } else {
                    AdStatsUtils.resetAdStats()
                    val adConfig = SPUtils.getInstance().get("ad_express_dialog_new", "")
                    if (!adConfig.isNullOrEmpty()) {
                        val bean = AdConfigParser.parse(adConfig, AdConfig2Data.BusData::class.java)
                        val styleList = bean.styles
                        styleList?.let {
                            for (i in styleList.indices) {
                                if (styleList.get(i).style_id == "5") {
                                    // Passes the same four views through, so the fallback may
                                    // switch platform; a GDT final ad would then use layout and
                                    // container.
                                    dispatchAdType(
                                        true,
                                        styleList.get(i).final_ad_id,
                                        styleList.get(i).final_ad_code,
                                        layout, container, layoutCsj, containerCsj
                                    )
                                }
                            }
                        }

                    }
                }
            }
        })
    }

    /**
     * Both branches inflate the same layout and differ only in which media part is shown. The
     * result replaces the container's contents.
     */
    fun renderGdtAd(ad: NativeUnifiedADData, fl_container: ViewGroup) {
        val clickableViews: MutableList<View> = ArrayList()
        // Any pattern type other than 2 takes the image path: the image frame is shown, the media
        // view is hidden and the picture is loaded from getImgUrl. Type 2 takes the media-view
        // path in the else branch.
        if (ad.getAdPatternType() != 2) {
            val adView =
               (context as Activity).layoutInflater.inflate(R.layout.layout_gdt_ad, null, false)
            var nativeAdContainer: NativeAdContainer =
                adView.findViewById<View>(R.id.container) as NativeAdContainer


            var flIv: FrameLayout = adView.findViewById<View>(R.id.fl_iv) as FrameLayout

            var ivBg: ImageView = adView.findViewById<View>(R.id.iv_bg) as ImageView

            var tvTitle: TextView = adView.findViewById<View>(R.id.tv_title) as TextView

            var tvDesc: TextView = adView.findViewById<View>(R.id.tv_content) as TextView
            var mediaView: MediaView = adView.findViewById<View>(R.id.media) as MediaView

            var iv_border1: ImageView = adView.findViewById<View>(R.id.iv_border1) as ImageView
            var iv_border2: ImageView = adView.findViewById<View>(R.id.iv_border2) as ImageView

            // Starts the border alternation. It only starts if the inflated layout has iv_border1
            // visible and iv_border2 gone.
            flipToSecond(iv_border1,iv_border2)

            
            flIv.visibility = View.VISIBLE

            mediaView.visibility = View.GONE
            GlideEngine.createGlideEngine().loadBitmap(context, ad.getImgUrl(), ivBg)

            tvTitle.setText(ad.getTitle())
            // The description view shows one of two fixed action labels, chosen by isAppAd, not
            // the ad's own description text.
            if (ad.isAppAd()) {
                tvDesc.setText("立即下载")
            } else {
                tvDesc.setText("查看详情")
            }
            // Clears the container first, so repeated renders replace the previous ad instead of
            // stacking views.
            fl_container.removeAllViews()
            fl_container.addView(adView)
            // Clicks on the whole container, the image and the label are all handed to the SDK as
            // ad clicks.
            clickableViews.add(fl_container)
            clickableViews.add(ivBg)
            clickableViews.add(tvDesc)
            // No layout params are passed (null), so the SDK applies its own defaults for this
            // binding.
            ad.bindAdToView(context, nativeAdContainer, null, clickableViews)
        } else {
            val adView =
                (context as Activity).layoutInflater.inflate(R.layout.layout_gdt_ad, null, false)
            var nativeAdContainer: NativeAdContainer =
                adView.findViewById<View>(R.id.container) as NativeAdContainer
            var flIv: FrameLayout = adView.findViewById<View>(R.id.fl_iv) as FrameLayout
            var mediaView: MediaView = adView.findViewById<View>(R.id.media) as MediaView
            var tvTitle: TextView = adView.findViewById<View>(R.id.tv_title) as TextView
            var tvDesc: TextView = adView.findViewById<View>(R.id.tv_content) as TextView
            var iv_border1: ImageView = adView.findViewById<View>(R.id.iv_border1) as ImageView
            var iv_border2: ImageView = adView.findViewById<View>(R.id.iv_border2) as ImageView

            flipToSecond(iv_border1,iv_border2)

            // Pattern type 2 hides the image frame and shows the media view, and the image is
            // never loaded.
            flIv.visibility = View.GONE
            mediaView.visibility = View.VISIBLE
            tvTitle.setText(ad.getTitle())
            if (ad.isAppAd()) {
                tvDesc.setText("立即下载")
            } else {
                tvDesc.setText("查看详情")
            }
            Log.e("XXXXXX",ad.getTitle())
            Log.e("XXXXXX",ad.getDesc())
            fl_container.removeAllViews()
            fl_container.addView(adView)
            clickableViews.add(fl_container)
            // Unlike the image path, no image view is clickable here; only the container and the
            // label are.
            clickableViews.add(tvDesc)
            ad.bindAdToView(context, nativeAdContainer, null, clickableViews)

            // Autoplay is muted; the policy value 0 is passed to the SDK as is.
            val videoOption = VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(0)
                .build()
            // The media view is bound after bindAdToView. Every media callback is empty, so video
            // events reach no listener of this class.
            ad.bindMediaView(mediaView, videoOption, object : NativeADMediaListener {
                override fun onVideoInit() {}
                override fun onVideoLoading() {}
                override fun onVideoReady() {}
                override fun onVideoLoaded(videoDuration: Int) {}
                override fun onVideoStart() {}
                override fun onVideoPause() {}
                override fun onVideoResume() {}
                override fun onVideoCompleted() {}
                override fun onVideoError(error: AdError?) {}
                override fun onVideoStop() {}
                override fun onVideoClicked() {}
            })

        }
    }

    /**
     * Wires CSJ callbacks only; the ad view appears in viewGroup when onRenderSuccess fires after
     * ad.render() in loadCsjAd.
     */
    fun bindCsjAd(activity: Activity, ad: TTNativeExpressAd, viewGroup: ViewGroup) {
        val showAdInteractionListener = object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {}

            override fun onAdShow(view: View?, type: Int) {}

            override fun onRenderFail(view: View?, msg: String?, code: Int) {}

            // Render failures are ignored, so on failure the CSJ layout stays visible with nothing
            // added to it.
            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                // 渲染成功后把广告视图放进容器
                viewGroup.removeAllViews()
                viewGroup.addView(view)
            }
        }
        ad.setExpressInteractionListener(showAdInteractionListener) //模版渲染绑定广告交互监听器

        // Always false here, so bindDislikeCallback always registers the SDK's own dislike
        // callback.
        val hasDislike = false // 模版Banner设置是否使用自定义Dislike弹窗
        bindDislikeCallback(activity, ad, viewGroup, hasDislike /* 是否使用自定义Dislike弹窗 */)
    }

    private fun bindDislikeCallback(activity: Activity, ad: TTNativeExpressAd?, group: ViewGroup, bindByCustomViews: Boolean) {
        // Skips registration when custom dislike views are used or there is no ad.
        if (bindByCustomViews || ad == null) return
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String?) {
                // 用户选择不喜欢后移除广告
                group.removeAllViews()
                // Clears the ad view first, then tells the state listener, so any joined
                // CloseListener or close adapter fires after the view is gone.
                adListener?.onAdClose()
            }

            override fun onCancel() {}

            override fun onRefuse() {}
        })
    }

    /**
     * Implementers may override either form. The one-argument default forwards to the no-argument
     * one, so a listener that overrides only onLoad() is still called on every dispatch.
     */
    interface OnLoadListener {
        fun onLoad(ad_id: String?) = onLoad()
        fun onLoad() {} // the form some callers implement

    }

    /**
     * Every method has an empty default, so the join adapters below override only the events they
     * map.
     */
    interface AdStateListener {
        fun onAdReady() {}
        fun onExpressAdReady(ad: TTNativeExpressAd?) {}
        fun onAdFailed() {}
        fun onAdClose() {} // the ad was closed (disliked) by the user
    }

    // ---- the other listener shapes callers set; each is joined to the two listeners above ----

    /** Hears the ad_id chosen (GglFragment passes a method reference). */
    fun interface ReportListener {
        /**
         * Called with the ad_id from dispatchAdType; no other event reaches it.
         */
        fun onReport(eventCode: String?)
    }

    interface LoadCallback {
        fun onLoad(adId: String?) {}
    }

    /**
     * Only onLoad, onAdIdReceived, loadAdOn, onAdLoadSuccess and onAdLoadError are fed by
     * setLoadListener(LoadListener).
     */
    interface LoadListener {
        fun onLoad(ad_id: String?) {}
        fun loadAdOn() {}
        fun onAdIdReceived(adId: String?) {}
        fun onAdLoadError(code: Int, msg: String) {}
        fun onAdLoadSuccess(ad: TTNativeExpressAd) {}
    }

    /**
     * The platform argument is lastPlatform, parsed from the dispatched ad_id.
     */
    interface AdLoadListener {
        fun onStartLoad() {}
        fun onAdLoaded(id: String, platform: Int) {}
        fun onAdFailedToLoad(errorCode: Int, errorMsg: String?, platform: Int) {}
    }

    /**
     * Fed by setAdListener(NativeExpressAdListener); exposure is mapped from the ready events, not
     * from an SDK exposure callback.
     */
    interface NativeExpressAdListener {
        fun onAdExposure(id: String, platform: Int) {}
        fun onAdClosed(id: String, platform: Int) {}
    }

    /**
     * Success is reported for either platform's ready event; close is not forwarded.
     */
    interface DialogNativeExpressListener {
        fun onSuccess() {}
        fun onFailed() {}
    }

    /**
     * An open class, not an interface, so callers subclass it and override only what they need.
     */
    open class NativeExpressCustomListener {
        open fun onAdShow() {}
        open fun onAdClose() {}
        open fun onAdVideoBarClick() {}
        open fun onRenderFail(message: String?, code: Int) {}
        open fun onRenderSuccess() {}
    }

    /**
     * Fires on onAdFailed only, which only a final attempt that finds no ad produces.
     */
    interface ErrorListener {
        fun onError()
    }

    /**
     * Fires when the user picks a dislike option on a CSJ ad.
     */
    interface CloseListener {
        fun onClose()
    }

    /** The ad_id of the last dispatch, and its platform number (1 CSJ, 2 GDT). */
    private var lastId: String = ""
    /**
     * Parses lastId, so "2" gives 2, and an empty or non-numeric id gives 0. lastId is written
     * only by the AdLoadListener and NativeExpressAdListener adapters, so with neither set it
     * stays "" and this is 0.
     */
    private val lastPlatform: Int get() = lastId.toIntOrNull() ?: 0

    /**
     * Builds a new listener that calls the previous one first and then extra, so listeners joined
     * earlier always hear the ad_id before later ones.
     */
    private fun joinLoad(extra: OnLoadListener) {
        val prev = loadListener
        loadListener = object : OnLoadListener {
            override fun onLoad(ad_id: String?) {
                // prev may be null when nothing was set before; extra is then the only listener
                // called.
                prev?.onLoad(ad_id)
                extra.onLoad(ad_id)
            }
        }
    }

    /**
     * Same chaining as joinLoad for all four state events: previous listener first, then extra.
     */
    private fun joinState(extra: AdStateListener) {
        val prev = adListener
        adListener = object : AdStateListener {
            override fun onAdReady() { prev?.onAdReady(); extra.onAdReady() }
            override fun onExpressAdReady(ad: TTNativeExpressAd?) { prev?.onExpressAdReady(ad); extra.onExpressAdReady(ad) }
            override fun onAdFailed() { prev?.onAdFailed(); extra.onAdFailed() }
            override fun onAdClose() { prev?.onAdClose(); extra.onAdClose() }
        }
    }

    /**
     * Adds to the chain; it does not replace listeners set before it.
     */
    fun setReportListener(listener: ReportListener) = joinLoad(object : OnLoadListener {
        override fun onLoad(ad_id: String?) = listener.onReport(ad_id)
    })

    fun setLoadCallback(listener: LoadCallback) = joinLoad(object : OnLoadListener {
        override fun onLoad(ad_id: String?) = listener.onLoad(ad_id)
    })

    /**
     * An overload by parameter type that behaves exactly like setLoadCallback.
     */
    fun setLoadListener(listener: LoadCallback) = setLoadCallback(listener)

    fun setLoadListener(listener: LoadListener) {
        joinLoad(object : OnLoadListener {
            override fun onLoad(ad_id: String?) {
                listener.onLoad(ad_id)
                // On each dispatch the three calls run in this order, all with the same ad_id
                // except loadAdOn, which takes none.
                listener.onAdIdReceived(ad_id)
                listener.loadAdOn()
            }
        })
        joinState(object : AdStateListener {
            // Only the CSJ ready event carries a TTNativeExpressAd, so a GDT success never reaches
            // onAdLoadSuccess.
            override fun onExpressAdReady(ad: TTNativeExpressAd?) { if (ad != null) listener.onAdLoadSuccess(ad) }
            // The SDK's error code and message are not passed on; every failure reports -1 and "no
            // ad".
            override fun onAdFailed() = listener.onAdLoadError(-1, "no ad")
        })
    }

    fun setLoadListener(listener: AdLoadListener) {
        joinLoad(object : OnLoadListener {
            override fun onLoad(ad_id: String?) {
                // Records the id before signalling the start, so the later ready or failed call
                // reports the id of the latest dispatch, including a fallback dispatch.
                lastId = ad_id ?: ""
                listener.onStartLoad()
            }
        })
        joinState(object : AdStateListener {
            // Both platforms' ready events report the same way, with the recorded id and its
            // parsed platform.
            override fun onAdReady() = listener.onAdLoaded(lastId, lastPlatform)
            override fun onExpressAdReady(ad: TTNativeExpressAd?) = listener.onAdLoaded(lastId, lastPlatform)
            override fun onAdFailed() = listener.onAdFailedToLoad(-1, "no ad", lastPlatform)
        })
    }

    /**
     * Joins only the state chain; this listener never hears the chosen ad_id.
     */
    fun setLoadListener(listener: DialogNativeExpressListener) = joinState(object : AdStateListener {
        override fun onAdReady() = listener.onSuccess()
        override fun onExpressAdReady(ad: TTNativeExpressAd?) = listener.onSuccess()
        override fun onAdFailed() = listener.onFailed()
    })

    fun setAdListener(listener: NativeExpressAdListener) {
        joinLoad(object : OnLoadListener {
            // Records the id so the exposure and close calls below can report it.
            override fun onLoad(ad_id: String?) { lastId = ad_id ?: "" }
        })
        joinState(object : AdStateListener {
            // Exposure is reported when the ad becomes ready; for CSJ this precedes the
            // render-success callback.
            override fun onAdReady() = listener.onAdExposure(lastId, lastPlatform)
            override fun onExpressAdReady(ad: TTNativeExpressAd?) = listener.onAdExposure(lastId, lastPlatform)
            override fun onAdClose() = listener.onAdClosed(lastId, lastPlatform)
        })
    }

    fun setAdListener(listener: NativeExpressCustomListener) = joinState(object : AdStateListener {
        // One ready event produces two calls, render success first and then show.
        override fun onAdReady() { listener.onRenderSuccess(); listener.onAdShow() }
        override fun onExpressAdReady(ad: TTNativeExpressAd?) { listener.onRenderSuccess(); listener.onAdShow() }
        override fun onAdFailed() = listener.onRenderFail("no ad", -1)
        override fun onAdClose() = listener.onAdClose()
    })

    /**
     * Joins only the failure event, which only a final attempt produces.
     */
    fun setErrorListener(listener: ErrorListener) = joinState(object : AdStateListener {
        override fun onAdFailed() = listener.onError()
    })

    /**
     * Joins only the close event, which only the CSJ dislike callback produces.
     */
    fun setCloseListener(listener: CloseListener) = joinState(object : AdStateListener {
        override fun onAdClose() = listener.onClose()
    })

    /** The names other callers load the dialog ad by. */
    fun loadNativeExpress(fl_layout: ViewGroup, fl_container: ViewGroup, fl_layout_csj: ViewGroup, fl_container_csj: ViewGroup) =
        loadDialogAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)

    /**
     * Same as loadNativeExpress: both only forward to loadDialogAd with the views in the same
     * order.
     */
    fun loadAd(fl_layout: ViewGroup, fl_container: ViewGroup, fl_layout_csj: ViewGroup, fl_container_csj: ViewGroup) =
        loadDialogAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)

    /**
     * Together with flipToFirst, this alternates the two border images every 500 ms. Each step
     * posts the next one, so the chain runs as long as the views keep the expected visibility
     * pair. If either image starts in any other state, nothing is scheduled. Steps are posted on
     * border1, so they wait while it is off the window.
     */
    private fun flipToSecond(iv_border1: ImageView, iv_border2: ImageView) {
        if (iv_border1.visibility == View.VISIBLE && iv_border2.visibility == View.GONE) {
            iv_border1.postDelayed(object : Runnable {
                override fun run() {
                    iv_border1.visibility = View.GONE
                    iv_border2.visibility = View.VISIBLE
                    // run leaves border1 gone and border2 visible, which is exactly the pair
                    // flipToFirst checks for, so the chain continues.
                    flipToFirst(iv_border1, iv_border2)
                }

            }, 500L)
        }
    }

    /**
     * The mirror of flipToSecond: it requires border1 gone and border2 visible, and hands back to
     * flipToSecond after another 500 ms.
     */
    private fun flipToFirst(iv_border1: ImageView, iv_border2: ImageView) {
        if (iv_border1.visibility == View.GONE && iv_border2.visibility == View.VISIBLE) {
            iv_border1.postDelayed(object : Runnable {
                override fun run() {
                    iv_border1.visibility = View.VISIBLE
                    iv_border2.visibility = View.GONE
                    flipToSecond(iv_border1, iv_border2)
                }
            }, 500L)
        }
    }


}
