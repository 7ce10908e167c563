package com.zaltavia.module_task.fragment

import android.os.CountDownTimer
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.opensource.svgaplayer.SVGAParser
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenter3InfoData
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_task.mvvm.factory.TaskModelFactory
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel

class TaskCenterFragment3 : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {

    /**
     * Callback for the result of receiving a time coin.
     */
    interface ReceiveCoinCallback {
        fun onResult(code: Int, message: String)
    }

    private val commonService: CommonService = RetrofitManager.getInstance().getmRetrofit().a(CommonService::class.java)
    private var coinAnimation: TranslateAnimation? = null
    var dialog: AlertDialog? = null
    var rewardVideoAd: RewardVideoAD? = null
    private var countDownTimer: CoinCountDownTimer? = null
    private var countDownTimer2: CoinCountDownTimer? = null
    private var firstTimer: CoinCountDownTimer? = null
    private var fourthTimer: CoinCountDownTimer? = null
    private var taskInfo: TaskCenter3InfoData? = null
    private var isFirstLoad = true
    private var gdtAdCode = ""
    private var sigmobAdCode = ""
    private var coinLabel = ""

    private var svgaParser: SVGAParser? = null

    /**
     * Counts down once, then plays the shared coin animation on the given view; onTick does
     * nothing, so only the end of the countdown matters.
     */
    inner class CoinCountDownTimer(private val view: View, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            // If no animation has been set, the timer ends without any visible effect.
            if (coinAnimation != null) {
                try {
                    // The timer can finish after the view has left the window, so the animation is
                    // skipped in that case.
                    if (view.isAttachedToWindow) {
                        // coinAnimation is one instance shared by every timer, so each finish
                        // replaces its listener with one bound to this timer's view.
                        coinAnimation!!.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation) {
                                // The coin shows only while the animation runs; translationY is
                                // reset so the animation starts from the view's laid-out position.
                                view.visibility = View.VISIBLE
                                view.translationY = 0f
                            }

                            override fun onAnimationEnd(animation: Animation) {
                                view.translationY = 0f
                                view.visibility = View.INVISIBLE
                            }

                            override fun onAnimationRepeat(animation: Animation) {
                                view.translationY = 0f
                                view.visibility = View.INVISIBLE
                            }
                        })
                        view.startAnimation(coinAnimation)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    override fun provideViewModelClass(): Class<TaskCenterViewModel> {
        return TaskCenterViewModel::class.java
    }

    override fun provideViewModelFactory(): ViewModelProvider.Factory {
        // Throws if the factory returns null, rather than building a view model without one.
        return TaskModelFactory.getInstance(requireActivity().application)!!
    }
    companion object {

        fun applyIndex(index: Int) {
            adStep = index
        }

        /**
         * Held in the companion object, so the value is shared by all instances of this fragment
         * and starts at 1 until applyIndex sets it.
         */
        private var adStep = 1
        fun getTaskState(): Int {
            return adStep
        }

        /**
         * 获取Fragment对象
         */
        @JvmStatic
        fun newInstance(): TaskCenterFragment3 {
            return TaskCenterFragment3()
        }
    }
}
