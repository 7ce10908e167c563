/*
 * Runs a timed browse reward for video viewing. start asks the server for the award rule, takes
 * browse_time as the timer length, and starts or resumes the shared ITimer. Tick and destroy
 * callbacks save elapsed progress to a preference, so a later control can continue from there.
 * When the timer ends, a claim request goes out; a positive amount plays an SVGA animation, and
 * the timer restarts afterwards if has_next is set. Every entry point checks hasDestroy first;
 * mHasNextReward and mFinishTime are overwritten by both server responses.
 */
package com.zaltavia.module_video.view.timerReward

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dinuscxj.progressbar.CircleProgressBar
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.extensions.ActivityPreference
import com.zaltavia.frame.common.extensions.RewardDialogs
import com.zaltavia.frame.common.extensions.launchInBackground
import com.zaltavia.frame.common.extensions.withBackground
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_video.api.VideoApi
import com.zaltavia.module_video.data.AwardRulesData
import com.zaltavia.module_video.task.TaskCenterDialog
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.coder.MD5Coder
import java.lang.ref.WeakReference
import okhttp3.MediaType
import okhttp3.RequestBody

class VideoRewardControl(
    val activity: BaseFragment,
    var data: CategoryData.BusData,
    val callback: ITimerFloat.Callback,
    private val floatWindow: TimerRewardFloatWindow,
    private val timer: ITimer
) : IRewardControl, ITimer.Callback {

    /**
     * Evaluated once in the constructor, so showRewardDialog runs as soon as the control is
     * created.
     */
    private val ref: WeakReference<BaseFragment> =
        RewardDialogs.showRewardDialog(activity)

    /**
     * These views are assigned from outside; every use goes through ?., so updates are skipped
     * until they are set.
     */
    var  progress: CircleProgressBar?=null
    var iv_go_receive: ImageView?=null
    var iv_box: ImageView?=null
    var svg: SVGAImageView?=null
    var ll_count: LinearLayout?=null
    var tv_wait_count: TextView?=null
    var tv_tip: TextView?=null
    private var svgaParser: SVGAParser? = null
    var tv_today_remain_count: TextView?=null

    /**
     * Companion fields are shared by every instance, so values set by one control are seen by the
     * next one.
     */
    companion object {
        //当天奖励的次数
        private var mNewsShowTodayNoMoneyTimes = 0

        private const val timeLimit = 6

        //当天提示为0金币次数限制
        private const val todayNoMoneyLimitTimes = 4

        //是否有当天的奖励资格
        private var mHasTodayReward = true

    }

    /**
     * Timer length taken from browse_time; it stays 0 until a rule or claim response arrives.
     */
    private var mFinishTime = 0
    /**
     * Saved elapsed progress that outlives this object; a completed run is stored as 0 so the next
     * run starts from the beginning.
     */
    private var videoTimePosition by ActivityPreference(
        { "VIDEO_CACHE_TIMER_TIME" },
        Float::class.javaObjectType,
        0f
    )
    var amount = 0

    /*是否连续计时,若为true,则播放视频会接续之前剩余的时间,若为false,则播放视频会重新开始计时*/
    private var mIsContinuousTiming = true

    private var shouldTimeTick = false

    private var hasWindowInit = false

    private val sUserHideRewardTips by ActivityPreference(
        { "show_reward" },
        Boolean::class.javaObjectType,
        true
    )

    private var times by ActivityPreference(
        { "pop_reward_times" },
        Int::class.javaObjectType,
        0
    )

    //上报次数
    private var reportCount = 0
    private var first_watch_new_award by ActivityPreference(
        { "first_watch_new_award" },
        Long::class.javaObjectType,
        0L
    )

    /**
     * Retrofit service used for both the rule request and the claim request.
     */
    val mVideoService = RetrofitManager.getInstance().getmRetrofit().create(VideoApi::class.java)



    init {
        // Registering here means timer callbacks reach this control from the first startTimer
        // onward.
        timer.registerTimerCallback(this)
    }


    override fun destroy() {
        // The timer is stopped before the flag is set, and responses that arrive later return
        // early at each guarded method.
        timer.stopTimer()
        hasDestroy = true
    }


    override fun start() {
        launchInBackground {
            // The flag is cleared inside the background launch, so calling start after destroy
            // makes the guarded methods run again.
            hasDestroy = false
            if (mHasTodayReward) {
                getAwardRules()
            }
        }
    }

    private var hasDestroy = false


    suspend fun getAwardRules() {
        if (hasDestroy) {
            return
        }
        withBackground {
            val reqAwardRule = RetrofitManager.getInstance().getParams(null)

            var body =
                RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqAwardRule)

            // The signature is the MD5 of the request JSON followed by its length; for a
            // 10-character body the hashed input is that body plus "10".
            val sign = MD5Coder.encode(reqAwardRule + reqAwardRule.length)

            mVideoService.getBrowseRewardRule(sign, body)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<AwardRulesData>>() {
                    override fun onNext(respDTO: RespDTO<AwardRulesData>) {
                        val busData = respDTO.data.busData
                        // The rule response only sets the timer inputs; startTimer reads
                        // mFinishTime just when the timer is not already started.
                        mHasNextReward = busData.has_next
                        mFinishTime = busData.browse_time
                        startTimer()
                    }
                })
        }
    }


    private fun initWindow() {
        if (hasDestroy) {
            return
        }
        // calculateView runs only when the float window already holds a view for this title.
        if (floatWindow.getView(data.title) != null) {
            floatWindow.calculateView(data.title)
        }
    }

    fun startTimer() {
        if (hasDestroy) {
            return
        }
        // A started timer resumes with its current progress. Otherwise it starts fresh: with
        // mFinishTime 30 and a saved position of 12f it begins at 12 of 30, or at 0 when
        // continuous timing is off.
        if (timer.isStarted) {
            timer.resumeTimer()
        } else {
            timer.time = mFinishTime
            timer.progress = if (mIsContinuousTiming) videoTimePosition else 0f
            timer.startTimer()

        }
    }


    override fun onTimerStart(total: Float, totalTime: Float, id: String) {
        // The window is set up once per control, because hasWindowInit is set to true and never
        // cleared.
        if (hasWindowInit) {
            return
        }
        initWindow()
        // The preference defaults to true, so the window is shown unless the user has stored
        // false.
        if (sUserHideRewardTips) {
            floatWindow.show(data.title)
            floatWindow.update(data.title)
        } else {
            floatWindow.dismiss(data.title)
        }
        hasWindowInit = true
    }

    override fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) {
        // A progress of 30 with a total of 30 saves 0, while a progress of 12 saves 12, so only an
        // unfinished run is resumed.
        videoTimePosition = if (progress >= total) {
            0f
        } else {
            progress
        }
    }

    override fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {
        // The position is saved on every tick, so the last tick survives even if onTimerDestroy
        // never runs.
        videoTimePosition = if (progress >= total) {
            0f
        } else {
            progress
        }

    }


    override fun onTimerEnd(total: Float, totalTime: Float, id: String) {
        // The position is reset before the destroy check, so a finished run is never resumed, even
        // after destroy.
        videoTimePosition = 0f
        if (hasDestroy) {
            return
        }
        // Nothing is claimed when the timer had no length.
        if (total == 0f || totalTime == 0f) return
        if (DoubleClick.isFastClick()) {
            reportAward()
        }
    }

    private val attacher: Unit by lazy {
    }

    private fun reportAward() {
        if (hasDestroy) {
            return
        }
        launchInBackground {
            val reqReport = RetrofitManager.getInstance().getParams(null)
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), reqReport)
            val sign = MD5Coder.encode(reqReport + reqReport.length)
            mVideoService.claimBrowseReward(
                sign,
                body
            ).compose(RxAdapter.schedulersTransformer()).compose(RxAdapter.exceptionTransformer())
                .subscribe(object : BaseObserver<RespDTO<AwardRulesData>>() {
                    override fun onNext(respDTO: RespDTO<AwardRulesData>) {
                        val busData = respDTO.data.busData
                        // The claim response overwrites the same rule fields, and these set both
                        // the animation choice and the next timer length.
                        mHasNextReward = busData.has_next
                        mFinishTime = busData.browse_time
                        /*当天奖励的次数*/
                        mNewsShowTodayNoMoneyTimes = busData.today_count
                        amount = busData.amount
                        // A positive wait_count shows the go-receive entry; zero hides it.
                        if (busData.wait_count > 0) {
                            iv_go_receive?.setVisibility(View.VISIBLE)
                        } else {
                            iv_go_receive?.setVisibility(View.GONE)
                        }

                        // An amount of 0 leaves the views unchanged and does not restart the
                        // timer, because only the animation's finish callback calls startTimer.
                        if (amount > 0) {
                            rewardAnimation(busData)
                        }
                    }
                })
        }
    }


    /**
     * When more rewards remain, the one-circle asset plays and is cleared after it stops.
     * Otherwise the five-circle asset plays and its last frame stays on screen.
     */
    fun rewardAnimation(busData: AwardRulesData.BusData) {
        if (hasDestroy) {
            return
        }
        svgaParser = SVGAParser(ActivityManager.getInstance().currentActivity())
        val url: String
        if (mHasNextReward) {
            url = "one_circle.svga"
            svg?.clearsAfterStop = true
        } else {
            url = "five_circle.svga"
            svg?.clearsAfterStop = false

        }
        svgaParser?.decodeFromAssets(url, object : SVGAParser.ParseCompletion {
            @SuppressLint("SetTextI18n")
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // Progress, box and counters are hidden while the animation plays, and the tip
                // shows either "+1" or the number waiting to be claimed.
                if (svg != null){
                    progress?.setVisibility(View.GONE)
                    iv_box?.setVisibility(View.GONE)
                    ll_count?.setVisibility(View.GONE)
                    iv_go_receive?.setVisibility(View.GONE)
                    if (mHasNextReward){
                        tv_tip?.setText("+1份收益")
                    }else{
                        tv_tip?.setText("领${busData.wait_count}份")
                    }
                    tv_tip?.setVisibility(View.VISIBLE)
                    svg?.setVideoItem(videoItem)
                    // stepToFrame with true plays the animation from its first frame.
                    svg?.stepToFrame(0, true)
                }
            }

            override fun onError() {}
        })

        // The callback is set right after decoding starts, before onComplete runs. On finish it
        // restores the counters and restarts the timer when has_next was set; otherwise only the
        // tip stays visible and timing stops.
        svg?.callback = object : SVGACallback {
            override fun onFinished() {
                if (mHasNextReward) {
                    progress?.setVisibility(View.VISIBLE)
                    iv_box?.setVisibility(View.VISIBLE)
                    tv_wait_count?.setText("${busData.wait_count}")
                    tv_today_remain_count?.setText("${busData.wait_max_count}")
                    ll_count?.setVisibility(View.VISIBLE)
                    tv_tip?.setVisibility(View.GONE)
                    iv_go_receive?.setVisibility(View.VISIBLE)
                    startTimer()
                } else {
                    tv_tip?.setVisibility(View.VISIBLE)
                }

            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }

        }

    }

    /**
     * Defaults to true until the first response overwrites it.
     */
    var mHasNextReward = true


    //关闭已有弹框后在当前Activity上重新弹出
    fun alertAcquireCoinsDialog() {
        if (hasDestroy) {
            return
        }
        // Both calls create new TaskCenterDialog objects, and the dialog is shown on the activity
        // that ActivityManager reports as current.
        TaskCenterDialog().cancelDialog()
        TaskCenterDialog().showDialog(ActivityManager.getInstance().currentActivity())
    }


}
