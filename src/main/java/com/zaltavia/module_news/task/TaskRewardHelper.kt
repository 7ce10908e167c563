/*
 * Gathers callbacks for a task and reward screen, grouped as nested types with no state shared
 * between them. Ad-load listeners report the ad id they receive. An observer applies a coin-claim
 * response to a supplied view and forwards two of its values to a callback. Banner objects load
 * images and route clicks from the banner model. Fixed click listeners navigate to set paths, and
 * empty implementations fill required callback slots.
 */
package com.zaltavia.module_news.task

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_news.R
import com.zaltavia.utils.picture.GlideEngine

/**
 * Serves only as a namespace; its sole members are the nested types below.
 */
class TaskRewardHelper {

    // region Ad Load Listeners

    /** 广告加载监听器 */
    class FeedAdLoadListener : AdManager.AdLoadCallback2 {
        /**
         * ad_id!! throws NullPointerException if the SDK passes a null id; otherwise the id is
         * reported with the constant 1.
         */
        override fun onLoad(ad_id: String?) {
            EventReporter.report(ad_id!!, 1)
        }
    }

    /** 广告加载监听器 */
    class BannerAdLoadListener : AdManager.AdLoadCallback2 {
        /**
         * Same reporting as FeedAdLoadListener, used for banner ad loads.
         */
        override fun onLoad(ad_id: String?) {
            EventReporter.report(ad_id!!, 1)
        }
    }

    // endregion


    class ReceiveCoinsObserver(
        private val callback: ResultCallback,
        private val view: View
    ) : BaseObserver<RespDTO<ReceiveBrowerCoinsNewData>>() {
        /**
         * Hands is_coin and get_amount to the callback before touching the view, then overwrites
         * the coin and balance labels with values from the response.
         */
        override fun onSuccess(t: RespDTO<ReceiveBrowerCoinsNewData>) {
            //领取金币数量
            val busData = t.data.busData
            callback.onResult(t.data.busData.is_coin,t.data.busData.get_amount)
            //更新金币数量
            view.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
            view.findViewById<TextView>(R.id.tv_amount).text = busData.balance.toString()

            // wait_count drives the third coin slot. For example, a wait_count of 2 shows the tip
            // "2份待领取", the amount, the yes icon and the frame. A value of 0 or below hides all of
            // them.
            if (busData.wait_count > 0) {
                view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_coin_tip3).text =
                    "${busData.wait_count}份待领取"
                view.findViewById<TextView>(R.id.tv_coin_num3).visibility =
                    View.VISIBLE
                view.findViewById<TextView>(R.id.tv_coin_num3).text = busData.amount

                view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.GONE
                view.findViewById<FrameLayout>(R.id.fl_coin3).visibility = View.VISIBLE

            } else {
                view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.GONE
                view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_coin_num3).visibility =
                    View.GONE

                // iv_coin_no3 is hidden in both branches, so when nothing is waiting neither icon
                // shows.
                view.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.GONE
                view.findViewById<FrameLayout>(R.id.fl_coin3).visibility = View.GONE
            }

        }
    }

    // region Inner Classes/Objects

    private object BannerImageLoader : XBanner.XBannerAdapter {
        /**
         * Casts model to TaskCenterInfoNewData.Banner, so any other type throws
         * ClassCastException. The banner's img is appended to a fixed base URL and loaded into
         * item_img, with the top activity from ActivityStack as context.
         */
        override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
            val itemImg = view.findViewById<ImageView>(R.id.item_img)

            GlideEngine.createGlideEngine()
                .loadImage(
                    ActivityStack.getInstance().getTopActivity(),
                    "http://images.example/${(model as TaskCenterInfoNewData.Banner).img}",
                    itemImg
                )
        }
    }

    private object BannerClickHandler : XBanner.OnItemClickListener {
        override fun onItemClick(banner: XBanner?, model: Any?, view: View?, position: Int) {
            // Uses the same cast as the loader, so a non-Banner model throws; the banner's
            // jump_url goes to ActionRouter.
            ActionRouter.jump((model as TaskCenterInfoNewData.Banner).jump_url)
        }
    }

    /**
     * Ignores the clicked view and always routes to the same withdraw path; ExchangeClickListener
     * works the same way for its own path.
     */
    private object WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
        }
    }

    private object ExchangeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouterUtils.navigateTo("/moduleMine/ExchangeCoinActivity")
        }
    }


    /**
     * No-op ResultCallback for callers that must pass one but need no result; EmptyResultCallbackB
     * is identical.
     */
    class EmptyResultCallbackA : ResultCallback {
        override fun onResult(ad_id: Int, int: String) {
        }
    }

    class EmptyResultCallbackB : ResultCallback {
        override fun onResult(ad_id: Int, int: String) {

        }
    }
    /**
     * Does nothing on load, so ad load events passed here are dropped.
     */
    class EmptyDialogAdLoadListener : DialogNativeExpressManager.OnLoadListener {
        override fun onLoad(ad_id: String?) {
            // Empty implementation
        }
    }

    /**
     * Ignores every ad state change, including onAdFailed, for callers that must supply a
     * listener.
     */
    class EmptyDialogAdListener : DialogNativeExpressManager.AdStateListener {
        override fun onAdReady() {
            // Empty implementation
        }

        override fun onExpressAdReady(ad: com.bytedance.sdk.openadsdk.TTNativeExpressAd?) {
            // Empty implementation
        }

        override fun onAdFailed() {
            // Empty implementation
        }
    }

}
