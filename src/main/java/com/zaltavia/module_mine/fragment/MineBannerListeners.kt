/*
 * Two pairs of banner ad callbacks, one pair per user centre page. The pairs differ only in log
 * tag, so each page's banner events can be told apart in the log. BannerAdManager3 calls them when
 * it picks an ad id and when a banner is received, loaded or closed. None of them change any
 * state.
 */
package com.zaltavia.module_mine.fragment

import android.util.Log
import com.zaltavia.module_ad.manager.BannerAdManager3

/** Banner ad callbacks of MineFragment / MineFragment2: they only log (the banner frame handles its views). */
class MineBannerListener : BannerAdManager3.OnBannerListener {
    override fun onAdIdSelected(adId: String?) {
        Log.d("MineFragment", "banner ad id $adId")
    }
}

class MineBannerStateListener : BannerAdManager3.BannerStateListener {
    override fun onClosed() {
        Log.d("MineFragment", "banner closed")
    }

    override fun onLoaded() {
        Log.d("MineFragment", "banner loaded")
    }

    override fun onReceived() {
        Log.d("MineFragment", "banner received")
    }
}

/**
 * Same as MineBannerListener, but tagged for the second page.
 */
class BannerListener : BannerAdManager3.OnBannerListener {
    override fun onAdIdSelected(adId: String?) {
        Log.d("MineFragment2", "banner ad id $adId")
    }
}

class BannerStateListener : BannerAdManager3.BannerStateListener {
    override fun onClosed() {
        Log.d("MineFragment2", "banner closed")
    }

    override fun onLoaded() {
        Log.d("MineFragment2", "banner loaded")
    }

    override fun onReceived() {
        Log.d("MineFragment2", "banner received")
    }
}
