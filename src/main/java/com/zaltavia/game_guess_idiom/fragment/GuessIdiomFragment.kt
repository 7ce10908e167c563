/*
 * Runs one screen of an idiom quiz. A presenter loads the day's counters and a question, the
 * player taps one of four options, and the fragment shows a reward dialog or an error dialog
 * before asking the presenter to finish the round. Data arrives through the IdiomContract.View
 * object in listener, which stores initBusData and gameValueResult and redraws the counters, the
 * reward range and the finished panel. onClick judges the tap into answerState, and the dialog
 * callbacks end in presenter.finishGame. onFinish then loads the next question, copies next-round
 * values into initBusData, and uses adEnabled to decide whether to show the settlement dialog.
 */
package com.zaltavia.game_guess_idiom.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.activity.StatHelper
import com.zaltavia.frame.common.event.EventReporter
import com.zaltavia.frame.common.extensions.dismissLoading
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.game_guess_idiom.R
import com.zaltavia.game_guess_idiom.data.GameValueInitResult
import com.zaltavia.game_guess_idiom.data.GameValueResult
import com.zaltavia.game_guess_idiom.data.GaneValueFinishResult
import com.zaltavia.game_guess_idiom.dialog.AnswerErrorDialog
import com.zaltavia.game_guess_idiom.presenter.IdiomContract
import com.zaltavia.game_guess_idiom.presenter.IdiomPresenter
import com.zaltavia.game_guess_idiom.utils.FontUtils
import com.zaltavia.game_guess_idiom.utils.TimeUtils
import com.zaltavia.game_guess_idiom.view.IdiomView
import com.zaltavia.module_ad.manager.DialogNativeExpressGuideManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_ad.manager.RewardDialogManager
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.utils.ActivityUtil
import com.zaltavia.utils.DoubleClick
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.AccountDialog3_1
import com.zaltavia.view.dialog.DoubleAccountDialog3_1
import com.zaltavia.view.dialog.DoubleAccountNewDialog
import com.zaltavia.view.dialog.LoadingDialog
import java.math.BigDecimal

class GuessIdiomFragment : BaseFragment(), View.OnClickListener {
    /**
     * Set only through listener.setPresenter; every call goes through ?. so nothing happens while
     * it is null.
     */
    private var presenter: IdiomContract.Presenter? = null
    /**
     * Current question, replaced by each onGameValue; onClick reads its wordDetails to judge a tap
     * and passes it to AnswerErrorDialog.
     */
    private var gameValueResult: GameValueResult? = null
    /**
     * Reward settings for the next correct answer. onInitData fills it and onFinish overwrites
     * four of its fields from the result's next block. While it is null, a correct tap only clears
     * the selection.
     */
    private var initBusData: GameValueInitResult.BusData? = null
    /**
     * Last result from finishGame, kept after onFinish has used it to redraw the counters.
     */
    private var finishResult: GaneValueFinishResult? = null
    /**
     * Holds the dialog from showDoubleAccountDialog so that RewardDialogManager's onClose can
     * cancel it.
     */
    var dialog: AlertDialog? = null

    companion object {
        /**
         * Argument key read in initView; when its value is true the back button is shown.
         */
        const val SHOW_BACK_KEY = "show_back"
        const val DEFAULT_SIZE = 512

        @JvmStatic
        fun newInstance(): GuessIdiomFragment {
            return GuessIdiomFragment()
        }

        @JvmStatic
        fun newInstance(showBack: Boolean): GuessIdiomFragment {
            // Stores showBack in the arguments Bundle so the flag outlives fragment recreation and
            // can be read in initView.
            val fragment = GuessIdiomFragment()
            val args = Bundle()
            args.putBoolean(SHOW_BACK_KEY, showBack)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.guess_idiom_fragment_home
    }

    /**
     * Receives every presenter callback. It is the only place where initBusData, gameValueResult
     * and finishResult are filled, apart from the other fields onClick updates.
     */
    private val listener: IdiomContract.View = object : IdiomContract.View {
        override fun setPresenter(presenter: IdiomContract.Presenter) {
            this@GuessIdiomFragment.presenter = presenter
        }

        @SuppressLint("SetTextI18n")
        override fun onInitData(data: GameValueInitResult) {
            // Kept before the view updates so a later correct tap can read amount, is_coin and the
            // multiplier from it.
            initBusData = data.busData
            // A positive spare_count shows the game and the answer area. Zero or less hides both
            // and shows the finished panel with max_count in its message.
            if (data.busData.spare_count > 0) {
                requireView().findViewById<ConstraintLayout>(R.id.idiom_game_finished_layout).visibility =
                    View.GONE
                requireView().findViewById<Group>(R.id.game_group).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.cons_answer).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.idiom_game_finish_tips).text =
                    "恭喜完成${data.busData.max_count}道成语题\n明日再战！"
                requireView().findViewById<ConstraintLayout>(R.id.idiom_game_finished_layout).visibility =
                    View.VISIBLE
                requireView().findViewById<Group>(R.id.game_group).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cons_answer).visibility = View.GONE
            }

            // show_amount must hold at least two entries, or indexing throws. Index 0 is the lower
            // bound and index 1 the upper bound of the displayed reward.
            val show_amount0 = data.busData.show_amount[0].toFloat()
            val show_amount1 = data.busData.show_amount[1].toFloat()
            // The argument order is max then min: with show_amount ["0.3","1.5"] and a random 0.5,
            // the value is 0.3 + 0.5 × 1.2 = 0.9, shown as "0.90元".
            requireView().findViewById<TextView>(R.id.idiom_max_reward).text =
                "${randomDecimal(show_amount1, show_amount0, 2)}元"
            requireView().findViewById<TextView>(R.id.idiom_answer_left).text = "剩余次数: ${data.busData.spare_count}"

            requireView().findViewById<AppCompatTextView>(R.id.coin_view).text = data.busData.account_balance

            // The question number counts from 1. With max_count 20 and spare_count 20 it shows
            // question 1; with spare_count 5 it shows question 16.
            requireView().findViewById<TextView>(R.id.idiom_answer_index).text =
                "第${data.busData.max_count - data.busData.spare_count + 1}题"
        }

        override fun onError(msg: String?) {
            ToastUtil.showToast(msg)
        }

        override fun onGameValue(data: GameValueResult) {
            // Hides the loading overlay before the first question is drawn; later questions arrive
            // here after onFinish asks for them.
            requireView().findViewById<FrameLayout>(R.id.loading_view).visibility = View.GONE
            gameValueResult = data
            showQuestion()
        }

        override fun onGameError(msg: String?) {
            ToastUtil.showToast(msg)
        }

        override fun onFinish(result: GaneValueFinishResult) {
            // Asks for the next question first, so it can arrive while the settlement dialog below
            // is still open.
            presenter?.loadGameValue()
            finishResult = result
            // Copies the next round's reward settings into initBusData. Each !! throws
            // NullPointerException if finishResult, busData or next is missing, so the presenter
            // must supply a complete next block.
            initBusData?.inspire_multiple = finishResult?.busData?.next?.inspire_multiple!!
            initBusData?.amount = finishResult?.busData?.next?.amount!!
            initBusData?.inspire_error_rate = finishResult?.busData?.next?.inspire_error_rate!!
            initBusData?.is_coin = finishResult?.busData?.next?.is_coin!!
            // adEnabled is false after a plain acquire or an AccountDialog3_1 complete, so those
            // rounds skip this dialog. The double-reward paths set it true, so their result shows
            // the current multiple_amount here.
            if (adEnabled) {
                val activity = ActivityManager.getInstance().currentActivity()
                AccountDialog3_1.show(
                    activity,
                    finishResult?.busData?.current?.is_coin!!,
                    finishResult?.busData?.current?.multiple_amount!!,
                    AccountDialog3_1Listener()
                )
            }
            // Resets the flag so that, by default, the next finish shows the dialog again.
            adEnabled = true
            // Same show or hide rule as onInitData, but it reads the counts returned with the
            // finished round.
            if (finishResult?.busData?.spare_count!! > 0) {
                requireView().findViewById<Group>(R.id.game_group).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.idiom_game_finished_layout).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cons_answer).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.cons_answer).visibility = View.GONE
                requireView().findViewById<Group>(R.id.game_group).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.idiom_game_finish_tips).text =
                    "恭喜完成${finishResult?.busData?.max_count}道成语题\n明日再战！"
                requireView().findViewById<ConstraintLayout>(R.id.idiom_game_finished_layout).visibility =
                    View.VISIBLE
            }
            // Same range rule as onInitData: index 0 is the minimum and index 1 the maximum, and
            // both must be present.
            val show_amount0 = finishResult?.busData?.show_amount!![0].toFloat()
            val show_amount1 = finishResult?.busData?.show_amount!![1].toFloat()
            requireView().findViewById<TextView>(R.id.idiom_max_reward).text =
                "${randomDecimal(show_amount1, show_amount0, 2)}元"
            requireView().findViewById<TextView>(R.id.idiom_answer_left).text =
                "剩余次数: ${finishResult?.busData?.spare_count}"

            requireView().findViewById<AppCompatTextView>(R.id.coin_view).text = finishResult?.busData?.account_balance

            // With max_count 20 and spare_count 19 after the first answer, this shows question 2.
            requireView().findViewById<TextView>(R.id.idiom_answer_index).text =
                "第${finishResult?.busData?.max_count!! - finishResult?.busData?.spare_count!! + 1}题"
        }

        override fun onNetworkError(msg: String?) {
            ToastUtil.showToast("网络异常")
        }

    }

    override fun initView() {
        // Without arguments, as from the no-argument newInstance, the back button keeps its layout
        // visibility.
        arguments?.let {
            if (it.getBoolean(SHOW_BACK_KEY, false)) {
                requireView().findViewById<ImageView>(R.id.btnBack).apply {
                    visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener {
                        // Finishes the host activity only when ActivityUtil.isAvailable accepts
                        // it.
                        if (ActivityUtil.isAvailable(activity)) {
                            activity?.finish()
                        }
                    }
                }
            }
        }
        showBannerAd()
        StatHelper.onFragmentCreated()
    }

    /**
     * 显示banner
     */
    private fun showBannerAd() {
        val activity = ActivityManager.getInstance().currentActivity()
        // Builds a fresh manager on every call against the current activity. The same fl_banner
        // container is passed for all four slots the manager takes.
        val manager = DialogNativeExpressGuideManager(activity)
        manager.setLoadCallback(GuideLoadListener())
        manager.setGuideListener(GuideExpressListener())
        val flBanner = requireView().findViewById<ViewGroup>(R.id.fl_banner)
        manager.loadGuideAd(flBanner, flBanner, flBanner, flBanner)
    }

    override fun initListener() {
        requireView().findViewById<AppCompatTextView>(R.id.btnWithdraw).setOnClickListener(WithdrawClickListener)
    }

    override fun initData() {
        // Every answer option uses this fragment as its click handler, so onClick has to tell the
        // four views apart.
        requireView().findViewById<TextView>(R.id.idiom_answer_1)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.idiom_answer_2).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.idiom_answer_3).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.idiom_answer_4).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.idiom_answer_left).typeface = FontUtils.getTypeface()
        requireView().findViewById<TextView>(R.id.idiom_countdown).typeface = FontUtils.getTypeface()
        // the presenter registers itself through setPresenter
        IdiomPresenter(listener)
        // Both loads rely on the constructor above having set presenter. Init data and the first
        // question are requested together, and their callbacks may come back in either order.
        presenter?.loadInitData()
        presenter?.loadGameValue()
    }

    /**
     * 重新出题
     */
    private fun showQuestion() {
        // Selection must be cleared before the next question, because onClick ignores every tap
        // while any option is still marked selected.
        clearAnswerSelection()
        requireView().findViewById<ConstraintLayout>(R.id.idiom_content_layout).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.idiom_countdown_layout).visibility = View.GONE
        showIdiomAnswers()
    }

    /**
     * 显示成语谜题
     */
    private fun showIdiomAnswers() {
        // Does nothing until onGameValue has stored a question.
        gameValueResult?.let {
            val infoA = it.busData.word?.word1
            val infoB = it.busData.word?.word2
            val answers = it.busData.word?.option
            if (infoA != null && infoB != null) {
                // The puzzle halves are updated only when both are present; otherwise IdiomView
                // keeps the previous pair.
                requireView().findViewById<IdiomView>(R.id.idiom_view).updateData(infoA, infoB)
            }
            // Resets the blank in the idiom to a question mark for the new question.
            requireView().findViewById<IdiomView>(R.id.idiom_view).setInputData("?")
            // option is a comma-separated list. "a,b,c,d" fills the four slots in order, a fifth
            // entry is ignored, and a slot left without an entry keeps its old text.
            answers?.split(",")?.forEachIndexed { index, s ->
                when (index) {
                    0 -> requireView().findViewById<TextView>(R.id.idiom_answer_1).text = s
                    1 -> requireView().findViewById<TextView>(R.id.idiom_answer_2).text = s
                    2 -> requireView().findViewById<TextView>(R.id.idiom_answer_3).text = s
                    3 -> requireView().findViewById<TextView>(R.id.idiom_answer_4).text = s
                    else -> {}
                }
            }
        }
    }

    /**
     * 清空选择
     */
    private fun clearAnswerSelection() {
        // Both the option text and its parent layout carry the selected state, matching what
        // onClick sets.
        requireView().findViewById<TextView>(R.id.idiom_answer_1).isSelected = false
        requireView().findViewById<LinearLayout>(R.id.idiom_answer_layout_1).isSelected = false
        requireView().findViewById<TextView>(R.id.idiom_answer_2).isSelected = false
        requireView().findViewById<LinearLayout>(R.id.idiom_answer_layout_2).isSelected = false
        requireView().findViewById<TextView>(R.id.idiom_answer_3).isSelected = false
        requireView().findViewById<LinearLayout>(R.id.idiom_answer_layout_3).isSelected = false
        requireView().findViewById<TextView>(R.id.idiom_answer_4).isSelected = false
        requireView().findViewById<LinearLayout>(R.id.idiom_answer_layout_4).isSelected = false
    }

    override fun onClick(v: View) {
        // Only the four option views are handled; the fragment is not registered on any other
        // view.
        if (v == requireView().findViewById<TextView>(R.id.idiom_answer_1)
            || v == requireView().findViewById<TextView>(R.id.idiom_answer_2)
            || v == requireView().findViewById<TextView>(R.id.idiom_answer_3)
            || v == requireView().findViewById<TextView>(R.id.idiom_answer_4)
        ) {
            // No answers are taken once the day's questions are used up and the finished panel is
            // showing.
            if (requireView().findViewById<ConstraintLayout>(R.id.idiom_game_finished_layout).visibility == View.VISIBLE)
                return
            // One answer per question: after a tap, every further tap is ignored until
            // showQuestion clears the selection.
            if (isAnswerSelected()) {
                return
            }
            if (!v.isSelected) {
                StatHelper.onAnswerSelected()
                v.isSelected = true
                // The option's parent is marked too, so the whole row shows as selected; this
                // assumes the option sits directly inside a ViewGroup.
                val parentView = v.parent as ViewGroup
                parentView.isSelected = true

                val text = (v as TextView).text.toString()

                // 0: wrong answer, 1: right answer
                answerState =
                    if (gameValueResult?.busData?.wordDetails!!.any { !it.word!!.contains(text) }) {
                        0
                    } else {
                        1
                    }

                // A wrong answer shows AnswerErrorDialog. Its complete callback disables the
                // settlement dialog and finishes the round with state 0.
                if (answerState == 0) {
                    StatHelper.onAdRequest()
                    showBannerAd()
                    AnswerErrorDialog.show(requireActivity(), gameValueResult!!,
                        object : AnswerErrorDialog.Listener {
                            override fun showNativeExpress(
                                fl_layout: FrameLayout,
                                fl_container: FrameLayout,
                                fl_layout_csj: FrameLayout,
                                fl_container_csj: FrameLayout
                            ) {
                                loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                            }

                            override fun complete() {
                                adEnabled = false
                                presenter?.finishGame(answerState)
                            }
                        })
                } else {
                    if (initBusData == null) {
                        clearAnswerSelection()
                        return
                    }
                    showBannerAd()
                    // A multiplier other than 1 uses the double-reward dialog, and exactly 1 uses
                    // the single settlement dialog. The double dialog opens only when
                    // DoubleClick.isFastClick() returns true.
                    if (initBusData?.inspire_multiple == null || initBusData?.inspire_multiple != 1) {
                        if (DoubleClick.isFastClick())
                            showDoubleAccountDialog(
                                requireActivity(),
                                initBusData?.is_coin!!,
                                initBusData?.amount!!,
                                initBusData?.inspire_multiple!!,
                                initBusData?.inspire_error_rate!!
                            )
                    } else {
                        val activity = ActivityManager.getInstance().currentActivity()
                        AccountDialog3_1.show(
                            activity,
                            initBusData?.is_coin!!,
                            initBusData?.amount!!,
                            object : AccountDialog3_1.AccountDialog3_1Listener {
                                override fun showNativeExpress(
                                    fl_layout: FrameLayout,
                                    fl_container: FrameLayout,
                                    fl_layout_csj: FrameLayout,
                                    fl_container_csj: FrameLayout
                                ) {
                                    loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                                }

                                override fun complete() {
                                    // Turns off the settlement dialog in onFinish, because this
                                    // dialog has already shown the reward.
                                    adEnabled = false
                                    presenter?.finishGame(answerState)
                                }
                            }
                        )
                    }

                }

            }
        }

    }

    /**
     * Used by onFinish for the settlement dialog. It fills ad slots, and its complete callback
     * does nothing because the round is already finished.
     */
    internal inner class AccountDialog3_1Listener : AccountDialog3_1.AccountDialog3_1Listener {
        override fun showNativeExpress(
            fl_layout: FrameLayout,
            fl_container: FrameLayout,
            fl_layout_csj: FrameLayout,
            fl_container_csj: FrameLayout
        ) {
            loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
        }

        override fun complete() {

        }

    }

    /**
     * True when any option text is selected. The parent layouts are not checked, since onClick
     * always sets both together.
     */
    private fun isAnswerSelected(): Boolean {
        if (requireView().findViewById<TextView>(R.id.idiom_answer_1).isSelected)
            return true
        if (requireView().findViewById<TextView>(R.id.idiom_answer_2).isSelected)
            return true
        if (requireView().findViewById<TextView>(R.id.idiom_answer_3).isSelected)
            return true
        if (requireView().findViewById<TextView>(R.id.idiom_answer_4).isSelected)
            return true
        return false
    }

    /**
     * Seconds left on the countdown. The handler decrements it and stops once it reaches 0.
     */
    var countdown: Long = 0

    val messageWhat = 6578
    /**
     * Each message lowers countdown by one, shows the formatted value, and posts itself again
     * after 1000 ms while countdown is still positive. A run started at 3 shows 2, 1, 0 and then
     * stops. onDestroy removes pending messages.
     */
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (countdown > 0) {
                countdown--
                requireView().findViewById<TextView>(R.id.idiom_countdown).text =
                    TimeUtils.formatCountdown(countdown).toString()
                sendEmptyMessageDelayed(messageWhat, 1000)
            }
        }
    }

    /**
     * Gives a value in [min, max) before rounding. It is then rounded half-up to scale digits, so
     * it can reach max: with min 1 and max 2, a raw 1.997 becomes 2.00.
     */
    fun randomDecimal(max: Float, min: Float, scale: Int): BigDecimal? {
        val tempData = BigDecimal(Math.random() * (max - min) + min)
        return tempData.setScale(scale, BigDecimal.ROUND_HALF_UP)
    }

    /**
     * Shared by every dialog callback that hands over ad containers. A new manager is built per
     * call against the current activity, with no-op listeners.
     */
    private fun loadNativeExpress(
        fl_layout: FrameLayout,
        fl_container: FrameLayout,
        fl_layout_csj: FrameLayout,
        fl_container_csj: FrameLayout
    ) {
        val adManager = DialogNativeExpressManager(ActivityManager.getInstance().currentActivity())
        adManager.setLoadListener(OnLoadListener())
        adManager.setAdListener(ExpressListener())
        adManager.loadDialogAd(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
    }

    /**
     * Decides whether onFinish shows AccountDialog3_1. Dialog complete callbacks and clickAcquire
     * set it false; clickDouble and clickErrorRate set it true.
     */
    private var adEnabled = true

    /**
     * Result of the last judged tap, 0 wrong and 1 right, and passed to every finishGame call.
     */
    private var answerState = 1

    private fun showDoubleAccountDialog(context: Context, unit: Int, singleAmount: String, multiple: Int, inspireErrorRate: Int) {
        dialog = DoubleAccountDialog3_1.show(context, unit, singleAmount, multiple, inspireErrorRate,
            object : DoubleAccountNewDialog.DoubleAccountNewDialogListener {
                override fun showNativeExpress(
                    fl_layout: FrameLayout,
                    fl_container: FrameLayout,
                    fl_layout_csj: FrameLayout,
                    fl_container_csj: FrameLayout
                ) {
                    loadNativeExpress(fl_layout, fl_container, fl_layout_csj, fl_container_csj)
                }

                // Shows a loading dialog, then opens the reward flow with the chosen multiple. The
                // RewardDialogManager callbacks cancel the loading dialog.
                override fun clickDouble() {
                    adEnabled=true
                    LoadingDialog.show(context)
                    showRewardDialog(multiple)
                }

                override fun clickErrorRate() {
                    adEnabled=true
                    // An even split: a draw of 1 to 5 out of 1 to 10 goes to the reward flow, and
                    // 6 to 10 goes to a full-screen video.
                    if ((1..10).random() <= 5) {
                        LoadingDialog.show(context)
                        showRewardDialog(multiple)
                    }else{
                        showFullScreenVideoAd(multiple)
                    }
                }

                override fun clickAcquire() {
                    // Takes the base reward: the round is finished without a multiple, and the
                    // settlement dialog is skipped.
                    adEnabled=false
                    presenter?.finishGame(answerState)
                }


            })
    }

    private fun showRewardDialog(multiple: Int) {
        val rewardDialogManager = RewardDialogManager(ActivityManager.getInstance().currentActivity())
        rewardDialogManager.setToastListener(ToastDialogListener())
        rewardDialogManager.setActionListener(object : RewardDialogManager.ActionListener {
            // Closing the reward flow also cancels the double-reward dialog stored in dialog.
            override fun onClose() {
                dialog?.cancel()
            }

            override fun onOption1() {
                EventReporter.report("1")
                // Each of the four options reports its own number and finishes the round with the
                // current inspire_multiple.
                presenter?.finishGame(answerState, initBusData?.inspire_multiple)
            }

            override fun onOption1Finished() {
                // Each matching Finished callback clears both the LoadingDialog and the fragment's
                // own loading indicator.
                LoadingDialog.cancel()
                dismissLoading()
            }

            override fun onOption2() {
                EventReporter.report("2")
                presenter?.finishGame(answerState, initBusData?.inspire_multiple)
            }

            override fun onOption2Finished() {
                LoadingDialog.cancel()
                dismissLoading()
            }

            override fun onOption3() {
                EventReporter.report("3")
                presenter?.finishGame(answerState, initBusData?.inspire_multiple)
            }

            override fun onOption3Finished() {
                LoadingDialog.cancel()
                dismissLoading()
            }

            override fun onOption4() {
                EventReporter.report("4")
                presenter?.finishGame(answerState, initBusData?.inspire_multiple)
            }

            override fun onOption4Finished() {
                LoadingDialog.cancel()
                dismissLoading()
            }

            override fun onFallback() {
                // On fallback the loading dialog is closed and the round finishes without a
                // multiple.
                LoadingDialog.cancel()
                presenter?.finishGame(answerState)
            }
        })
        rewardDialogManager.show(0,
            multiple)
    }

    private fun showFullScreenVideoAd(multiple: Int) {
        var mCodeId: String? = null
        // Reads a cached JSON ad config. If it is empty or has no style "32", mCodeId stays null
        // and the request goes out with no code id.
        var str = SPUtils.getInstance().get("short_video_interaction", "")
        if (!str.isNullOrEmpty()) {
            val bean = GsonUtil.GsonToBean(str, AdConfig2Data.BusData::class.java)
            val styles = bean.styles
            if (styles != null) {
                // Later matches overwrite earlier ones, so the last style with id "32" wins. That
                // style must have at least one ad, or indexing throws.
                for (i in styles.indices) {
                    when (styles[i].style_id) {
                        "32" -> {
                            mCodeId = styles[i].ads!![0].code
                        }
                    }
                }
            }
        }

        val ttAdManager = AdSdkUtils.getAdManager()
        // If the SDK manager or ad native is unavailable, no ad loads and finishGame is not called
        // from this path.
        if (ttAdManager != null) {
            val mTTAdNative = ttAdManager.createAdNative(ActivityManager.getInstance().currentActivity())
            if (mTTAdNative != null) {
                //创建全屏广告请求参数AdSlot
                val adSlot = AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(200F,300F)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build()
                //请求广告
                mTTAdNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
                    override fun onError(code: Int, message: String?) {
                        Log.e("XXXXXX", code.toString())
                        Log.e("XXXXXX", message.toString())
                        // A failed load still finishes the round, with a multiple of 1.
                        presenter?.finishGame(answerState, 1)
                    }

                    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                    }

                    override fun onFullScreenVideoCached() {
                    }

                    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                        if (ad != null) {
                            // The ad is shown first, and the interaction listener is attached
                            // afterwards.
                            ad.showFullScreenVideoAd(ActivityManager.getInstance().currentActivity(),TTAdConstant.RitScenes.GAME_GIFT_BONUS,null)
                            ad.setFullScreenVideoAdInteractionListener(object: TTFullScreenVideoAd.FullScreenVideoAdInteractionListener{
                                override fun onAdShow() {

                                }

                                override fun onAdVideoBarClick() {

                                }

                                override fun onAdClose() {
                                    // Closing the video finishes the round with a multiple of 1,
                                    // the same as a load error.
                                    presenter?.finishGame(answerState, 1)
                                }

                                override fun onVideoComplete() {

                                }

                                override fun onSkippedVideo() {

                                }


                            })
                        }
                    }
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        StatHelper.onResume()
    }

    override fun onStop() {
        super.onStop()
        StatHelper.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending countdown messages so that none arrives after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
        StatHelper.onDestroy()
    }

    internal inner class ToastDialogListener : RewardDialogManager.ToastListener {
        override fun onToast(info: String?) {
            // info must be non-null, or !! throws NullPointerException.
            EventReporter.reportMessage(info!!)
        }
    }

    internal inner class GuideExpressListener : DialogNativeExpressGuideManager.GuideListener {
        override fun onLoadedWithAd(ad: TTNativeExpressAd?) {
        }

        override fun onLoadFailed() {
        }

        override fun onLoaded() {
        }
    }

    internal inner class GuideLoadListener : DialogNativeExpressGuideManager.GuideLoadCallback {
        override fun onLoad(ad_id: String?) {
        }

    }

    /**
     * A singleton object holds no fragment reference, so it can be shared as the withdraw button's
     * listener.
     */
    object WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Navigates by route string through RouterUtils to the withdraw screen.
            RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
        }
    }

    /**
     * Passed to every DialogNativeExpressManager from loadNativeExpress. Ad ready and failure
     * events are received and ignored.
     */
    internal class ExpressListener : DialogNativeExpressManager.AdStateListener {
        override fun onExpressAdReady(ad: TTNativeExpressAd?) {

        }

        override fun onAdReady() {

        }

        override fun onAdFailed() {

        }

    }

    /**
     * Load callback for loadNativeExpress; the reported ad id is not used.
     */
    class OnLoadListener : DialogNativeExpressManager.LoadListener {
        override fun onLoad(ad_id: String?) {
        }
    }
}
