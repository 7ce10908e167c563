/*
 * One instance serves many runs. finished is cleared when a run starts and set by that run's first
 * terminal event, while the hour, day and total multipliers keep growing across runs of the
 * instance. Control goes from run to pickStyle, dispatch and one play method, then back through
 * shown, verified, closedRewarded or fail; fail may call dispatch once more for the final ad.
 * Counts go through AdStatsUtils's process-wide pointer, so the entry pointed at during selection
 * is the one a later show is recorded under.
 */
package com.zaltavia.module_ad.manager

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_ad.utils.AdStatsUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.module_ad.ad.RewardVideoManager as CsjRewardVideo
import com.zaltavia.module_ad.c.RewardVideoManager as GdtRewardVideo
import com.zaltavia.module_ad.reward.RewardVideoManager as SigmobRewardVideo

/**
 * The rewarded-video flow under every reward manager of the app (AdManager, RewardAdManager,
 * RewardDialogManager, manager.RewardVideoManager, AdLoader).
 *
 * It reads the "ad_video_dialog_new" position config from SP, picks a source the way the other
 * placements do (entries in order; status "0" at once; otherwise under the hour/day/total caps,
 * widened after a pass where all are used up, and past the interval; the style's final ad after
 * ten passes or when the last entry is still inside its interval), and plays that source's reward
 * video: ad_id "1" CSJ, "2" GDT, "3" and "4" Sigmob. The caller's reward comes after the SDK's
 * reward, when the rewarded video closes. A source that fails falls back once to the style's
 * final ad; a final ad that fails reports [Events.onFailed]. No stored config, or no entry at all,
 * reports [Events.onNoAd], where the callers grant their reward directly.
 *
 * [start] posts the run to the main looper, so listeners set just after the load call still hear
 * everything.
 */
class RewardVideoFlow(context: Context?, private val events: Events) {

    /** The events of one run; [index] is the source's ad_id as a number (1 to 4). */
    interface Events {
        fun onLoad(adId: String?)
        fun onShow(index: Int)
        fun onRewardVerify(index: Int)
        fun onRewarded(index: Int)
        fun onFailed(index: Int, message: String)
        fun onNoAd()
    }

    /**
     * Resolved once at construction by unwrapping ContextWrapper layers; when it is null, every
     * dispatch reports failure without loading anything.
     */
    val activity: Activity? = findActivity(context)
    private val handler = Handler(Looper.getMainLooper())
    private var rewarded = false
    /**
     * Guards the terminal events: once a close, failure or no-ad has been reported, later
     * callbacks in the same run are ignored.
     */
    private var finished = false

    /**
     * Multipliers on the config caps, starting at 1. Only run raises them, and nothing here lowers
     * them.
     */
    private var hourM = 1
    private var dayM = 1
    private var maxM = 1

    fun start() {
        handler.post { run() }
    }

    private fun run() {
        finished = false // each start is a new run
        val json = SPUtils.getInstance().get(CONFIG_KEY, "")
        if (json.isNullOrEmpty()) {
            noAd()
            return
        }
        val style = try {
            pickStyle(AdConfigParser.parse(json, AdConfig2Data.BusData::class.java))
        } catch (e: RuntimeException) {
            null
        }
        val ads = style?.ads
        if (style == null || ads.isNullOrEmpty()) {
            // When there are no entries but there is a final_ad_id, the final ad plays directly as
            // the final source, so its failure is reported rather than retried.
            if (style?.final_ad_id.isNullOrEmpty()) noAd() else dispatch(true, style!!.final_ad_id, style.final_ad_code)
            return
        }
        var pass = 0
        while (true) {
            // The eleventh pass is reached only after ten passes with no eligible entry. The final
            // ad then plays with the pointer cleared, so its show counts under the final key.
            pass++
            if (pass > 10) {
                AdStatsUtils.resetAdStats()
                dispatch(true, style.final_ad_id, style.final_ad_code)
                return
            }
            for (i in ads.indices) {
                val ad = ads[i]
                if (ad.status == "0") {
                    AdStatsUtils.setCurrentAd(ads, i)
                    dispatch(false, ad.ad_id, ad.code)
                    return
                }
                AdStatsUtils.setCurrentAd(ads, i)
                // A null cap becomes 0, and no count is below 0, so such an entry never passes;
                // for example, hour null, day 5 and max 50 skip the entry on every pass.
                val max = (ad.max ?: 0) * maxM
                val day = (ad.day ?: 0) * dayM
                val hour = (ad.hour ?: 0) * hourM
                val interval = (ad.interval ?: 0) * 1000L
                val hourShown = AdStatsUtils.getHourCount()
                val dayShown = AdStatsUtils.getDayCount()
                val maxShown = AdStatsUtils.getMaxCount()
                // Example: hour cap 2, hourM 1 and two shows this hour make the check fail. If
                // this is the last entry, hourM becomes 2 and the next pass allows 4.
                if (hourShown < hour && dayShown < day && maxShown < max) {
                    // interval is given in seconds. With no recorded show the last time is 0, so
                    // any interval shorter than the time since the epoch passes.
                    if (System.currentTimeMillis() - AdStatsUtils.getLastShowTime() > interval) {
                        dispatch(false, ad.ad_id, ad.code)
                        return
                    } else if (i == ads.size - 1) {
                        AdStatsUtils.resetAdStats()
                        dispatch(true, style.final_ad_id, style.final_ad_code)
                        return
                    }
                } else if (i == ads.size - 1) {
                    if (hourShown >= hour) hourM++
                    if (dayShown >= day) dayM++
                    if (maxShown >= max) maxM++
                }
            }
        }
    }

    /** The reward style: "20" when there is one, else the first style with ads. */
    private fun pickStyle(bean: AdConfig2Data.BusData?): AdConfig2Data.Style? {
        val styles = bean?.styles ?: return null
        // If several styles have id 20, the last one wins. Without one, the first style with ads
        // is used, then the first style of any kind.
        return styles.lastOrNull { it.style_id == REWARD_STYLE_ID }
            ?: styles.firstOrNull { !it.ads.isNullOrEmpty() }
            ?: styles.firstOrNull()
    }

    private fun dispatch(isFinal: Boolean, adId: String?, code: String?) {
        // Reported before the checks, so even a source that fails at once has announced its ad_id.
        events.onLoad(adId)
        val act = activity
        // Example: "3" gives 3, while "x" or null gives 0, which fails as out of range.
        val index = adId?.toIntOrNull() ?: 0
        if (act == null || code.isNullOrEmpty() || index !in 1..4) {
            fail(isFinal, index, "no source for ad_id $adId")
            return
        }
        rewarded = false
        when (index) {
            1 -> playCsj(isFinal, act, code)
            2 -> playGdt(isFinal, act, code)
            else -> playSigmob(isFinal, index, act, code)
        }
    }

    private fun playCsj(isFinal: Boolean, act: Activity, code: String) {
        // CSJ plays only once its SDK manager exists; otherwise this source fails through the
        // usual fallback rule.
        if (AdSdkUtils.adManager == null) {
            fail(isFinal, 1, "CSJ not started")
            return
        }
        CsjRewardVideo.loadRewardVideAd(act, code, object : CsjRewardVideo.RewardVideoCallback {
            override fun onShown() = shown(1, "csj")
            override fun onBarClicked() {}
            override fun onClosedAfterReward() = closedRewarded(1)
            override fun onSkipped() {}
            override fun onRewarded() = verified(1)
            override fun onVideoCompleted() {}
            override fun onVideoFailed() = fail(isFinal, 1, "CSJ reward video failed")
        })
    }

    private fun playGdt(isFinal: Boolean, act: Activity, code: String) {
        GdtRewardVideo.loadAd(act, code, object : GdtRewardVideo.RewardVideoCallback {
            override fun onReward2() = verified(2)
            override fun onClose() = closedRewarded(2)
            override fun onError2(error: AdError) = fail(isFinal, 2, error.errorMsg ?: "GDT reward video failed")
            override fun onShow() = shown(2, "gdt")
            override fun onVideoComplete2() {}
        })
    }

    private fun playSigmob(isFinal: Boolean, index: Int, act: Activity, code: String) {
        SigmobRewardVideo.showRewardVideo(act, code, object : SigmobRewardVideo.RewardVideoCallback {
            override fun onPlayStart() = shown(index, "sigmob")
            override fun onPlayEnd() {}
            override fun onError() = fail(isFinal, index, "Sigmob reward video failed")
            override fun onRewarded() = verified(index)
            override fun onClosed() = closedRewarded(index)
        })
    }

    private fun shown(index: Int, source: String) {
        AdStatsUtils.recordShow(source)
        events.onShow(index)
    }

    /**
     * Marks the SDK reward only; the run stays open until the close callback.
     */
    private fun verified(index: Int) {
        rewarded = true
        events.onRewardVerify(index)
    }

    private fun closedRewarded(index: Int) {
        // The first close wins, so a repeated close callback cannot grant the reward twice.
        if (finished) return
        finished = true
        events.onRewarded(index)
    }

    private fun fail(isFinal: Boolean, index: Int, message: String) {
        if (finished) return
        if (!isFinal) {
            // The config is read again from SP rather than carried over from run, so a config
            // stored in between decides the final ad.
            val style = SPUtils.getInstance().get(CONFIG_KEY, "").let { json ->
                if (json.isNullOrEmpty()) null else try {
                    pickStyle(AdConfigParser.parse(json, AdConfig2Data.BusData::class.java))
                } catch (e: RuntimeException) {
                    null
                }
            }
            if (style != null && !style.final_ad_id.isNullOrEmpty()) {
                // Clearing the pointer makes the final ad's show count under the final key instead
                // of under the entry that failed.
                AdStatsUtils.resetAdStats()
                dispatch(true, style.final_ad_id, style.final_ad_code)
                return
            }
        }
        finished = true
        events.onFailed(index, message)
    }

    private fun noAd() {
        if (finished) return
        finished = true
        events.onNoAd()
    }

    companion object {
        /** SP key of the reward-video position config. */
        const val CONFIG_KEY = "ad_video_dialog_new"
        const val REWARD_STYLE_ID = "20"

        /**
         * Follows baseContext through each ContextWrapper until an Activity appears; an
         * application context ends the walk with null.
         */
        fun findActivity(context: Context?): Activity? {
            var c = context
            while (c != null) {
                if (c is Activity) return c
                c = (c as? ContextWrapper)?.baseContext
            }
            return null
        }
    }
}
