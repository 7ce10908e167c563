package com.zaltavia.module_video.task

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

class TaskBoxAdHelper {

    /**
     * Reports a coin type together with a message for the caller to show.
     */
    interface CoinCallback {
        fun onResult(
            coinType: Int,
            message: String
        )
    }

    /**
     * Each helper builds its own CommonService proxy from the Retrofit instance held by
     * RetrofitManager, once at construction.
     */
    private val commonService: CommonService =
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
    /**
     * Starts at 3 for every new helper.
     */
    private var type = 3
    /**
     * Each timer stays null until one is assigned, so callers must null-check before cancelling or
     * reading it.
     */
    private var mCountDownTimer: CoinCountDownTimer? = null
    private var mCountDownTimer2: CoinCountDownTimer? = null
    private var mCountDownTimer4: CoinCountDownTimer? = null
    /**
     * Public and nullable so the caller can assign the dialog, which dismissProgressDialog then
     * closes.
     */
    var progressDialog: AlertDialog? = null
    var popularV: View? = null
    var caidaiLayout: FrameLayout? = null
    var scrContent: NestedScrollView? = null
    var imageview1: ImageView? = null
    var imageview2: ImageView? = null
    var coin4: ImageView? = null
    var cashDialog: AlertDialog? = null
    private var exchangeTextView: TextView? = null
    private var descriptionText: TextView? = null
    private var coinTextView: TextView? = null
    private var coinTextView2: TextView? = null
    private var caidaiBox: FrameLayout? = null
    private var umuView: FrameLayout? = null
    private var umuCaidaiLayout: FrameLayout? = null
    private var coin4Layout: FrameLayout? = null
    private var bigCoinView: ImageView? = null
    private var coinImageView: ImageView? = null
    private var caidaiTextView: TextView? = null
    private var cuImageView: ImageView? = null
    private var coinIcon: ImageView? = null
    private var coinTip: TextView? = null
    private var boxImageView: ImageView? = null
    private var boxTipImageView: ImageView? = null
    private var boxTitleTextView: TextView? = null
    private var boxCoinTextView: TextView? = null
    private var browseImageView: ImageView? = null
    private var browseTipImageView: ImageView? = null
    private var browseTextView: TextView? = null
    private var bannerImageView1: ImageView? = null
    private var bannerImageView2: ImageView? = null
    private var bannerImageView3: ImageView? = null
    private var xBanner: XBanner? = null
    private var taskLayout: LinearLayout? = null
    private var timerLayout: LinearLayout? = null
    private var timerFrameLayout: FrameLayout? = null
    private var timerProgressBar: ProgressBar? = null
    private var stepTitle1: TextView? = null
    private var stepIcon1: ImageView? = null
    private var stepCoin1: TextView? = null
    private var stepTitle2: TextView? = null
    private var stepIcon2: ImageView? = null
    private var stepCoin2: TextView? = null
    private var stepTitle3: TextView? = null
    private var stepIcon3: ImageView? = null
    private var stepCoin3: TextView? = null
    private var stepTitle4: TextView? = null
    private var stepIcon4: ImageView? = null
    private var stepCoin4: TextView? = null
    private var taskRecyclerView: RecyclerView? = null
    private var dailyLayout: LinearLayout? = null
    private var dailyIcon: ImageView? = null
    private var dailyArrow: ImageView? = null
    private var dailyRecyclerView: RecyclerView? = null

    fun dismissProgressDialog() {
        // The property is copied into a local because a mutable property cannot be smart-cast, so
        // the null and isShowing checks hold for this value even if the field is reassigned.
        val dialog = progressDialog
        if (dialog != null && dialog.isShowing) {
            // Cancelling also runs any cancel listener on the dialog before dismissing it. When no
            // dialog is set or it is already hidden, nothing happens, so repeated calls are
            // harmless.
            progressDialog?.cancel()
        }
    }
}
