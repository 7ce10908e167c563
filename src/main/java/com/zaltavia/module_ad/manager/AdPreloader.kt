/*
 * Keeps one preloaded NewsExpressAdManager per fixed slot index (2, 4, 8, 12 and 15) in
 * process-wide fields, so feed positions can pick up ads loaded ahead of time. preloadAll fills
 * every slot through preloadAd. For each slot, preloadAd casts the context to Activity, destroys
 * that slot's earlier ads, builds a new manager with the slot index and starts loadNewsList.
 */
package com.zaltavia.module_ad.manager

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * 用于加载新闻广告
 */
object AdPreloader {

    var pool2: NewsExpressAdManager? = null
    var pool4: NewsExpressAdManager? = null
    var pool8: NewsExpressAdManager? = null
    var pool12: NewsExpressAdManager? = null
    var pool15: NewsExpressAdManager? = null
    var viewCache =mutableMapOf<Int, View>()
    /**
     * 用于缓存当前提前加载的信息流对象
     */
    var pools:MutableList<NewsExpressAdManager> = mutableListOf()

    /**
     * Every slot casts the context to Activity, so a non-Activity context throws
     * ClassCastException on the first slot.
     */
    fun preloadAll(context:Context) {
        preloadAd(context,2)
        preloadAd(context,4)
        preloadAd(context,8)
        preloadAd(context,12)
        preloadAd(context,15)
    }

    /**
     * Any other index does nothing. A repeated call destroys the slot's earlier ads before it
     * replaces that manager.
     */
    fun preloadAd(context:Context,index:Int){
        when(index){
            2->{
                pool2?.destroyAds()
                // The slot number given to the manager is the same as the field's suffix.
                pool2 = NewsExpressAdManager(context as Activity, null,2)
                pool2?.loadNewsList()
            }
            4->{
                pool4?.destroyAds()
                pool4 = NewsExpressAdManager(context as Activity, null,4)
                pool4?.loadNewsList()
            }
            8->{
                pool8?.destroyAds()
                pool8 = NewsExpressAdManager(context as Activity, null,8)
                pool8?.loadNewsList()
            }
            12->{
                pool12?.destroyAds()
                pool12 = NewsExpressAdManager(context as Activity, null,12)
                pool12?.loadNewsList()
            }
            15->{
                pool15?.destroyAds()
                pool15 = NewsExpressAdManager(context as Activity, null,15)
                pool15?.loadNewsList()
            }
        }
    }
}
