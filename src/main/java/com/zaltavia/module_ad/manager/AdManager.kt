/*
 * Fans one stream of flow events out to eighteen private listener slots and two public properties.
 * A single RewardVideoFlow is built with the inner Dispatcher, and every load or show entry point
 * just calls start() on it. Dispatcher then calls each non-null slot, in the order written, for
 * load, show, reward check, reward, failure and no ad, and records state and lastAdId along the
 * way. Each slot holds one listener, so a caller can combine several shapes. Setters may run
 * before or between runs because every event reads the fields afresh.
 */
package com.zaltavia.module_ad.manager

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The app's rewarded-video orchestrator (reward dialogs, tasks, games, withdraw page).
 *
 * A caller builds it on an Activity, sets its listeners and starts one run with any of the load
 * calls (load, loadAd, show, showAd, loadBrowseCoinAd, ...; their arguments are the caller's own
 * task data, which it reads back in its callbacks). A run goes through [RewardVideoFlow]: the
 * config names the source (1 CSJ, 2 GDT, 3/4 Sigmob) and the caller hears, in its listeners' own
 * names:
 * - load: the chosen ad_id (AdLoadCallback2.onLoad, OnLoadListener.onLoad, the report listener);
 * - show: the video is on screen (the waiting dialog is closed: onDismiss, onDialogDismiss, ...);
 * - reward N: the video of source N closed after the SDK's reward (onReward1, onOption1,
 *   onFirstRewarded, onRewardType1, ... for N = 1; the AdActionCallback hears onAdOpen..onAdOpenD
 *   and, by source, onPrimaryReward, onSecondaryReward or, for 3 and 4, onOtherReward);
 * - failure N: the final source N failed (onCancelled1, onError1, onFirstFailed, ...);
 * - no ad: no config is stored, and the callers grant the reward directly (onReceiveDirect,
 *   onDirectReward, onDefault, onFallback, onOption5, ...).
 * Listener methods a caller leaves as TODO() (onAdShow/onAdClick/onVideoComplete/onSkippedVideo of
 * the browse/time listeners and the AdActionCallback) are never called.
 */
class AdManager(context: Context?) {

    /**
     * The manager creates no other flow; every entry point below calls start() on this one
     * instance.
     */
    private val flow = RewardVideoFlow(context, Dispatcher())

    // ---- listeners ----
    private var loadCallback2: AdLoadCallback2? = null
    /**
     * Each slot keeps a single listener; Dispatcher skips a null slot on every event.
     */
    private var onLoadListener: OnLoadListener? = null
    private var loadListener: LoadListener? = null
    /**
     * The only slot that receives a ViewGroup (on show) and the failure message, with the failing
     * index passed as its code.
     */
    private var adLoadCallback: AdLoadCallback? = null
    private var reportListener: ReportListener? = null
    private var actionCallback: AdActionCallback? = null
    private var rewardCallback: AdRewardCallback? = null
    private var adListener: AdListener? = null
    private var eventListener: AdEventListener? = null
    private var managerCallback: AdManagerCallback? = null
    private var statusListener: AdStatusListener? = null
    private var browseAdListener: BrowseAdListener? = null
    private var timerAdListener: TimerAdListener? = null
    private var browseRewardListener: BrowseRewardListener? = null
    private var timeRewardListener: TimeRewardListener? = null
    private var rewardListener: RewardListener? = null
    private var rewardVideoListener: RewardVideoListener? = null
    private var dialogActionListener: DialogActionListener? = null

    /** Shown around the video (TaskCenterFragment3.4); it hears show, closed and failed. */
    var loadCallback: AdShowListener? = null
    /**
     * Public like loadCallback and assigned directly. It hears show (dialog closed), reward N and
     * failure N, and on no ad only onLoadingDismissed.
     */
    var optionListener: AdOptionListener? = null

    /** What the last run came to: "", "show", "reward", "failed" or "none"; for tests and logs. */
    var state: String = ""
        /**
         * Only Dispatcher writes it. onLoad leaves it alone, so a new run keeps the previous run's
         * value until show, failure or no ad. A rewarded run goes "show" then "reward".
         */
        private set
    var lastAdId: String? = null
        /**
         * Overwritten on every load event, null included, so it names the source of the latest
         * run.
         */
        private set

    /**
     * Four setters fill loadCallback2; whichever runs last replaces the listener set by the
     * others.
     */
    fun setLoadCallback(listener: AdLoadCallback2?) { loadCallback2 = listener }
    fun setAdLoadCallback(listener: AdLoadCallback2?) { loadCallback2 = listener }
    fun setRewardAdLoadListener(listener: AdLoadCallback2?) { loadCallback2 = listener }
    fun setAdLoadListener(listener: AdLoadCallback2?) { loadCallback2 = listener }
    /**
     * These overloads differ only by argument type, so a bare null is ambiguous between
     * AdLoadCallback2 and AdLoadCallback in Kotlin and needs a typed cast. The same holds for
     * setLoadListener, setListener and setRewardListener.
     */
    fun setAdLoadListener(listener: AdLoadCallback?) { adLoadCallback = listener }
    fun setLoadListener(listener: LoadListener?) { loadListener = listener }
    fun setLoadListener(listener: AdLoadCallback2?) { loadCallback2 = listener }
    fun setOnLoadListener(listener: OnLoadListener?) { onLoadListener = listener }
    fun setReportListener(listener: ReportListener?) { reportListener = listener }
    fun setActionCallback(listener: AdActionCallback?) { actionCallback = listener }
    fun setAdActionCallback(listener: AdActionCallback?) { actionCallback = listener }
    fun setRewardCallback(listener: AdRewardCallback?) { rewardCallback = listener }
    fun setAdListener(listener: AdListener?) { adListener = listener }
    fun setListener(listener: AdListener?) { adListener = listener }
    fun setListener(listener: AdManagerCallback?) { managerCallback = listener }
    fun setCallback(listener: AdManagerCallback?) { managerCallback = listener }
    fun setEventListener(listener: AdEventListener?) { eventListener = listener }
    fun setAdEventListener(listener: AdEventListener?) { eventListener = listener }
    fun setAdStatusListener(listener: AdStatusListener?) { statusListener = listener }
    fun setBrowseAdListener(listener: BrowseAdListener?) { browseAdListener = listener }
    fun setTimerAdListener(listener: TimerAdListener?) { timerAdListener = listener }
    fun setBrowseRewardListener(listener: BrowseRewardListener?) { browseRewardListener = listener }
    fun setTimeRewardListener(listener: TimeRewardListener?) { timeRewardListener = listener }
    fun setRewardListener(listener: RewardListener?) { rewardListener = listener }
    fun setRewardListener(listener: RewardVideoListener?) { rewardVideoListener = listener }
    fun setDialogActionListener(listener: DialogActionListener?) { dialogActionListener = listener }

    // ---- starting a run (the arguments are the caller's task data) ----
    fun load() = flow.start()
    /**
     * None of the arguments, view included, reach the flow; every overload does the same start().
     */
    fun loadAd() = flow.start()
    fun loadAd(id: Int, multiple: Int) = flow.start()
    fun loadAd(id: Int, multiple: Int, view: android.view.View?, position: Int) = flow.start()
    fun load(type: Int, view: android.view.View?) = flow.start()
    fun show() = flow.start()
    fun show(type: Int, view: android.view.View?) = flow.start()
    fun show(type: Int, multiple: Int, view: android.view.View?, position: Int) = flow.start()
    fun showAd() = flow.start()
    fun showAd(type: Int, view: android.view.View?) = flow.start()
    fun showRewardVideo(temp: Int) = flow.start()
    fun loadActivityWindowAds(type: Int, multiple: Int, view: android.view.View?, position: Int) = flow.start()
    fun loadBrowseCoinAd(type: Int, view: android.view.View?) = flow.start()
    fun loadBrowseRewardVideo(multiple: Int, view: android.view.View?) = flow.start()
    fun loadTimeRewardVideo(id: Int, multiple: Int, view: android.view.View?, position: Int) = flow.start()
    fun loadTimerCoinAd(id: Int, multiple: Int, view: android.view.View?, position: Int) = flow.start()

    /**
     * Inner so it can write this manager's state and lastAdId and read its slots; each callback
     * reads the fields at call time.
     */
    private inner class Dispatcher : RewardVideoFlow.Events {
        // Stores the ad_id before notifying, so listeners that read lastAdId inside their
        // callbacks see the new value. loadCallback then shows its loading view.
        override fun onLoad(adId: String?) {
            lastAdId = adId
            loadCallback2?.onLoad(adId)
            onLoadListener?.onLoad(adId)
            reportListener?.onReport(adId)
            loadCallback?.showLoading()
        }

        // Closes every waiting UI: most slots hear a dismiss, cancel or close style call.
        // managerCallback and rewardCallback also get a per-index show call, with 1, 2 and 3
        // mapped directly and any other index to the fourth.
        override fun onShow(index: Int) {
            state = "show"
            loadCallback?.show()
            adListener?.apply { onAdShow(); onDismiss(); onCancel() }
            eventListener?.apply { onDismiss(); onDialogCancel() }
            managerCallback?.apply {
                onDismissed()
                when (index) { 1 -> onFirstAdShow(); 2 -> onSecondAdShow(); 3 -> onThirdAdShow(); else -> onFourthAdShow() }
            }
            optionListener?.apply { onCancelDialog(); onLoadingDismissed() }
            rewardCallback?.apply {
                onAdStart(); onAdShow()
                when (index) { 1 -> onAdShow1(); 2 -> onAdShow2(); 3 -> onAdShow3(); else -> onAdShow4() }
            }
            statusListener?.toutiaoBannerFeedShow()
            browseAdListener?.onClose()
            timerAdListener?.onClose()
            rewardListener?.onCancel()
            rewardVideoListener?.onAdShow()
            dialogActionListener?.onDialogDismiss()
            // Receives the Activity's content view, as found by contentView.
            adLoadCallback?.onLoad(contentView())
        }

        // Only rewardCallback hears the reward check; every other slot waits for onRewarded.
        override fun onRewardVerify(index: Int) {
            rewardCallback?.onRewardVerify()
        }

        // Each slot hears its index-specific calls; the when branches map 1, 2 and 3 directly and
        // anything else (4 or out of range) to the fourth. For example, index 2 gives adListener
        // onReward2, onOption2 and onSecondAdClose, and gives managerCallback onSecondAdComplete,
        // onRewardType2 and then onAdClose.
        override fun onRewarded(index: Int) {
            state = "reward"
            loadCallback?.onAdClosed()
            adListener?.apply {
                when (index) {
                    1 -> { onReward1(); onOption1(); onFirstAdClose() }
                    2 -> { onReward2(); onOption2(); onSecondAdClose() }
                    3 -> { onReward3(); onOption3(); onThirdAdClose() }
                    else -> { onReward4(); onOption4(); onFourthAdClose() }
                }
            }
            eventListener?.apply {
                when (index) {
                    1 -> { onAdReward1(); onRewardType1() }
                    2 -> { onAdReward2(); onRewardType2() }
                    3 -> { onAdReward3(); onRewardType3() }
                    else -> { onAdReward4(); onRewardType4() }
                }
            }
            managerCallback?.apply {
                when (index) {
                    1 -> { onFirstAdComplete(); onRewardType1() }
                    2 -> { onSecondAdComplete(); onRewardType2() }
                    3 -> { onThirdAdComplete(); onRewardType3() }
                    else -> { onFourthAdComplete(); onRewardType4() }
                }
                onAdClose()
            }
            optionListener?.apply {
                when (index) { 1 -> onFirstOption(); 2 -> onSecondOption(); 3 -> onThirdOption(); else -> onFourthOption() }
            }
            // Sources 3 and 4 share onOtherReward; only onAdOpenC or onAdOpenD tells them apart.
            actionCallback?.apply {
                when (index) {
                    1 -> { onAdOpen(); onPrimaryReward() }
                    2 -> { onAdOpenB(); onSecondaryReward() }
                    3 -> { onAdOpenC(); onOtherReward() }
                    else -> { onAdOpenD(); onOtherReward() }
                }
            }
            // onFinish follows the per-index trio for every index.
            rewardCallback?.apply {
                when (index) {
                    1 -> { onAdClose(); onAdClose1(); onFirstRewarded() }
                    2 -> { onVideoComplete(); onAdClose2(); onSecondRewarded() }
                    3 -> { onPlayEnd(); onAdClose3(); onThirdRewarded() }
                    else -> { onPlaying(); onAdClose4(); onFourthRewarded() }
                }
                onFinish()
            }
            statusListener?.apply {
                when (index) { 1 -> toutiaoBannerFeedClicked(); 2 -> baner_click(); 3 -> splansClick(); else -> feedClicked() }
            }
            browseAdListener?.apply {
                when (index) { 1 -> onOption1(); 2 -> onOption2(); 3 -> onOption3(); else -> onOption4() }
            }
            timerAdListener?.apply {
                when (index) { 1 -> onOption1(); 2 -> onOption2(); 3 -> onOption3(); else -> onOption4() }
            }
            // A two-way split: index 1 takes the primary verify/close pair, and every other index
            // (2, 3, 4 or beyond) takes the backup pair.
            browseRewardListener?.apply {
                if (index == 1) { onRewardVerify(); onAdClose() } else { onBackupRewardVerify(); onBackupAdClose() }
            }
            timeRewardListener?.apply {
                if (index == 1) { onRewardVerify(); onAdClose() } else { onBackupRewardVerify(); onBackupAdClose() }
            }
            rewardListener?.apply {
                when (index) { 1 -> onStep1(); 2 -> onStep2(); 3 -> onStep3(); else -> onStep4() }
            }
            rewardVideoListener?.apply {
                when (index) { 1 -> onFirstAdReward(); 2 -> onSecondAdReward(); 3 -> onThirdAdReward(); else -> onFourthAdReward() }
                onAdClosed()
            }
            dialogActionListener?.apply {
                when (index) { 1 -> onOption1(); 2 -> onOption2(); 3 -> onOption3(); else -> onOption4() }
            }
            // Called last, after every other slot, and only on this reward path. On no ad,
            // loadCallback2 hears neither completeResult nor failureResult.
            loadCallback2?.completeResult()
        }

        // Reports the final failing source. message reaches only adLoadCallback.onError, which
        // gets the index as its code; source 3 failing, for example, gives onError(3, message).
        override fun onFailed(index: Int, message: String) {
            state = "failed"
            loadCallback?.onFailed()
            loadCallback2?.failureResult()
            loadListener?.onLoadFailed()
            adLoadCallback?.onError(index, message)
            adListener?.apply {
                when (index) {
                    1 -> { onCancelled1(); onLoadingClosed1(); onFirstAdError() }
                    2 -> { onCancelled2(); onLoadingClosed2(); onSecondAdError() }
                    3 -> { onCancelled3(); onLoadingClosed3(); onThirdAdError() }
                    else -> { onCancelled4(); onLoadingClosed4(); onFourthAdError() }
                }
            }
            eventListener?.apply {
                when (index) {
                    1 -> { onAdFailed1(); onLoadFinished1() }
                    2 -> { onAdFailed2(); onLoadFinished2() }
                    3 -> { onAdFailed3(); onLoadFinished3() }
                    else -> { onAdFailed4(); onLoadFinished4() }
                }
            }
            managerCallback?.apply {
                when (index) { 1 -> onFailed1(); 2 -> onFailed2(); 3 -> onFailed3(); else -> onFailed4() }
                onAdError()
            }
            optionListener?.apply {
                when (index) { 1 -> onFirstFailed(); 2 -> onSecondFailed(); 3 -> onThirdFailed(); else -> onFourthFailed() }
            }
            // Sources 3 and 4 get only onAdCloseC or onAdCloseD here; they have no error call of
            // their own in this slot.
            actionCallback?.apply {
                when (index) {
                    1 -> { onAdCloseA(); onPrimaryError() }
                    2 -> { onAdCloseB(); onSecondaryError() }
                    3 -> onAdCloseC()
                    else -> onAdCloseD()
                }
            }
            rewardCallback?.apply {
                when (index) {
                    1 -> { onAdFail(); onFirstFailed() }
                    2 -> { onVideoError(); onSecondFailed() }
                    3 -> { onPlayStop(); onThirdFailed() }
                    else -> { onSkip(); onFourthFailed() }
                }
                onAdError()
            }
            statusListener?.apply {
                when (index) { 1 -> toutiaoBannerFeedError(); 2 -> baner_error(); 3 -> splansError(); else -> setpError() }
            }
            browseAdListener?.apply {
                when (index) { 1 -> onError1(); 2 -> onError2(); 3 -> onError3(); else -> onError4() }
            }
            timerAdListener?.apply {
                when (index) { 1 -> onError1(); 2 -> onError2(); 3 -> onError3(); else -> onError4() }
            }
            // Both reward listeners get the same onAdError for every index and again on no ad, so
            // they cannot tell a failure from a missing config.
            browseRewardListener?.onAdError()
            timeRewardListener?.onAdError()
            rewardListener?.apply {
                when (index) { 1 -> onStep1Failed(); 2 -> onStep2Failed(); 3 -> onStep3Failed(); else -> onStep4Failed() }
            }
            rewardVideoListener?.apply {
                when (index) { 1 -> onFirstAdError(); 2 -> onSecondAdError(); 3 -> onThirdAdError(); else -> onFourthAdError() }
            }
            dialogActionListener?.apply {
                when (index) { 1 -> onCancel1(); 2 -> onCancel2(); 3 -> onCancel3(); else -> onCancel4() }
            }
        }

        // Callers grant the reward through the direct or fallback calls here.
        // loadCallback.onFailed, loadListener.onLoadFailed and rewardCallback.onAdError fire
        // exactly as on failure, so those listeners tell the two apart only by state, which is
        // "none" here.
        override fun onNoAd() {
            state = "none"
            loadCallback?.onFailed()
            adListener?.apply { onReceiveDirect(); onDirectReward(); onOption5() }
            eventListener?.apply { onDirectReward(); onAdCancelled() }
            managerCallback?.onFallback()
            optionListener?.onLoadingDismissed()
            // actionCallback hears both a failure call and onOtherReward on the same event.
            actionCallback?.apply { onAdNone(); onAdFailed(); onOtherReward() }
            rewardCallback?.apply { onAdError(); onFinish() }
            statusListener?.intergralCloseAd()
            browseAdListener?.onDefault()
            timerAdListener?.onDefault()
            browseRewardListener?.onAdError()
            timeRewardListener?.onAdError()
            rewardListener?.onFallback()
            rewardVideoListener?.onAdClosed()
            dialogActionListener?.onOption5()
            loadListener?.onLoadFailed()
        }

        // Prefers the Activity's android.R.id.content view. When that lookup gives null, a new
        // FrameLayout on the same Activity is returned without being attached anywhere. If
        // flow.activity is null, the ?. yields null and the !! then throws NullPointerException.
        private fun contentView(): ViewGroup =
            flow.activity?.findViewById(android.R.id.content) ?: FrameLayout(flow.activity!!)
    }

    // ---- the callers' listener shapes; every method has an empty default ----

    /** Hears the ad_id chosen for a run. */
    fun interface ReportListener {
        /**
         * As a fun interface it accepts a Kotlin lambda; onReport is the only listener method in
         * this class without a default.
         */
        fun onReport(eventCode: String?)
    }

    /**
     * onLoad fires on every run, then completeResult after a reward or failureResult after a
     * failure.
     */
    interface AdLoadCallback2 {
        fun onLoad(ad_id: String?) {}
        fun completeResult() {}
        fun failureResult() {}
    }

    /** Constructible load listeners (`object : AdManager.AdLoadListener() {}`). */
    open class AdLoadListener : AdLoadCallback2
    /**
     * Same shape as AdLoadListener under another name; like it, it keeps every AdLoadCallback2
     * default.
     */
    open class AdLoadListenerAlt : AdLoadCallback2
    open class RewardAdLoadListener : AdLoadCallback2

    /**
     * Hears only the ad_id, right after loadCallback2 does.
     */
    interface OnLoadListener {
        fun onLoad(ad_id: String?) {}
    }

    /**
     * onLoadFailed fires both on failure and on no ad.
     */
    interface LoadListener {
        fun onLoadFailed() {}
    }

    /**
     * onLoad comes on show with the content view; onError comes on failure only.
     */
    interface AdLoadCallback {
        fun onLoad(view: ViewGroup) {}
        fun onError(code: Int, message: String) {}
    }

    /**
     * On reward N it hears the Nth onAdOpen call and then that source's reward. On failure it
     * hears onAdCloseA to D, plus onPrimaryError or onSecondaryError for 1 and 2. On no ad it
     * hears onAdNone, onAdFailed and onOtherReward.
     */
    interface AdActionCallback {
        fun onAdNone() {}
        fun onAdOpen() {}
        fun onAdOpenB() {}
        fun onAdOpenC() {}
        fun onAdOpenD() {}
        fun onAdCloseA() {}
        fun onAdCloseB() {}
        fun onAdCloseC() {}
        fun onAdCloseD() {}
        fun onAdClick() {}
        fun onAdShow() {}
        fun onAdClose() {}
        fun onAdFailed() {}
        fun onPrimaryReward() {}
        fun onPrimaryError() {}
        fun onSecondaryReward() {}
        fun onSecondaryError() {}
        fun onOtherReward() {}
        fun onSkippedVideo() {}
        fun onVideoComplete() {}
    }

    /**
     * On show: onAdStart, onAdShow, then onAdShowN. On reward N: a trio ending in the Nth Rewarded
     * call, then onFinish. On failure N: a pair, then onAdError. On no ad: onAdError and onFinish,
     * so onFinish alone does not mean a reward.
     */
    interface AdRewardCallback {
        fun onFirstRewarded() {}
        fun onSecondRewarded() {}
        fun onThirdRewarded() {}
        fun onFourthRewarded() {}
        fun onFirstFailed() {}
        fun onSecondFailed() {}
        fun onThirdFailed() {}
        fun onFourthFailed() {}
        fun onAdStart() {}
        fun onAdShow() {}
        fun onAdShow1() {}
        fun onAdShow2() {}
        fun onAdShow3() {}
        fun onAdShow4() {}
        fun onAdClose() {}
        fun onAdClose1() {}
        fun onAdClose2() {}
        fun onAdClose3() {}
        fun onAdClose4() {}
        fun onAdError() {}
        fun onAdFail() {}
        fun onFinish() {}
        fun onPlayEnd() {}
        fun onPlayStop() {}
        fun onPlaying() {}
        fun onRewardVerify() {}
        fun onSkip() {}
        fun onVideoComplete() {}
        fun onVideoError() {}
    }

    /**
     * On show: onAdShow, onDismiss, onCancel. On reward N: onRewardN, onOptionN and the Nth
     * AdClose. On failure N: onCancelledN, onLoadingClosedN and the Nth AdError. On no ad:
     * onReceiveDirect, onDirectReward and onOption5.
     */
    interface AdListener {
        fun onReward1() {}
        fun onReward2() {}
        fun onReward3() {}
        fun onReward4() {}
        fun onOption1() {}
        fun onOption2() {}
        fun onOption3() {}
        fun onOption4() {}
        fun onOption5() {}
        fun onCancelled1() {}
        fun onCancelled2() {}
        fun onCancelled3() {}
        fun onCancelled4() {}
        fun onLoadingClosed1() {}
        fun onLoadingClosed2() {}
        fun onLoadingClosed3() {}
        fun onLoadingClosed4() {}
        fun onFirstAdClose() {}
        fun onSecondAdClose() {}
        fun onThirdAdClose() {}
        fun onFourthAdClose() {}
        fun onFirstAdError() {}
        fun onSecondAdError() {}
        fun onThirdAdError() {}
        fun onFourthAdError() {}
        fun onDirectReward() {}
        fun onReceiveDirect() {}
        fun onDismiss() {}
        fun onCancel() {}
        fun onAdShow() {}
    }

    /**
     * On show: onDismiss and onDialogCancel. On reward N: onAdRewardN and onRewardTypeN. On
     * failure N: onAdFailedN and onLoadFinishedN. On no ad: onDirectReward and onAdCancelled.
     */
    interface AdEventListener {
        fun onAdReward1() {}
        fun onAdReward2() {}
        fun onAdReward3() {}
        fun onAdReward4() {}
        fun onAdFailed1() {}
        fun onAdFailed2() {}
        fun onAdFailed3() {}
        fun onAdFailed4() {}
        fun onLoadFinished1() {}
        fun onLoadFinished2() {}
        fun onLoadFinished3() {}
        fun onLoadFinished4() {}
        fun onRewardType1() {}
        fun onRewardType2() {}
        fun onRewardType3() {}
        fun onRewardType4() {}
        fun onDirectReward() {}
        fun onDialogCancel() {}
        fun onDismiss() {}
        fun onAdCancelled() {}
    }

    /**
     * onDismissed comes before the per-index show call. onAdClose follows the per-index reward
     * pair, onAdError follows onFailedN, and onFallback alone marks no ad.
     */
    interface AdManagerCallback {
        fun onFirstAdShow() {}
        fun onSecondAdShow() {}
        fun onThirdAdShow() {}
        fun onFourthAdShow() {}
        fun onFirstAdComplete() {}
        fun onSecondAdComplete() {}
        fun onThirdAdComplete() {}
        fun onFourthAdComplete() {}
        fun onRewardType1() {}
        fun onRewardType2() {}
        fun onRewardType3() {}
        fun onRewardType4() {}
        fun onFailed1() {}
        fun onFailed2() {}
        fun onFailed3() {}
        fun onFailed4() {}
        fun onAdError() {}
        fun onAdClose() {}
        fun onDismissed() {}
        fun onFallback() {}
    }

    /**
     * On show: onCancelDialog and onLoadingDismissed. Reward N and failure N each get their own
     * per-index call, and no ad gets onLoadingDismissed again.
     */
    interface AdOptionListener {
        fun onFirstOption() {}
        fun onSecondOption() {}
        fun onThirdOption() {}
        fun onFourthOption() {}
        fun onFirstFailed() {}
        fun onSecondFailed() {}
        fun onThirdFailed() {}
        fun onFourthFailed() {}
        fun onCancelDialog() {}
        fun onLoadingDismissed() {}
    }

    /**
     * Per run: showLoading on load, show on display, then onAdClosed after a reward or onFailed
     * after a failure or no ad.
     */
    interface AdShowListener {
        fun show() {}
        fun showExpress(layout: FrameLayout, container: FrameLayout, layout_csj: FrameLayout, container_csj: FrameLayout) {}
        fun showLoading() {}
        fun onAdClosed() {}
        fun onFailed() {}
    }

    /** Ad-status callbacks of the activity-window flow; by source: 1 toutiao feed, 2 banner, 3 splash, 4 feed. */
    @Suppress("FunctionName")
    interface AdStatusListener {
        /**
         * Show calls toutiaoBannerFeedShow, reward and failure each call one method per index, and
         * no ad calls intergralCloseAd. The annotation above permits the underscored names.
         */
        fun toutiaoBannerFeedShow() {}
        fun toutiaoBannerFeedClicked() {}
        fun toutiaoBannerFeedError() {}
        fun baner_click() {}
        fun baner_error() {}
        fun splansClick() {}
        fun splansError() {}
        fun feedClicked() {}
        fun setpError() {}
        fun intergralCloseAd() {}
    }

    /**
     * onClose fires on show, onOptionN on reward N, onErrorN on failure N and onDefault on no ad.
     * TimerAdListener below is driven the same way.
     */
    interface BrowseAdListener {
        fun onOption1() {}
        fun onOption2() {}
        fun onOption3() {}
        fun onOption4() {}
        fun onError1() {}
        fun onError2() {}
        fun onError3() {}
        fun onError4() {}
        fun onDefault() {}
        fun onClose() {}
    }

    interface TimerAdListener {
        fun onOption1() {}
        fun onOption2() {}
        fun onOption3() {}
        fun onOption4() {}
        fun onError1() {}
        fun onError2() {}
        fun onError3() {}
        fun onError4() {}
        fun onDefault() {}
        fun onClose() {}
    }

    /**
     * A reward calls a verify and then a close: the primary pair for source 1, the backup pair
     * otherwise. Failure and no ad both call onAdError.
     */
    interface BrowseRewardListener {
        fun onAdLoaded() {}
        fun onAdShow() {}
        fun onAdClick() {}
        fun onAdClose() {}
        fun onAdError() {}
        fun onRewardVerify() {}
        fun onBackupRewardVerify() {}
        fun onBackupAdClose() {}
        fun onVideoComplete() {}
        fun onSkippedVideo() {}
    }

    interface TimeRewardListener {
        fun onAdLoaded() {}
        fun onAdShow() {}
        fun onAdClick() {}
        fun onAdClose() {}
        fun onAdError() {}
        fun onRewardVerify() {}
        fun onBackupRewardVerify() {}
        fun onBackupAdClose() {}
        fun onVideoComplete() {}
        fun onSkippedVideo() {}
    }

    /**
     * onCancel fires on show, onStepN on reward N, onStepNFailed on failure N and onFallback on no
     * ad.
     */
    interface RewardListener {
        fun onStep1() {}
        fun onStep2() {}
        fun onStep3() {}
        fun onStep4() {}
        fun onStep1Failed() {}
        fun onStep2Failed() {}
        fun onStep3Failed() {}
        fun onStep4Failed() {}
        fun onCancel() {}
        fun onFallback() {}
    }

    /** GglFragment's listener (Java, an anonymous subclass). */
    open class RewardVideoListener {
        /**
         * An open class, so a subclass overrides only what it needs. onAdClosed follows every
         * per-index reward and also ends a no-ad run.
         */
        open fun onAdShow() {}
        open fun onAdClosed() {}
        open fun onFirstAdReward() {}
        open fun onSecondAdReward() {}
        open fun onThirdAdReward() {}
        open fun onFourthAdReward() {}
        open fun onFirstAdError() {}
        open fun onSecondAdError() {}
        open fun onThirdAdError() {}
        open fun onFourthAdError() {}
    }

    /**
     * onDialogDismiss fires on show, onOptionN on reward N, onCancelN on failure N and onOption5
     * on no ad.
     */
    interface DialogActionListener {
        fun onOption1() {}
        fun onOption2() {}
        fun onOption3() {}
        fun onOption4() {}
        fun onOption5() {}
        fun onCancel1() {}
        fun onCancel2() {}
        fun onCancel3() {}
        fun onCancel4() {}
        fun onDialogDismiss() {}
    }
}
