/*
 * Drives the ad module's managers against position configs stored in SPUtils, then checks which
 * ad_id each manager loads, which callbacks fire and in what order. Most reward tests build an
 * AdManager through recordingManager, call load, drain pending work with idle, and compare the
 * recorded event list. ensureSdk runs first wherever a network's SDK has to answer. The stored
 * position JSON is the state the tests and the managers share, so each test writes or removes its
 * key before loading. The remaining tests cover the splash, preloader and dialog managers, the
 * unrewarded-close hint, and the app start storing every position.
 */
package com.zaltavia.module_ad

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.zaltavia.localserver.LocalServer
import com.zaltavia.AppDriver
import com.zaltavia.module_ad.AdTestSupport.activity
import com.zaltavia.module_ad.AdTestSupport.ad
import com.zaltavia.module_ad.AdTestSupport.ensureSdk
import com.zaltavia.module_ad.AdTestSupport.idle
import com.zaltavia.module_ad.AdTestSupport.position
import com.zaltavia.module_ad.AdTestSupport.store
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_ad.manager.AdPreloader
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.manager.NewsExpressAdManager
import com.zaltavia.module_ad.manager.RewardVideoFlow
import com.zaltavia.module_ad.manager.SplashAdManager
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdStatsUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rules the ad jobs rest on: the position config choosing the network, the caps and the
 * fallback, the reward arriving only after the SDK's reward, and the no-ad and failure paths.
 */
@RunWith(RobolectricTestRunner::class)
class AdRulesTest {

    /**
     * Key the reward flow reads its position config from; tests store, overwrite or remove it
     * before each load.
     */
    private val key = RewardVideoFlow.CONFIG_KEY

    /** An AdManager whose listeners write what they hear into [events]. */
    private fun recordingManager(events: MutableList<String>): AdManager {
        val m = AdManager(activity())
        // Each callback appends a tag, so one list holds the whole order: load:<ad_id> for every
        // source tried, then verify, rewardN, and complete, failure, failedN or direct.
        m.setLoadCallback(object : AdManager.AdLoadCallback2 {
            override fun onLoad(ad_id: String?) { events += "load:$ad_id" }
            override fun completeResult() { events += "complete" }
            override fun failureResult() { events += "failure" }
        })
        m.setRewardCallback(object : AdManager.AdRewardCallback {
            override fun onRewardVerify() { events += "verify" }
            override fun onFirstRewarded() { events += "reward1" }
            override fun onSecondRewarded() { events += "reward2" }
            override fun onThirdRewarded() { events += "reward3" }
            override fun onFourthFailed() { events += "failed4" }
            override fun onFirstFailed() { events += "failed1" }
        })
        m.setListener(object : AdManager.AdListener {
            override fun onReceiveDirect() { events += "direct" }
        })
        return m
    }

    @Test
    fun configParsesIntoThePositionBean() {
        // The helper's arguments map onto the bean as the asserts below show: type_id, style_id
        // "20", final_ad_id "1", the final code, then the entries. Here ad("2", "gdt_code", hour =
        // 3) becomes the single entry, with code gdt_code and hour 3.
        val json = position("ad_video_dialog_new", "20", "1", "final_code", ad("2", "gdt_code", hour = 3))
        val bean = AdConfigParser.parse(json, AdConfig2Data.BusData::class.java)
        assertEquals("ad_video_dialog_new", bean.type_id)
        val style = bean.styles!!.single()
        assertEquals("20", style.style_id)
        assertEquals("1", style.final_ad_id)
        assertEquals("gdt_code", style.ads!!.single().code)
        assertEquals(3, style.ads!!.single().hour)
        // Both parsing entry points must yield equal beans for the same JSON.
        assertEquals(bean, AdConfigParser.fromJson(json, AdConfig2Data.BusData::class.java))
    }

    @Test
    fun theConfigsAdIdChoosesTheNetwork() {
        ensureSdk()
        // ad_id "2" is GDT: its reward video is shown and its reward is the second source's.
        store(key, position(key, "20", "1", "final", ad("2", "gdt_reward")))
        val events = mutableListOf<String>()
        recordingManager(events).load()
        idle()
        // Expected order: the source's load, the SDK's verify, the reward callback numbered after
        // the ad_id (2 gives reward2), then complete.
        assertEquals(listOf("load:2", "verify", "reward2", "complete"), events)

        // ad_id "3" is Sigmob.
        store(key, position(key, "20", "1", "final", ad("3", "sigmob_reward")))
        // The list is reused for the second config, but a new manager is built, so no state
        // carries over from the first load.
        events.clear()
        recordingManager(events).load()
        idle()
        assertEquals(listOf("load:3", "verify", "reward3", "complete"), events)
    }

    @Test
    fun theCallersRewardComesAfterTheSdksReward() {
        ensureSdk()
        // With ad_id "1" the list must show verify before reward1; that ordering is what this test
        // pins down.
        store(key, position(key, "20", "1", "final", ad("1", "csj_reward")))
        val events = mutableListOf<String>()
        recordingManager(events).load()
        idle()
        assertEquals(listOf("load:1", "verify", "reward1", "complete"), events)
    }

    @Test
    fun noStoredConfigGrantsTheRewardDirectly() {
        // There is no ensureSdk call here. With the key removed the manager never reaches a
        // network, so only onReceiveDirect fires and no load event is recorded.
        SPUtils.getInstance().remove(key)
        val events = mutableListOf<String>()
        val m = recordingManager(events)
        m.load()
        idle()
        assertEquals(listOf("direct"), events)
        // This path leaves the state at "none", while the failure path below ends in "failed".
        assertEquals("none", m.state)
    }

    @Test
    fun aFailingSourceFallsBackToTheStylesFinalAd() {
        ensureSdk()
        // ad_id "9" names no network: it fails and the final CSJ ad plays instead.
        store(key, position(key, "20", "1", "final_csj", ad("9", "unknown")))
        val events = mutableListOf<String>()
        recordingManager(events).load()
        idle()
        assertEquals(listOf("load:9", "load:1", "verify", "reward1", "complete"), events)
    }

    @Test
    fun aFailingFinalAdEndsInTheFailureCallbacks() {
        // There is no ensureSdk call and the final code is null, so both entry "9" and the final
        // ad "4" fail.
        store(key, position(key, "20", "4", null, ad("9", "unknown")))
        val events = mutableListOf<String>()
        var loadFailed = false
        val m = recordingManager(events)
        m.setLoadListener(object : AdManager.LoadListener {
            override fun onLoadFailed() { loadFailed = true }
        })
        m.load()
        idle()
        // Failure order: one load per tried source, then failureResult, then the failed callback
        // numbered after final_ad_id "4". The separate LoadListener must also hear onLoadFailed.
        assertEquals(listOf("load:9", "load:4", "failure", "failed4"), events)
        assertTrue(loadFailed)
        assertEquals("failed", m.state)
    }

    @Test
    fun hourCapMovesTheChoiceToTheNextEntry() {
        ensureSdk()
        // The GDT entry may show once an hour; once it has, the CSJ entry is chosen.
        store(key, position(key, "20", "1", "final", ad("2", "gdt_once", hour = 1), ad("1", "csj_more")))
        val first = mutableListOf<String>()
        recordingManager(first).load()
        idle()
        assertEquals("load:2", first.first())
        // The stored config is parsed again to get the ads list the manager uses. Entry 0 is then
        // made current, so the hour count and last show time are read for it.
        val ads = AdConfigParser.parse(SPUtils.getInstance().get(key, ""), AdConfig2Data.BusData::class.java)
            .styles!![0].ads!!
        AdStatsUtils.setCurrentAd(ads, 0)
        // One counted show reaches the hour = 1 cap, so the second load has to skip entry 0.
        assertEquals("the GDT show was counted for its entry", 1, AdStatsUtils.getHourCount())
        assertTrue(AdStatsUtils.getLastShowTime() > 0)

        val second = mutableListOf<String>()
        recordingManager(second).load()
        idle()
        assertEquals("load:1", second.first())
    }

    @Test
    fun statusZeroIsChosenAtOnceWhateverItsCaps() {
        ensureSdk()
        // Both entries have hour = 0. The status "0" entry is still picked, while the first entry
        // is passed over.
        store(key, position(key, "20", "2", "final", ad("1", "capped", hour = 0), ad("3", "forced", status = "0", hour = 0)))
        val events = mutableListOf<String>()
        recordingManager(events).load()
        idle()
        assertEquals("load:3", events.first())
    }

    @Test
    fun allEntriesInsideTheirIntervalGiveTheFinalAd() {
        ensureSdk()
        store(key, position(key, "20", "2", "final_gdt", ad("1", "csj_interval", interval = 3600)))
        val ads = AdConfigParser.parse(SPUtils.getInstance().get(key, ""), AdConfig2Data.BusData::class.java)
            .styles!![0].ads!!
        // Entry 0 is made current, then a show is recorded for it just now, inside its 3600-second
        // interval, so the only entry is blocked.
        AdStatsUtils.setCurrentAd(ads, 0)
        AdStatsUtils.recordShow("csj") // shown just now: inside its hour-long interval
        val events = mutableListOf<String>()
        recordingManager(events).load()
        idle()
        // With no entry allowed the final ad is loaded: final_ad_id "2" gives load:2.
        assertEquals("load:2", events.first())
    }

    @Test
    fun aSplashConfigWithoutItsStyleEndsTheSplash() {
        // the splash position holds only a style "2": it has no splash style "1" to choose from
        store("ad_splash_new", position("ad_splash_new", "2", "1", "local_splash", ad("1", "local_splash")))
        val act = activity()
        var finished = false
        val manager = SplashAdManager(act, ImageView(act), FrameLayout(act), FrameLayout(act), TextView(act))
        manager.setOnAdListener(object : SplashAdManager.SplashAdListener {
            override fun onAdLoaded(ad: TTSplashAd?) {}
            override fun onAdFailed() {}
            override fun onAdFinished() { finished = true }
        })
        // The assertion follows with no idle call, so onAdFinished must fire inside loadAds itself
        // when the style is missing.
        manager.loadAds()
        assertTrue("the splash ends, so the start goes on to Main", finished)
    }

    @Test
    fun preloadingASlotAgainDestroysTheAdItReplaces() {
        ensureSdk()
        store("news_list_express", position("news_list_express", "8", "1", "local_news_list_8", ad("1", "local_news_list_8")))
        val act = activity()
        // Preloading slot 2 fills AdPreloader.pool2; that manager is kept before the same slot is
        // preloaded again.
        AdPreloader.preloadAd(act, 2)
        idle()
        val first = AdPreloader.pool2!!
        var rendered = 0
        first.setOnRenderListener(object : NewsExpressAdManager.RenderListener {
            override fun onRendered() { rendered++ }
        })
        // The second preload for slot 2 replaces pool2; the replaced manager's ad is then rendered
        // by hand.
        AdPreloader.preloadAd(act, 2)
        idle()
        first.csjAd!!.render()
        idle()
        // The count staying 0 shows that the replaced manager's render listener is no longer
        // called.
        assertEquals("the replaced manager's ad no longer renders", 0, rendered)
    }

    @Test
    fun dialogAdWithNoConfigHidesBothSlots() {
        SPUtils.getInstance().remove("ad_express_dialog_new")
        val act = activity()
        val layout = FrameLayout(act); val layoutCsj = FrameLayout(act)
        // Four layouts are passed; only the first and third are checked, and both must be hidden
        // when no config is stored.
        DialogNativeExpressManager(act).loadDialogAd(layout, FrameLayout(act), layoutCsj, FrameLayout(act))
        assertEquals(View.GONE, layout.visibility)
        assertEquals(View.GONE, layoutCsj.visibility)
    }

    @Test
    fun dialogAdFromGdtIsDrawnInTheGdtLayout() {
        store("ad_express_dialog_new", position("ad_express_dialog_new", "5", "2", "gdt_final", ad("2", "gdt_dialog")))
        val act = activity()
        // It starts hidden, so the VISIBLE check below proves the manager showed it.
        val layout = FrameLayout(act).apply { visibility = View.GONE }
        val container = FrameLayout(act)
        var ready = false
        var failedOrClosed = false
        val manager = DialogNativeExpressManager(act)
        // Both failure hooks set the same flag, so either a failure or an error callback fails the
        // test.
        manager.setAdListener(object : DialogNativeExpressManager.AdStateListener {
            override fun onAdReady() { ready = true }
            override fun onAdFailed() { failedOrClosed = true }
        })
        manager.setErrorListener(object : DialogNativeExpressManager.ErrorListener {
            override fun onError() { failedOrClosed = true }
        })
        manager.loadDialogAd(layout, container, FrameLayout(act), FrameLayout(act))
        idle()
        assertTrue(ready)
        assertFalse(failedOrClosed)
        assertEquals(View.VISIBLE, layout.visibility)
        // Exactly one view is added to the container, and it holds tv_title.
        assertEquals(1, container.childCount)
        assertTrue("the GDT template has its title view", container.findViewById<TextView>(R.id.tv_title) != null)
    }

    @Test
    fun closingBeforeTheRewardGivesNoRewardButAHint() {
        ensureSdk()
        // The helper the reward managers use when a video closes unrewarded.
        com.zaltavia.module_ad.helper.RewardRedirectHelper.redirect(activity())
        // redirect must show MESSAGE as a toast; ToastUtil.getLastText returns the last text
        // shown.
        assertEquals(com.zaltavia.module_ad.helper.RewardRedirectHelper.MESSAGE, ToastUtil.getLastText()?.toString())
    }

    @Test
    fun theSplashStoresEachAdPositionUnderTheKeyTheAdCodeReads() {
        // The app's start (SplashActivity) fetches /config/adSettingV2 and stores the positions.
        val server = LocalServer.start()
        try {
            AppDriver.startToMain()
            // These are the four position keys the ad managers read; each must hold a non-empty
            // value after startToMain.
            for (k in listOf("ad_video_dialog_new", "ad_express_dialog_new", "ad_splash_new", "ad_banner_mine_new")) {
                assertTrue("position $k stored in SP after the start",
                    !SPUtils.getInstance().get(k, "").isNullOrEmpty())
            }
        } finally {
            AppDriver.closeAll()
            server.stop()
        }
    }
}
