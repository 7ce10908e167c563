/*
 * Keeps a task screen's widget references, three countdown timers, two AlertDialogs and a network
 * service in one helper object. The service is built from the shared Retrofit instance when the
 * helper is constructed, while every view, timer and dialog field starts as null. Callers fill the
 * public fields themselves. The only behaviour here is closing the main dialog, and
 * ReceiveCallback defines how the result of a coin request is passed back.
 */
package com.zaltavia.module_news.task

import android.view.View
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

// Holds the task views, the countdown timers and the dialogs with their dismiss logic.
class TaskRewardHelper {

    // Reports the outcome of a coin request.
    interface ReceiveCallback {
        /**
         * Delivers an integer result together with a message string to the implementer.
         */
        fun onResult(value: Int, message: String)
    }

    /**
     * Created eagerly during construction, so RetrofitManager must already be able to return its
     * Retrofit instance before this helper is instantiated.
     */
    private val commonService: CommonService =
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
    /**
     * Starts at 3 for each new helper instance.
     */
    private var coinLimit: Int = 3
    /**
     * The three timer slots start empty and hold nothing until a caller assigns them.
     */
    private var firstTimer: TaskCountDownTimer? = null
    private var timerTwo: TaskCountDownTimer? = null
    private var secondTimer: TaskCountDownTimer? = null
    /**
     * This is the only dialog that dismissDialog closes.
     */
    var dialog: AlertDialog? = null
    var anchorView: View? = null
    var outFrame: FrameLayout? = null
    var containerScroll: NestedScrollView? = null
    var bgImage1: ImageView? = null
    var bgImage2: ImageView? = null
    var closeImage: ImageView? = null
    /**
     * Kept separate from dialog, so dismissDialog leaves it open.
     */
    var cancelDialog: AlertDialog? = null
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
    private var coinBalanceText: TextView? = null
    private var coinYes3Image: ImageView? = null
    private var coinNo3Image: ImageView? = null
    private var coinTip3Text: TextView? = null
    private var balanceText: TextView? = null
    private var arrowOne: ImageView? = null
    private var arrowTwo: ImageView? = null
    private var actionOne: TextView? = null
    private var badgeOne: ImageView? = null
    private var badgeTwo: ImageView? = null
    private var badgeThree: ImageView? = null
    private var banner: XBanner? = null
    private var rowLayout1: LinearLayout? = null
    private var rowLayout2: LinearLayout? = null
    private var extraFrame: FrameLayout? = null
    private var progressBar: ProgressBar? = null
    private var itemText1: TextView? = null
    private var itemImage1: ImageView? = null
    private var itemSubText1: TextView? = null
    private var itemText2: TextView? = null
    private var itemImage2: ImageView? = null
    private var itemSubText2: TextView? = null
    private var itemText3: TextView? = null
    private var itemImage3: ImageView? = null
    private var itemSubText3: TextView? = null
    private var itemText4: TextView? = null
    private var itemImage4: ImageView? = null
    private var itemSubText4: TextView? = null
    private var recyclerView1: RecyclerView? = null
    private var bottomLayout: LinearLayout? = null
    private var bottomImage1: ImageView? = null
    private var bottomImage2: ImageView? = null
    private var recyclerView2: RecyclerView? = null

    /**
     * Does nothing when dialog is null or already hidden, so calling it repeatedly is harmless.
     */
    fun dismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            // Uses cancel() rather than dismiss(), so any cancel listener set on the dialog runs
            // before it closes.
            dialog?.cancel()
        }
    }

}
