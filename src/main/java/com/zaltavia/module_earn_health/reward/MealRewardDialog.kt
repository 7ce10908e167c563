/*
 * Shows a bottom-sheet dialog with five meal slots. Each slot shows its coin amount and a button
 * whose look and clickability come from the slot's status code. Tapping an enabled button saves
 * that slot's id, coin flag and amount in fields and loads a reward ad. The ad callbacks then open
 * AccountDialog3_1, and its complete callback reports the claim to the server. The reply's next
 * state rebinds the same buttons and is posted on EventBus as event 5000. The view fields must be
 * filled by showEatDialog before any binding, and the saved slot fields are read later from the
 * async callbacks.
 */
package com.zaltavia.module_earn_health.reward

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.frame.common.event.bus.BusEvent
import com.zaltavia.frame.common.extensions.postDelayed
import com.zaltavia.frame.common.extensions.showAdLoadError
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.manager.RewardAdManager
import com.zaltavia.module_earn_health.R
import com.zaltavia.module_earn_health.api.EarnHealthApi
import com.zaltavia.module_earn_health.data.HealthViewData
import com.zaltavia.module_earn_health.data.ReportHealthData
import com.zaltavia.module_earn_health.req.GameEatReq
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.dialog.AccountDialog3_1
import com.zaltavia.view.dialog.LoadingDialog

import okhttp3.MediaType
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

/**
 * One instance keeps references to the views of the dialog it last showed. Calling showEatDialog
 * again replaces them, so later rebinds and claims act on the newest dialog only.
 */
class MealRewardDialog {

    //套餐领取
    private var breakfastCoins: TextView? = null
    /**
     * These coin and button fields are assigned in showEatDialog and written through with safe
     * calls in bindEatViews. If an id is missing from the layout, the field is null and that slot
     * is skipped without an error.
     */
    private var lunchCoins: TextView? = null
    private var afternoonCoins: TextView? = null
    private var dinnerCoins: TextView? = null
    private var nightCoins: TextView? = null
    private var breakfastButton: TextView? = null
    private var lunchButton: TextView? = null
    private var afternoonButton: TextView? = null
    private var dinnerButton: TextView? = null
    private var nightButton: TextView? = null
    /**
     * These three fields hold the slot picked by the most recent claimReward. The ad and dialog
     * callbacks read them with !! long after the click. A second claim started before the first
     * finishes overwrites them, so both flows then use the second slot's values.
     */
    private var eatId: String? = null
    private var isCoin: Int? = null
    private var amount: String? = null

    /**
     * This is created once per instance from the shared Retrofit. It is used only by reportEat.
     */
    val api = RetrofitManager.getInstance().getmRetrofit().create(EarnHealthApi::class.java)

    /**
     * The view fields are assigned first because bindEatViews writes through them. The inflated
     * root view is passed down so that the server reply can later rebind this same dialog.
     */
    fun showEatDialog(context: Context, eat: HealthViewData.Eat){
        val dialog: AlertDialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_eat_time, null)
        val iv_close = view.findViewById<ImageView>(R.id.iv_close)

        // 初始化视图
        breakfastCoins = view.findViewById(R.id.tv_breakfast_coins)
        lunchCoins = view.findViewById(R.id.tv_lunch_coins)
        afternoonCoins = view.findViewById(R.id.tv_afternoon_coins)
        dinnerCoins = view.findViewById(R.id.tv_dinner_coins)
        nightCoins = view.findViewById(R.id.tv_night_coins)
        breakfastButton = view.findViewById(R.id.tv_breakfast_complete)
        lunchButton = view.findViewById(R.id.tv_lunch_complete)
        afternoonButton = view.findViewById(R.id.tv_afternoon_complete)
        dinnerButton = view.findViewById(R.id.tv_dinner_complete)
        nightButton = view.findViewById(R.id.tv_night_complete)

        // 初始化数据和按钮状态
        bindEatViews(view, eat)

        // 关闭对话框事件
        iv_close.setOnClickListener(CloseClickListener(dialog))

        // The decor padding is zeroed and the copied attributes are set back. A MATCH_PARENT
        // width, WRAP_CONTENT height and bottom gravity make the dialog span the screen width at
        // the bottom.
        dialog.setView(view)

        val window = dialog.window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            val attrsParams = window.attributes
            attrsParams.width = WindowManager.LayoutParams.MATCH_PARENT
            attrsParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = attrsParams
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(R.style.AnimDefault)
        }
        // Touching outside or pressing back also dismisses the dialog, in addition to the close
        // icon's listener.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }


    /**
     * Each slot shows "+" followed by its amount, so an amount of "50" is shown as "+50". Status 1
     * means claimed: the button is gray and not clickable. Status 2 ("click to claim") and status
     * 4 ("make-up claim") give an orange button that starts a claim for that slot. Status 3
     * ("waiting") gives a lighter orange button that is not clickable. Any other status leaves the
     * text and background unchanged and the button clickable.
     */
    @SuppressLint("SetTextI18n")
    private fun bindEatViews(view: View, eat: HealthViewData.Eat) {
        breakfastCoins?.text = "+"+eat.breakfast.amount
        lunchCoins?.text = "+"+eat.lunch.amount
        afternoonCoins?.text = "+"+eat.afternoon_tea.amount
        dinnerCoins?.text = "+"+eat.dinner.amount
        nightCoins?.text = "+"+eat.night_snack.amount


        // Clickability is reset before each switch because reportEat rebinds the same buttons. A
        // listener set by an earlier bind stays attached, and isClickable = false is what stops it
        // from firing for statuses 1 and 3.
        breakfastButton?.isClickable = true
        when (eat.breakfast.status) {
            1 -> {
                breakfastButton?.text = "已领取"
                breakfastButton?.setBackgroundResource(R.drawable.shape_radius_gray)
                breakfastButton?.isClickable = false
            }
            2 -> {
                breakfastButton?.text = "点击领取"
                breakfastButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                breakfastButton?.setOnClickListener {
                    claimReward(eat.breakfast.id, eat.breakfast.`is_coin`, eat.breakfast.amount, view)
                }
            }
            3 -> {
                breakfastButton?.text = "待领取"
                breakfastButton?.setBackgroundResource(R.drawable.shape_radius_orange1)
                breakfastButton?.isClickable = false

            }
            4 -> {
                breakfastButton?.text = "补领"
                breakfastButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                breakfastButton?.setOnClickListener {
                    claimReward(eat.breakfast.id, eat.breakfast.`is_coin`, eat.breakfast.amount, view)
                }
            }
        }

        // Same status mapping as breakfast, applied to the lunch slot.
        lunchButton?.isClickable = true
        when(eat.lunch.status){
            1 -> {
                lunchButton?.text = "已领取"
                lunchButton?.setBackgroundResource(R.drawable.shape_radius_gray)
                lunchButton?.isClickable = false
            }
            2 -> {
                lunchButton?.text  = "点击领取"
                lunchButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                lunchButton?.setOnClickListener {
                    claimReward(eat.lunch.id, eat.lunch.`is_coin`, eat.lunch.amount, view)
                }
            }
            3 -> {
                lunchButton?.setBackgroundResource(R.drawable.shape_radius_orange1)
                lunchButton?.text  = "待领取"
                lunchButton?.isClickable = false


            }
            4 -> {
                lunchButton?.text  = "补领"
                lunchButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                lunchButton?.setOnClickListener {
                    claimReward(eat.lunch.id, eat.lunch.`is_coin`, eat.lunch.amount, view)
                }

            }
        }

        // Same mapping for the afternoon-tea slot, whose data field is afternoon_tea.
        afternoonButton?.isClickable = true
        when(eat.afternoon_tea.status){
            1 -> {
                 afternoonButton?.text = "已领取"
                 afternoonButton?.setBackgroundResource(R.drawable.shape_radius_gray)
                 afternoonButton?.isClickable = false
            }
            2 -> {
                afternoonButton?.text  = "点击领取"
                afternoonButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                afternoonButton?.setOnClickListener {
                    claimReward(eat.afternoon_tea.id, eat.afternoon_tea.`is_coin`, eat.afternoon_tea.amount, view)
                }
            }
            3 -> {
                afternoonButton?.text  = "待领取"
                afternoonButton?.setBackgroundResource(R.drawable.shape_radius_orange1)
                afternoonButton?.isClickable = false

            }
            4 -> {
                afternoonButton?.text  = "补领"
                afternoonButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                afternoonButton?.setOnClickListener {
                    claimReward(eat.afternoon_tea.id, eat.afternoon_tea.`is_coin`, eat.afternoon_tea.amount, view)
                }

            }
        }

        // Same mapping for the dinner slot.
        dinnerButton?.isClickable = true
        when(eat.dinner.status){
            1 -> {
                 dinnerButton?.text = "已领取"
                 dinnerButton?.setBackgroundResource(R.drawable.shape_radius_gray)
                 dinnerButton?.isClickable = false
            }
            2 -> {
                dinnerButton?.text  = "点击领取"
                dinnerButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                dinnerButton?.setOnClickListener {
                    claimReward(eat.dinner.id, eat.dinner.`is_coin`, eat.dinner.amount, view)
                }
            }
            3 -> {
                dinnerButton?.text  = "待领取"
                dinnerButton?.setBackgroundResource(R.drawable.shape_radius_orange1)
                dinnerButton?.isClickable = false

            }
            4 -> {
                dinnerButton?.text  = "补领"
                dinnerButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                dinnerButton?.setOnClickListener {
                    claimReward(eat.dinner.id, eat.dinner.`is_coin`, eat.dinner.amount, view)
                }

            }
        }

        // Same mapping for the night slot, whose data field is night_snack.
        nightButton?.isClickable = true
        when(eat.night_snack.status){
            1 -> {
                 nightButton?.text = "已领取"
                 nightButton?.setBackgroundResource(R.drawable.shape_radius_gray)
                 nightButton?.isClickable = false
            }
            2 -> {
                nightButton?.text  = "点击领取"
                nightButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                nightButton?.setOnClickListener {
                    claimReward(eat.night_snack.id, eat.night_snack.`is_coin`, eat.night_snack.amount, view)
                }
            }
            3 -> {
                nightButton?.text  = "待领取"
                nightButton?.setBackgroundResource(R.drawable.shape_radius_orange1)
                nightButton?.isClickable = false

            }
            4 -> {
                nightButton?.text  = "补领"
                nightButton?.setBackgroundResource(R.drawable.shape_radius_orange)
                nightButton?.setOnClickListener {
                    claimReward(eat.night_snack.id, eat.night_snack.`is_coin`, eat.night_snack.amount, view)
                }

            }
        }
    }

    /**
     * The request is turned into a JSON string by RetrofitManager.getParams. The first argument is
     * the MD5 of that JSON with its length appended: for a 20-character JSON, it is the MD5 of the
     * JSON followed by "20". The body is sent with the JSON media type, and the scheduler and
     * exception transformers are applied. The subscription is not kept, so it cannot be disposed
     * from here.
     */
    private fun reportEat(req: GameEatReq, view: View){
        val jsonString: String = RetrofitManager.getInstance().getParams(req)
        val requestBody = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), jsonString)
        api.reportHealth(
            MD5Coder.encode(jsonString + jsonString.length),
            requestBody
        )
            .compose(RxAdapter.schedulersTransformer())
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<Any>() {
                // The response arrives as Any and is cast to RespDTO<ReportHealthData>. Because of
                // generic erasure, only the RespDTO type is checked at runtime. A wrong data type
                // shows up as a ClassCastException later, when data is read.
                override fun onNext(t: Any) {
                    onReportSuccess(t as RespDTO<ReportHealthData>)
                }
                fun onReportSuccess(t: RespDTO<ReportHealthData>) {
                    // The dialog is refreshed from the server's next.eat state, so the claimed
                    // slot changes to its new status without reopening. The whole next object is
                    // then posted as event code 5000 for other subscribers.
                    bindEatViews(view, t.data.busData.next.eat)
                    EventBus
                        .getDefault()
                        .post(BusEvent(5000, t.data.busData.next))
                }
            })
    }

    /**
     * The four frames come from AccountDialog3_1 and are passed unchanged to loadDialogAd. The ad
     * state callbacks are empty, so load results affect only what the manager itself does.
     */
    private fun loadNativeExpress(
        layout1: FrameLayout,
        layout2: FrameLayout,
        layout3: FrameLayout,
        layout4: FrameLayout,
    ){

        // The activity is looked up at call time rather than taken from the dialog's context. It
        // is whatever ActivityManager reports as current when the reward dialog asks for the ad.
        val activity: Activity = ActivityManager.getInstance().currentActivity()

        val manager = DialogNativeExpressManager(activity)
        manager.setLoadListener(MealRewardLoadListener())
        manager.setAdListener(object : DialogNativeExpressManager.AdStateListener {
            override fun onAdReady() {
            }

            override fun onExpressAdReady(ad: TTNativeExpressAd?) {
            }

            override fun onAdFailed() {
            }

        })
        manager.loadDialogAd(layout1, layout2, layout3, layout4)
    }

    /**
     * Starts a claim for one slot. It shows a loading dialog, saves the slot's values, and loads a
     * reward ad whose listener decides how the claim continues. The network report happens only
     * after AccountDialog3_1 calls complete.
     */
    private fun claimReward(eatId: String, isCoin: Int, amount:String, view: View) {

        val activity1: Activity = ActivityManager.getInstance().currentActivity()
        // The loading dialog is cancelled by onAdShow, any onLoadFailed callback, or
        // onAdUnavailable. The reward-verify callbacks do not cancel it themselves.
        LoadingDialog.show(activity1)
        // These values are saved in fields because the callbacks below run asynchronously and read
        // them from the instance, not from these parameters.
        this.eatId = eatId
        this.isCoin = isCoin
        this.amount = amount
        val activity: Activity = ActivityManager.getInstance().currentActivity()
        val rewardAdManager= RewardAdManager(activity)
        rewardAdManager.setClickListener(object : RewardAdManager.RewardAdClickListener {
            override fun onError(errorMsg: String?) {
                // Ad click errors are passed to EventReporter with code 1.
                EventReporter.reportError(errorMsg!!, 1)
            }
        })
        // 激励视频播放完成后延迟弹出奖励弹窗，加载失败则关闭加载框
        rewardAdManager.setAdListener(object: RewardAdManager.RewardAdListener{
            override fun onAdShow() {
                LoadingDialog.cancel()
            }

            // Reports reward "1", then waits 1000 ms before showing AccountDialog3_1. The activity
            // is looked up again inside the delayed block, so the dialog attaches to whichever
            // activity is current at that moment.
            override fun onRewardVerify1() {
                EventReporter.reportReward("1", 1)
                postDelayed(1000L){
                    val activity1: Activity = ActivityManager.getInstance().currentActivity()
                    // When AccountDialog3_1 completes, the claim is reported as type "eat" with
                    // the saved eatId, and the reply rebinds the meal dialog through view. Its
                    // showNativeExpress callback forwards the frames to loadNativeExpress.
                    AccountDialog3_1.show(activity1, this@MealRewardDialog.isCoin!!, this@MealRewardDialog.amount!!, object : AccountDialog3_1.AccountDialog3_1Listener{
                        override fun complete() {
                            reportEat(GameEatReq("eat", this@MealRewardDialog.eatId!!), view)
                        }
                        override fun showNativeExpress(fl_layout: FrameLayout,fl_container: FrameLayout,fl_layout_csj: FrameLayout,fl_container_csj: FrameLayout) {
                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }
                    })
                }
            }

            // On a load failure the loading dialog is closed and an error is shown. No reward
            // dialog is opened and nothing is reported, so the slot stays claimable.
            override fun onLoadFailed1() {
                LoadingDialog.cancel()
                showAdLoadError()
            }

            // Same flow as onRewardVerify1, reporting reward "2".
            override fun onRewardVerify2() {
                EventReporter.reportReward("2", 1)
                postDelayed(1000L){
                    val activity1: Activity = ActivityManager.getInstance().currentActivity()
                    AccountDialog3_1.show(activity1, this@MealRewardDialog.isCoin!!, this@MealRewardDialog.amount!!, object : AccountDialog3_1.AccountDialog3_1Listener{
                        override fun complete() {
                            reportEat(GameEatReq("eat", this@MealRewardDialog.eatId!!), view)
                        }
                        override fun showNativeExpress(fl_layout: FrameLayout,fl_container: FrameLayout,fl_layout_csj: FrameLayout,fl_container_csj: FrameLayout) {
                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }
                    })
                }
            }

            // Same handling as onLoadFailed1.
            override fun onLoadFailed2() {
                LoadingDialog.cancel()
                showAdLoadError()
            }

            // Same flow as onRewardVerify1, reporting reward "3".
            override fun onRewardVerify3() {
                EventReporter.reportReward("3", 1)
                postDelayed(1000L){
                    val activity1: Activity = ActivityManager.getInstance().currentActivity()
                    AccountDialog3_1.show(activity1, this@MealRewardDialog.isCoin!!, this@MealRewardDialog.amount!!, object : AccountDialog3_1.AccountDialog3_1Listener{
                        override fun complete() {
                            reportEat(GameEatReq("eat", this@MealRewardDialog.eatId!!), view)
                        }
                        override fun showNativeExpress(fl_layout: FrameLayout,fl_container: FrameLayout,fl_layout_csj: FrameLayout,fl_container_csj: FrameLayout) {
                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }
                    })
                }
            }

            // Same handling as onLoadFailed1.
            override fun onLoadFailed3() {
                LoadingDialog.cancel()
                showAdLoadError()
            }

            // Same flow as onRewardVerify1, reporting reward "4".
            override fun onRewardVerify4() {
                EventReporter.reportReward("4", 1)
                postDelayed(1000L){
                    val activity1: Activity = ActivityManager.getInstance().currentActivity()
                    AccountDialog3_1.show(activity1, this@MealRewardDialog.isCoin!!, this@MealRewardDialog.amount!!, object : AccountDialog3_1.AccountDialog3_1Listener{
                        override fun complete() {
                            reportEat(GameEatReq("eat", this@MealRewardDialog.eatId!!), view)
                        }
                        override fun showNativeExpress(fl_layout: FrameLayout,fl_container: FrameLayout,fl_layout_csj: FrameLayout,fl_container_csj: FrameLayout) {
                            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                        }
                    })
                }
            }

            // Same handling as onLoadFailed1.
            override fun onLoadFailed4() {
                LoadingDialog.cancel()
                showAdLoadError()
            }

            // When no ad is available, the reward dialog opens at once with no 1000 ms delay and
            // no reportReward call. The claim can still be completed and reported through
            // complete.
            override fun onAdUnavailable() {
                LoadingDialog.cancel()
                val activity1: Activity = ActivityManager.getInstance().currentActivity()
                AccountDialog3_1.show(activity1, this@MealRewardDialog.isCoin!!, this@MealRewardDialog.amount!!, object : AccountDialog3_1.AccountDialog3_1Listener{
                    override fun complete() {
                        reportEat(GameEatReq("eat", this@MealRewardDialog.eatId!!), view)
                    }
                    override fun showNativeExpress(fl_layout: FrameLayout,fl_container: FrameLayout,fl_layout_csj: FrameLayout,fl_container_csj: FrameLayout) {
                        loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                    }
                })
            }

        })

        // The load starts only after both listeners are attached, so every callback described
        // above is in place before any result arrives.
        rewardAdManager.loadAd(1)

    }

}
