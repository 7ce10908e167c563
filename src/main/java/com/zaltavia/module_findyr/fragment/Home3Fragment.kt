/*
 * Runs the earning home screen: a header with user ID, balance and avatar, withdrawal buttons, an
 * ad-driven progress counter, and a sticky tab strip over a pager of task lists. Data comes in
 * through the HomeViewModel LiveData streams handled in observeLiveData. Clicks in initListener
 * and visibility changes push back into the view model by calling loadDataLive, loadUserInfo or
 * refreshIndexData. The tab strip children, the fragments list and tabTitles are built together
 * from the index data's order list, so one index refers to the same tab, page and title in all
 * three. selectTab and the pager listener depend on that build having happened. openId, the price
 * fields and the companion tags are shared state, and several handlers read them.
 */
package com.zaltavia.module_findyr.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.donkingliang.consecutivescroller.ConsecutiveViewPager
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.BindWxReq
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter
import com.zaltavia.frame.common.listener.SimplePageChangeListener
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.frame.common.report.EventReporter
import com.zaltavia.module_ad.manager.AdManager
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.ZqlTaskDetailsActivity
import com.zaltavia.module_findyr.data.ShouZhuanHomeData
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel
import com.zaltavia.module_findyr.widget.AuditStatusDialog
import com.zaltavia.module_findyr.widget.WechatTipsDialog
import com.zaltavia.module_common.api.CommonApi
import com.zaltavia.module_common.config.DuoyouAdInitializer
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.MyButton
import com.zaltavia.view.MyImageView

import de.hdodenhof.circleimageview.CircleImageView

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Looks up every view with requireView().findViewById on each use, so each handler must run while
 * the fragment's view exists.
 */
class Home3Fragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    /**
     * Set only after the first index data has built the tabs; later index emissions skip the tab
     * and guide setup and just refresh openId, the tags and the new-task box.
     */
    private var initialized = false

    override fun getLayoutId(): Int {
        return R.layout.findyr_fragment_home3
    }

    /**
     * The factory comes from a shared singleton keyed on the application, and the !! turns a null
     * result into an immediate exception.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return HomeModelFactory.getInstance(
                requireActivity().application)!!

    }

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    /**
     * Grows by one title per built tab, in the same order as fragments and the sc_box children;
     * the adapter reads both arrays by the same index.
     */
    private var tabTitles = arrayOf<String>()
    /**
     * Holds one page fragment per tab; it is cleared and rebuilt together with the sc_box strip.
     */
    val fragments = ArrayList<Fragment>()

    /**
     * Wires the pager to the tab strip, sizes the top bar, and reacts to the sticky-header state
     * of the consecutive scroller.
     */
    override fun initView() {
        requireView().findViewById<ConsecutiveViewPager>(R.id.viewpager).addOnPageChangeListener(object : SimplePageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps the strip in step when the page changes by swipe or by tab click, because
                // tab clicks only change the pager's current item.
                selectTab(position)
                val view =
                    requireView().findViewById<LinearLayout>(R.id.sc_box).getChildAt(position)
                // Scrolls the strip so the selected tab's left edge is at the start, e.g. a tab at
                // left 480px scrolls to x=480, and the scroll view clamps this at the strip's end.
                requireView().findViewById<HorizontalScrollView>(R.id.scrollview).smoothScrollTo(
                    view.left,
                    0
                )
            }

            // Scroll progress is ignored; only a finished selection updates the strip.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        })

        requireView().findViewById<View>(R.id.view_bar).let {
            val para =
                it.getLayoutParams()
            para.height = DensityUtils.dp2px(10f)
            requireView().findViewById<View>(R.id.view_bar).setLayoutParams(para)

            requireView().findViewById<ConsecutiveScrollerLayout>(R.id.mConsecutiveLayout).setOnPermanentStickyChangeListener(object :
                ConsecutiveScrollerLayout.OnPermanentStickyChangeListener {
                override fun onStickyChange(it: List<View>) {
                    // With more than one view pinned, the bar grows to the status-bar height and
                    // the strip and bar turn white. The placeholder view_splace is shown.
                    // Otherwise the 10dp height comes back and both backgrounds go to color 0,
                    // which is fully transparent.
                    if (it.size > 1) {
                        requireView().findViewById<View>(R.id.view_splace).visibility = View.VISIBLE
                        para.height = ScreenUtils.getStatusHeight()
                        requireView().findViewById<View>(R.id.view_bar).setLayoutParams(para)
                        LogUtils.e("------ScreenUtils-heght-->", "${ScreenUtils.getStatusHeight()}----")
                        requireView().findViewById<HorizontalScrollView>(R.id.scrollview).setBackgroundColor(Color.parseColor("#FFFFFF"))
                        requireView().findViewById<View>(R.id.view_bar).setBackgroundColor(Color.parseColor("#FFFFFF"))
                    } else {
                        requireView().findViewById<View>(R.id.view_splace).visibility = View.GONE
                        para.height = DensityUtils.dp2px(10f)
                        requireView().findViewById<View>(R.id.view_bar).setLayoutParams(para)
                        requireView().findViewById<HorizontalScrollView>(R.id.scrollview).setBackgroundColor(0)
                        requireView().findViewById<View>(R.id.view_bar).setBackgroundColor(0)
                    }
                }
            })
        }

        // Posted so that it runs after layout, when the strip has a real height. Before layout the
        // height would be 0, and the pager would get 0 as its adjust height.
        requireView().findViewById<HorizontalScrollView>(R.id.scrollview).post(object : Runnable {
            override fun run() {
                requireView().findViewById<ConsecutiveViewPager>(R.id.viewpager).setAdjustHeight(requireView().findViewById<HorizontalScrollView>(R.id.scrollview).height)
            }
        })
    }

    /**
     * Each sc_box child must be a LinearLayout with a TextView at index 1 and an indicator at
     * index 2. First every tab is reset to normal text with the indicator hidden, then only the
     * tab at index is bolded and gets its indicator. The index must be below the child count, or
     * getChildAt returns null and the cast fails.
     */
    fun selectTab(index: Int) {
        for (child in requireView().findViewById<LinearLayout>(R.id.sc_box)!!.let { box -> (0 until box.childCount).map { box.getChildAt(it) } }) {
            (child as LinearLayout).getChildAt(1).let {
                (it as TextView).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            child.getChildAt(2).let {
                it.visibility = View.INVISIBLE
            }
        }
        (requireView().findViewById<LinearLayout>(R.id.sc_box).getChildAt(index) as LinearLayout).getChildAt(1).let {
            (it as TextView).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        (requireView().findViewById<LinearLayout>(R.id.sc_box).getChildAt(index) as LinearLayout).getChildAt(2).let {
            it.visibility = View.VISIBLE
        }
        // Branches on pager position, not on the order code the tab was built from. Positions 0 to
        // 2 show the audit button and report an event. Position 3 hides the button and calls
        // DuoyouAdInitializer.initialize() on every selection.
        when (index) {
            0 -> {
                requireView().findViewById<MyImageView>(R.id.btnAudit).visibility = View.VISIBLE
                EventReporter.onEvent("点击众包任务")
            }

            1 -> {
                requireView().findViewById<MyImageView>(R.id.btnAudit).visibility = View.VISIBLE
                EventReporter.onEvent("点击搜索任务")
            }

            2 -> {
                requireView().findViewById<MyImageView>(R.id.btnAudit).visibility = View.VISIBLE
                EventReporter.onEvent("点击试玩任务")
            }

            3 -> {
                EventReporter.onEvent("点击游戏任务")
                requireView().findViewById<MyImageView>(R.id.btnAudit).visibility = View.GONE
                DuoyouAdInitializer.initialize()

            }
        }
    }

    /**
     * Sets up all click handling. The withdrawal routes pass a price string or null as the
     * navigation object.
     */
    override fun initListener() {
        requireView().findViewById<MyButton>(R.id.btnWithdrawDeposit).setOnClickListener {
            RouterUtils.navigateToWithObject("/moduleWithdraw/WithdrawDepositActivity", null)
        }
        requireView().findViewById<ImageView>(R.id.btn_withdraw_record).setOnClickListener {
            RouterUtils.navigateToWithObject("/moduleWithdraw/WithdrawRecordActivity", null)
        }

        requireView().findViewById<FrameLayout>(R.id.btn_price_1).setOnClickListener {
            // An empty openId means no account is bound yet, so the binding dialog opens instead
            // of withdrawal.
            if (TextUtils.isEmpty(openId)) {
                showWechatTipsDialog()
            } else if ((requireView().findViewById<TextView>(R.id.tv_balance).text.toString().toDouble() > 0.3)) {
                RouterUtils.navigateToWithObject("/moduleWithdraw/WithdrawActivity", price1)
            } else {
                ToastUtil.showToast("余额不足，请完成更多任务")
            }
        }
        requireView().findViewById<FrameLayout>(R.id.btn_price_2).setOnClickListener {
            if (TextUtils.isEmpty(openId)) {
                showWechatTipsDialog()
            } else if ((requireView().findViewById<TextView>(R.id.tv_balance).text.toString().toDouble() > 0.3)) {
                RouterUtils.navigateToWithObject("/moduleWithdraw/WithdrawActivity", price2)
            } else {
                ToastUtil.showToast("余额不足，请完成更多任务")
            }
        }
        requireView().findViewById<FrameLayout>(R.id.btn_price_3).setOnClickListener {
            if (TextUtils.isEmpty(openId)) {
                showWechatTipsDialog()
            } else if ((requireView().findViewById<TextView>(R.id.tv_balance).text.toString().toDouble() > 0.3)) {
                RouterUtils.navigateToWithObject("/moduleWithdraw/WithdrawActivity", price3)
            } else {
                ToastUtil.showToast("余额不足，请完成更多任务")
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_balance).setOnClickListener {
            // Unlike the price buttons, this opens the withdraw page with no checks and no price.
            RouterUtils.navigateToWithObject("/moduleWithdraw/WithdrawActivity",  null)
        }
        requireView().findViewById<MyButton>(R.id.btn_withdraw).setOnClickListener {
            // A full progress bar leads straight to withdrawal with price1. Otherwise rewarded ads
            // load, and each completed ad advances the bar through loadDataLive.
            if (requireView().findViewById<ProgressBar>(R.id.progress).progress == requireView().findViewById<ProgressBar>(R.id.progress).max) {
                RouterUtils.navigateToWithObject("/moduleWithdraw/WithdrawActivity", price1)
            } else {

                // A new AdManager is created on each click; the callback and listener are set on
                // that instance only.
                AdManager(requireActivity()).apply {
                    loadAd()
                    setAdLoadListener(object : AdManager.AdLoadListener() {})
                    setCallback(object : AdManager.AdManagerCallback {

                        override fun onFirstAdShow() {

                        }

                        override fun onFirstAdComplete() {
                            // loadDataLive triggers a dataLiveData emission, and the observer adds
                            // one step to the progress bar per emission.
                            viewModel.loadDataLive()
                            // The first argument names which of the four ad slots finished, from
                            // "1" to "4"; the second is always 1.
                            EventReporter.reportAd("1", 1)
                        }

                        override fun onSecondAdShow() {

                        }

                        override fun onSecondAdComplete() {
                            viewModel.loadDataLive()
                            EventReporter.reportAd("2", 1)
                        }

                        override fun onThirdAdShow() {

                        }

                        override fun onThirdAdComplete() {
                            viewModel.loadDataLive()
                            EventReporter.reportAd("3", 1)
                        }

                        override fun onFourthAdShow() {
                        }

                        override fun onFourthAdComplete() {
                            viewModel.loadDataLive()
                            EventReporter.reportAd("4", 1)
                        }

                        // Errors and closes do nothing, so the progress bar only moves on
                        // completed ads.
                        override fun onAdError() {

                        }

                        override fun onAdClose() {

                        }
                    })
                }

            }
        }
        requireView().findViewById<MyButton>(R.id.btnGoBind).setOnClickListener {
            showWechatTipsDialog()
        }
        // Acts on the current pager position. Page 0 opens a signed task page in
        // ZqlTaskDetailsActivity, pages 1 and 2 show the audit-status dialog, and any other page
        // does nothing.
        requireView().findViewById<MyImageView>(R.id.btnAudit).setOnClickListener {
            when (requireView().findViewById<ConsecutiveViewPager>(R.id.viewpager).currentItem) {
                0 -> {
                    val pid = TokenManager.useID
                    // The signature is the MD5 of the sale id, a dash, the user id, an ampersand
                    // and the configured key. The request below sends the sale id, the user id and
                    // this sign as query parameters.
                    val sign = MD5Coder.encode(ConfigManager.zql_saleId + "-" + pid + "&" + ConfigManager.zql_key)
                    val urls = "https://www.yapinweb.xyz/task/api/mytodo?saleId=${ConfigManager.zql_saleId}&pid=${pid}&sign=${sign}"
                    val intent = Intent(context, ZqlTaskDetailsActivity::class.java)
                    val bundle = Bundle()
                    // The title extra is the literal word "title", not a real page name.
                    bundle.putString("title", "title")
                    bundle.putString("url", urls)
                    intent.putExtras(bundle)
                    // Uses the nullable activity, so the start is skipped if the fragment is
                    // detached.
                    activity?.startActivity(intent)
                }

                1, 2 -> {
                    AuditStatusDialog().show(requireActivity())
                }

                else -> {

                }
            }
        }
    }

    /**
     * Opens the binding dialog. On a completed authorization, the returned profile fields are sent
     * to the server to bind the account.
     */
    fun showWechatTipsDialog() {
        WechatTipsDialog.show(requireActivity(), object : UMAuthListener {
            override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>) {
                LogUtils.e("data", data.keys.toString())
                // openId is stored before the request is sent, so a failed bind still leaves it
                // non-empty. A missing "openid" key throws here.
                openId = data["openid"]!!
                val nick_name = data["name"]
                val avatar_url = data["profile_image_url"]
                // Gender is 1 only when the value equals that exact literal; any other value,
                // including a missing one, becomes 2.
                val gender = if (data["gender"] == "男") 1 else 2
                val channel_userid = data["unionid"]
                val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openId, nick_name, avatar_url, gender, channel_userid))
                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                // The signature is the MD5 of the JSON params followed by their length in decimal,
                // e.g. a 40-character body is hashed as the body plus "40".
                val sign = MD5Coder.encode(params + params.length)
                RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    .bindWxCode(sign, body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                        override fun onSuccess(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                            // When the server asks for a reload, the saved token is emptied and
                            // the restart-login screen opens with the avatar URL. Otherwise the
                            // new-task box hides and the user info is fetched again.
                            if (t.data.busData.reload) {
                                TokenManager.saveToken("")
                                RouterUtils.navigateToWithObject(
                                        "/moduleWithdraw/RestartLoginActivity",
                                        avatar_url
                                )
                            } else {
                                ToastUtil.showToast("恭喜绑定成功，可发起提现")
                                requireView().findViewById<LinearLayout>(R.id.box_new_task).visibility = View.GONE
                                viewModel.loadUserInfo()
                            }
                        }

                    })
            }

            // Cancel, error and start are ignored, so nothing changes and no message is shown.
            override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

            }

            override fun onError(
                platform: SHARE_MEDIA?,
                action: Int,
                t: Throwable?
            ) {
            }

            override fun onStart(p0: SHARE_MEDIA?) {

            }
        })
    }


    private fun bindWxWithRequest(
        bindType: Int,
        wxOpenId: String,
        bindWxReq: BindWxReq
    ) {
        val signMap =
            RetrofitManager.getInstance().getParams(bindWxReq)
        val jsonMediaType = MediaType.get(RetrofitManager.JsonMediaType)
        val body = RequestBody.create(jsonMediaType, signMap)
        val sign = MD5Coder.encode(signMap + signMap.length)
        var commonApi =
            RetrofitManager.getInstance().getmRetrofit().create(CommonApi::class.java)
        commonApi.bindWx(sign, body).compose(
            RxAdapter.schedulersTransformer()
        )
            .compose(RxAdapter.exceptionTransformer())
            .subscribe(object : BaseObserver<RespDTO<Any>>() {
                override fun onSuccess(respDTO: RespDTO<Any>) {

                    if (bindType == 0) {
                        // 绑定成功
                        ToastUtil.showToast("恭喜绑定成功，可发起提现")
                        requireView().findViewById<LinearLayout>(R.id.box_new_task).visibility = View.GONE
                        viewModel.loadUserInfo()
                    } else if (bindType == 1) {
                        // 重新登录
                        TokenManager.saveToken("")
                        RouterUtils.navigateToWithObject(
                                "/moduleWithdraw/RestartLoginActivity",
                                wxOpenId
                        )
                    }
                }
            })

    }

    /**
     * Connects the three view-model streams to the header, the progress counter and the tab setup.
     */
    @SuppressLint("SetTextI18n")
    override fun observeLiveData() {
        viewModel.dataLiveData.observe(this, Observer {
            // The payload is ignored, and each emission counts as one more finished step. For
            // example, with progress 2 and max 5 the label reads "3/5", the bar moves to 3, and
            // the button keeps its not-finished label until progress equals max.
            val progress = requireView().findViewById<ProgressBar>(R.id.progress).progress + 1
            requireView().findViewById<TextView>(R.id.tv_progress).text = "${progress}/${requireView().findViewById<ProgressBar>(R.id.progress).max}" + "，完成后立即提现"
            requireView().findViewById<ProgressBar>(R.id.progress).progress = progress
            requireView().findViewById<MyButton>(R.id.btn_withdraw).text = if (progress == requireView().findViewById<ProgressBar>(R.id.progress).max) "去提现" else "去完成"
        })

        viewModel.userInfoData.observe(this, Observer {
            it.let {
                requireView().findViewById<TextView>(R.id.tv_ueser_id).text = "ID：${it.id}"
                // This text is what the price buttons later parse as the balance.
                requireView().findViewById<TextView>(R.id.tv_balance).text = it.balance
                GlideEngine.createGlideEngine().loadhead(requireActivity(), it.headimgurl, requireView().findViewById<CircleImageView>(R.id.img_head))
            }
        })

        viewModel.indexData.observe(this, Observer {
            it.apply {
                // The companion tags and openId are refreshed on every emission, before the
                // initialized check.
                firstTag = new_user_video1
                secondTag = new_user_video2
                thirdTag = new_user_video3
                openId = it.openid

                // The new-task box is visible only while the index data reports no openid.
                requireView().findViewById<LinearLayout>(R.id.box_new_task).visibility = if (it.openid.isNullOrEmpty()) View.VISIBLE else View.GONE

                // Returning here means the guide and the tab build below run once per fragment
                // instance.
                if (initialized){
                    return@Observer
                }
                // The highlight guide on the balance area shows only when no withdrawal has
                // happened and the key_receive_package value in SPUtils is non-zero.
                // alwaysShow(true) lets it show on each such first build.
                if (!has_withdraw) {
                    val options = HighlightOptions.Builder()
                        .setOnClickListener(View.OnClickListener { })
                        .build()
                    if (SPUtils.getInstance()
                            .get("key_receive_package", 0L) != 0L) {
                        NewbieGuide.with(this@Home3Fragment)
                            .setLabel("guide1")
                            .alwaysShow(true)
                            .addGuidePage(
                                GuidePage.newInstance()
                                    .addHighLight(
                                        requireView().findViewById<LinearLayout>(R.id.ll_balance),
                                        HighLight.Shape.ROUND_RECTANGLE,
                                        15,
                                        20,
                                        options
                                    )
                                    .setLayoutRes(
                                        R.layout.view_guide_simple,
                                        R.id.btn_ok,
                                        R.id.i_know
                                    )
                                    .setOnLayoutInflatedListener(OnLayoutInflatedListener { _, _ -> })
                            ).show()
                    }
                }

                // Fragments and the strip are emptied before rebuilding; tabTitles is not emptied
                // here.
                fragments.clear()
                requireView().findViewById<LinearLayout>(R.id.sc_box).removeAllViews()


                // Each known order code adds one title, one strip view and one page, in server
                // order. Codes outside 1 to 4 are skipped and add nothing to any of the three.
                for (index in order.indices) {
                    //1=搜索任务,2=试玩任务,3=众包任务,4=多游游戏,
                    when (order.get(index)) {


                        1 -> {
                            tabTitles += "搜索任务"
                            val view = layoutInflater.inflate(R.layout.findyr_scbox_home_title, requireView().findViewById<LinearLayout>(R.id.sc_box), false)
                            view.findViewById<TextView>(R.id.tab_tv_one).text = "搜索任务"
                            view.findViewById<TextView>(R.id.tab_tag).visibility = View.GONE
                            view.findViewById<TextView>(R.id.tab_tag).text = ""
                            view.findViewById<TextView>(R.id.tab_tag).setBackgroundResource(R.drawable.findyr_bg_home_title_tag)
                            requireView().findViewById<LinearLayout>(R.id.sc_box).addView(view)
                            // The string passed to each page factory differs per task type: "3"
                            // here, "4" for demo and "2" for crowdsourcing.
                            fragments.add(SearchTaskFragment2.newInstance("3"))
                        }

                        2 -> {
                            tabTitles += "试玩任务"
                            val view = layoutInflater.inflate(R.layout.findyr_scbox_home_title, requireView().findViewById<LinearLayout>(R.id.sc_box), false)
                            view.findViewById<TextView>(R.id.tab_tv_one).text = "试玩任务"
                            view.findViewById<TextView>(R.id.tab_tag).visibility = View.GONE
                            view.findViewById<TextView>(R.id.tab_tag).text = ""
                            view.findViewById<TextView>(R.id.tab_tag).setBackgroundResource(R.drawable.findyr_bg_home_title_tag_task_more)
                            requireView().findViewById<LinearLayout>(R.id.sc_box).addView(view)

                            fragments.add(DemoTaskFragment.newInstance("4"))

                        }

                        3 -> {
                            tabTitles += "众包任务"
                            val view = layoutInflater.inflate(R.layout.findyr_scbox_home_title, requireView().findViewById<LinearLayout>(R.id.sc_box), false)
                            view.findViewById<TextView>(R.id.tab_tv_one).text = "众包任务"
                            view.findViewById<TextView>(R.id.tab_tag).visibility = View.GONE
                            view.findViewById<TextView>(R.id.tab_tag).text = ""
                            requireView().findViewById<LinearLayout>(R.id.sc_box).addView(view)
                            fragments.add(CrowdsourcingTaskFragment.newInstance("2"))

                        }

                        4 -> {
                            tabTitles += "多游游戏"
                            val view = layoutInflater.inflate(R.layout.findyr_scbox_home_title, requireView().findViewById<LinearLayout>(R.id.sc_box), false)
                            view.findViewById<TextView>(R.id.tab_tv_one).text = "多游游戏"
                            view.findViewById<TextView>(R.id.tab_tag).visibility = View.GONE
                            view.findViewById<TextView>(R.id.tab_tag).text = ""
                            requireView().findViewById<LinearLayout>(R.id.sc_box).addView(view)
                            fragments.add(DuoYouGameFragment.newInstance())

                        }
                    }
                }

                (requireView().findViewById<LinearLayout>(R.id.sc_box).getChildAt(0) as LinearLayout).getChildAt(2).let {
                    // Only the first tab's indicator is shown and selectTab is not called, so the
                    // first page reports no click event. This needs at least one tab, or
                    // getChildAt(0) is null.
                    it.visibility = View.VISIBLE
                }

                // Child fragments go through childFragmentManager, so the pages belong to this
                // fragment's lifecycle.
                val tabViewPagerAdapter = BaseFragmentAdapter(childFragmentManager, fragments, tabTitles)
                //viewPager设置适配器
                requireView().findViewById<ConsecutiveViewPager>(R.id.viewpager).adapter = tabViewPagerAdapter

                // Keeping as many offscreen pages as there are tabs keeps every task page alive
                // once created.
                requireView().findViewById<ConsecutiveViewPager>(R.id.viewpager).offscreenPageLimit = fragments.size
                // Each listener captures its own loop index, so a tab moves the pager to its
                // position, and onPageSelected then restyles the strip.
                for (index in 0 until requireView().findViewById<LinearLayout>(R.id.sc_box).childCount) {
                    requireView().findViewById<LinearLayout>(R.id.sc_box).getChildAt(index).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            requireView().findViewById<ConsecutiveViewPager>(R.id.viewpager).setCurrentItem(index)
                        }
                    })
                }
                initialized = true
            }
        })
    }

    /**
     * Runs on both show and hide, since visible is never checked. Each call reloads the user info
     * and the index data.
     */
    override fun onFragmentVisibilityChanged(visible: Boolean?) {
        super.onFragmentVisibilityChanged(visible)
        viewModel.loadUserInfo()
        viewModel.refreshIndexData()

        // Whenever the pager is on position 3, it is moved back to position 2.
        if (requireView().findViewById<ConsecutiveViewPager>(R.id.viewpager).currentItem == 3) {
            requireView().findViewById<ConsecutiveViewPager>(R.id.viewpager).setCurrentItem(2)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The tags are stored statically, so every instance of this fragment sees the values from the
     * latest index emission.
     */
    companion object {

        @JvmStatic
        var firstTag = ""

        @JvmStatic
        var secondTag = ""

        @JvmStatic
        var thirdTag = ""

        @JvmStatic
        fun newInstance(): Home3Fragment {
            return Home3Fragment()
        }
    }

    var homeData: ShouZhuanHomeData? = null

    /**
     * Empty means not yet bound. The index observer and the authorization callback set it, and the
     * price buttons read it.
     */
    var openId = ""
    /**
     * The prices are strings sent as the navigation object to the withdraw page; only the 0.3
     * threshold in the price handlers is numeric.
     */
    var price1 = "0.3"
    var price2 = "1"
    var price3 = "5"
}
