package com.zaltavia.module_video.task

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.module_video.R
import com.zaltavia.utils.ScreenUtils

/**
 * Builds and shows the bottom task-center dialog; every view field is null until showDialog runs
 * and is re-bound on each call, so earlier references are replaced rather than reused.
 */
class TaskBoxAdHelper {

    internal var dialog: AlertDialog? = null
    var anchorView: View? = null
    var fl_out: FrameLayout? = null
    var nsv_container: NestedScrollView? = null
    var iv_bg1: ImageView? = null
    var iv_bg2: ImageView? = null
    var iv_close: ImageView? = null
    private var tv_coins: TextView? = null
    private var tv_withdraw: TextView? = null
    private var tv_amount: TextView? = null
    private var tv_exchange: TextView? = null
    private var fl_coin1: FrameLayout? = null
    private var fl_coin2: FrameLayout? = null
    private var fl_coin3: FrameLayout? = null
    private var fl_coin4: FrameLayout? = null
    private var iv_coin_yes1: ImageView? = null
    private var iv_coin_no1: ImageView? = null
    private var tv_coin_num1: TextView? = null
    private var iv_coin_yes2: ImageView? = null
    private var iv_coin_no2: ImageView? = null
    private var tv_coin_num2: TextView? = null
    private var iv_coin_yes3: ImageView? = null
    private var iv_coin_no3: ImageView? = null
    private var tv_coin_num3: TextView? = null
    private var tv_coin_tip3: TextView? = null
    private var iv_coin_yes4: ImageView? = null
    private var iv_coin_no4: ImageView? = null
    private var tv_coin_num4: TextView? = null
    private var iv_enter_icon1: ImageView? = null
    private var iv_enter_icon2: ImageView? = null
    private var iv_enter_icon3: ImageView? = null
    private var fl_banner: XBanner? = null
    private var ll_exchange: LinearLayout? = null
    private var ll_box: LinearLayout? = null
    private var fl_box: FrameLayout? = null
    private var progress: ProgressBar? = null
    private var tv_box_title1: TextView? = null
    private var iv_box1: ImageView? = null
    private var tv_box1: TextView? = null
    private var tv_box_title2: TextView? = null
    private var iv_box2: ImageView? = null
    private var tv_box2: TextView? = null
    private var tv_box_title3: TextView? = null
    private var iv_box3: ImageView? = null
    private var tv_box3: TextView? = null
    private var tv_box_title4: TextView? = null
    private var iv_box4: ImageView? = null
    private var tv_box4: TextView? = null
    private var recycler_recommend: RecyclerView? = null
    private var ll_enter_position: LinearLayout? = null
    private var iv_left: ImageView? = null
    private var iv_right: ImageView? = null
    private var recycler_base: RecyclerView? = null
    private val commonService: CommonService =
        RetrofitManager.getInstance().getmRetrofit().a(CommonService::class.java)
    /**
     * Starts at 3; nothing shown here changes it.
     */
    private var type: Int = 3
    fun showDialog(context: Context) {
        dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        anchorView = LayoutInflater.from(context).inflate(R.layout.dialog_task_center, null)
        fl_out = anchorView?.findViewById(R.id.fl_out)
        nsv_container = anchorView?.findViewById(R.id.nsv_container)
        iv_bg1 = anchorView?.findViewById(R.id.iv_bg1)
        iv_bg2 = anchorView?.findViewById(R.id.iv_bg2)
        iv_close = anchorView?.findViewById(R.id.iv_close)
        tv_coins = anchorView?.findViewById(R.id.tv_coins)
        tv_withdraw = anchorView?.findViewById(R.id.tv_withdraw)
        tv_amount = anchorView?.findViewById(R.id.tv_amount)
        tv_exchange = anchorView?.findViewById(R.id.tv_exchange)
        fl_coin1 = anchorView?.findViewById(R.id.fl_coin1)
        fl_coin2 = anchorView?.findViewById(R.id.fl_coin2)
        fl_coin3 = anchorView?.findViewById(R.id.fl_coin3)
        fl_coin4 = anchorView?.findViewById(R.id.fl_coin4)
        iv_coin_yes1 = anchorView?.findViewById(R.id.iv_coin_yes1)
        iv_coin_no1 = anchorView?.findViewById(R.id.iv_coin_no1)
        tv_coin_num1 = anchorView?.findViewById(R.id.tv_coin_num1)
        iv_coin_yes2 = anchorView?.findViewById(R.id.iv_coin_yes2)
        iv_coin_no2 = anchorView?.findViewById(R.id.iv_coin_no2)
        tv_coin_num2 = anchorView?.findViewById(R.id.tv_coin_num2)
        iv_coin_yes3 = anchorView?.findViewById(R.id.iv_coin_yes3)
        iv_coin_no3 = anchorView?.findViewById(R.id.iv_coin_no3)
        tv_coin_num3 = anchorView?.findViewById(R.id.tv_coin_num3)
        tv_coin_tip3 = anchorView?.findViewById(R.id.tv_coin_tip3)
        iv_coin_yes4 = anchorView?.findViewById(R.id.iv_coin_yes4)
        iv_coin_no4 = anchorView?.findViewById(R.id.iv_coin_no4)
        tv_coin_num4 = anchorView?.findViewById(R.id.tv_coin_num4)
        iv_enter_icon1 = anchorView?.findViewById(R.id.iv_enter_icon1)
        iv_enter_icon2 = anchorView?.findViewById(R.id.iv_enter_icon2)
        iv_enter_icon3 = anchorView?.findViewById(R.id.iv_enter_icon3)
        fl_banner = anchorView?.findViewById(R.id.fl_banner)
        ll_exchange = anchorView?.findViewById(R.id.ll_exchange)
        ll_box = anchorView?.findViewById(R.id.ll_box)
        fl_box = anchorView?.findViewById(R.id.fl_box)
        progress = anchorView?.findViewById(R.id.progress)
        tv_box_title1 = anchorView?.findViewById(R.id.tv_box_title1)
        iv_box1 = anchorView?.findViewById(R.id.iv_box1)
        tv_box1 = anchorView?.findViewById(R.id.tv_box1)
        tv_box_title2 = anchorView?.findViewById(R.id.tv_box_title2)
        iv_box2 = anchorView?.findViewById(R.id.iv_box2)
        tv_box2 = anchorView?.findViewById(R.id.tv_box2)
        tv_box_title3 = anchorView?.findViewById(R.id.tv_box_title3)
        iv_box3 = anchorView?.findViewById(R.id.iv_box3)
        tv_box3 = anchorView?.findViewById(R.id.tv_box3)
        tv_box_title4 = anchorView?.findViewById(R.id.tv_box_title4)
        iv_box4 = anchorView?.findViewById(R.id.iv_box4)
        tv_box4 = anchorView?.findViewById(R.id.tv_box4)
        recycler_recommend = anchorView?.findViewById(R.id.recycler_recommend)
        ll_enter_position = anchorView?.findViewById(R.id.ll_enter_position)
        iv_left = anchorView?.findViewById(R.id.iv_left)
        iv_right = anchorView?.findViewById(R.id.iv_right)
        recycler_base = anchorView?.findViewById(R.id.recycler_base)

        // The third coin slot is only shown when ConfigManager.browse_state is set; the flag is
        // read once per showDialog call, so later changes need the dialog to be reopened.
        if (ConfigManager.browse_state) {
            fl_coin3?.visibility = View.VISIBLE
        } else {
            fl_coin3?.visibility = View.GONE
        }

        val screenHeight = ScreenUtils.getScreenHeight()
        // layoutParams is only present once the view has a parent in the inflated tree; if it is
        // null the height change is skipped and null is reassigned.
        val layoutParams = fl_out?.layoutParams
        layoutParams?.let {
            // Sizes the outer frame to the screen height minus 100 px, so on a 2340 px screen it
            // is 2240 px tall; the value is raw pixels, not dp, so the gap shrinks visually on
            // denser screens.
            it.height = screenHeight - 100
        }
        fl_out?.layoutParams = layoutParams

        nsv_container?.setBackgroundResource(R.drawable.shape_dialog_bg)
        iv_bg1?.visibility = View.INVISIBLE
        iv_bg2?.visibility = View.VISIBLE
        iv_close?.visibility = View.VISIBLE
        // These non-null assertions throw if the layout lacks any of the four coin frames;
        // fl_coin3 is animated even when hidden by browse_state, since a GONE view simply never
        // draws.
        startTranslateAnimation(fl_coin1!!)
        startTranslateAnimation(fl_coin2!!)
        startTranslateAnimation(fl_coin3!!)
        startTranslateAnimation(fl_coin4!!)
        iv_close?.setOnClickListener {
            getProgressDialog()?.cancel()
        }
        fl_banner?.loadImage(BannerImageLoader)
        // The banner item model is cast to TaskCenterInfoNewData.Banner; any other model type
        // throws ClassCastException here.
        fl_banner?.setOnItemClickListener { _, model, _, _ ->
            val bannerInfo = model as TaskCenterInfoNewData.Banner
            openJumpUrl(bannerInfo.jump_url)
        }
        tv_withdraw?.setOnClickListener(WithdrawClickListener)
        tv_exchange?.setOnClickListener(ExchangeClickListener)

        dialog?.setView(anchorView)
        val window = dialog?.window
        window?.let {
            // The decor view's default padding would keep the content from reaching the screen
            // edges; it is cleared so the MATCH_PARENT width really spans the full width.
            it.decorView.setPadding(0, 0, 0, 0)
            val attributes = it.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = attributes
            // Anchors the dialog to the bottom of the screen; with WRAP_CONTENT height the fl_out
            // height set above decides how tall it becomes.
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.AnimDefault) // 添加动画
        }
        // Outside touches do not dismiss the dialog; it closes through iv_close.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()

        // Called after show(), so the dialog is already visible while the task-center data loads.
        loadTaskCenter(context)
    }

    /**
     * Bobs the view down by 20% of its own height and back again; with REVERSE mode each full
     * down-and-up cycle takes 3000 ms.
     */
    private fun startTranslateAnimation(view: ViewGroup) {
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0.2f
        )
        translateAnimation.duration = 1500
        // fillAfter keeps the view at its last offset if the animation is ever stopped, rather
        // than snapping it back.
        translateAnimation.fillAfter = true
        // 开启无限循环
        translateAnimation.repeatCount = -1
        // 设置重新执行的方式
        translateAnimation.repeatMode = Animation.REVERSE
        view.startAnimation(translateAnimation)
    }

    // Does nothing with the given index.
    fun select(index: Int) {
    }

}
