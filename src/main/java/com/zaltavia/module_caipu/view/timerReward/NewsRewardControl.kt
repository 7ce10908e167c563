/*
 * Runs a reading-reward countdown on a detail screen. The init block registers this control as the
 * timer's callback and ties timing to the screen's RecyclerView: a downward scroll resumes the
 * timer, and a tick every timeLimit seconds pauses it if the user has stopped scrolling. start()
 * loads the award rules. AwardRulesObserver then fills mHasNextReward, mFinishTime and amount, and
 * it calls rewardAnimation. When that animation finishes and another reward remains, it calls
 * startTimer. Timer progress is saved to shared preferences so a later session can resume. The end
 * of a countdown triggers reportAward, and hasDestroy stops every step after destroy().
 */
package com.zaltavia.module_caipu.view.timerReward

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dinuscxj.progressbar.CircleProgressBar
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.AwardRulesData
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.extensions.launchInBackground
import com.zaltavia.frame.common.extensions.sp
import com.zaltavia.frame.common.extensions.viewfinder.ViewFinder
import com.zaltavia.frame.common.extensions.weakRef
import com.zaltavia.frame.common.extensions.withBackground
import com.zaltavia.module_caipu.api.CaipuApi
import com.zaltavia.module_caipu.data.FoodDataDetailData
import com.zaltavia.module_caipu.dialog.TaskCenterDialog
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class NewsRewardControl(
    activity: FragmentActivity,
    var data: FoodDataDetailData.BusData,
    val callback: ITimerFloat.Callback,
    private val floatWindow: TimerRewardFloatWindow,
    val timer: ITimer
) : IRewardControl, ITimer.Callback {
    var ll_count: LinearLayout? = null
    var progress: CircleProgressBar? = null
    var iv_go_receive: ImageView? = null
    var tv_wait_count: TextView? = null
    var tv_today_remain_count: TextView? = null
    var svg: SVGAImageView? = null
    var iv_box: ImageView? = null
    var tv_tip: TextView? = null
    /**
     * Chooses between the single-circle and five-circle animation, and decides whether the timer
     * starts again after it.
     */
    internal var mHasNextReward = true
    /**
     * Set from browse_time and passed to timer.setTime, but only when the timer has not started
     * yet.
     */
    var mFinishTime: Int = 0
    private var reportCount: Int = 0
    internal val mHomeService: CaipuApi = RetrofitManager.getInstance().getmRetrofit().create(CaipuApi::class.java)
    var amount: Int = 0
    private var svgaParser: SVGAParser? = null

    private val ref = activity.weakRef()
    /**
     * Written on every tick and on timer destroy. It is reset to 0 when progress reaches total or
     * the timer ends, so a finished countdown is never resumed.
     */
    private var newsTimePosition by sp("news_cache_timer_time", 0f)
    /**
     * When true, the float window is shown at timer start. When false, it is dismissed there and
     * by the intercept filter.
     */
    private val sUserHideRewardTips by sp(KEY_REWARD_TIPS, true)
    private var times by sp(KEY_REWARD_TIP_TIMES, 0)
    private var first_watch_new_award by sp("first_watch_new_award", 0L)
    private val attacher: Unit by lazy { }
    private val mPosition by lazy { activity.compute() }
    /**
     * When true, a fresh start continues from the saved newsTimePosition instead of 0.
     */
    private var mIsContinuousTiming = true // 是否为连续计时

    private var mShowTimeOut = true

    /**
     * Refreshed on every scroll event. checkShouldClick measures the user's inactivity from this
     * value.
     */
    private var lastActionTime: Long = System.currentTimeMillis()

    private var shouldTimeTick = false

    init {
        timer.registerTimerCallback(this)
        val recyclerView = ViewFinder.findViewInActivity(
            activity,
            RecyclerView::class.java
        ) { true }
        // With no RecyclerView on screen, no scroll events can arrive, so timing is allowed from
        // the start.
        if (recyclerView == null)
            shouldTimeTick = true
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                lastActionTime = System.currentTimeMillis()
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    shouldTimeTick = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                lastActionTime = System.currentTimeMillis()
                // Only a positive dy resumes the timer, and only when shouldTimeTick changes from
                // false, so continuous scrolling does not call resumeTimer again and again.
                if (dy > 0) {
                    if (shouldTimeTick.not()) {
                        shouldTimeTick = true
                        timer.resumeTimer()
                    }
                } else {
                    // Zero or negative dy, meaning an upward scroll or a stop, marks the timer as
                    // not ticking. The next tick check then pauses it.
                    shouldTimeTick = false
                }
            }

        })

        // The filter always returns true. Its only side effect is to dismiss the float window when
        // the tips preference is false.
        timer.addInterceptFilter {
            if (sUserHideRewardTips.not())
                floatWindow.dismiss(data.title)
            true
        }
    }

    /**
     * hasDestroy makes getAwardRules, initWindow, startTimer, reportAward, rewardAnimation and
     * alertAcquireCoinsDialog return early.
     */
    override fun destroy() {
        timer.stopTimer()
        hasDestroy = true
    }

    private var hasDestroy = false

    /**
     * hasDestroy is cleared inside the background launch, so a start after destroy works again.
     * mHasTodayReward is a companion field shared by all instances.
     */
    override fun start() {
        launchInBackground {
            hasDestroy = false
            if (mHasTodayReward)
                getAwardRules()
        }
    }

    /**
     * toSeconds truncates. A last scroll 6,900 ms ago gives 6 seconds, which is not more than 6,
     * so the result is true if shouldTimeTick is set. At 7,000 ms the result is false.
     */
    private fun checkShouldClick(): Boolean {
        val now = System.currentTimeMillis()
        return TimeUnit.MILLISECONDS.toSeconds(now - lastActionTime) <= timeLimit && shouldTimeTick
    }

    internal suspend fun getAwardRules() {
        if (hasDestroy)
            return
        withBackground(awardRulesBlock(this))
    }

    private var hasWindowInit: Boolean = false

    private fun initWindow() {
        if (hasDestroy)
            return
        if (floatWindow.getView(data.title) != null) {
            floatWindow.calculateView(data.title)
        }
    }

    private fun onTimerWindowClick() {
        val activity = ref.get() ?: return
    }

    /**
     * A running timer is only resumed. Duration and start progress are applied only before the
     * first startTimer call.
     */
    internal fun startTimer() {
        if (hasDestroy)
            return
        if (timer.isStarted()) {
            timer.resumeTimer()
            return
        }
        timer.setTime(mFinishTime)
        timer.setProgress(if (mIsContinuousTiming) newsTimePosition else 0f)
        timer.startTimer()
    }

    /**
     * hasWindowInit makes the window set-up run once per instance, however often the timer
     * restarts.
     */
    override fun onTimerStart(total: Float, totalTime: Float, id: String) {
        if (hasWindowInit)
            return
        initWindow()
        if (sUserHideRewardTips) {
            floatWindow.show(data.title)
            floatWindow.update(data.title)
        } else if (floatWindow.isShown(data.title))
            floatWindow.dismiss(data.title)
        hasWindowInit = true
    }

    override fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) {
        // Progress at or past total is stored as 0, so the next session starts from the beginning.
        newsTimePosition = if (progress >= total) 0f else progress
    }

    override fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {
        // Pause check fires when the progress is a multiple of timeLimit (6 s), e.g. at 6, 12
        // seconds; the exact-zero remainder only matches ticks landing on whole multiples.
        if (ITimer.getTimeFrmProgress(
                abs(
                    progress
                )
            ) % timeLimit == 0.0
        ) {
            // Example: at the 12-second tick, if the last scroll was 8 seconds ago, the timer
            // pauses until the next downward scroll.
            if (checkShouldClick().not()) {
                timer.pauseTimer()
            }
        }
        newsTimePosition = if (progress >= total) 0f else progress
    }

    override fun onTimerEnd(total: Float, totalTime: Float, id: String) {
        // The reset happens before the hasDestroy check, so the saved position is cleared even
        // after destroy.
        newsTimePosition = 0f
        if (hasDestroy)
            return
        reportAward()
    }

    private fun reportAward() {
        if (hasDestroy)
            return
        launchInBackground {
            reportAwardBlock(this@NewsRewardControl)
        }
    }

    /**
     * The counter widgets are hidden while the animation plays. The SVGA callback decides what
     * comes back afterwards.
     */
    internal fun rewardAnimation(busData: AwardRulesData.BusData) {
        if (hasDestroy)
            return
        svgaParser = SVGAParser(ActivityManager.getInstance().currentActivity())
       val xmlUrl: String =  if (mHasNextReward) {
           svg?.setClearsAfterStop(true)
            "one_circle.svga"
        } else {
           // In the final-reward case, the last frame stays on screen after playback, together
           // with the claim tip.
           svg?.setClearsAfterStop(false)
            "five_circle.svga"
        }

        //设置监听
        svg?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertAcquireCoinsDialog()
            }

        })
        svgaParser?.parse(
            xmlUrl,
            object : SVGAParser.ParseCompletion{
                @SuppressLint("SetTextI18n")
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    svg?.apply {
                        progress?.visibility = View.GONE
                        iv_box?.visibility = View.GONE
                        ll_count?.visibility = View.GONE
                        iv_go_receive?.visibility = View.GONE
                        if(mHasNextReward){
                            tv_tip?.text = "+1份收益"
                        }else{
                            // Shows how many rewards are waiting to be claimed.
                            tv_tip?.text = "领"+busData.wait_count+ "份 >"

                        }
                        tv_tip?.visibility = View.VISIBLE
                        setVideoItem(videoItem)
                        // Starts playback from the first frame.
                        stepToFrame(0, true)
                    }
                }

                override fun onError() {}
            })

        svg?.setCallback(object : SVGACallback {
            override fun onFinished() {

                // Restores the counter views, writes wait_count and wait_max_count into them, and
                // starts the next countdown. In the last-reward case, only the claim tip stays
                // visible.
                if(mHasNextReward) {
                    progress?.visibility = View.VISIBLE
                    iv_box?.visibility = View.VISIBLE
                    tv_wait_count?.text = busData.wait_count.toString()
                    tv_today_remain_count?.text = busData.wait_max_count.toString()
                    ll_count?.visibility = View.VISIBLE
                    tv_tip?.visibility = View.GONE
                    iv_go_receive?.visibility = View.VISIBLE
                    startTimer()
                }else{
                    tv_tip?.visibility = View.VISIBLE
                }
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }


        })



    }

    /**
     * Opens a TaskCenterDialog on the current activity. This is skipped after destroy().
     */
    internal fun alertAcquireCoinsDialog() {
        if (hasDestroy) return
        TaskCenterDialog().dismissDialog()
        val dialog =  TaskCenterDialog()
        dialog.showDialog(ActivityManager.getInstance().currentActivity())

    }

    companion object {
        private const val KEY_REWARD_TIPS = "show_reward"
        private const val KEY_REWARD_TIP_TIMES = "pop_reward_times"
        /**
         * Seconds, used both as the tick interval for the pause check and as the inactivity window
         * in checkShouldClick.
         */
        private const val timeLimit = 6
        private const val todayNoMoneyLimitTimes = 4
        private var mHasTodayReward = true // 获取奖励
        /**用户无收益的次数统计*/
        internal var mNewsShowTodayNoMoneyTimes = 0
    }
}
