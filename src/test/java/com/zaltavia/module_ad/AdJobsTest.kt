/*
 * Robolectric tests that take each ad job of module_ad from start to callbacks: SDK start from
 * AdConfig, rewarded video, dialog and guide express ads, CSJ and GDT banners, feed ads in a list,
 * interstitial, CSJ and GDT splash, and game reward video. Most tests first call ensureSdk and
 * storeServerConfig, while the GDT tests store one hand-built position with store, position and ad
 * instead. Each test then wires listeners that record events into a list or set a flag, calls the
 * manager's load or show method, and runs idle so the posted work executes. Finally it asserts the
 * exact callback sequence and the children added to the containers.
 */
package com.zaltavia.module_ad

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.qq.e.ads.banner2.UnifiedBannerView
import com.zaltavia.module_ad.AdTestSupport.activity
import com.zaltavia.module_ad.AdTestSupport.ad
import com.zaltavia.module_ad.AdTestSupport.ensureSdk
import com.zaltavia.module_ad.AdTestSupport.idle
import com.zaltavia.module_ad.AdTestSupport.position
import com.zaltavia.module_ad.AdTestSupport.store
import com.zaltavia.module_ad.AdTestSupport.storeServerConfig
import com.zaltavia.module_ad.data.AdType
import com.zaltavia.module_ad.manager.AdInserter
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_ad.manager.BannerAdManager
import com.zaltavia.module_ad.manager.DialogNativeExpressGuideManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.manager.InteractionAdManager
import com.zaltavia.module_ad.manager.RewardAdManager
import com.zaltavia.module_ad.manager.SplashAdManager
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_common.config.AdConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * One test a job of module_ad, each through the module's own code with the positions
 * the local server's /config/adSettingV2 gives (stored under their type_ids, as the ad code reads
 * them) and the SDK stand-ins underneath.
 */
@RunWith(RobolectricTestRunner::class)
class AdJobsTest {

    @Test
    fun sdkInitStartsTheAdSdksTheConfigNames() {
        // The app's start calls AdConfig.initAdConfig() (AppInitializer), which hands the ids to
        // AdSdkUtils.init.
        AdSdkUtils.adManager = null
        // adManager was just cleared, so a non-null value afterwards comes from this initAdConfig
        // call, and createAdNative shows the manager works with an activity.
        AdConfig.initAdConfig()
        assertNotNull("AdConfig started the CSJ SDK through AdSdkUtils.init", AdSdkUtils.adManager)
        assertNotNull(AdSdkUtils.instance.getAdManager()!!.createAdNative(activity()))
    }

    @Test
    fun rewardVideoEndsInTheCallersReward() {
        ensureSdk()
        storeServerConfig() // ad_video_dialog_new: style "20", one CSJ entry
        val events = mutableListOf<String>()
        val manager = AdManager(activity())
        manager.setLoadCallback(object : AdManager.AdLoadCallback2 {
            override fun onLoad(ad_id: String?) { events += "load:$ad_id" }
        })
        manager.setListener(object : AdManager.AdListener {
            override fun onDismiss() { events += "dismiss" }
            override fun onReward1() { events += "reward1" }
            override fun onCancelled1() { events += "cancelled1" }
            override fun onReceiveDirect() { events += "direct" }
        })
        // show() only posts work; after idle the events must be exactly the load with entry id
        // "1", dismiss, then reward1, and state must end as "reward".
        manager.show(7, 1, View(activity()), 0)
        assertTrue("nothing happens before the main looper runs", events.isEmpty())
        idle()
        assertEquals(listOf("load:1", "dismiss", "reward1"), events)
        assertEquals("reward", manager.state)
    }

    @Test
    fun dialogNativeExpressAdGoesIntoTheCsjContainer() {
        ensureSdk()
        storeServerConfig() // ad_express_dialog_new: style "5", CSJ
        val act = activity()
        val layout = FrameLayout(act); val container = FrameLayout(act)
        // layoutCsj starts GONE, so the later VISIBLE check shows the manager revealed it for the
        // CSJ ad.
        val layoutCsj = FrameLayout(act).apply { visibility = View.GONE }; val containerCsj = FrameLayout(act)
        val ids = mutableListOf<String?>()
        var express: TTNativeExpressAd? = null
        val manager = DialogNativeExpressManager(act)
        manager.setLoadListener(object : DialogNativeExpressManager.OnLoadListener {
            override fun onLoad(ad_id: String?) { ids += ad_id }
        })
        manager.setAdListener(object : DialogNativeExpressManager.AdStateListener {
            override fun onExpressAdReady(ad: TTNativeExpressAd?) { express = ad }
        })
        manager.loadDialogAd(layout, container, layoutCsj, containerCsj)
        idle()
        // One load report with id "1", the rendered ad passed to onExpressAdReady, and exactly one
        // child in containerCsj.
        assertEquals(listOf<String?>("1"), ids)
        assertNotNull(express)
        assertEquals(View.VISIBLE, layoutCsj.visibility)
        assertEquals("the rendered ad is in the CSJ container", 1, containerCsj.childCount)
    }

    @Test
    fun guideDialogExpressAdGoesIntoItsContainer() {
        ensureSdk()
        storeServerConfig() // ad_express_dialog_new: style "36", CSJ
        val act = activity()
        val fl = FrameLayout(act)
        val ids = mutableListOf<String?>()
        var loaded = false
        val manager = DialogNativeExpressGuideManager(act)
        manager.setLoadCallback(object : DialogNativeExpressGuideManager.GuideLoadCallback {
            override fun onLoad(ad_id: String?) { ids += ad_id }
        })
        manager.setGuideListener(object : DialogNativeExpressGuideManager.GuideListener {
            override fun onLoaded() {}
            override fun onLoadedWithAd(ad: TTNativeExpressAd?) { loaded = ad != null }
            override fun onLoadFailed() {}
        })
        // The same FrameLayout is passed for all four views, so the single added child is counted
        // in fl whichever argument the manager uses.
        manager.loadGuideAd(fl, fl, fl, fl)
        idle()
        assertEquals(listOf<String?>("1"), ids)
        assertTrue(loaded)
        assertEquals(1, fl.childCount)
    }

    @Test
    fun bannerIsAddedToTheCallersContainer() {
        ensureSdk()
        storeServerConfig() // ad_banner_detail_new: style "18", CSJ
        val act = activity()
        // flBanner has zero-size LayoutParams from the start; the CSJ path must report only ready,
        // make the container visible and add exactly one child.
        val flBanner = FrameLayout(act).apply { layoutParams = FrameLayout.LayoutParams(0, 0) }
        val states = mutableListOf<String>()
        val manager = BannerAdManager(act, flBanner)
        manager.setStateListener(object : BannerAdManager.BannerStateListener {
            override fun onBannerShown() { states += "shown" }
            override fun onBannerHidden() { states += "hidden" }
            override fun onBannerReady() { states += "ready" }
        })
        manager.loadAds()
        idle()
        assertEquals(listOf("ready"), states)
        assertEquals(View.VISIBLE, flBanner.visibility)
        assertEquals(1, flBanner.childCount)
    }

    @Test
    fun gdtBannerIsAddedToTheCallersContainer() {
        // No ensureSdk or server config here: the one position built from "18", "2" and a
        // gdt_banner entry sends loading through GDT. That path reports only shown, not ready, and
        // puts a UnifiedBannerView first in the container.
        store("ad_banner_detail_new", position("ad_banner_detail_new", "18", "2", "gdt_banner", ad("2", "gdt_banner")))
        val act = activity()
        val flBanner = FrameLayout(act).apply { layoutParams = FrameLayout.LayoutParams(0, 0) }
        val states = mutableListOf<String>()
        val manager = BannerAdManager(act, flBanner)
        manager.setStateListener(object : BannerAdManager.BannerStateListener {
            override fun onBannerShown() { states += "shown" }
            override fun onBannerHidden() { states += "hidden" }
            override fun onBannerReady() { states += "ready" }
        })
        manager.loadAds()
        idle()
        assertEquals(listOf("shown"), states)
        assertTrue(flBanner.getChildAt(0) is UnifiedBannerView)
    }

    @Test
    fun feedAdsAreInsertedIntoTheListPage() {
        ensureSdk()
        storeServerConfig() // ad_feed_list_new: CSJ
        val ready = mutableListOf<AdType>()
        val changed = mutableListOf<Int>()
        val inserter = AdInserter(activity())
        // With 20 items and a page size of 10, the CSJ feed config must give ads at positions 12
        // and 18; both lists are sorted before comparing, so callback order does not matter.
        inserter.setItemCount(20)
        inserter.setPageSize(10)
        inserter.setAdClickListener(object : AdInserter.AdClickListener {
            override fun onAdReady(ad: AdType) { ready += ad }
        })
        inserter.setAdChangeListener(object : AdInserter.AdChangeListener {
            override fun onAdChanged(position: Int) { changed += position }
        })
        inserter.loadAds()
        idle()
        assertEquals(listOf(12, 18), ready.map { it.position }.sorted())
        // Every ready ad must have type "1" and a CSJ object, and getAdList must hold just those
        // two.
        assertTrue(ready.all { it.type == "1" && it.csj != null })
        assertEquals(listOf(12, 18), changed.sorted())
        assertEquals(2, inserter.getAdList().size)
    }

    @Test
    fun interstitialAdIsShownInItsContainer() {
        ensureSdk()
        storeServerConfig() // short_video_interaction: style "26", CSJ
        val act = activity()
        val container = FrameLayout(act)
        var loaded = false
        // The interstitial is placed in the given container: onAdLoaded must fire and the
        // container must end with one child.
        val manager = InteractionAdManager(act, container)
        manager.setStateListener(object : InteractionAdManager.AdStateListener {
            override fun onAdLoaded() { loaded = true }
            override fun onAdClosed() {}
            override fun onAdFailed() {}
        })
        manager.loadAds()
        idle()
        assertTrue(loaded)
        assertEquals(1, container.childCount)
    }

    @Test
    fun splashAdLoadsAndEndsInSkip() {
        ensureSdk()
        storeServerConfig() // ad_splash_new: style "1", CSJ
        val act = activity()
        val ids = mutableListOf<String?>()
        var splash: TTSplashAd? = null
        var skipped = false
        // Every view argument is a new, empty view; only the callbacks are checked.
        val manager = SplashAdManager(act, ImageView(act), FrameLayout(act), FrameLayout(act), TextView(act))
        manager.setOnLoadListener(object : SplashAdManager.SplashLoadListener {
            override fun onLoad(adId: String?) { ids += adId }
        })
        manager.setOnAdListener(object : SplashAdManager.SplashAdListener {
            override fun onAdLoaded(ad: TTSplashAd?) { splash = ad }
            override fun onAdFailed() {}
            override fun onAdFinished() {}
        })
        manager.setOnSkipListener(object : SplashAdManager.SplashSkipListener {
            override fun onSkip() { skipped = true }
        })
        manager.loadAds()
        idle()
        // After idle the load report carries id "1" and onAdLoaded gets a non-null splash object.
        assertEquals(listOf<String?>("1"), ids)
        assertNotNull(splash)
        assertTrue("the splash's time over ends it like a skip", skipped)
    }

    @Test
    fun gdtSplashAdReportsItsLoadAndEndsInSkip() {
        // A hand-built position with a local_gdt_final entry name and a local_gdt_splash ad. The
        // whole event list is compared, so loaded then skip must be the only events, with no
        // failed or finished.
        store("ad_splash_new", position("ad_splash_new", "1", "2", "local_gdt_final", ad("2", "local_gdt_splash")))
        val act = activity()
        val events = mutableListOf<String>()
        val manager = SplashAdManager(act, ImageView(act), FrameLayout(act), FrameLayout(act), TextView(act))
        manager.setOnAdListener(object : SplashAdManager.SplashAdListener {
            override fun onAdLoaded(ad: TTSplashAd?) { events += "loaded" }
            override fun onAdFailed() { events += "failed" }
            override fun onAdFinished() { events += "finished" }
        })
        manager.setOnSkipListener(object : SplashAdManager.SplashSkipListener {
            override fun onSkip() { events += "skip" }
        })
        manager.loadAds()
        idle()
        assertEquals(listOf("loaded", "skip"), events)
    }

    @Test
    fun gameRewardVideoGivesTheOptionOfItsSource() {
        ensureSdk()
        // The events must come as a report with tag "1", dismiss, then option1, and onError5,
        // recorded as "direct", must not fire.
        storeServerConfig()
        val events = mutableListOf<String>()
        val manager = RewardAdManager(activity())
        manager.setReportCallback(object : RewardAdManager.ReportCallback {
            override fun onReport(tag: String?) { events += "report:$tag" }
        })
        manager.setDialogCallback(object : RewardAdManager.DialogCallback {
            override fun onDismiss() { events += "dismiss" }
            override fun onOption1() { events += "option1" }
            override fun onError5() { events += "direct" }
        })
        manager.show()
        idle()
        assertEquals(listOf("report:1", "dismiss", "option1"), events)
    }
}
