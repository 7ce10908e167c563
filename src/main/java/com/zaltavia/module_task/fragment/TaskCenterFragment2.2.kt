package com.zaltavia.module_task.fragment

import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_task.mvvm.factory.TaskModelFactory
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import kotlin.jvm.JvmStatic

class TaskCenterFragment2 : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>(){

    companion object Factory {
        /**
         * Lets Java call TaskCenterFragment2.newInstance() directly instead of going through
         * TaskCenterFragment2.Factory.
         */
        @JvmStatic
        fun newInstance(): TaskCenterFragment2 = TaskCenterFragment2()
    }

    /**
     * The base class pairs this class with the factory below to obtain the view model.
     */
    override fun provideViewModelClass(): Class<TaskCenterViewModel> {
        return TaskCenterViewModel::class.java
    }

    override fun provideViewModelFactory(): ViewModelProvider.Factory {
        // requireActivity() throws IllegalStateException when the fragment is not attached, so
        // this must only run after attach. The !! turns a null from getInstance into a
        // NullPointerException here rather than later inside ViewModelProvider.
        return TaskModelFactory.getInstance(requireActivity().application)!!
    }

    /**
     * All view references start null and are nullable, so every use needs a null check or safe
     * call.
     */
    private var boxIcon1: ImageView? = null
    private var boxLabel1: TextView? = null
    private var boxIcon2: ImageView? = null
    private var coinNoIcon2: ImageView? = null
    private var amountText1: TextView? = null
    private var coinYesIcon3: ImageView? = null
    private var boxIcon3: ImageView? = null
    private var boxLabel3: TextView? = null
    private var coinNumText3: TextView? = null
    private var coinYesIcon4: ImageView? = null
    private var coinNoIcon4: ImageView? = null
    private var amountText2: TextView? = null
    private var enterIcon1: ImageView? = null
    private var enterIcon2: ImageView? = null
    private var browseIcon: ImageView? = null
    private var banner: XBanner? = null
    private var enterContainer: LinearLayout? = null
    private var boxLayout: LinearLayout? = null
    private var boxFrame: FrameLayout? = null
    private var progressBar: ProgressBar? = null
    private var boxIcon12: ImageView? = null
    private var boxText1: TextView? = null
    private var boxIcon22: ImageView? = null
    private var boxText2: TextView? = null
    private var boxIcon32: ImageView? = null
    private var boxText3: TextView? = null
    private var boxIcon4: ImageView? = null
    private var boxText4: TextView? = null
    private var recommendRecycler: RecyclerView? = null
    private var noTaskLayout: LinearLayout? = null
    private var lineView: View? = null
    private var enterPositionLayout: LinearLayout? = null
    private var leftIcon: ImageView? = null
    private var rightIcon: ImageView? = null
    private var recyclerView: RecyclerView? = null
    var dialog: AlertDialog? = null
    var translateAnimation: TranslateAnimation? = null
    private var timer1Countdown: CoinCountDownTimer? = null
    private var timer2Countdown: CoinCountDownTimer? = null
    private var timer3Countdown: CoinCountDownTimer? = null
    private var browseAmountText: TextView? = null
    private var amountText: TextView? = null
    private var coinFrame1: FrameLayout? = null
    private var adContainer: FrameLayout? = null
    private var coinFrame3: FrameLayout? = null
    private var adContainer2: FrameLayout? = null
    private var browseIcon2: ImageView? = null
    /**
     * Built when the fragment object is constructed, before attach, so it does not depend on a
     * context. Every new instance creates its own service proxy from the shared Retrofit.
     */
    private val commonService: CommonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
    private var currentCount = 3
    private var isFirstShow = true

    interface CoinCallback {
        fun onResult(code: Int, message: String)
    }

}
