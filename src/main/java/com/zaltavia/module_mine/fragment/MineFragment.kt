/*
 * Builds the personal-center screen: it sets up two four-column entry grids, a banner ad and an
 * image carousel, then observes the view model's LiveData for profile, version check, entry
 * configuration and sign-in state and draws each into the views. Grid items and carousel slides
 * all carry a server jump code, and every click funnels through navigateByCode, which maps that
 * code to a route, an activity or an action. The signRefreshing flag is shared between the sign
 * icon's click handler and the sign-in observer, so the observer can tell a user-requested load
 * from the automatic one. Each visibility change reloads profile and configuration, and a bus
 * event reloads the profile alone.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yj.mcsdk.SDKManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.adapter.BaseQuickDataBindingAdapter
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_ad.manager.BannerAdManager3
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_common.config.NoopInitHelper
import com.zaltavia.module_common.config.UpdateInitializer
import com.zaltavia.module_common.config.ZqlManager
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.CollectActivity
import com.zaltavia.module_mine.activity.CreateMenuActivity
import com.zaltavia.module_mine.activity.IncomeDetailActivity
import com.zaltavia.module_mine.activity.SettingActivity
import com.zaltavia.module_mine.binding.AdAccountHelper
import com.zaltavia.module_mine.binding.InviteCodeDialog
import com.zaltavia.module_mine.data.UserCenterConfigData
import com.zaltavia.module_mine.databinding.ItemMineGameBinding
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.picture.GlideEngine
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.JvmStatic

class MineFragment : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    /**
     * Stays null until initBanner creates it; onDestroy releases its ads through the safe call.
     */
    var adBannerManager: BannerAdManager3? = null
    /**
     * True once the user has tapped the sign icon; only initRecyclerViews sets it back to false,
     * so later sign-info emissions also count as user-requested.
     */
    var signRefreshing = false

    companion object {
        @JvmStatic
        fun newInstance(): MineFragment {
            return MineFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun getBindingVariable(): Int = 0

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass() = MineViewModel::class.java

    /**
     * The image path is prefixed only when it does not already start with the upload host, and the
     * item is rewritten in place, so rebinding the same row does not add the prefix twice.
     */
    val gameAdapter = object : BaseQuickDataBindingAdapter<UserCenterConfigData.Game, ItemMineGameBinding>(R.layout.item_mine_game, ArrayList()) {
        override fun convert(binding: ItemMineGameBinding, item: UserCenterConfigData.Game) {
            if (item.img?.startsWith("http://upload.example/") != true) item.img = "http://upload.example/".plus(item.img)
            binding.item = item
        }
    }

    /**
     * Holds the "common" entries; its click handler reads jump_id from the same data list that
     * userCenterConfig fills.
     */
    val commonAdapter: BaseQuickAdapter<UserCenterConfigData.Common, BaseViewHolder> = MineCommonAdapter(R.layout.item_mine_box, ArrayList())

    override fun initRecyclerViews() {
        rv_game.layoutManager = GridLayoutManager(activity, 4)
        rv_game.adapter = gameAdapter
        rv_box.layoutManager = GridLayoutManager(activity, 4)
        rv_box.adapter = commonAdapter

        // Reset before the first load so the observer treats this sign-in fetch as automatic: the
        // ad then appears only when today_mark is set.
        signRefreshing = false
        viewModel?.loadSignInfo()

        // 发布入口开关，默认关（值为 1 才显示）
        val publishEnabled = SPUtils.getInstance().get("key_config_navigation_mine_publish", 0)
        // Any stored value other than 1, including the default 0, hides the publish icon.
        if (publishEnabled != 1) iv_fabu.visibility = View.GONE else iv_fabu.visibility = View.VISIBLE
    }

    override fun initBanner() {
        adBannerManager = BannerAdManager3(requireActivity(), fl_banner)
        adBannerManager?.apply {
            setListener(MineBannerListener())
            setStateListener(MineBannerStateListener())
            loadAd()
        }
        xbanner.loadImage { _, model, view, _ ->
            val imageView = view.findViewById<ImageView>(R.id.item_img)
            // Unlike the game grid, carousel images are always prefixed, so their img values are
            // expected to be relative paths.
            GlideEngine.createGlideEngine().loadImage(requireActivity(), "http://upload.example/".plus((model as UserCenterConfigData.Banner).img), imageView)
        }
        xbanner.setOnItemClickListener { _, model, _, _ ->
            navigateByCode((model as UserCenterConfigData.Banner).jump_id)
        }
    }

    override fun initListeners() {
        gameAdapter.setOnItemClickListener { _, _, position ->
            navigateByCode(gameAdapter.data[position].jump_id)
        }

        commonAdapter.setOnItemClickListener { _, _, position ->
            navigateByCode(commonAdapter.data[position].jump_id)
        }

        iv_setting.setOnClickListener { RouterUtils.startActivity(activity, SettingActivity::class.java) }

        iv_sign.setOnClickListener {
            signRefreshing = true
            viewModel.loadSignInfo()
        }

        tv_write_invitation_code.setOnClickListener {
            InviteCodeDialog.show(requireActivity(), fl_invitation_code)
        }

        // Balance and coins open the same detail activity and differ only in the "obj" extra: 0
        // here, 1 for coins.
        ll_balance.setOnClickListener {
            startActivity(Intent(
                    activity, IncomeDetailActivity::class.java
            ).apply {
                val bundle = Bundle()
                bundle.putInt("obj", 0)
                putExtras(bundle)
            })
        }

        ll_coins.setOnClickListener {
            startActivity(Intent(
                    activity, IncomeDetailActivity::class.java
            ).apply {
                val bundle = Bundle()
                bundle.putInt("obj", 1)
                putExtras(bundle)
            })
        }

        // Withdraw and publish clicks are delegated to shared listener objects rather than to
        // lambdas.
        tv_withdraw.setOnClickListener(WithdrawClickListener)

        iv_fabu.setOnClickListener(PublishClickListener)
    }

    @SuppressLint("SetTextI18n")
    override fun observeData() {
        viewModel?.userBaseInfo?.observe(this, Observer {
            img_head.run {
                Glide.with(this).load(it.headimgurl).into(this)
            }
            tv_nickname.text = it.nickname
            tv_userId.text = "ID：${it.id}"
            tv_balance.text = ArithUtils.formatTwo(it.balance)
            tv_coins.text = it.coin_balance
            // The invitation-code row is shown only while the server reports that a code can still
            // be entered.
            if (it.can_input_invite_code) fl_invitation_code.visibility = View.VISIBLE else fl_invitation_code.visibility = View.GONE
        })
        viewModel?.updateVersion?.observe(this, Observer {
            // An update is offered only when the server's version_number is strictly greater than
            // the installed version code; an equal or lower number shows the "already latest"
            // toast.
            if (it.version_number > AppInfoUtils.getVersionCode())
                UpdateDialog.show(requireActivity(), "发现新版本", it.version, it.version_number, it.content, "https://upload.example/".plus(it.apk_url), it.update_type)
            else
                ToastUtil.showToast("已是最新版本")
        })

        viewModel?.userCenterConfig?.observe(this, Observer {
            // Carousel, game grid and common grid are all replaced from a single config emission,
            // so they always come from the same response.
            xbanner.setBannerData(R.layout.mine_banner, it.banner)
            gameAdapter.setList(it.enter.game)
            commonAdapter.setList(it.enter.common)
        })

        viewModel?.signInfo?.observe(this, Observer { info ->
            if (info.status == 1) {
                iv_sign.visibility = View.VISIBLE
                if (signRefreshing) {
                    AdAccountHelper.showSignAd(requireContext(), info)
                } else if (info.today_mark) {
                    AdAccountHelper.showSignAd(requireContext(), info)
                }
            } else {
                iv_sign.visibility = View.GONE
            }
        })
    }

    // 按后端下发的 jump_id 跳转到对应入口
    fun navigateByCode(code: Int) {
        // Codes with no branch, such as 8 or anything above 20 other than 100 and 101, do nothing.
        // Codes 7, 13, 14 and 15 all open the same activity: 7 without an argument, and the others
        // with 1, 0 and 2.
        when (code) {
            1 -> RouterUtils.navigateTo("/gameCard/CardActivity")
            2 -> RouterUtils.navigateTo("/moduleInvitation/InvitationActivity")
            3 -> RouterUtils.navigateTo("/moduleGameGgl/GGLMainActivity")
            4 -> RouterUtils.navigateTo("/moduleGameTurntable/TurntableMainActivity")
            5 -> RouterUtils.navigateTo("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            6 -> RouterUtils.navigateTo("/gameDebris/DebrisActivity")
            7 -> RouterUtils.navigateTo("/moduleGameEarnHealth/EarnHealthMainActivity")
            9 -> RouterUtils.navigateTo("/moduleGameTask/TaskActivity")
            // The user id is set before the task UI starts so the session belongs to the logged-in
            // account.
            10 -> {SDKManager.get().setUserId(TokenManager.getUseID().toString()) //设置用户ID
                SDKManager.get().startAsoTaskWithUI()}
            11 -> RouterUtils.navigateTo("/moduleGameTask/ZbWebViewActivity")
            12 -> RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
            13 -> RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 1)
            14 -> RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 0)
            15 -> RouterUtils.navigateToWithObject("/moduleGameEarnHealth/EarnHealthMainActivity", 2)
            16 -> ZqlManager.initDefault()
            17 -> UpdateInitializer.update()
            18 -> NoopInitHelper.init()
            19 -> RouterUtils.navigateTo("/moduleGameTask/LbGameActivity")
            20 -> ActionRouter.openQq()
            100 -> RouterUtils.startActivity(activity, CollectActivity::class.java)
            101 -> startActivity(Intent(activity, CreateMenuActivity::class.java))
        }
    }

    /**
     * Reloads run on every visibility change, whether the fragment became visible or hidden.
     */
    override fun onVisibilityChanged(isVisible: Boolean?) {
        super.onVisibilityChanged(isVisible)
        viewModel?.loadUserBaseInfo()
        viewModel?.loadUserCenterConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        adBannerManager?.destroyAds()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Only code 3003 is handled, by refreshing the profile; every other event code is ignored.
        when (event.code) {
            3003 -> {
                viewModel?.loadUserBaseInfo()
            }
        }
    }
}
