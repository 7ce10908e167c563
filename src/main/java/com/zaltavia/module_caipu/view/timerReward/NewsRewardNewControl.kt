/*
 * Times how long the user reads an article and drives a floating reward widget from that time.
 * start() fetches the browse rules from the server. The reply sets the round length and decides
 * whether the widget shows a package with a running timer or a box waiting to be opened. The timer
 * then reports back through the ITimer.Callback methods. Time only counts while the list is
 * scrolled downward, and every sixth second the timer pauses if there was no scroll in the last
 * six seconds. When a round ends, the claim endpoint is called, and its reply plays the reward
 * animation and either restarts the timer or shows the box. Timer progress is kept in an activity
 * preference so an unfinished round resumes where it stopped, and hasDestroy stops most steps
 * after destroy().
 */
package com.zaltavia.module_caipu.view.timerReward

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.dinuscxj.progressbar.CircleProgressBar
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.AwardRulesData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.extensions.ActivityPreference
import com.zaltavia.frame.common.extensions.RewardDialogs
import com.zaltavia.frame.common.extensions.launchInBackground
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.extensions.withBackground
import com.zaltavia.frame.common.extensions.viewfinder.findFromActivity
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_caipu.R
import com.zaltavia.module_caipu.api.CaipuApi
import com.zaltavia.module_caipu.data.FoodDataDetailData
import com.zaltavia.module_caipu.dialog.TaskCenterDialog
import com.zaltavia.utils.coder.MD5Coder
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * 文章浏览计时奖励控制：计时、浮窗宝箱显示及领取上报
 */
class NewsRewardNewControl(
    activity: FragmentActivity,
    var data: FoodDataDetailData.BusData,
    val callback: ITimerFloat.Callback,
    private val floatWindow: TimerRewardFloatNewWindow,
    val timer: ITimer
) : IRewardControl, ITimer.Callback {

    /**
     * Retrofit service used for both the rule request and the reward claim, each signed the same
     * way.
     */
    private val mHomeService = RetrofitManager.getInstance().getmRetrofit().create(CaipuApi::class.java)

    /**
     * Holds the activity returned by RewardDialogs.showRewardDialog only weakly, so this
     * controller does not keep the activity alive.
     */
    private val ref: WeakReference<FragmentActivity> = RewardDialogs.showRewardDialog(activity)
    //记录文章计时进度
    private var newsTimePosition by ActivityPreference({ "news_cache_timer_time" }, Float::class.javaObjectType, 0f)
    //记录浮窗是否显示 默认为true 显示浮窗
    private val sUserHideRewardTips by ActivityPreference({ "show_reward" }, Boolean::class.javaObjectType, true)
    //奖励弹出次数
    private var times by ActivityPreference({ "pop_reward_times" }, Int::class.javaObjectType, 0)
    private var first_watch_new_award by ActivityPreference({ "first_watch_new_award" }, Long::class.javaObjectType, 0L)
    private val attacher: Unit by lazy { }
    //是否有更多（当前轮次是否完成）
    private var mHasNextReward = true
    //是否连续计时 true为连续计时（上次计时未完成） false为上一轮次完成 重新时间轮次
    private var mIsContinuousTiming = true
    //本轮计时时长，来自接口的 browse_time
    private var mFinishTime = 0
    /**
     * Read lazily from the launching intent's "position" extra, giving 0 when the extra is absent.
     */
    private val mPosition by lazy { activity.intent.getIntExtra("position", 0) }
    //本次奖励数量，大于0时播放领取动画
    private var amount = 0
    //是否显示超时
    private var mShowTimeOut = true

    //当前视图控件
    private var progress: CircleProgressBar? = null
    /**
     * These view references come from the float window's view by id in getAwardRules. They all
     * stay null until the rule reply arrives, so every use goes through a safe call.
     */
    private var ll_tips: LinearLayout? = null
    private var tv_time_title: TextView? = null
    private var tv_time_acquire: TextView? = null
    private var iv_box: ImageView? = null
    private var iv_package: ImageView? = null
    private var lottie_package: LottieAnimationView? = null
    private var iv_finger: ImageView? = null
    private var ll_count: LinearLayout? = null
    private var tv_wait_count: TextView? = null
    private var tv_today_remain_count: TextView? = null

    //上次滑动操作的时间
    private var lastActionTime: Long = System.currentTimeMillis()
    //是否开计时
    private var shouldTimeTick = false
    //浮窗是否已初始化
    private var hasWindowInit = false


    /**
     * Registers for timer callbacks first, so start, tick and end events reach this instance. The
     * scroll listener below then switches ticking on only for downward scrolls.
     */
    init {
        timer.registerTimerCallback(this)
        val mRecyclerView = activity.findFromActivity<RecyclerView>()
        if (mRecyclerView == null) {
            // 获取不到RecyclerView 一定要恢复计时功能
            shouldTimeTick = true
        }
        mRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Any change of scroll state counts as activity and restarts the six-second idle
                // window checked by checkShouldClick.
                lastActionTime = System.currentTimeMillis()
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滑动 不再计时
                    shouldTimeTick = false
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                lastActionTime = System.currentTimeMillis()
                // Only downward movement (positive dy) counts. For example, dy = 12 after a pause
                // sets the flag and resumes the timer, while dy = -5 or dy = 0 clears it, so the
                // next six-second check pauses the timer.
                if (dy > 0) {
                    //如果不计时,开始计时
                    if (!shouldTimeTick) {
                        shouldTimeTick = true
                        // The timer is resumed only on the change from not ticking to ticking, so
                        // a stream of scroll events does not resume it again and again.
                        timer.resumeTimer()
                    }
                } else {
                    //未向下滑动 不计时
                    shouldTimeTick = false
                }
            }
        })
        //计时拦截：浮窗设置为不显示时隐藏浮窗
        timer.addInterceptFilter {
            //隐藏浮窗
            if (!sUserHideRewardTips) {
                floatWindow.dismiss(data.title)
            }
            // The filter returns true in every case; hiding the window is only a side effect.
            true
        }
    }

    /**
     * These companion values are shared by every instance of this class, so the today counters
     * outlive a single article page.
     */
    companion object {
        //无滑动操作后继续计时的时间上限 6秒
        private const val timeLimit = 6
        //今日无钱提示次数上限 4次
        private const val todayNoMoneyLimitTimes = 4
        //今日无钱次数
        private var mNewsShowTodayNoMoneyTimes  = 0
        //今日还有奖励可以领取
        private var mHasTodayReward = true
    }

    /**
     * Clears hasDestroy and requests the rules only while mHasTodayReward is true. The rule reply
     * is what eventually starts the timer, so no timing happens before it arrives.
     */
    override fun start() {
        launchInBackground {
            hasDestroy = false
            if (mHasTodayReward){
                //添加计时宝箱 自行计时
                getAwardRules()
            }
        }
    }

    /**
     * 是否继续计时
     */
    private fun checkShouldClick(): Boolean {
        // Elapsed time is truncated to whole seconds, so 6999 ms counts as 6 and passes, while
        // 7000 ms counts as 7 and fails. Even a recent scroll fails the check when shouldTimeTick
        // is false.
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastActionTime) <= timeLimit && shouldTimeTick
    }

    private var hasDestroy = false
    /**
     * Stops the timer and sets the flag. startTimer, reportAward, rewardAnimation, initWindow and
     * the dialog all check the flag and return early afterwards.
     */
    override fun destroy() {
        timer.stopTimer()
        hasDestroy = true
    }


    /**
     * Posts the common request parameters as JSON. The sign is the MD5 of the content followed by
     * its length, so content of length 20 is signed as content plus "20". The reply is then
     * applied in onNext.
     */
    private suspend fun getAwardRules() {
        if (hasDestroy) {
            return
        }
        withBackground {
            val content = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
            val sign = MD5Coder.encode(content + content.length)
            mHomeService.getBrowseRule(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<AwardRulesData>>() {
                    override fun onNext(t: RespDTO<AwardRulesData>) {
                        //更新计时规则并初始化浮窗控件
                        val busData = t.data.busData
                        // These four fields are overwritten by every rule reply and every claim
                        // reply. mFinishTime becomes the round length that startTimer passes to
                        // timer.setTime.
                        mHasNextReward = busData.has_next
                        mFinishTime = busData.browse_time
                        mNewsShowTodayNoMoneyTimes = busData.today_count
                        amount = busData.amount
                        // Each lookup fetches the window view again by the article title. A
                        // missing view leaves the field null, and every later safe call on it does
                        // nothing.
                        progress = floatWindow.getView(data.title)?.findViewById(R.id.progress)
                        ll_tips = floatWindow.getView(data.title)?.findViewById(R.id.ll_tips)
                        tv_time_title = floatWindow.getView(data.title)?.findViewById(R.id.tv_time_title)
                        tv_time_acquire = floatWindow.getView(data.title)?.findViewById(R.id.tv_time_acquire)
                        iv_box = floatWindow.getView(data.title)?.findViewById(R.id.iv_box)
                        iv_package = floatWindow.getView(data.title)?.findViewById(R.id.iv_package)
                        lottie_package = floatWindow.getView(data.title)?.findViewById(R.id.lottie_package)
                        iv_finger = floatWindow.getView(data.title)?.findViewById(R.id.iv_finger)
                        ll_count = floatWindow.getView(data.title)?.findViewById(R.id.ll_count)
                        tv_wait_count = floatWindow.getView(data.title)?.findViewById(R.id.tv_wait_count)
                        tv_today_remain_count = floatWindow.getView(data.title)?.findViewById(R.id.tv_today_remain_count)
                        // All four click targets open the same task-center dialog.
                        iv_box?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                alertAcquireCoinsDialog()
                            }
                        })
                        iv_package?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                alertAcquireCoinsDialog()
                            }
                        })
                        lottie_package?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                alertAcquireCoinsDialog()
                            }
                        })
                        tv_time_acquire?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                alertAcquireCoinsDialog()
                            }
                        })

                        // The tv_wait_count view shows wait_count, and the tv_today_remain_count
                        // view shows wait_max_count.
                        tv_wait_count?.setText(busData.wait_count.toString())
                        tv_today_remain_count?.setText(busData.wait_max_count.toString())

                        // The animation view is hidden here; only a successful claim with another
                        // reward shows it.
                        lottie_package?.visibility = View.GONE
                        //判断 busData.wait_count和busData.wait_max_count
                        if (busData.wait_count <= busData.wait_max_count) {
                            iv_box?.visibility = View.GONE
                            iv_package?.visibility = View.VISIBLE
                            iv_finger?.visibility = View.GONE
                            if (busData.wait_count == busData.wait_max_count) {
                                iv_box?.visibility = View.VISIBLE
                                iv_package?.visibility = View.GONE
                                iv_finger?.visibility = View.VISIBLE
                                // The window is shown directly here because no timer start
                                // follows, and onTimerStart is the only other place that shows it.
                                floatWindow.show(data.title)
                                transAnimation2(iv_box!!, iv_finger!!)
                            } else {
                                iv_box?.visibility = View.GONE
                                iv_package?.visibility = View.VISIBLE
                                iv_finger?.visibility = View.GONE
                                startTimer()
                            }

                        }else  {
                            if (busData.today_count >= busData.day_limit_count){
                                iv_box?.visibility = View.VISIBLE
                                iv_package?.visibility = View.GONE
                                iv_finger?.visibility = View.VISIBLE
                                floatWindow.show(data.title)
                                transAnimation2(iv_box!!, iv_finger!!)
                            }
                        }
                    }
                })
        }
    }

    /**
     * 初始化浮窗 view
     */
    private fun initWindow() {
        // Runs only from the first onTimerStart. calculateView is called only when the window has
        // a view for this title.
        if (hasDestroy) {
            return
        }
        floatWindow.getView(data.title)?.also {
            floatWindow.calculateView(data.title)
        }
    }

    private fun onTimerWindowClick() {
        val activity = ref.get() ?: return
    }


    /**
     * An already started timer is only resumed, keeping its current time and progress. Otherwise
     * it is set to the round length plus the saved progress, or 0 when the timing is not
     * continuous, and then started.
     */
    private fun startTimer() {
        if (hasDestroy) {
            return
        }
        if (timer.isStarted()) {
            timer.resumeTimer()
            return
        }
        timer.setTime(mFinishTime)
        timer.setProgress(if (mIsContinuousTiming) newsTimePosition else 0f) //不是连续计时 进度为0f
        timer.startTimer()
    }

    /**
     * 文章开始计时
     */
    override fun onTimerStart(total: Float, totalTime: Float, id: String) {
        // hasWindowInit makes this body run once per controller. Later starts, after a resume or a
        // new round, leave the window as it is.
        if (hasWindowInit) {
            return
        }
        initWindow()
        if (sUserHideRewardTips) {
            //展示浮窗
            floatWindow.show(data.title)
            // When shown, the window is also updated right away for this article title.
            floatWindow.update(data.title)
        } else {
            if (floatWindow.isShown(data.title)) {
                //隐藏浮窗
                floatWindow.dismiss(data.title)
            }
        }
        hasWindowInit = true
    }

    /**
     * 文章计时销毁
     */
    override fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) {
        //如果计时完成 则从零开始
        newsTimePosition = if (progress >= total) {
            0f
        } else {
            progress
        }
    }

    /**
     * 计时每次刷新时调用
     */
    override fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {
        //每满6秒检查一次，无滑动操作则暂停计时
        if (ITimer.getTimeFrmProgress(abs(progress)) % 6 == 0.0 && !checkShouldClick()) {
            timer.pauseTimer()
        }
        //如果计时完成 则从零开始
        newsTimePosition = if (progress >= total) {
            0f
        } else {
            progress
        }
    }

    /**
     * 文章结束计时
     */
    override fun onTimerEnd(total: Float, totalTime: Float, id: String) {
        //计时结束 进度归零
        newsTimePosition = 0f
        // Progress is cleared before the destroy check, so a round that has ended is never
        // resumed, even after destroy.
        if (hasDestroy) {
            return
        }
        //计时有效时上报领取
        if (total != 0f && totalTime != 0f) {
            reportAward()
        }
    }

    /**
     * 文章停留计时结束，调用领取接口
     */
    private fun reportAward() {
        // Sends the same kind of signed request to the claim endpoint. The reply refreshes the
        // round fields, and only a positive amount plays the reward animation. With an amount of
        // 0, the widget stays as it is and the timer is not restarted.
        if (hasDestroy) {
            return
        }
        launchInBackground {
            //获取参数
            val content = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), content)
            val sign = MD5Coder.encode(content + content.length)
            mHomeService.claimBrowseReward(
                    sign, body
                )
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<AwardRulesData>>() {
                    override fun onNext(t: RespDTO<AwardRulesData>) {
                        val busData = t.data.busData
                        mHasNextReward = busData.has_next
                        mFinishTime = busData.browse_time
                        mNewsShowTodayNoMoneyTimes = busData.today_count
                        amount = busData.amount
                        if (amount > 0) {
                            rewardAnimation(busData)
                        }
                    }
                })
        }
    }

    /**
     * 文章停留金币动画
     */
    private fun rewardAnimation(busData: AwardRulesData.BusData) {
        // With another reward available, this plays the package animation, shows a tip for 3
        // seconds and, at the animation's last frame, restores the package and counts and starts
        // the next round. Without one, it shows the box and finger animation and starts no timer.
        if (hasDestroy) {
            return
        }

        //领取成功，进度归零
        progress?.setProgress(0)
        // mHasNextReward here is the has_next value from the claim reply that just arrived, not
        // the value from the rule reply.
        if (mHasNextReward){
            iv_package?.visibility = View.GONE
            iv_box?.visibility = View.GONE
            iv_finger?.visibility = View.GONE
            lottie_package?.visibility = View.VISIBLE
            lottie_package?.playAnimation()
            tv_time_title?.setText("收益+1份")
            tv_time_acquire?.setText("点击领取>")
            ll_tips?.visibility = View.VISIBLE
            // The tip hides 3000 ms after it appears, with this controller passed to postDelayed.
            postDelayed(this@NewsRewardNewControl, 3000 ) {
                ll_tips?.visibility = View.GONE
            }
            // This listener is called on every animation frame. Only a fraction of exactly 1
            // restores the views, refreshes the counts and calls startTimer.
            lottie_package?.addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                    if (valueAnimator.animatedFraction == 1f) {
                        lottie_package?.visibility = View.GONE
                        iv_package?.visibility = View.VISIBLE
                        tv_wait_count?.setText(busData.wait_count.toString())
                        tv_today_remain_count?.setText(busData.wait_max_count.toString())
                        startTimer()
                    }
                }
            })
        }else{
            lottie_package?.visibility = View.GONE
            iv_package?.visibility = View.GONE
            tv_time_title?.setText("打开宝箱")
            tv_time_acquire?.setText("领取收益>")
            ll_tips?.visibility = View.VISIBLE
            postDelayed(this@NewsRewardNewControl, 3000 ) {
                ll_tips?.visibility = View.GONE
            }
            iv_box?.visibility = View.VISIBLE
            iv_finger?.visibility = View.VISIBLE
            tv_wait_count?.setText(busData.wait_count.toString())
            tv_today_remain_count?.setText(busData.wait_max_count.toString())
            transAnimation2(iv_box!!, iv_finger!!)
        }
    }

    /**
     * 领取金币的弹窗
     */
    private fun alertAcquireCoinsDialog(){
        // The dialog opens on whichever activity ActivityManager reports as current, which may not
        // be the activity this controller was built with.
        if (hasDestroy) {
            return
        }
        //先关闭弹窗，再在当前页面弹出领取弹窗
        TaskCenterDialog().dismissDialog()
        val taskCenterDialog = TaskCenterDialog()
        val activity = ActivityManager.getInstance().currentActivity()
        taskCenterDialog.showDialog(activity)
    }



    /**
     * Each animation is built once and then reused. Their end listeners call each other, so box
     * and finger movements take turns without end once either one starts.
     */
    private var translateAnimation1: TranslateAnimation? = null
    private var translateAnimation2: TranslateAnimation? = null
    private fun transAnimation1(iv_finger: ImageView, iv_box: ImageView) {
        if (translateAnimation1 == null) {
            // Moves the finger vertically between -10% and +10% of its own height, with no
            // horizontal movement.
            translateAnimation1 = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.1f
            )
            translateAnimation1?.setDuration(800)
            translateAnimation1?.fillBefore = true
            // A repeat count of 3 in REVERSE mode gives four 800 ms passes, about 3.2 s in all,
            // before the end listener hands over to the box.
            translateAnimation1?.setRepeatCount(3)
            translateAnimation1?.setRepeatMode(TranslateAnimation.REVERSE)
            translateAnimation1?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    // When the finger stops, the box shake starts again, using the same cached
                    // animation object.
                    transAnimation2(iv_box,iv_finger)
                }
                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }
        iv_finger.startAnimation(translateAnimation1)
    }

    private fun transAnimation2(iv_box: ImageView, iv_finger: ImageView) {
        if (translateAnimation2 == null) {
            // Moves the box horizontally between -10% and +10% of its own width, with no vertical
            // movement.
            translateAnimation2 = TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.1f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
            )
            translateAnimation2?.setDuration(800)
            translateAnimation2?.fillBefore = true
            // Like the finger, this runs four reversing 800 ms passes, about 3.2 s, before the
            // finger takes over.
            translateAnimation2?.setRepeatCount(3)
            translateAnimation2?.setRepeatMode(TranslateAnimation.REVERSE)
            translateAnimation2?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    transAnimation1(iv_finger,iv_box)
                }
                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }
        // getAwardRules and rewardAnimation both enter the cycle here, so the box always moves
        // first.
        iv_box.startAnimation(translateAnimation2)
    }
}
