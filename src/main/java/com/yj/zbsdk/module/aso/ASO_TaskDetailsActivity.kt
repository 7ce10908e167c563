/*
 * Shows one task's details, lets the user apply for it and then submit proof for each validation
 * step. The loader callback in initData stores the task in data, sets the ids that apply and
 * submit use, and fills the validation-step adapter. Tapping a step opens an image picker with the
 * step's position as the request code. The ACTIVITY_RESULT listener uses that code to find the
 * step, uploads the image, and stores the returned path in upContent, which submitApply requires
 * for every step. The countdown timer clears taskUnfinished when it ends, and that flag decides
 * which apply path is taken.
 */
package com.yj.zbsdk.module.aso

import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsInfo
import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskDetailsCommentAdapter
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.adapter.ZB_TaskValidateStepAdapter
import com.yj.zbsdk.constant.TaskSource
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.event.EventListener
import com.yj.zbsdk.event.EventType
import com.yj.zbsdk.event.bean.ActivityResultData
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsData
import com.yj.zbsdk.dialog.TaskUnfinishedDialog
import com.yj.zbsdk.manager.ADManager
import com.yj.zbsdk.manager.ActivityNavigator
import com.yj.zbsdk.module.FeedbackActivity
import com.yj.zbsdk.module.WebViewActivity
import com.yj.zbsdk.module.zb.ZB_CommitSuccessActivity
import com.yj.zbsdk.module.zb.presenter.TaskRecordCache
import com.yj.zbsdk.module.zb.presenter.ZB_TaskDetailsPresenter
import com.yj.zbsdk.support.DensityUtils2
import com.yj.zbsdk.util.ClipboardUtil
import com.yj.zbsdk.util.DateUtils2
import com.yj.zbsdk.util.EventBus
import com.yj.zbsdk.util.FileUtils
import com.yj.zbsdk.util.ImageCompressor
import com.yj.zbsdk.util.LogUtil
import com.yj.zbsdk.util.ToastHelper
import com.yj.zbsdk.util.ToastUtil2
import com.yj.zbsdk.view.MyImageView
import com.yj.zbsdk.view.recylerview.CofferRecycleView
import com.yj.zbsdk.view.roundedImageView.RoundedImageView

import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.concurrent.thread

import org.json.JSONArray
import org.json.JSONObject

class ASO_TaskDetailsActivity : BaseActivity() {
    /**
     * Set only in the initData callback, so click handlers that read it work only after the first
     * successful load.
     */
    lateinit var data: ZbTaskDetailsData
    /**
     * Read from the "id" extra first, then replaced by the loaded task's id on each reload.
     */
    lateinit var taskId: String
    lateinit var oldTaskId: String
    lateinit var employerId: String
    var taskUnfinished = false
    /**
     * The "source" extra, or 0 when absent, passed to the loader on every reload.
     */
    val source: Int by lazy{ intent.getIntExtra("source", 0)}
    val commentAdapter by lazy {
        ZB_TaskDetailsCommentAdapter(
            this,
            mutableListOf()
        )
    }
    val stepAdapter by lazy {
        ZB_TaskStepAdapter(
            this,
            mutableListOf()
        )
    }
    /**
     * The adapter position doubles as the picker request code, so the result handler can find the
     * step that was tapped.
     */
    val validateStepAdapter: ZB_TaskValidateStepAdapter by lazy {
        ZB_TaskValidateStepAdapter(this, mutableListOf()).apply {
            listener = (object : ZB_TaskValidateStepAdapter.OnItemActionListener {
                override fun <T> onItemAction(item: T, position: Int) {
                    // While apply_task_status is "5" the picker is not opened and a toast is shown
                    // instead.
                    if (data.apply_task_status == "5") {
                        ToastUtil2.show("请先报名！")
                        return
                    }
                    startImagePicker(position)
                }
            })
        }
    }

    val presenter: ZB_TaskDetailsPresenter by lazy {
        ZB_TaskDetailsPresenter(this)
    }

    val recordCache: TaskRecordCache by lazy {
        TaskRecordCache()
    }

    override fun getLayoutResId(): Int = R.layout.aso_activity_task_details

    override fun onInitView() {
        // The !! throws if the activity was started without an "id" extra.
        taskId = intent.getStringExtra("id")!!
        findViewById<CofferRecycleView>(R.id.mTaskValidateRecyclerView).apply {
            adapter = validateStepAdapter
        }
    }

    override fun initData() {
        // taskChanged is passed along, so a reload started by btnChange can ask for a different
        // task.
        SDKManager.get().loadZbTaskDetails(taskId, taskChanged, source, object : SDKManager.ZbTaskDetailsListener {
            override fun onZbTaskDetailsLoaded(info: ZbTaskDetailsInfo?) {
                // A null info or null details leaves the screen unchanged.
                val details = info?.getZbTaskDetailsDataData() ?: return
                // Listeners are bound only on the first successful load, so later reloads don't
                // attach handlers again.
                if (!::data.isInitialized) bindClickListeners()
                data = details
                taskId = details.id
                employerId = details.employer_id ?: ""
                // The user-task id goes to the presenter, which submitApply later puts in the JSON
                // as "user_task_id".
                presenter.taskId = details.user_task_id
                ImageLoader.getInstance().displayImage(details.head_img, findViewById<RoundedImageView>(R.id.img_head)!!)
                // The step count is passed as a second argument together with the validation
                // steps; an absent list becomes empty and an absent count becomes 0.
                validateStepAdapter.replaceData(details.validate_steps ?: emptyList(), details.task_steps?.size ?: 0)
            }
        })
    }

    /**
     * Collects every decimal digit in order, for example "a1b22" gives "122".
     */
    fun extractDigits(oldString: String): String {
        val pattern: Pattern = Pattern.compile("\\d")
        val matcher: Matcher = pattern.matcher(oldString)
        val digits = StringBuffer()
        while (matcher.find()) {
            digits.append(matcher.group())
        }
        return digits.toString()
    }

    /**
     * Joins all digits into one string and removes that exact sequence, for example "abc123" gives
     * "abc".
     */
    fun removeDigits(oldString: String): String {
        val pattern: Pattern = Pattern.compile("\\d")
        val matcher: Matcher = pattern.matcher(oldString)
        val digits = StringBuffer()
        while (matcher.find()) {
            digits.append(matcher.group())
        }
        return oldString.replace(digits.toString(), "")
    }

    override fun initListener() {
        registerImageResultListener()
        val boxTools = findViewById<ConstraintLayout>(R.id.boxTools)
        // mutate() gives this view its own drawable state, so changing alpha doesn't affect other
        // users of the same background.
        boxTools.background.mutate().alpha = 0
        // The toolbar background fades in over the first 75dp of scrolling
        findViewById<NestedScrollView>(R.id.mNestedScrollView).setOnScrollChangeListener { _: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val slop = DensityUtils2.dpToPx(75f)
            when {
                scrollY <= 0 -> {
                    val boxTools = findViewById<ConstraintLayout>(R.id.boxTools)
                    boxTools.background.mutate().alpha = 0
                }

                scrollY in 1 until slop -> {
                    val boxTools = findViewById<ConstraintLayout>(R.id.boxTools)
                    // Alpha grows linearly with scroll, for example with a 200px slop and scrollY
                    // 100 it is 255 * 0.5, giving 127.
                    boxTools.background.mutate().alpha = (255 * (scrollY * 1.0f / slop * 1.0f)).toInt()
                }

                else -> {
                    val boxTools = findViewById<ConstraintLayout>(R.id.boxTools)
                    boxTools.background.mutate().alpha = 255
                }
            }
        }
    }

    fun bindClickListeners() {
        findViewById<FrameLayout>(R.id.btnImgVip).setOnClickListener { ActivityNavigator.startActivity(
            FeedbackActivity::class.java) }
        findViewById<TextView>(R.id.btnCopy).setOnClickListener {
            ClipboardUtil.copy(data.task_no)
            ToastUtil2.show("任务ID已经复制在您的粘贴板了！")
        }

        findViewById<ImageView>(R.id.btnCollect).setOnClickListener{
            recordCache.toggleCollect(data, findViewById<ImageView>(R.id.btnCollect))
        }

        findViewById<TextView>(R.id.btnChange).setOnClickListener{
            // The flag stays true until an apply succeeds, so every reload until then also asks
            // for a changed task.
            taskChanged = true
            initData()
        }

        findViewById<TextView>(R.id.btn_new_orders_instructions).setOnClickListener{
            WebViewActivity.start(this, "新人接单须知", ApiUrls.applyReadUrl())
        }

        findViewById<TextView>(R.id.btn_take_orders_rule).setOnClickListener{
            WebViewActivity.start(this, "接单规则", ApiUrls.applyRuleUrl())
        }

        findViewById<TextView>(R.id.btn_statement).setOnClickListener{
            WebViewActivity.start(this, "免责声明", ApiUrls.userAgreementUrl())
        }

        findViewById<MyImageView>(R.id.btn_back).setOnClickListener{
            finish()
        }

        findViewById<RoundedImageView>(R.id.img_head).setOnClickListener{
            // employerId is appended directly and is an empty string when the task has no
            // employer.
            WebViewActivity.start(this, "", ApiUrls.itemDetailUrl() + employerId)
        }

        findViewById<TextView>(R.id.btn_rule).setOnClickListener{
            findViewById<FrameLayout>(R.id.layout_root_right).visibility = View.VISIBLE
        }

        findViewById<FrameLayout>(R.id.layout_root_right).setOnClickListener{
            findViewById<FrameLayout>(R.id.layout_root_right).visibility = View.GONE
        }

        findViewById<LinearLayout>(R.id.btnApply).setOnClickListener{
            submitApply()
        }
    }

    var taskChanged = false
    fun submitApply() {
        // Status "1" means the task has already been taken, so the button submits proof instead of
        // applying.
        if (data.apply_task_status == "1") {
            val jsonObject = JSONObject()
            jsonObject.put("user_task_id", presenter.taskId)
            val jsonArray = JSONArray()
            // Every step needs a non-empty upContent; a missing one shows a toast and the return
            // leaves submitApply itself, because forEachIndexed is inline, so nothing is sent.
            validateStepAdapter.datas.forEachIndexed { index, item ->
                if (TextUtils.isEmpty(item.upContent)) {
                    // The toast wording depends on whether item.id equals typeScreenshot.
                    if(item.id == ZB_TaskValidateStepAdapter.typeScreenshot)
                        ToastUtil2.show("请完成步骤${item.step}输入${item.content}!")
                    else
                        ToastUtil2.show("请完成步骤${item.step}手机截图!")
                    return
                } else {
                    val jsonObject = JSONObject()
                    jsonObject.put("id", item.id)
                    jsonObject.put("text", item.text)
                    // For screenshot-type steps, "content" holds the step's own content and "desc"
                    // holds the uploaded value. For other steps these two are swapped.
                    if(item.id == ZB_TaskValidateStepAdapter.typeScreenshot) {
                        jsonObject.put("content", item.content)
                        jsonObject.put("desc", item.upContent)
                    }
                    else {
                        jsonObject.put("content", item.upContent)
                        jsonObject.put("desc", item.desc)
                    }
                    jsonArray.put(jsonObject)
                }
            }
            // The body sent is {"user_task_id": ..., "content": [{id, text, content, desc}, ...]}.
            jsonObject.put("content", jsonArray)
            LogUtil.e("content", jsonObject.toString())
            presenter.submitTask(jsonObject.toString(), object : ZB_TaskDetailsPresenter.ApplyListener {
                override fun onApplySuccess() {
                    ActivityNavigator.startActivity(ZB_CommitSuccessActivity::class.java)
                    // Tells the list screen to refresh before this screen closes.
                    EventBus.getInstance().post("ZB_LIST_REFRESH_KEY", "")
                    finish()
                }
            })
        } else {    //报名
            if (taskUnfinished) {
                // The dialog offers two choices: apply to this task anyway, or keep the earlier
                // task by releasing oldTaskId.
                TaskUnfinishedDialog(this).setWorkListener(object : TaskUnfinishedDialog.WorkListener {
                    override fun onWork() {
                        presenter.applyTask(taskId, object : ZB_TaskDetailsPresenter.ApplyListener {
                            override fun onApplySuccess() {
                                // Reset before reloading, so the refreshed details are for the
                                // task just applied to and not a new one.
                                taskChanged = false
                                initData()
                            }
                        })
                    }
                }).setContinueListener(object : TaskUnfinishedDialog.ContinueListener {
                    override fun onContinue() {
                        SDKManager.get().releaseTask(oldTaskId, TaskSource.ORDER.source)
                    }
                }).show()
            } else {
                presenter.applyTask(taskId, object : ZB_TaskDetailsPresenter.ApplyListener {
                    override fun onApplySuccess() {
                        taskChanged = false
                        // Tells the home screen to refresh, then reloads so the status moves away
                        // from the unapplied state.
                        EventBus.getInstance().post("ZB_HOME_REFRESH_KEY", "")
                        initData()
                    }
                })
            }
        }
    }

    private fun registerImageResultListener() {
        // Registered from initListener, before any picker can be opened, so no result is missed.
        addListener(
            EventType.ACTIVITY_RESULT, object : EventListener<ActivityResultData> {
                override fun onEvent(result: ActivityResultData) {
                    result.intent?.also { it ->
                        val position = result.requestCode
                        if (result.resultCode == Activity.RESULT_OK && it.data != null) {
                            // The picked Uri is stored for display right away. Submission checks
                            // upContent, and that is set only after the upload succeeds.
                            validateStepAdapter.datas[position].user_content = it.data.toString()
                            validateStepAdapter.notifyDataSetChanged()
                            val file = FileUtils.getPathFromUri(it.data, this@ASO_TaskDetailsActivity)
                            // Compression runs off the main thread, and the upload is posted after
                            // it whether or not compression succeeded.
                            thread {
                                // The output name depends only on the ad id and ad name, so each
                                // pick writes to the same file.
                                val compressedPath = ActivityNavigator.getApplicationContext().filesDir.path + "/" + ADManager.getInstance().adId + "_" + ADManager.getInstance().adName + "_audio_screenshot.jpg"
                                if (!ImageCompressor.compress(file, 480, 800, 80, compressedPath)) {
                                    ToastHelper.getInstance().show("压缩失败");
                                }
                                // The upload is posted back to the main thread after compression,
                                // and it sends the path taken from the picked Uri, not the
                                // compressed file at compressedPath.
                                Handler(Looper.getMainLooper()).post {
                                    presenter.uploadFile(file, object : ZB_TaskDetailsPresenter.ApplyListener {
                                        override fun onApplySuccess() {
                                            // The server path from the presenter fills upContent,
                                            // which lets this step pass the submitApply check. No
                                            // refresh is requested here.
                                            validateStepAdapter.datas[position].upContent = presenter.uploadedPath
                                        }

                                    })
                                }
                            }
                        }
                    }
                }
            })
    }

    private fun startImagePicker(rqCode : Int) {
        // ACTION_GET_CONTENT with an image MIME type lets any installed picker return a content
        // Uri.
        val pickIntent = Intent(Intent.ACTION_GET_CONTENT)
        pickIntent.type = "image/*"
        startActivityForResult(pickIntent, rqCode)
    }

    var countDownTimer: CountDownTimer? = null
    /**
     * Any running timer is cancelled first, so only one ever updates the views.
     */
    fun startCountdown(totalTimeInSeconds: Int) {
        countDownTimer?.cancel()    // 如果已存在计时器，先取消
        // Seconds become milliseconds, ticking once a second, for example 90 gives 90000 ms.
        countDownTimer = object : CountDownTimer(totalTimeInSeconds.toLong() * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left are passed as a string, for example 89999 ms becomes "89".
                val timeString = DateUtils2.formatTime((millisUntilFinished / 1000).toString(), DateUtils2.TimeFormat.HHmmss)
                val tvDownCount = findViewById<TextView>(R.id.tv_down_count)
                tvDownCount.text = timeString
            }

            override fun onFinish() {
                // When the countdown ends the task no longer counts as unfinished, so the next
                // apply skips the dialog.
                taskUnfinished = false
                val boxDowncount = findViewById<LinearLayout>(R.id.box_down_count)
                boxDowncount.visibility = View.GONE
            }
        }
        countDownTimer?.start()
    }


    /**
     * Returns the currency label for the reward: the first label for 1 and the second for any
     * other value.
     */
    fun inflateLayout(is_integral: Int): String = if(is_integral == 1) "金币" else "元"

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops ticks from touching views after the activity is gone.
        countDownTimer?.cancel()
    }

    override fun hasToolbar(): Boolean = false

    override fun isSwipeBackEnabled(): Boolean = false
}
