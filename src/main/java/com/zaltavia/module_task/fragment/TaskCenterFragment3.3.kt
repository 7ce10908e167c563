package com.zaltavia.module_task.fragment

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.core.os.HandlerCompat
import androidx.databinding.ViewDataBinding
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.ZqlSearchData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.ZqlHomeSearchREQ
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.module_task.R
import com.zaltavia.module_task.activity.ZqlTaskDetailsActivity
import com.zaltavia.module_task.dialog.GuideGameHelper
import com.zaltavia.module_task.dialog.GuideVideoWatchedHelper
import com.zaltavia.module_task.dialog.ReceivePackageDialog2
import com.zaltavia.module_task.dialog.TaskDialog
import com.zaltavia.module_task.dialog.TaskPackageDialog
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.LoadingDialogFragment
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_task_center3.*
import okhttp3.MediaType
import okhttp3.RequestBody

class TaskCenterFragment3 : BaseMvvmFragment<ViewDataBinding, TaskCenterViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance() = TaskCenterFragment3()

        var step3 = 1

    }

    private var countDownTimer2: CoinCountDownTimer? = null

    private val commonService = RetrofitManager.getInstance().getmRetrofit()
        .a(CommonService::class.java)

    var coinLabel = ""

    fun interface ResultCallback {
        fun onResult(i: Int, msg: String)
    }

    override fun getLayoutId() = R.layout.activity_task_center3

    override fun initView() {
        initSvga()
    }

    override fun initListeners() {
        tv_withdraw?.setOnClickListener {
        }
        tv_exchange?.setOnClickListener {
        }
    }

    override fun onVisibilityChanged(visible: Boolean?) {
        super.onVisibilityChanged(visible)
        // Task data is reloaded on every visibility change, including when the fragment becomes
        // hidden.
        viewModel?.loadTask3()
        // The floating animation starts half a second after every visibility change, and the
        // posted runnable is never removed, so the coin views must still exist when it runs or the
        // non-null assertions throw.
        val handler = Handler(Looper.getMainLooper())
        HandlerCompat.postDelayed(handler, Runnable {
            startFloatAnimation(fl_coin1!!)
            startFloatAnimation(fl_coin2!!)
            startFloatAnimation(fl_coin3!!)
            startFloatAnimation(fl_coin4!!)
        }, null, 500)

    }

    override fun onDestroyView2() {
        super.onDestroyView2()
        coinAnimation?.cancel()
    }

    var coinAnimation: TranslateAnimation? = null

    private fun startFloatAnimation(view: ViewGroup) {
        // One animation instance is shared by all four coin views, so they move in step and
        // cancelling it in onDestroyView2 stops every one of them.
        if (coinAnimation == null) {
            // Only the Y end is non-zero: each view drifts down by a fifth of its own height and,
            // with REVERSE and INFINITE repeat, floats back up endlessly.
            coinAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.2f
            )
            coinAnimation?.duration = 1500
            // fillAfter keeps the translated position between repeats instead of snapping back to
            // the layout position.
            coinAnimation?.fillAfter = true
            coinAnimation?.repeatCount = ValueAnimator.INFINITE
            coinAnimation?.repeatMode = ValueAnimator.REVERSE
        }
        view.startAnimation(coinAnimation)

    }

    private var svgaParser: SVGAParser? = null
    private fun initSvga() {
        svgaParser = SVGAParser(requireContext())
        // Keeping the last frame after stop lets the view keep showing frame 0 once stepToFrame
        // pauses it.
        svg.setClearsAfterStop(false)
        svgaParser?.a("bang.svga", object : SVGAParser.ParseCompletion {
            override fun onError() {

            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The parse completes asynchronously, so the view may already be gone by the time
                // the result arrives.
                if (svg != null) {
                    svg.setVideoItem(videoItem)
                    svg.stepToFrame(0, true)
                }
            }
        })

        svg.setOnClickListener {
            // The task info is fetched again for each field; if it is null, the non-null
            // assertions below throw on click.
            val isGuide = getTaskInfo()?.guide_open
            val guideStep = getTaskInfo()?.guide_step
            val guideAmout = getTaskInfo()?.guide_amount
            // The skin flag only changes what happens outside guide steps 1 to 3 and when the
            // guide is off: a package dialog or a toast instead of a reload.
            val isSkin = SPUtils.getInstance().get("is_skin", false) as Boolean
            if (isSkin) {
                if (isGuide!!) {
                    when (guideStep) {
                        1 -> {

                            // On guide step 1, a stored flag decides whether the video has already
                            // been watched, choosing between the watched helper and the receive
                            // dialog.
                            val isLookVideo = SPUtils.getInstance().get(
                                "is_look_video",
                                false
                            ) as Boolean
                            if (isLookVideo) {
                                GuideVideoWatchedHelper.show(
                                    requireActivity(), getTaskInfo()!!
                                )
                            } else {
                                ReceivePackageDialog2.showReceiveDialog(
                                    requireContext(),
                                    getTaskInfo()!!,
                                )
                            }
                        }
                        2 -> {
                            GuideGameHelper.showGuideGame(
                                requireContext(),
                                getTaskInfo()?.balance!!,
                                getTaskInfo()?.guide_amount!!,
                                getTaskInfo()?.guide_game_count!!,
                                getTaskInfo()?.guide_game_target_count!!
                            )
                        }
                        3 -> {

                            TaskDialog.showTaskDialog(
                                requireContext(),
                                getTaskInfo()?.balance!!,
                                getTaskInfo()?.guide_amount!!,
                                getTaskInfo()?.step3GameHasCount!!.toInt(),
                                getTaskInfo()?.step3GameNeedCount!!

                            )
                        }
                        else -> {
                            TaskPackageDialog.show(requireContext())
                        }

                    }
                } else {
                    ToastUtil.showToast("请稍后再试...")
                }
            } else {
                if (isGuide!!) {
                    when (guideStep) {
                        1 -> {

                            val isLookVideo = SPUtils.getInstance().get(
                                "is_look_video",
                                false
                            ) as Boolean
                            if (isLookVideo) {
                                GuideVideoWatchedHelper.show(
                                    requireActivity(), getTaskInfo()!!
                                )
                            } else {
                                ReceivePackageDialog2.showReceiveDialog(
                                    requireContext(),
                                    getTaskInfo()!!,
                                )
                            }
                        }
                        2 -> {
                            GuideGameHelper.showGuideGame(
                                requireContext(),
                                getTaskInfo()?.balance!!,
                                getTaskInfo()?.guide_amount!!,
                                getTaskInfo()?.guide_game_count!!,
                                getTaskInfo()?.guide_game_target_count!!
                            )
                        }
                        3 -> {

                            TaskDialog.showTaskDialog(
                                requireContext(),
                                getTaskInfo()?.balance!!,
                                getTaskInfo()?.guide_amount!!,
                                getTaskInfo()?.step3GameHasCount!!.toInt(),
                                getTaskInfo()?.step3GameNeedCount!!

                            )
                        }
                        else -> {

                            triggerReload()
                        }

                    }
                } else {
                    triggerReload()
                }
            }


        }
        svg.callback = object : SVGACallback {
            override fun onPause() {}
            override fun onStep(frame: Int, percentage: Double) {}
            override fun onRepeat() {
            }

            override fun onFinished() {
            }

        }

    }

    private fun loadTaskData() {
        // The loading dialog is created once and reused; it is dismissed only after a successful
        // result, so on error it stays on screen.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFragment.newInstance()
        }
        loadingDialog?.let {
            it.show(childFragmentManager)
        }
        // The sign is the MD5 of "saleId-userId&key" built from the same config and token values
        // passed as the first two fields, so changing either side alone breaks the match.
        val t1 = ZqlHomeSearchREQ(
            ConfigManager.zql_saleId,
            TokenManager.useID.toString(),
            MD5Coder.encode(
                "${ConfigManager.zql_saleId}-${TokenManager.useID}&${ConfigManager.zql_key}"
            ),
            "1", "60", "3", "0"
        )
        val parame = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), JsonUtils.toJson(t1))
        commonService.mxlemonSearch(parame)
            .a(RxAdapter.schedulersTransformer())
            .a(RxAdapter.exceptionTransformer())
            .f(object : BaseObserver() {
                override fun onError(e: Throwable) {
                    ToastUtil.showToast("系统繁忙，请稍后再试")
                }

                override fun onNext(t: Any) {
                    // The response is cast unchecked to RespDTO<ZqlSearchData>; a different
                    // payload type fails here rather than at the observer.
                    handleSearchResult(t as RespDTO<ZqlSearchData>)

                }

                fun handleSearchResult(result: RespDTO<ZqlSearchData>) {
                    val data = result.data
                    // The URL signs with the same MD5 of "saleId-userId&key" as the search
                    // request, so both must change together; only the first record's id is used,
                    // and an empty records list fails here.
                    val url =
                        "https://www.tasks.example/task/api/detail?saleId=" + ConfigManager.zql_saleId + "&pid=" +
                                TokenManager.useID.toString() + "&sign=" + MD5Coder.encode(
                            ConfigManager.zql_saleId + "-" + TokenManager.useID.toString() + "&" + ConfigManager.zql_key
                        ) + "&id=" + data.records.get(
                            0 as Int
                        ).id
                    if (loadingDialog?.isShowing == true) {
                        loadingDialog?.dismissDialog()
                    }
                    val intent = Intent(context, ZqlTaskDetailsActivity::class.java)
                    val mBundle = Bundle()
                    mBundle.putString("title", "title")
                    mBundle.putString("url", url)
                    intent.putExtras(mBundle)
                    activity?.startActivity(intent)
                    // The amount is divided by 100 before formatting to two decimals, so a record
                    // amount of 1234 is reported as 12.34 yuan.
                    EventReporter.report("点击赚钱了任务，标题：" + data.records.get(
                        0 as Int
                    ).title + " 价格：" + ArithUtils.formatTwo(
                        ArithUtils.div(
                            data.records.get(0 as Int).amount.toDouble(), 100.0
                        )
                    ) + "元；")
                }
            })
    }
}
