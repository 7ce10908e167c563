/*
 * Implements the NativeADMediaListener video callbacks with empty bodies, so renderGdtAd can bind
 * a video MediaView and have every player event it receives ignored.
 */
package com.zaltavia.module_ad.manager

import com.qq.e.ads.nativ.NativeADMediaListener
import com.qq.e.comm.util.AdError

class EmptyMediaListener : NativeADMediaListener {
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
}
