/*
 * Builds and shows a task center dialog that sits across the bottom of the screen. show inflates
 * the dialog_task_center layout, stores its views in the fields of TaskRewardHelper, then sets
 * visibility, size, a looping coin animation, click listeners and the window layout before calling
 * loadTaskCenter. The fields stay null until show runs, and each call to show creates a new dialog
 * and reassigns every view field. commonService is created once, when the helper is constructed,
 * and is not rebuilt by show.
 */
package com.zaltavia.module_news.task

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.module_news.R
import com.zaltavia.utils.ScreenUtils

// Holds the view references of the task center dialog and the code that builds and shows that dialog.
class TaskRewardHelper {

    /**
     * Every view field is null until show assigns it from the inflated layout; code that reads one
     * before show runs must handle null.
     */
    private var coinBalanceText: TextView? = null
    private var coinYes3Image: ImageView? = null
    private var coinNo3Image: ImageView? = null
    private var coinTip3Text: TextView? = null
    private var balanceText: TextView? = null
    /**
     * Bound to iv_coin_yes4, with arrowTwo on iv_coin_no4 and actionOne on tv_coin_num4, so these
     * three hold the fourth coin slot's views whatever their names say.
     */
    private var arrowOne: ImageView? = null
    private var arrowTwo: ImageView? = null
    private var actionOne: TextView? = null
    private var enterIcon1: ImageView? = null
    private var enterIcon2: ImageView? = null
    private var enterIcon3: ImageView? = null
    private var banner: XBanner? = null
    private var boxLayout: LinearLayout? = null
    private var boxLayout2: LinearLayout? = null
    private var boxFrame: FrameLayout? = null
    private var progressBar: ProgressBar? = null
    private var boxTitle1Text: TextView? = null
    private var boxImage1: ImageView? = null
    private var boxText1: TextView? = null
    private var boxTitle2Text: TextView? = null
    private var boxImage2: ImageView? = null
    private var boxText2: TextView? = null
    private var boxTitle3Text: TextView? = null
    private var boxImage3: ImageView? = null
    private var boxText3: TextView? = null
    private var boxText: TextView? = null
    private var boxIcon: ImageView? = null
    private var boxLabel: TextView? = null
    private var recommendRecycler: RecyclerView? = null
    private var enterPositionLayout: LinearLayout? = null
    private var closeIcon: ImageView? = null
    private var moreIcon: ImageView? = null
    private var baseRecycler: RecyclerView? = null
    private var dialog: AlertDialog? = null
    private var anchorView: View? = null
    private var outFrame: FrameLayout? = null
    private var containerScroll: NestedScrollView? = null
    private var bgImage1: ImageView? = null
    private var bgImage2: ImageView? = null
    private var closeImage: ImageView? = null
    private var coinsText: TextView? = null
    private var subtitleThree: TextView? = null
    private var amountText: TextView? = null
    private var actionTwo: TextView? = null
    private var coinFrame1: FrameLayout? = null
    private var coinFrame2: FrameLayout? = null
    private var coinFrame3: FrameLayout? = null
    private var coinFrame4: FrameLayout? = null
    private var boxIcon1: ImageView? = null
    private var boxIcon2: ImageView? = null
    private var boxStatusText: TextView? = null
    private var boxIcon3: ImageView? = null
    private var boxIcon4: ImageView? = null
    /**
     * Obtained from the RetrofitManager singleton's Retrofit instance when the helper is
     * constructed, so that instance must be ready before a TaskRewardHelper is created.
     */
    private val commonService: CommonService =
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
    private var counter = 3

    /**
     * Makes the given group bob up and down. Both X values stay 0, and Y moves from 0 to 0.2 of
     * the group's own height. For example, a 50 px tall coin frame slides 10 px down and back.
     */
    private fun startCoinAnimation(frameLayout: ViewGroup) {
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, .2f
        )
        // Each pass takes 1500 ms, so with REVERSE one full down-and-up cycle takes 3000 ms.
        translateAnimation.duration = 1500
        translateAnimation.fillAfter = true
        // A count of -1 is Animation.INFINITE, so the motion repeats with no end set here.
        translateAnimation.repeatCount = -1
        translateAnimation.repeatMode = Animation.REVERSE
        frameLayout.startAnimation(translateAnimation)
    }

    /**
     * Each call builds a fresh dialog and layout and overwrites the previous references without
     * dismissing an earlier dialog.
     */
    fun show(context: Context) {
        dialog =
            AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        // Inflated with a null parent, so the root's layout_* attributes are not applied here; the
        // dialog window sizing further down controls the final width and height.
        anchorView =
            LayoutInflater.from(context).inflate(R.layout.dialog_task_center, null)
        outFrame = anchorView?.findViewById(R.id.fl_out)
        containerScroll = anchorView?.findViewById(R.id.nsv_container)
        bgImage1 = anchorView?.findViewById(R.id.iv_bg1)
        bgImage2 = anchorView?.findViewById(R.id.iv_bg2)
        closeImage = anchorView?.findViewById(R.id.iv_close)
        coinsText = anchorView?.findViewById(R.id.tv_coins)
        subtitleThree = anchorView?.findViewById(R.id.tv_withdraw)
        amountText = anchorView?.findViewById(R.id.tv_amount)
        actionTwo = anchorView?.findViewById(R.id.tv_exchange)
        // The four coin frames are each given the looping animation further down.
        coinFrame1 = anchorView?.findViewById(R.id.fl_coin1)
        coinFrame2 = anchorView?.findViewById(R.id.fl_coin2)
        coinFrame3 = anchorView?.findViewById(R.id.fl_coin3)
        coinFrame4 = anchorView?.findViewById(R.id.fl_coin4)
        // The first coin slot's yes and no icons and its number text; the second slot follows,
        // then coinBalanceText, which is bound to tv_coin_num2.
        boxIcon1 = anchorView?.findViewById(R.id.iv_coin_yes1)
        boxIcon2 = anchorView?.findViewById(R.id.iv_coin_no1)
        boxStatusText = anchorView?.findViewById(R.id.tv_coin_num1)
        boxIcon3 = anchorView?.findViewById(R.id.iv_coin_yes2)
        boxIcon4 = anchorView?.findViewById(R.id.iv_coin_no2)
        coinBalanceText = anchorView?.findViewById(R.id.tv_coin_num2)
        coinYes3Image = anchorView?.findViewById(R.id.iv_coin_yes3)
        coinNo3Image = anchorView?.findViewById(R.id.iv_coin_no3)
        balanceText = anchorView?.findViewById(R.id.tv_coin_num3)
        coinTip3Text = anchorView?.findViewById(R.id.tv_coin_tip3)
        arrowOne = anchorView?.findViewById(R.id.iv_coin_yes4)
        arrowTwo = anchorView?.findViewById(R.id.iv_coin_no4)
        actionOne = anchorView?.findViewById(R.id.tv_coin_num4)
        enterIcon1 = anchorView?.findViewById(R.id.iv_enter_icon1)
        enterIcon2 = anchorView?.findViewById(R.id.iv_enter_icon2)
        enterIcon3 = anchorView?.findViewById(R.id.iv_enter_icon3)
        banner = anchorView?.findViewById(R.id.fl_banner)
        boxLayout = anchorView?.findViewById(R.id.ll_exchange)
        boxLayout2 = anchorView?.findViewById(R.id.ll_box)
        boxFrame = anchorView?.findViewById(R.id.fl_box)
        progressBar = anchorView?.findViewById(R.id.progress)
        boxTitle1Text = anchorView?.findViewById(R.id.tv_box_title1)
        boxImage1 = anchorView?.findViewById(R.id.iv_box1)
        boxText1 = anchorView?.findViewById(R.id.tv_box1)
        boxTitle2Text = anchorView?.findViewById(R.id.tv_box_title2)
        boxImage2 = anchorView?.findViewById(R.id.iv_box2)
        boxText2 = anchorView?.findViewById(R.id.tv_box2)
        boxTitle3Text = anchorView?.findViewById(R.id.tv_box_title3)
        boxImage3 = anchorView?.findViewById(R.id.iv_box3)
        boxText3 = anchorView?.findViewById(R.id.tv_box3)
        boxText = anchorView?.findViewById(R.id.tv_box_title4)
        boxIcon = anchorView?.findViewById(R.id.iv_box4)
        boxLabel = anchorView?.findViewById(R.id.tv_box4)
        recommendRecycler = anchorView?.findViewById(R.id.recycler_recommend)
        enterPositionLayout = anchorView?.findViewById(R.id.ll_enter_position)
        closeIcon = anchorView?.findViewById(R.id.iv_left)
        moreIcon = anchorView?.findViewById(R.id.iv_right)
        baseRecycler = anchorView?.findViewById(R.id.recycler_base)
        // The third coin frame is shown only when browse_state is true. It is still animated below
        // even when it is GONE.
        if (ConfigManager.browse_state) {
            coinFrame3?.visibility = View.VISIBLE
        } else {
            coinFrame3?.visibility = View.GONE
        }
        // The outer frame is made 100 units shorter than the screen. For example, a screen height
        // of 2000 gives a frame height of 1900.
        val screenHeight = ScreenUtils.getScreenHeight()
        val layoutParams: ViewGroup.LayoutParams? = outFrame?.layoutParams
        if (layoutParams != null) {
            layoutParams.height = screenHeight - 100
        }
        // Setting the params again makes the new height take effect. If outFrame is null, the call
        // is skipped and the height change is lost.
        outFrame?.setLayoutParams(layoutParams)
        containerScroll?.setBackgroundResource(R.drawable.shape_dialog_bg)
        // The first background image is hidden but keeps its space, while the second background
        // image and the close image are shown.
        bgImage1?.visibility = View.INVISIBLE
        bgImage2?.visibility = View.VISIBLE
        closeImage?.visibility = View.VISIBLE
        // The !! throws NullPointerException if the layout lacks any of the four coin frame ids,
        // so this must run after the lookups above.
        startCoinAnimation(coinFrame1!!)
        startCoinAnimation(coinFrame2!!)
        startCoinAnimation(coinFrame3!!)
        startCoinAnimation(coinFrame4!!)
        // Tapping outside the dialog is turned off further down, so this image is the tap target
        // that dismisses it. Cancel also triggers any cancel listener set on the dialog.
        closeImage?.setOnClickListener {
            dialog?.cancel()
        }
        // The loader and click handler are shared objects, not new instances made for each dialog.
        banner?.loadImage(BannerImageLoader)
        banner?.setOnItemClickListener(BannerClickHandler)
        subtitleThree?.setOnClickListener(WithdrawClickListener)
        actionTwo?.setOnClickListener(ExchangeClickListener)
        // The view must be attached before show so it becomes the dialog's content.
        dialog?.setView(anchorView)
        val window = dialog?.getWindow()
        if (window != null) {
            // Removing the decor padding together with MATCH_PARENT width lets the content span
            // the full screen width, while WRAP_CONTENT height lets outFrame's computed height
            // decide how tall the dialog is.
            window.decorView.setPadding(0, 0, 0, 0)
            val layoutParams2 = window.attributes
            layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Assigning the attributes back to the window is the step that applies the width and
            // height changes.
            window.attributes = layoutParams2
            // Bottom gravity pins the dialog to the screen's lower edge, and the AnimDefault style
            // sets its enter and exit animations.
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.AnimDefault)
        }
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
        // Runs after the dialog is visible, so the dialog appears first and the task center data
        // is loaded into the already-bound views afterward.
        loadTaskCenter(context)
    }

}
