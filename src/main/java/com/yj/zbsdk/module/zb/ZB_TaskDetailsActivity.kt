/*
 * Shows one task's details and lets the user apply for it, swap it for another, or submit proof
 * text and screenshots for it. onInitView reads the task id and attaches the empty adapters, and
 * initListener registers the image-result listener and the toolbar fade. initData then asks
 * SDKManager for the details and binds every view from the returned data, which is kept in mData.
 * The task's apply_task_status picks the bottom bar's mode: "1" runs a submit countdown, "5"
 * checks for another task still counting down, and any other value shows a disabled status.
 * Applying, changing or submitting goes through the presenter and then reruns initData or closes
 * the screen.
 */
package com.yj.zbsdk.module.zb

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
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
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsData
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsInfo
import com.yj.zbsdk.dialog.TaskUnfinishedDialog
import com.yj.zbsdk.imageloader.core.ImageLoader
import com.yj.zbsdk.manager.ADManager
import com.yj.zbsdk.manager.ActivityStackManager
import com.yj.zbsdk.module.WebViewActivity
import com.yj.zbsdk.module.zb.presenter.TaskRecordCache
import com.yj.zbsdk.module.zb.presenter.ZB_TaskDetailsPresenter
import com.yj.zbsdk.net.HttpClient
import com.yj.zbsdk.net.http.HttpResponse
import com.yj.zbsdk.net.http.ResponseCallback
import com.yj.zbsdk.support.DensityUtils2
import com.yj.zbsdk.util.ClipboardUtil
import com.yj.zbsdk.util.DateUtils2
import com.yj.zbsdk.util.MessageBus
import com.yj.zbsdk.util.FileUtils
import com.yj.zbsdk.util.ImageCompressor
import com.yj.zbsdk.util.JsonUtils
import com.yj.zbsdk.util.LogUtil
import com.yj.zbsdk.util.ToastHelper
import com.yj.zbsdk.util.ToastUtil2
import com.yj.zbsdk.view.MyImageView
import com.yj.zbsdk.view.roundedImageView.RoundedImageView
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.zb_activity_task_details.*
import org.json.JSONArray
import org.json.JSONObject

/**
 * 任务详情
 */
class ZB_TaskDetailsActivity : BaseActivity() {
    /**
     * Starts as the "id" intent extra and is replaced by the id of each loaded task, so later
     * applies and reloads use the task currently shown.
     */
    lateinit var taskId: String
    /**
     * Id of another task still counting down. It is assigned only in the status "5" response,
     * together with countDownActive = true, which is the only case where applyForTask reads it.
     */
    lateinit var oldTaskId: String
    /**
     * Latest loaded details, assigned in initData; every handler that reads it must run after the
     * first load completes.
     */
    lateinit var mData: ZbTaskDetailsData
    /**
     * Employer id of the loaded task, appended to the item detail URL when the head image is
     * tapped.
     */
    lateinit var employer_id: String
    /**
     * Entry source from the intent, 0 when the extra is absent. A value of 0 enables the VIP
     * prices and the VIP apply button; any other value hides them and uses the plain price.
     */
    val source by lazy { intent.getIntExtra("source", 0) }
    val commentAdapter: ZB_TaskDetailsCommentAdapter by lazy { ZB_TaskDetailsCommentAdapter(this, ArrayList()) }
    val stepAdapter by lazy { ZB_TaskStepAdapter(this, ArrayList()) }
    /**
     * Rows of proof steps. Tapping a row's action opens the image picker with the row position as
     * request code, which registerPickImageCallback uses to find the row again.
     */
    val validateAdapter by lazy {
        ZB_TaskValidateStepAdapter(this, ArrayList()).apply {
            listener = (object : ZB_TaskValidateStepAdapter.OnItemActionListener {
                override fun <T> onItemAction(item: T, position: Int) {
                    // Status "5" means the user has not signed up yet, so screenshots are refused
                    // until they apply.
                    if (mData.apply_task_status == "5") {
                        ToastUtil2.show("请先报名！")
                        return
                    }
                    openImagePicker(position)
                }
            })
        }
    }
    /**
     * Passed to loadZbTaskDetails. The change button sets it to true, and only a successful apply
     * clears it, so every reload in between still carries the change flag.
     */
    var changeRequested = false       // 是否是换单请求

    /**
     * Holds the user_task_id of the loaded task, set in initData and sent with submissions.
     */
    val presenter by lazy { ZB_TaskDetailsPresenter(this) }

    /**
     * Keeps browsing history and the collected-task list. initData adds each loaded task to
     * history and reads collectList to pick the collect icon.
     */
    val model: TaskRecordCache by lazy { TaskRecordCache() }

    /**
     * True while the status "5" check has found another task still counting down. In that state
     * the apply button opens a dialog that chooses between the two tasks.
     */
    var countDownActive = false

    /**
     * The only running countdown. Both the status "1" timer and startCountDown cancel it before
     * replacing it, so the two countdowns never run at once.
     */
    var timer: CountDownTimer? = null

    /**
     * Stateless singleton listener, so the same instance can be attached on every rebind without
     * capturing the activity.
     */
    private object VipAcceptClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ActivityStackManager.startActivity(ZB_VipAcceptActivity::class.java)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.zb_activity_task_details
    }

    /**
     * Reads the required "id" extra (a missing extra throws here) and attaches the adapters while
     * they are still empty; initData fills them later.
     */
    override fun onInitView() {
        taskId = intent.getStringExtra("id")!!
        mTaskRecyclerView.adapter = stepAdapter
        mTaskValidateRecyclerView.adapter = validateAdapter
        upMarqueeView.setViews(marqueeViews)
    }

    /**
     * Three notice headers inflated with upMarqueeView as parent only for layout params, not
     * attached; the marquee receives them through setViews.
     */
    private val marqueeViews: List<View> by lazy {
        val view1 = layoutInflater.inflate(R.layout.zb_header_taskdetails_inform, upMarqueeView as ViewGroup, false)
        val view2 = layoutInflater.inflate(R.layout.zb_header_taskdetails_inform2, upMarqueeView as ViewGroup, false)
        val view3 = layoutInflater.inflate(R.layout.zb_header_taskdetails_inform3, upMarqueeView as ViewGroup, false)
        arrayListOf(view1, view2, view3)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Requests details for taskId with the change flag and source. If the result or its data
        // is null, none of the binding below runs.
        SDKManager.get().loadZbTaskDetails(taskId, changeRequested, source, object : SDKManager.ZbTaskDetailsListener {
            override fun onZbTaskDetailsLoaded(info: ZbTaskDetailsInfo?) {
                info?.getZbTaskDetailsDataData()?.also { detailsData ->
                    bindClickListeners()  //绑定点击事件
                    // bindClickListeners runs before this assignment, which works because its
                    // handlers read mData only when clicked. Rebinding on each reload replaces the
                    // earlier listeners rather than adding more.
                    mData = detailsData
                    model.addHistory(mData)
                    // Whether the task is collected decides which collect icon is drawn.
                    val isCollect = (0 until model.collectList.length()).any { model.collectList.getJSONObject(it).getString("id") == mData.id }
                    btnCollect.setImageResource(if (isCollect) R.mipmap.zb_icon_collect_on else R.mipmap.zb_icon_collect_def)

                    taskId = mData.id
                    employer_id = mData.employer_id
                    // The user_task_id, not the task id, is what applyForTask sends when
                    // submitting proof.
                    presenter.taskId = mData.user_task_id

                    tv_title.text = mData.title
                    imgVip.visibility = if (mData.employer_is_vip) View.VISIBLE else View.INVISIBLE
                    imgVipTag.visibility = if (mData.employer_is_vip) View.VISIBLE else View.INVISIBLE
                    // The current user's VIP flag picks which of the three price rows is shown;
                    // employer_is_vip above only drives the badges.
                    if (detailsData.is_vip) {
                        findViewById<LinearLayout>(R.id.ll_vip_price).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_nomal_price).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_vip_more_price).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_vip_price).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_nomal_price).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_vip_more_price).visibility = View.VISIBLE
                    }

                    itemPrice.text = mData.price
                    tv_price.text = mData.price
                    tv_unit.text = getCurrencyUnit(mData.is_coin)
                    tv_desc.text = mData.task_type_info.name + " | " +
                            mData.app_name + " | 编号 " + mData.task_no
                    ImageLoader.getInstance().displayImage(mData.head_img, img_head)
                    tv_residue_num.text = mData.balance_count
                    tv_complet_num.text = mData.appeal_count
                    // The effective and validate times arrive as text such as "24小时": the digits
                    // go to the number view and the rest to the unit view.
                    tv_work_time.text = extractDigits(mData.task_effective_time)
                    tv_work_time_unit.text = stripDigits(mData.task_effective_time)
                    tv_verification_time.text = extractDigits(mData.validate_time_info)
                    tv_verification_time_unit.text = stripDigits(mData.validate_time_info)
                    tv_complaint_desc.text = "被申诉数: ${mData.appeal_count}"
                    tv_support_device.text = "支持设备: : ${mData.device_str}"
                    tv_task_tips.text = mData.detail
                    commentAdapter.replaceData(mData.discuss)

                    // Static adapter state, so it is shared by every adapter instance. It must be
                    // set before the steps are replaced so that newly bound rows read the current
                    // status.
                    ZB_TaskStepAdapter.registerState = mData.apply_task_status
                    ZB_TaskValidateStepAdapter.status = mData.apply_task_status
                    stepAdapter.replaceSteps(mData.task_steps)
                    validateAdapter.replaceData(mData.validate_steps, mData.task_steps.size)

                    tvNormalPrice.text = "${mData.no_vip_price}${getCurrencyUnit(mData.is_coin)}"
                    var showPrice: String

                    // showPrice becomes vip_price for VIP users, no_vip_price for others, or price
                    // when source is not 0. Only the status "1" label uses it: no_vip_price "2.5"
                    // with is_coin 0 gives "提交赚2.5元".
                    if (source == 0) {

                        tv_vip_more_price.text = "${mData.vip_price}${getCurrencyUnit(mData.is_coin)}"
                        tvVipPriceMouth.text = "${mData.vip_month_price}${getCurrencyUnit(mData.is_coin)}/月"

                        btnImgVip.visibility = if (mData.is_vip) View.GONE else View.VISIBLE
                        btnVipApply.isVisible = true
                        if (mData.is_vip) {
                            btnApply.isVisible = false
                            tvVipPriceMouth.isVisible = false

                            showPrice = mData.vip_price
                            tvVipPriceMore.isVisible = false
                            tvVipPrice.text = "立即抢任务"
                        } else {
                            btnApply.isVisible = true
                            tvVipPriceMouth.isVisible = false
                            tvVipPriceMore.isVisible = true
                            showPrice = mData.no_vip_price
                            tvVipPriceMore.text = "会员多赚${mData.more_price}${getCurrencyUnit(mData.is_coin)}"
                            tvVipPrice.text = "${mData.vip_price}${getCurrencyUnit(mData.is_coin)}"
                        }
                        // Members apply straight away; other users are sent to the VIP page
                        // instead.
                        findViewById<LinearLayout>(R.id.btnVipApply).setOnClickListener {
                            if (detailsData.is_vip) {
                                applyForTask()
                            } else {
                                ZB_VipAcceptActivity.start(this@ZB_TaskDetailsActivity)
                            }
                        }
                    } else {
                        // For sources other than 0, the VIP button and the extra VIP price are
                        // hidden and the plain apply button is used.
                        findViewById<LinearLayout>(R.id.btnVipApply).isVisible = false
                        findViewById<LinearLayout>(R.id.btnApply).isVisible = true
                        ll_vip_more_price.visibility = View.GONE
                        btnImgVip.visibility = View.GONE
                        tvVipPriceMouth.isVisible = false
                        showPrice = mData.price
                    }
                    // Reset before the status switch, so that after a reload only status "5" shows
                    // the change button and only a live countdown shows the countdown box.
                    btnChange.isVisible = false
                    box_down_count.isVisible = false
                    when (mData.apply_task_status) {
                        "1" -> {
                            // Status "1": the task is taken and proof is due, so the bottom bar
                            // becomes a submit button with the remaining time.
                            findViewById<LinearLayout>(R.id.btnVipApply).isVisible = false
                            findViewById<LinearLayout>(R.id.btnApply).isVisible = true
                            // count_down is in seconds. A value of 90 becomes a 90000 ms timer
                            // ticking every second, with labels formatted from "90", "89" and so
                            // on; zero or less shows timed out at once.
                            if (mData.count_down > 0) {
                                val countVal = DateUtils2.formatSeconds("${mData.count_down}", DateUtils2.TimeFormat.HHmmss)
                                tvNormalPrice.text = "提交赚${showPrice}${getCurrencyUnit(mData.is_coin)}"
                                tvNomalTips.text = "剩余时间$countVal"
                                btnApply.isEnabled = true
                                btnApply.setBackgroundResource(R.drawable.zb_bg_5dp_blue)
                                //启动倒计时
                                timer?.cancel()
                                // The earlier timer is cancelled first, so a reload never leaves
                                // two timers writing to the same labels.
                                timer = object : CountDownTimer(mData.count_down * 1000L, 1000L) {
                                    override fun onTick(millisUntilFinished: Long) {
                                        val countVal = DateUtils2.formatSeconds("${millisUntilFinished / 1000}", DateUtils2.TimeFormat.HHmmss)
                                        tvNomalTips.text = "剩余时间$countVal"
                                    }

                                    // On expiry the button is disabled with the same look as the
                                    // count_down <= 0 branch.
                                    override fun onFinish() {
                                        tvNormalPrice.text = "已超时"
                                        tvNomalTips.isVisible = false
                                        btnApply.isEnabled = false
                                        btnApply.setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                                    }
                                }.also { it.start() }
                            } else {
                                tvNormalPrice.text = "已超时"
                                tvNomalTips.isVisible = false
                                btnApply.isEnabled = false
                                btnApply.setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                            }
                        }

                        "5" -> {
                            // Status "5": not yet applied. This asks the server whether the user
                            // holds another task still counting down. The reply is asynchronous,
                            // so the button setup after this call runs first.
                            HttpClient.request(ApiUrls.applyStatusTaskUrl())
                                    .header("authorization", ADManager.getInstance().getToken()).execute(object : ResponseCallback<String>() {
                                        override fun onResponse(response: HttpResponse<String, String>) {
                                            val string = response.body().toString()
                                            val jObject = JSONObject(string).getJSONObject("data")
                                            val cacheTaskList = JsonUtils.fromJson(jObject, Zb_NewTaskData::class.java)
                                            // A countdown starts only when there is a held task
                                            // and time is left. Otherwise the flag is cleared and
                                            // the box hidden, so an earlier countdown state does
                                            // not carry over.
                                            if (cacheTaskList.has && cacheTaskList.count_down > 0) {
                                                countDownActive = true
                                                oldTaskId = cacheTaskList.task_id
                                                box_down_count.visibility = View.VISIBLE
                                                startCountDown(cacheTaskList.count_down)
                                            } else {
                                                countDownActive = false
                                                box_down_count.visibility = View.GONE
                                            }
                                            // Tapping the countdown box releases the held task by
                                            // its task_id through SDKManager.
                                            box_down_count.setOnClickListener {
                                                SDKManager.get().releaseTask(cacheTaskList.task_id, TaskSource.ORDER.source)
                                            }
                                        }
                                    })

                            // This is the only status in which the user can ask for a different
                            // task.
                            btnChange.isVisible = true
                            tvNomalTips.text = "立即抢任务"
                            btnApply.isEnabled = true
                            btnApply.setBackgroundResource(R.drawable.zb_bg_5dp_blue)
                        }

                        else -> {
                            // Any other status shows status_str in place of a price and disables
                            // applying.
                            btnVipApply.isVisible = false
                            btnApply.isVisible = true
                            tvNormalPrice.text = mData.status_str
                            tvNomalTips.isVisible = false
                            btnApply.isEnabled = false
                            btnApply.setBackgroundResource(R.drawable.zb_bg_5dp_audit)
                        }
                    }

                    // Revealed once all bottom-bar views have been set for the current status.
                    boxBottom.isVisible = true
                }
            }
        })
    }

    /**
     * 提取字符串中的数字
     */
    fun extractDigits(oldString: String): String {
        // Appends every digit in order and drops everything else: "1天2小时" gives "12", and text
        // without digits gives an empty string.
        val newString = StringBuffer()
        val m = Pattern.compile("\\d").matcher(oldString)   //\\d是正则表达式，表示0-9的数字
        while (m.find()) {
            newString.append(m.group())
        }
        return newString.toString()
    }

    /**
     * 去掉字符串中提取出的数字
     */
    fun stripDigits(oldString: String): String {
        // Collects the digits the same way, then removes that joined digit string from the
        // original as one block; "24小时" yields "24" and returns "小时".
        val newString = StringBuffer()
        val m = Pattern.compile("\\d").matcher(oldString)   //\\d是正则表达式，表示0-9的数字
        while (m.find()) {
            newString.append(m.group())
        }
        return oldString.replace(newString.toString(), "")
    }

    override fun initListener() {
        // Registered here so the picker result listener exists before any row can open the picker.
        registerPickImageCallback()

        // The toolbar background starts fully transparent. mutate gives this view its own drawable
        // state, so the alpha change does not reach other users of the same drawable.
        boxTools.background.mutate().alpha = 0
        val des = DensityUtils2.dp2px(75f) //滚动的最终距离
        // Alpha follows the scroll linearly over the first 75dp. With des at 150px, a scrollY of
        // 75 gives 75/150*255 = 127; past des the background stays opaque.
        mNestedScrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            when {
                scrollY <= 0 -> boxTools.background.mutate().alpha = 0
                scrollY in 1..des -> boxTools.background.mutate().alpha =
                    (scrollY * 1f / des * 1f * 255).toInt()    //0-255渐变
                else -> boxTools.background.mutate().alpha = 255
            }
        }
    }

    // 绑定所有点击事件
    fun bindClickListeners() {
        // Each handler reads mData or employer_id at click time, so it always acts on the latest
        // loaded task.
        findViewById<FrameLayout>(R.id.btnImgVip).setOnClickListener(VipAcceptClickListener)
        // 复制任务ID
        btnCopy.setOnClickListener {
            ClipboardUtil.copy(mData.task_no)
            ToastUtil2.show("任务ID已经复制在您的粘贴板了！")
        }

        // 收藏
        btnCollect.setOnClickListener { model.toggleCollect(mData, btnCollect) }

        //换单
        btnChange.setOnClickListener {
            // Reloads with the change flag set; loadZbTaskDetails receives it along with the
            // current taskId.
            changeRequested = true
            initData()
        }
        //新人接单须知
        findViewById<TextView>(R.id.btn_new_orders_instructions)
            .setOnClickListener {
                WebViewActivity.start(this@ZB_TaskDetailsActivity, "新人接单须知", ApiUrls.applyReadUrl())
            }

        //接单规则
        findViewById<TextView>(R.id.btn_take_orders_rule)
            .setOnClickListener {
                WebViewActivity.start(this@ZB_TaskDetailsActivity, "接单规则", ApiUrls.applyRuleUrl())
            }
        //免责声明
        findViewById<TextView>(R.id.btn_statement)
            .setOnClickListener {
                WebViewActivity.start(this@ZB_TaskDetailsActivity, "免责声明", ApiUrls.userAgreementUrl())
            }

        //返回键
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener {
            this@ZB_TaskDetailsActivity.finish()
        }

        //跳转到详情页面
        findViewById<RoundedImageView>(R.id.img_head).setOnClickListener {
            WebViewActivity.start(this@ZB_TaskDetailsActivity, "",
                    ApiUrls.itemDetailUrl() + employer_id)
        }

        // 申请规则跳转
        findViewById<TextView>(R.id.btn_rule)
            .setOnClickListener {
                // Shows the rule panel; tapping the panel itself hides it again.
                findViewById<FrameLayout>(R.id.layout_root_right).visibility = View.VISIBLE
            }

        // 申请规则关闭
        findViewById<FrameLayout>(R.id.layout_root_right)
            .setOnClickListener { findViewById<FrameLayout>(R.id.layout_root_right).visibility = View.GONE }

        findViewById<LinearLayout>(R.id.btnApply).setOnClickListener {
            applyForTask()
        }
    }

    /**
     * Status "1" submits proof for the held task. Any other status applies for this task, first
     * asking through a dialog when another task is still counting down.
     */
    fun applyForTask() {
        if (mData.apply_task_status == "1") {
            //提交任务
            val jObject = JSONObject()
            jObject.put("user_task_id", presenter.taskId)

            val jArr = JSONArray()
            // Stops at the first step without upContent, names the missing step and returns from
            // applyForTask, so nothing is sent until every step is filled.
            validateAdapter.datas.forEach {
                if (TextUtils.isEmpty(it.upContent)) {
                    if (it.id == ZB_TaskValidateStepAdapter.typeInfo) {  //输入内容
                        ToastUtil2.show("请完成步骤${it.step}输入${it.content}!")
                    } else {  //上传截图
                        ToastUtil2.show("请完成步骤${it.step}手机截图!")
                    }
                    return
                } else {
                    val jObject2 = JSONObject()
                    jObject2.put("id", it.id!!)
                    jObject2.put("text", it.text)
                    // Text steps send the prompt as content and the typed answer as desc.
                    // Screenshot steps send the uploaded path as content and the step description
                    // as desc.
                    if (it.id == ZB_TaskValidateStepAdapter.typeInfo) {  //输入内容
                        jObject2.put("content", it.content)
                        jObject2.put("desc", it.upContent)
                    } else {
                        jObject2.put("content", it.upContent)
                        jObject2.put("desc", it.desc)
                    }
                    jArr.put(jObject2)
                }
            }
            jObject.put("content", jArr)

            LogUtil.e("content", jObject.toString())
            // On success this opens the commit screen, tells the task list to refresh and closes
            // this screen.
            presenter.submitTask(jObject.toString(), object : ZB_TaskDetailsPresenter.ApplyListener {
                override fun onApplySuccess() {
                    ActivityStackManager.startActivity(ZB_CommitSuccessActivity::class.java)
                    MessageBus.getInstance().post("ZB_LIST_REFRESH_KEY", "")
                    finish()
                }
            })
            return
        }

        // oldTaskId is assigned together with countDownActive, so it is set whenever this dialog
        // is shown.
        if (countDownActive) {
            TaskUnfinishedDialog(this)
                .setWorkListener(object : TaskUnfinishedDialog.WorkListener {
                    override fun onWork() {
                        // Applying for the shown task clears the change flag and reloads, which
                        // redraws the bottom bar for the new status.
                        presenter.applyTask(taskId, object : ZB_TaskDetailsPresenter.ApplyListener {
                            override fun onApplySuccess() {
                                changeRequested = false
                                initData()
                            }
                        })
                    }
                })
                .setContinueListener(object : TaskUnfinishedDialog.ContinueListener {
                    override fun onContinue() {
                        //继续当前任务
                        SDKManager.get().releaseTask(oldTaskId, TaskSource.ORDER.source)
                    }
                })
                .show()
        } else {
            // Same as the dialog's work path, but it also asks the home list to refresh before
            // reloading.
            presenter.applyTask(taskId, object : ZB_TaskDetailsPresenter.ApplyListener {
                override fun onApplySuccess() {
                    changeRequested = false
                    MessageBus.getInstance().post("ZB_HOME_REFRESH_KEY", "")
                    initData()
                }
            })
        }
    }

    /**
     * 注册选择图片的回调
     */
    private fun registerPickImageCallback() {
        // Handles the picker result. requestCode is the validate row position passed to
        // openImagePicker, so it indexes validateAdapter.datas directly.
        addListener(EventType.ACTIVITY_RESULT, object : EventListener<ActivityResultData> {
            override fun onEvent(data: ActivityResultData) {
                val resultIntent = data.resultIntent()
                if (resultIntent != null) {
                    val requestCode = data.requestCode()
                    // Cancelled picks and results without a URI leave the row unchanged.
                    if (data.resultCode() == Activity.RESULT_OK && resultIntent.data != null) {
                        //上传图片到服务器
                        validateAdapter.datas[requestCode].user_content = resultIntent.data.toString()
                        validateAdapter.notifyDataSetChanged()
                        val url = FileUtils.getPath(resultIntent.data!!, this@ZB_TaskDetailsActivity)
                        // Compression and file work run on a new thread, and the upload is posted
                        // back to the main looper.
                        Thread(Runnable {
                            val context = ActivityStackManager.getApplicationContext()
                            val storePath = context.filesDir.path
                            // A fixed name built from the app id and user id, so each pick
                            // overwrites the same file.
                            val imgPath = storePath + "/" + ADManager.getInstance().getAppId() + "_" + ADManager.getInstance().getUserId() + "_audio_screenshot.jpg"
                            //压缩并保存图片
                            val result = ImageCompressor.compress(url, 480, 800, 80, imgPath)
                            // If compression fails, the path of the picked file itself is uploaded
                            // instead.
                            if (!result) {
                                ToastHelper.getInstance().show("压缩失败")
                            }
                            Handler(Looper.getMainLooper()).post {
                                //上传文件
                                presenter.uploadFile(if (result) imgPath else url, object : ZB_TaskDetailsPresenter.ApplyListener {
                                    override fun onApplySuccess() {
                                        // upContent is the field applyForTask checks, so a step
                                        // counts as done only after its upload succeeds.
                                        validateAdapter.datas[requestCode].upContent = presenter.uploadedPath
                                    }
                                })
                            }

                        }).start()
                    }
                }
            }
        })
    }

    /**
     * requestCode is the row position, which registerPickImageCallback uses to find the row again.
     */
    private fun openImagePicker(requestCode: Int) {//注意回调
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        //设置文件类型，*/*代表所有类型，image/*是指只有图片，application/pdf是pdf文件
        intent.type = "image/*"
        startActivityForResult(intent, requestCode) //startActivity是不需要回调值，startActivityForResult是需要回调值的
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops ticks from writing to the views of a destroyed activity.
        timer?.cancel()
    }

    /**
     * Counts down the held task from the status "5" check and shows the time in tv_down_count. At
     * zero it clears countDownActive and hides the box, so the apply button then applies directly.
     */
    fun startCountDown(countDownVal: Int) {
        timer?.cancel()
        timer = object : CountDownTimer(countDownVal * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val countVal = DateUtils2.formatSeconds("${millisUntilFinished / 1000}", DateUtils2.TimeFormat.HHmmss)
                tv_down_count.text = countVal
            }

            override fun onFinish() {
                countDownActive = false
                box_down_count.visibility = View.GONE
            }
        }.also { it.start() }
    }

    /**
     * A value of 1 means coins; any other value, including 0, shows yuan.
     */
    fun getCurrencyUnit(isCoin: Int): String {
        return if (isCoin == 1) "金币" else "元"
    }
}
