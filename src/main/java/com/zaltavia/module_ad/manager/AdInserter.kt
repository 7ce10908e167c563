/*
 * Holds the list sizes, an enable switch and the two listeners. On insert, loadAds or show it
 * reads the saved config, computes the page's ad places and starts one SDK load per place. Each
 * successful load becomes an AdType, is appended to adList and is reported to the click listener;
 * rendering later notifies the change listener. adList is in the order the loads succeed, which
 * need not be place order.
 */
package com.zaltavia.module_ad.manager

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.express2.AdEventListener
import com.qq.e.ads.nativ.express2.NativeExpressAD2
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.ad.FeedAdLoader
import com.zaltavia.module_ad.c.GdtExpressLoader
import com.zaltavia.module_ad.data.AdType
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdStatsUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * Puts feed ads into a page of a list (recipe home, search and detail lists).
 *
 * The caller gives the list size after the page was added ([listSize]/setItemCount) and the
 * page's size ([dataSize]/[busDataSize]/setPageSize). One ad goes at every [AD_INTERVAL]th place of
 * the page, from its [AD_OFFSET]th item (for a page of 10 added to 10 items: 12 and 18). Each
 * place gets the config's source (the "ad_feed_list_new" config's first style: its first entry with
 * status "1", else its final ad; ad_id "1" CSJ, "2" GDT): when the ad loads, the click listener
 * hears it (onAdReady / onAdInserted / onAdClick, the callers' names) and adds it to its list; when
 * it has rendered, the change listener hears its position. No config, no source or no ad adds
 * nothing.
 */
class AdInserter(private val activity: Activity, private val isVideo: Boolean = false) {
    /**
     * Size of the list after this page was added; together with dataSize it fixes where the page
     * starts.
     */
    var listSize: Int = 0
    var dataSize: Int = 0
    /**
     * Another name for dataSize: reading or writing either one changes both.
     */
    var busDataSize: Int
        get() = dataSize
        set(value) { dataSize = value }

    /**
     * When false, loads that come back later are dropped and renders stop notifying; loads already
     * started still run.
     */
    private var enabled = true
    private var clickListener: AdClickListener? = null
    private var changeListener: AdChangeListener? = null
    /**
     * Grows with every ready ad and is never cleared here, so it spans all pages inserted through
     * this instance.
     */
    private val adList: MutableList<AdType> = ArrayList()

    fun setItemCount(count: Int) { listSize = count }
    fun setPageSize(size: Int) { dataSize = size }
    fun setEnabled(value: Boolean) { enabled = value }
    fun getAdList(): MutableList<AdType> = adList

    fun setAdClickListener(listener: AdClickListener?) { clickListener = listener }
    fun setClickListener(listener: AdClickListener?) { clickListener = listener }
    fun setAdChangeListener(listener: AdChangeListener?) { changeListener = listener }
    fun setChangeListener(listener: AdChangeListener?) { changeListener = listener }

    /**
     * Both names run insert. Each call starts new loads, so calling twice for one page loads its
     * ads twice.
     */
    fun loadAds() = insert()
    fun show() = insert()

    /** The list places this page's ads go to. */
    fun positions(): List<Int> {
        // For listSize 20 and dataSize 10, start is 10 and the range is 12 until 20 step 6, giving
        // 12 and 18. A page of 2 or fewer items gets no places.
        val start = listSize - dataSize
        return (start + AD_OFFSET until listSize step AD_INTERVAL).toList()
    }

    fun insert() {
        val source = source() ?: return
        for (position in positions()) {
            // Sources other than "1" and "2" load nothing.
            when (source.first) {
                "1" -> loadCsj(source.second, position)
                "2" -> loadGdt(source.second, position)
            }
        }
    }

    private fun source(): Pair<String, String>? {
        // The config is a JSON string saved under CONFIG_KEY; a missing or empty value means no
        // ads.
        val json = SPUtils.getInstance().get(CONFIG_KEY, "")
        if (json.isNullOrEmpty()) return null
        // A parse RuntimeException, a null styles list or an empty one all end in null, so insert
        // adds nothing.
        val style = try {
            AdConfigParser.parse(json, AdConfig2Data.BusData::class.java).styles?.firstOrNull()
        } catch (e: RuntimeException) {
            null
        } ?: return null
        // Entries that are off, or on but without a code, are passed over. For example, of off,
        // on-without-code and on-with-code, the third is picked.
        val ad = style.ads?.firstOrNull { it.status == "1" && !it.code.isNullOrEmpty() }
        // Id and code fall back separately: an entry with a code but no ad_id takes final_ad_id
        // together with its own code.
        val id = ad?.ad_id ?: style.final_ad_id
        val code = ad?.code ?: style.final_ad_code
        if (id.isNullOrEmpty() || code.isNullOrEmpty()) return null
        return id to code
    }

    private fun loadCsj(code: String, position: Int) {
        FeedAdLoader().loadAd(activity, code, object : FeedAdLoader.FeedAdListener {
            override fun onNoAd() {}

            override fun onAdLoaded(ads: List<TTNativeExpressAd>) {
                if (!enabled) return
                // Only the first of the loaded ads is used.
                val ad = ads[0]
                val type = AdType("1", position, csj = ad)
                // The render listener is set, and ready runs, before render(). The click listener
                // therefore always has the ad before any change call for it.
                ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {}
                    override fun onAdShow(view: View?, type: Int) {}
                    override fun onRenderFail(view: View?, msg: String?, code: Int) {}
                    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                        if (enabled) changed(position)
                    }
                })
                ready(type)
                ad.render()
            }
        })
    }

    private fun loadGdt(code: String, position: Int) {
        GdtExpressLoader().loadExpressAd(activity, code, object : NativeExpressAD2.AdLoadListener {
            override fun onNoAD(error: AdError?) {}

            override fun onLoadSuccess(ads: MutableList<NativeExpressADData2>?) {
                // A null or empty result adds nothing.
                val ad = ads?.firstOrNull() ?: return
                if (!enabled) return
                ad.setAdEventListener(object : AdEventListener {
                    override fun onClick() {}
                    override fun onExposed() {}
                    override fun onRenderSuccess() {
                        if (enabled) changed(position)
                    }
                    override fun onRenderFail() {}
                    override fun onAdClosed() {}
                })
                // As on the CSJ path, ready runs before render, so listeners see the ad before its
                // change call.
                ready(AdType("2", position, gdt = ad))
                ad.render()
            }
        })
    }

    private fun ready(type: AdType) {
        adList.add(type)
        // Counts a show for the source as soon as the ad is ready, before it has rendered.
        AdStatsUtils.recordShow(if (type.type == "1") "csj" else "gdt")
        // All three names are called for each ad. A listener that implements more than one handles
        // the same ad more than once.
        clickListener?.apply {
            onAdReady(type)
            onAdInserted(type)
            onAdClick(type)
        }
    }

    private fun changed(position: Int) {
        // Both names get the position planned when the load started, whatever has since happened
        // to the list.
        changeListener?.apply {
            onAdChanged(position)
            onItemChanged(position)
        }
    }

    interface AdClickListener {
        fun onAdClick(ad: AdType) {}
        fun onAdInserted(type: AdType) {}
        fun onAdReady(ad: AdType) {}
    }

    interface AdChangeListener {
        fun onAdChanged(position: Int) {}
        fun onItemChanged(position: Int) {}
    }

    companion object {
        const val CONFIG_KEY = "ad_feed_list_new"
        /**
         * AD_OFFSET is the first ad's index within the page and AD_INTERVAL the step between ads.
         */
        const val AD_OFFSET = 2
        const val AD_INTERVAL = 6
    }
}
