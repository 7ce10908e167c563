/*
 * Routes a task-center guide to the right dialog or action and runs rewarded-video ads for it. It
 * also detects which app package is in the foreground. The dispatch methods check, in order,
 * whether all steps are complete, the stored "is_skin" flag, how far the current step is past
 * upgrade_step, and a jump_url code. Jump code 28 plays a rewarded video. The video rotates among
 * three ad SDKs using the shared counter TaskCenterFragment4.count, with ad unit codes read from a
 * JSON config in SPUtils. A confirmed reward calls reportTask, which posts a signed JSON request
 * and may raise an EventBus message. Foreground detection tries usage stats first (needs usage
 * access and API 22+), then running processes or tasks.
 */
package com.zaltavia.module_task.download

import android.app.Activity
import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.sigmob.windad.WindAdError
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest
import com.sigmob.windad.rewardedVideo.WindRewardInfo
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.TaskCenter4InfoData
import com.zaltavia.frame.api.bean.TaskCenter4StepData
import com.zaltavia.frame.api.dto.CompleteTaskCenter3ReportReq
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.event.message.EventMessage
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.utils.AdConfigParser
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_task.R
import com.zaltavia.module_task.dialog.CustomerServiceDialog
import com.zaltavia.module_task.dialog.ProgressDialogRouter
import com.zaltavia.module_task.dialog.TaskGuideDialog
import com.zaltavia.module_task.dialog.TaskGuideDialog2
import com.zaltavia.module_task.dialog.TaskGuideDialogs
import com.zaltavia.module_task.dialog.TaskPackageDialog
import com.zaltavia.module_task.fragment.TaskCenterFragment4
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.Utils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.Field
import java.util.HashMap
import java.util.TreeMap

/**
 * 任务分发、激励视频及前台应用检测工具
 */
object AppInstallChecker {

    /**
     * Holds the Tencent ad between loadAD and the onVideoCached callback, which shows it. Each
     * loadGdtRewardAd call replaces it.
     */
    var rewardVideoAd: RewardVideoAD? = null
    /**
     * Built once when the object is first touched, from the shared Retrofit instance, and reused
     * by every reportTask call.
     */
    private val commonService =
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

    /**
     * Last data passed to dispatchInfoTask. The ByType variants do not update it or stepData.
     */
    var infoData: TaskCenter4InfoData? = null
    var stepData: TaskCenter4StepData? = null

    /**
     * Stores stepData, then picks a dialog from the current step's jump_url. When has >= need for
     * an unlisted code, the step is treated as done and shows TaskGuideDialogs; otherwise
     * ProgressDialogRouter shows progress. Any null along guides or current throws through !!.
     */
    fun dispatchStepTask(context: Context, stepData: TaskCenter4StepData) {
        this.stepData = stepData
        // With every step complete, a dialog appears only when is_skin is true; otherwise nothing
        // is shown.
        if (this.stepData?.guides?.all_complete!!) {
            //完成任务
            //首先判断下是否可以跳皮肤
            val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean
            if (isSkin) {
                //跳皮肤
                TaskPackageDialog.show(context)
            }
        } else {
            //判断是否可以跳皮肤
            val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean
            if (isSkin) {
                // Example: step 5 with upgrade_step 4 gives 1, so the package dialog wins over any
                // jump_url. Step 4 gives 0 and falls through to the jump_url dispatch.
                if (this.stepData?.guides?.current?.step!! - this.stepData?.guides?.upgrade_step!! >= 1) {
                    //跳皮肤
                    TaskPackageDialog.show(context)
                } else {
                    // Same dispatch as the is_skin-false branch below; is_skin only adds the
                    // upgrade_step check in front of it.
                    when (this.stepData?.guides?.current?.jump_url) {
                        21 -> {
                            TaskGuideDialog.showStepGuide(context, stepData)
                        }
                        30 -> {
                            CustomerServiceDialog.showStepDialog(context, stepData)
                        }
                        31 -> {
                            TaskGuideDialog2.showStepDialog(context, stepData)
                        }
                        else -> {
                            //其余
                            if (this.stepData?.guides?.current?.has!! >= this.stepData?.guides?.current?.need!!) {
                                // Reached when the has counter meets or exceeds need. Example: has
                                // 3, need 3 shows this dialog; has 2 shows progress instead.
                                TaskGuideDialogs.showStepDialog(context, stepData)
                            } else {
                                ProgressDialogRouter.showStepProgress(context, stepData)
                            }
                        }
                    }
                }
            } else {
                // With is_skin false the upgrade_step comparison is skipped entirely.
                when (this.stepData?.guides?.current?.jump_url) {
                    21 -> {
                        TaskGuideDialog.showStepGuide(context, stepData)
                    }
                    30 -> {
                        CustomerServiceDialog.showStepDialog(context, stepData)
                    }
                    31 -> {
                        TaskGuideDialog2.showStepDialog(context, stepData)
                    }
                    else -> {
                        //其余
                        if (this.stepData?.guides?.current?.has!! >= this.stepData?.guides?.current?.need!!) {
                            TaskGuideDialogs.showStepDialog(context, stepData)
                        } else {
                            ProgressDialogRouter.showStepProgress(context, stepData)
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirror of dispatchStepTask for TaskCenter4InfoData. It calls the info variants of the same
     * dialogs, with the same rules on is_skin, upgrade_step, jump_url and has versus need.
     */
    fun dispatchInfoTask(context: Context, infoData: TaskCenter4InfoData) {
        this.infoData = infoData
        // all_complete is read without a safe call here, so a null guides object throws at this
        // point.
        if (this.infoData!!.guides.all_complete) {
            //完成任务
            //首先判断下是否可以跳皮肤
            val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean
            if (isSkin) {
                //跳皮肤
                TaskPackageDialog.show(context)
            }
        } else {
            //判断是否可以跳皮肤
            val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean
            if (isSkin) {
                // Same rule as the step version: a current step at least one past upgrade_step
                // opens TaskPackageDialog.
                if (this.infoData?.guides?.current?.step!! - this.infoData?.guides?.upgrade_step!! >= 1) {
                    //跳皮肤
                    TaskPackageDialog.show(context)
                } else {
                    //按跳转类型分发任务
                    when (this.infoData?.guides?.current?.jump_url) {
                        21 -> {
                            TaskGuideDialog.showInfoGuide(context, infoData)
                        }
                        30 -> {
                            CustomerServiceDialog.showInfoDialog(context, infoData)
                        }
                        31 -> {
                            TaskGuideDialog2.showInfoDialog(context, infoData)
                        }
                        else -> {
                            //其余
                            if (this.infoData?.guides?.current?.has!! >= this.infoData?.guides?.current?.need!!) {
                                TaskGuideDialogs.showInfoDialog(context, infoData)
                            } else {
                                ProgressDialogRouter.showInfoProgress(context, infoData)
                            }
                        }
                    }
                }
            } else {
                //按跳转类型分发任务
                when (this.infoData?.guides?.current?.jump_url) {
                    21 -> {
                        TaskGuideDialog.showInfoGuide(context, infoData)
                    }
                    30 -> {
                        CustomerServiceDialog.showInfoDialog(context, infoData)
                    }
                    31 -> {
                        TaskGuideDialog2.showInfoDialog(context, infoData)
                    }
                    else -> {
                        //其余
                        if (this.infoData?.guides?.current?.has!! >= this.infoData?.guides?.current?.need!!) {
                            TaskGuideDialogs.showInfoDialog(context, infoData)
                        } else {
                            ProgressDialogRouter.showInfoProgress(context, infoData)
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the jump code from the caller instead of guides.current.jump_url and does not store
     * infoData. Unlike dispatchInfoTask, code 28 starts a rewarded video, and any other code goes
     * to ActionRouter rather than the has/need check.
     */
    fun dispatchInfoTaskByType(context: Context, jumpUrl: Int, infoData: TaskCenter4InfoData) {
        if (infoData!!.guides.all_complete) {
            //完成任务
            //首先判断下是否可以跳皮肤
            val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean
            if (isSkin) {
                //跳皮肤
                TaskPackageDialog.show(context)
            }
        } else {
            //判断是否可以跳皮肤
            val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean
            if (isSkin) {
                // Non-null property access: the guides and current objects must be present or this
                // throws.
                if (infoData.guides.current.step - infoData.guides.upgrade_step >= 1) {
                    //跳皮肤
                    TaskPackageDialog.show(context)
                } else {
                    //按跳转类型分发任务
                    when (jumpUrl) {
                        21 -> {
                            TaskGuideDialog.showInfoGuide(context, infoData)
                        }
                        28 -> {
                            // Ignores context and infoData; the ad is shown on the top activity
                            // from ActivityStack.
                            showRewardAd()
                        }
                        30 -> {
                            CustomerServiceDialog.showInfoDialog(context, infoData)
                        }
                        31 -> {
                            TaskGuideDialog2.showInfoDialog(context, infoData)
                        }
                        else -> {
                            // Every code not listed above, including unknown ones, is handed to
                            // ActionRouter unchanged.
                            ActionRouter.handleAction(jumpUrl)
                        }
                    }
                }
            } else {
                //按跳转类型分发任务
                when (jumpUrl) {
                    21 -> {
                        TaskGuideDialog.showInfoGuide(context, infoData)
                    }
                    28 -> {
                        showRewardAd()
                    }
                    30 -> {
                        CustomerServiceDialog.showInfoDialog(context, infoData)
                    }
                    31 -> {
                        TaskGuideDialog2.showInfoDialog(context, infoData)
                    }
                    else -> {
                        ActionRouter.handleAction(jumpUrl)
                    }
                }
            }
        }
    }

    /**
     * Step-data twin of dispatchInfoTaskByType, with the same code mapping: 21, 28, 30 and 31
     * handled here, the rest passed to ActionRouter.
     */
    fun dispatchStepTaskByType(context: Context, jumpUrl: Int, stepData: TaskCenter4StepData) {
        if (stepData.guides.all_complete) {
            //完成任务
            //首先判断下是否可以跳皮肤
            val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean
            if (isSkin) {
                //跳皮肤
                TaskPackageDialog.show(context)
            }
        } else {
            //判断是否可以跳皮肤
            val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean
            if (isSkin) {
                // Example: step 7 with upgrade_step 7 gives 0, so jumpUrl decides; step 8 opens
                // the package dialog.
                if (stepData.guides.current.step - stepData.guides.upgrade_step >= 1) {
                    //跳皮肤
                    TaskPackageDialog.show(context)
                } else {
                    when (jumpUrl) {
                        21 -> {
                            TaskGuideDialog.showStepGuide(context, stepData)
                        }
                        28 -> {
                            showRewardAd()
                        }
                        30 -> {
                            CustomerServiceDialog.showStepDialog(context, stepData)
                        }
                        31 -> {
                            TaskGuideDialog2.showStepDialog(context, stepData)
                        }
                        else -> {
                            ActionRouter.handleAction(jumpUrl)
                        }
                    }
                }
            } else {
                when (jumpUrl) {
                    21 -> {
                        TaskGuideDialog.showStepGuide(context, stepData)
                    }
                    28 -> {
                        showRewardAd()
                    }
                    30 -> {
                        CustomerServiceDialog.showStepDialog(context, stepData)
                    }
                    31 -> {
                        TaskGuideDialog2.showStepDialog(context, stepData)
                    }
                    else -> {
                        ActionRouter.handleAction(jumpUrl)
                    }
                }
            }
        }
    }

    /**
     * Ad unit codes for the three SDKs in rotation. They persist between calls, so a config
     * without the matching entries reuses earlier codes.
     */
    private var firstAdCode: String = ""
    private var secondAdCode: String = ""
    private var thirdAdCode: String = ""

    /**
     * Refreshes the three ad codes from config, then picks an SDK from TaskCenterFragment4.count
     * and advances that counter.
     */
    fun showRewardAd() {
        // No config stored means the codes are not refreshed, but an ad is still requested with
        // the current codes.
        val adConfig = SPUtils.getInstance().get("ad_video_dialog_new", "") as String?
        if (!adConfig.isNullOrEmpty()) {
            // Parsing a malformed string is left to AdConfigParser; nothing here catches its
            // failure.
            val config = AdConfigParser.parse(adConfig, AdConfig2Data.BusData::class.java)
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            val styles = config.styles
            if (styles != null) {
                for (i in styles.indices) {
                    // Only the style with id "20" is used. If several match, the last one wins. If
                    // no style matches, ads stays null and the codes from the previous call are
                    // kept.
                    if (styles[i].style_id == "20") {
                        ads = styles[i].ads!!
                    }
                }
            }

            // Ad entries map by ad_id: "1" to the first SDK, "2" to the second, "3" to the third.
            // Other ids are ignored, and a null code on a matched id throws.
            if (ads != null) for (i in ads.indices) {
                when {
                    // Duplicate ad_id entries overwrite, so the last one in the list is used.
                    ads[i].ad_id == "1" -> {
                        firstAdCode = ads[i].code!!
                    }
                    ads[i].ad_id == "2" -> {
                        secondAdCode = ads[i].code!!
                    }
                    ads[i].ad_id == "3" -> {
                        thirdAdCode = ads[i].code!!
                    }
                }
            }
        }

        // 按轮次依次使用各家广告
        when (TaskCenterFragment4.count) {
            //头条
            1 -> {
                // Rotation trace: count 1 plays the first SDK and sets 2; 2 plays the second and
                // sets 3; 3 plays the third and resets to 1.
                TaskCenterFragment4.count++
                val activity = ActivityStack.getInstance().topActivity
                loadTtRewardAd(activity, firstAdCode)
            }
            //优量汇
            2 -> {
                TaskCenterFragment4.count++
                val activity = ActivityStack.getInstance().topActivity
                loadGdtRewardAd(activity, secondAdCode)
            }
            //sigmob
            3 -> {
                // Reset before loading, so the next call starts the cycle again with the first
                // SDK.
                TaskCenterFragment4.count = 1
                val activity = ActivityStack.getInstance().topActivity
                loadSigmobRewardAd(activity, thirdAdCode)
            }
            else -> {
                // Any out-of-range count, for example 0, is set to 1 and plays the first SDK. The
                // following call sees 1 and plays the first SDK again, then moves on to 2.
                TaskCenterFragment4.count = 1
                val activity = ActivityStack.getInstance().topActivity
                loadTtRewardAd(activity, firstAdCode)
            }
        }
    }

    /**
     * When AdSdkUtils.adManager is null, ttAdNative is null and the safe call below silently skips
     * the load.
     */
    private fun loadTtRewardAd(activity: Activity, codeId: String) {
        val ttAdManager = AdSdkUtils.adManager
        val ttAdNative = ttAdManager?.createAdNative(activity)
        // The app name from resources goes in as media extra, and the user id is left empty.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(10.0f, 10.0f)
            .setImageAcceptedSize(1080, 1920)
            .setUserID("")
            .setMediaExtra(activity.getString(R.string.app_name))
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        // The listener keeps the activity so the loaded ad can be shown on the same screen that
        // requested it.
        ttAdNative?.loadRewardVideoAd(
            adSlot,
            TtRewardLoadListener(activity)
        )
    }

    /**
     * Shows the ad as soon as it loads, with no wait for caching. The cached callbacks are left
     * empty.
     */
    private class TtRewardLoadListener(private val activity: Activity) :
        TTAdNative.RewardVideoAdListener {
        override fun onError(code: Int, message: String?) {
            ToastUtil.showToast("视频加载失败，请稍后再试")
        }

        /**
         * The interaction listener is attached before showRewardVideoAd so that reward
         * verification is not missed.
         */
        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
            ad?.setRewardAdInteractionListener(TtRewardInteractionListener())
            ad?.showRewardVideoAd(activity)
        }

        override fun onRewardVideoCached(ad: TTRewardVideoAd?) {}

        override fun onRewardVideoCached() {}

        class TtRewardInteractionListener : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
            }

            override fun onAdVideoBarClick() {
            }

            override fun onAdClose() {
            }

            override fun onVideoComplete() {
            }

            override fun onSkippedVideo() {
            }

            override fun onVideoError() {
                ToastUtil.showToast("视频加载失败，请稍后再试")
            }

            /**
             * Only a verified reward reports the task. Amount, name and codes are not used.
             */
            override fun onRewardVerify(verified: Boolean, amount: Int, name: String?, code: Int, message: String?) {
                if (verified) {
                    reportTask(2)
                }
            }
        }
    }

    /**
     * The load result arrives through GdtRewardListener, which shows the ad via the rewardVideoAd
     * field once the video is cached.
     */
    private fun loadGdtRewardAd(activity: Activity, codeId: String) {
        // Replacing the field means a listener from an earlier load would show the newest ad, not
        // its own.
        rewardVideoAd = RewardVideoAD(activity, codeId, GdtRewardListener(activity))
        rewardVideoAd?.loadAD()
    }

    /**
     * Loading and showing are split: onVideoCached shows the ad, and onReward reports the task.
     */
    private class GdtRewardListener(private val activity: Activity) : RewardVideoADListener {
        override fun onVideoComplete() {
        }

        override fun onError(error: AdError?) {
            ToastUtil.showToast("视频加载失败，请稍后再试")
        }

        override fun onADShow() {
        }

        override fun onADLoad() {
        }

        override fun onADExpose() {
        }

        /**
         * Reports with isWatchVideo left at 0. As ReportTaskCallback is written, taskId 2 with
         * flag 0 posts no event.
         */
        override fun onReward(extras: MutableMap<String, Any>?) {
            reportTask(2)
        }

        override fun onADClick() {
        }

        /**
         * Uses the shared field rather than the ad that fired this callback.
         */
        override fun onVideoCached() {
            rewardVideoAd?.showAD(activity)
        }

        override fun onADClose() {
        }

    }

    /**
     * Uses the SDK's shared singleton, so each call replaces the listener set by the previous one.
     */
    private fun loadSigmobRewardAd(activity: Activity, codeId: String) {
        val windRewardedVideoAd = WindRewardedVideoAd.sharedInstance()
        // The logged-in user id goes into the request as a string; options stay empty.
        val userId = TokenManager.getUseID().toString()
        val options = HashMap<String, Any>()
        val request = WindRewardAdRequest(codeId, userId, options)
        windRewardedVideoAd.loadAd(activity, request)
        // The listener is registered after loadAd returns. It keeps the ad and request so
        // onVideoAdLoadSuccess can show with the same request.
        windRewardedVideoAd.setWindRewardedVideoAdListener(
            SigmobRewardListener(
                windRewardedVideoAd,
                activity,
                request
            )
        )
    }

    /**
     * Shows on load success and reports on close only when the reward info says the video
     * completed.
     */
    private class SigmobRewardListener(
        private val ad: WindRewardedVideoAd,
        private val activity: Activity,
        private val request: WindRewardAdRequest
    ) : WindRewardedVideoAdListener {
        override fun onVideoAdPreLoadSuccess(adId: String?) {
        }

        override fun onVideoAdClicked(adId: String?) {
        }

        override fun onVideoAdPreLoadFail(adId: String?) {
        }

        override fun onVideoAdPlayEnd(adId: String?) {
        }

        override fun onVideoAdPlayError(error: WindAdError?, adId: String?) {
            ToastUtil.showToast("视频加载失败，请稍后再试")
        }

        override fun onVideoAdPlayStart(adId: String?) {
        }

        /**
         * A null rewardInfo or an incomplete play reports nothing. A completed play reports taskId
         * 2 with isWatchVideo 1, which is the path that posts event 4002.
         */
        override fun onVideoAdClosed(rewardInfo: WindRewardInfo?, adId: String?) {
            if (rewardInfo != null) {
                if (rewardInfo.isComplete) {
                    reportTask(2, 1)
                }
            }
        }

        override fun onVideoAdLoadError(error: WindAdError?, adId: String?) {
            ToastUtil.showToast("视频加载失败，请稍后再试")
        }

        /**
         * Shows the ad with the request it was loaded for.
         */
        override fun onVideoAdLoadSuccess(adId: String?) {
            ad.show(activity, request)
        }
    }

    /**
     * Sends a task-completion report whose JSON body wraps taskId. isWatchVideo is never sent and
     * only steers the callback.
     */
    private fun reportTask(taskId: Int, isWatchVideo: Int = 0) {
        // getParams turns the request object into the JSON string that becomes both the body and
        // the signature input.
        val reportTaskCenter3Post = RetrofitManager.getInstance()
            .getParams(CompleteTaskCenter3ReportReq(taskId))
        val body = RequestBody.create(
            MediaType.get(RetrofitManager.JsonMediaType),
            reportTaskCenter3Post
        )
        // The first argument is an MD5 of the body string followed by its decimal length. For a
        // 20-character body, that is MD5 of body + "20".
        commonService.reportTaskCenter4Task(
            MD5Coder.encode(reportTaskCenter3Post + reportTaskCenter3Post.length),
            body
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(ReportTaskCallback(taskId, isWatchVideo))
    }

    /**
     * firstFlag is the taskId and secondFlag is isWatchVideo. Only onSuccess is overridden, so
     * failures fall to BaseObserver.
     */
    private class ReportTaskCallback(private val firstFlag: Int, private val secondFlag: Int) :
        BaseObserver<RespDTO<TaskCenter4InfoData>>() {
        override fun onSuccess(t: RespDTO<TaskCenter4InfoData>) {
            // Trace: taskId 1 always posts 4002. taskId 2 posts only when secondFlag is 1, which
            // is the Sigmob path; the other SDKs pass 0 and post nothing.
            if (firstFlag == 1) {
                EventBus.getDefault().post(
                    EventMessage<Any>(
                        4002
                    )
                )
            } else {
                if (secondFlag == 1) {
                    EventBus.getDefault().post(
                        EventMessage<Any>(
                            4002
                        )
                    )
                }
            }
        }
    }

    /**
     * An empty name is false immediately. Otherwise it compares with the detected package, and a
     * null detection never matches.
     */
    fun isCurrentPackage(pkgName: String): Boolean {
        return if (TextUtils.isEmpty(pkgName)) {
            false
        } else pkgName == getCurrentPackageName()
    }

    /**
     * Usage stats run first only when access is granted and the API is 22 or higher. An empty or
     * null result then falls back to process or task inspection.
     */
    fun getCurrentPackageName(): String? {
        var result: String? = null
        // The access check runs before the version check; on API 19–21 it can pass while the
        // version test still skips usage stats.
        if (hasUsageStatsAccess() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            result = getTopPackageFromUsageStats()
        }
        // Covers both a null result and an empty string from the usage-stats path.
        if (TextUtils.isEmpty(result)) {
            result = getTopPackageFromProcesses(Utils.getApplication())
        }
        return result
    }

    /**
     * Returns true below API 19, because ops keeps its MODE_ALLOWED default there. On newer
     * versions it is true only when the app-op check for this app's uid and package reports
     * MODE_ALLOWED.
     */
    fun hasUsageStatsAccess(): Boolean {
        var ops = AppOpsManager.MODE_ALLOWED
        // Below KitKat no app-op check is made, so the result defaults to allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val appOps = Utils.getApplication().getSystemService(
                Context.APP_OPS_SERVICE
            ) as AppOpsManager
            ops = appOps!!.checkOp(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), Utils.getApplication().packageName
            )
        }
        // Any mode other than MODE_ALLOWED, including MODE_DEFAULT, counts as no access.
        return ops == AppOpsManager.MODE_ALLOWED
    }

    /**
     * Returns a package from the first process marked IMPORTANCE_FOREGROUND on API 21+, or from
     * the top running task on older versions. Exceptions are printed and give null.
     */
    private fun getTopPackageFromProcesses(context: Context): String? {
        var result: String? = null
        try {
            val activityManager = context.getSystemService(
                Context.ACTIVITY_SERVICE
            ) as ActivityManager
            // KITKAT_WATCH is API 20, so this branch covers API 21 and up.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                val appProcessInfoList = activityManager.runningAppProcesses
                if (appProcessInfoList != null) {
                    // 只看第一个前台进程
                    for (appProcess in appProcessInfoList) {
                        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            val pkgList = appProcess.pkgList
                            // A foreground process with an empty package list ends the search with
                            // null instead of checking later processes.
                            if (pkgList.size > 0) {
                                return pkgList[0]
                            }
                            // Only the first foreground process is examined, whatever it contains.
                            break
                        }
                    }
                }
            } else {
                // Asks for at most one task, the top one. A null topActivity throws and is caught
                // below.
                val runningTasks = activityManager.getRunningTasks(1)
                if (runningTasks != null && runningTasks.size != 0) {
                    val topActivity = runningTasks[0].topActivity!!
                    result = topActivity.packageName
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Tries aggregated usage stats first. An empty answer from them falls back to scanning raw
     * events over the same one-hour window.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private fun getTopPackageFromUsageStats(): String? {
        // A null from the stats query becomes "", so the emptiness check below covers both cases.
        var packageName: String? = queryUsageStatsPackage() ?: ""
        if (TextUtils.isEmpty(packageName)) {
            packageName = queryUsageEventsPackage()
        }
        return packageName
    }

    /**
     * Picks the most recently used package in the last hour whose last event value is 1, read
     * through reflection. Without such a package it takes the most recent one overall, and any
     * exception yields null.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private fun queryUsageStatsPackage(): String? {
        try {
            val usm = Utils.getApplication().getSystemService(
                Context.USAGE_STATS_SERVICE
            ) as UsageStatsManager
            val endTime = System.currentTimeMillis()
            // 1000 * 60 * 60 = 3,600,000 ms, so the window is the last hour; the Int product fits
            // and widens to Long.
            val beginTime = endTime - 1000 * 60 * 60
            // Daily buckets can include entries last used outside the hour, which the loop below
            // drops.
            val usageStatsList = usm.queryUsageStats(
                UsageStatsManager.INTERVAL_DAILY, beginTime, endTime
            ) ?: return null
            if (usageStatsList.isEmpty()) return null
            val usageStatsSortedMap =
                TreeMap<Long, UsageStats>()
            for (usageStats in usageStatsList) {
                // Bounds are inclusive: an entry used exactly at beginTime or endTime is kept.
                if (usageStats.lastTimeUsed > endTime || usageStats.lastTimeUsed < beginTime) {
                    continue
                }
                // Keyed by last-used time. Two packages with the same timestamp collide, and the
                // later one in the list replaces the earlier.
                usageStatsSortedMap[usageStats.lastTimeUsed] = usageStats
            }
            if (usageStatsSortedMap.isEmpty()) return null
            var packageName: String? = null
            val navigableKeySet =
                usageStatsSortedMap.navigableKeySet()
            // Looked up once on first use and reused for every later entry.
            var field: Field? = null
            // 从最近使用的开始，找最后事件为切到前台的应用
            for (key in navigableKeySet.descendingIterator()) {
                val usageStats =
                    usageStatsSortedMap[key] ?: continue
                if (field == null) {
                    try {
                        // getField finds only public fields. If it is absent the loop stops, and
                        // the most-recent fallback below decides.
                        field = UsageStats::class.java.getField("mLastEvent")
                    } catch (e: NoSuchFieldException) {
                        e.printStackTrace()
                        break
                    }
                }
                val event: Int
                try {
                    // An access failure also stops the search and leaves the fallback to choose.
                    event = field!!.getInt(usageStats)
                } catch (e: IllegalAccessException) {
                    break
                }
                // Entries are walked newest first, so the first one whose stored value equals 1
                // wins. Example: newest holds 2, next holds 1, so the next one is returned.
                if (event == 1) {
                    packageName = usageStats.packageName
                    break
                }
            }
            // Fallback: lastKey is the largest timestamp, which is the most recently used package
            // in the window.
            if (TextUtils.isEmpty(packageName)) {
                val usageStats =
                    usageStatsSortedMap[usageStatsSortedMap.lastKey()]
                if (usageStats != null) {
                    packageName = usageStats.packageName
                }
            }
            return packageName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Walks raw usage events from the last hour and returns the package of the latest qualifying
     * ACTIVITY_RESUMED event, or null. Unlike the stats query, it has no try/catch.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    private fun queryUsageEventsPackage(): String? {
        val usm = Utils.getApplication().getSystemService(
            Context.USAGE_STATS_SERVICE
        ) as UsageStatsManager
        val endTime = System.currentTimeMillis()
        val beginTime = endTime - 1000 * 60 * 60
        // queryEvents iterates in order, which is what lets later events overwrite lastPkgName.
        val usageEvents = usm.queryEvents(beginTime, endTime)
        if (usageEvents != null) {
            val usageEvent = UsageEvents.Event()
            var lastPkgName: String? = null
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(usageEvent)
                if (usageEvent.timeStamp > endTime || usageEvent.timeStamp < beginTime) {
                    continue
                }
                // Only resume events count. Pause, stop and other events are skipped.
                if (usageEvent.eventType != UsageEvents.Event.ACTIVITY_RESUMED) {
                    continue
                }
                val className = usageEvent.className
                val pkgName = usageEvent.packageName
                // Every qualifying event replaces the previous one, so the latest resume in the
                // window wins. An event counts only when its class name contains its own
                // package name.
                if (className != null && pkgName != null && className.contains(pkgName)) lastPkgName = pkgName
            }
            // Null when no event in the window qualified.
            return lastPkgName
        }
        return null
    }

}
