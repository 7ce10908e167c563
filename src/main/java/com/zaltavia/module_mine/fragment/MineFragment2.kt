/*
 * Builds the user-center screen by observing MineViewModel's LiveData for user info, version
 * check, center config and sign-in, then filling the header, a banner and two four-column grids
 * from the results. Loads are started in three places: initRecyclerView starts sign info,
 * onFragmentVisible starts user info and config, and event code 3003 starts user info again.
 * Results come back through the observers set up in observeData. Grid taps and banner taps all go
 * to jumpByType, which maps a numeric jump id to a route, an activity or an SDK call. The
 * signClicked flag is shared by the sign button and the sign-info observer, and the banner ad
 * manager lives from initAdAndBanner until onDestroy.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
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
import kotlinx.android.synthetic.main.fragment_mine2.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment2 : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {

    /**
     * Only the sign button sets this to true, and initRecyclerView resets it to false. While it is
     * true, every sign-info result opens the sign dialog.
     */
    var signClicked: Boolean = false
    /**
     * Stays null until initAdAndBanner runs, so the safe call in onDestroy still works if ad setup
     * never happened.
     */
    var adManager: BannerAdManager3? = null

    val gameAdapter: BaseQuickDataBindingAdapter<UserCenterConfigData.Game, ItemMineGameBinding> =
        object : BaseQuickDataBindingAdapter<UserCenterConfigData.Game, ItemMineGameBinding>(R.layout.item_mine_game, ArrayList()) {
            // Prefixes the image path with the upload host unless it already starts with it. The
            // result is written back into the item, so rebinding the same item does not prefix it
            // twice.
            override fun convert(binding: ItemMineGameBinding, item: UserCenterConfigData.Game) {
                val url = item.img
                if (url?.startsWith("http://upload.example/") != true) {
                    item.img = "http://upload.example/$url"
                }
                binding.setItem(item)
            }

        }

    val commonAdapter: BaseQuickAdapter<UserCenterConfigData.Common, BaseViewHolder> =
        object : BaseQuickAdapter<UserCenterConfigData.Common, BaseViewHolder>(R.layout.item_mine_box, ArrayList()) {
            // Binds nothing, so each cell shows only what the item_mine_box layout provides; the
            // items are used for their jump_id when clicked.
            override fun convert(holder: BaseViewHolder, item: UserCenterConfigData.Common) {
            }
        }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine2
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory getter returns null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getStatusMode(): Int {
        return 0
    }


    @SuppressLint("SetTextI18n")
    override fun observeData() {

        // Fills the header from user info. The invitation button is visible only while
        // can_input_invite_code is true.
        viewModel?.userBaseInfo?.observe(this, {
            Glide.with(img_head).load(it.headimgurl).into(img_head)
            tv_nickname.text = it.nickname
            tv_userId.text = "ID：${it.id}"
            tv_balance.text = ArithUtils.formatTwo(it.balance)
            tv_coins.text = it.coin_balance
            if (it.can_input_invite_code) {
                iv_invitation.visibility = View.VISIBLE
            } else {
                iv_invitation.visibility = View.GONE
            }
        })

        viewModel?.updateVersion?.observe(this, {
            // Compares the server's version_number with the installed version code. If the server
            // value is larger (for example 12 against 11), the update dialog opens with apk_url
            // appended to the upload host; if it is equal or smaller, a toast is shown instead.
            if (it.version_number > AppInfoUtils.getVersionCode()) {
                UpdateDialog.show(
                    requireActivity(),
                    "发现新版本",
                    it.version,
                    it.version_number,
                    it.content,
                    "https://upload.example/" + it.apk_url,
                    it.update_type
                )
            } else {
                ToastUtil.showToast("已是最新版本")
            }
        })

        viewModel?.userCenterConfig?.observe(this, {
            xbanner.setBannerData(R.layout.mine_banner, it.banner)
            gameAdapter.setList(it.enter.game)
            commonAdapter.setList(it.enter.common)
            // setList replaces the common entries, then a settings entry with jump id 102 is
            // inserted at index 0. Every config result therefore puts it first, and jumpByType
            // maps 102 to SettingActivity.
            commonAdapter.addData(0, UserCenterConfigData.Common("", "设置", 102))
        })

        viewModel?.signInfo?.observe(this, {
            // Status 1 shows the sign button. The dialog then opens if the button was tapped, or,
            // for an automatic load, only when today_mark is set. Any other status hides the
            // button and never opens the dialog.
            if (it.status == 1) {
                iv_sign.visibility = View.VISIBLE
                if (signClicked) {
                    AdAccountHelper.showSignDialog(requireContext(), it)
                } else {
                    if (it.today_mark) {
                        AdAccountHelper.showSignDialog(requireContext(), it)
                    }
                }
            } else {
                iv_sign.visibility = View.GONE
            }
        })

    }

    override fun initRecyclerView() {
        // Both grids use four columns.
        rv_game.layoutManager = GridLayoutManager(activity, 4)
        rv_game.adapter = gameAdapter

        rv_box.layoutManager = GridLayoutManager(activity, 4)
        rv_box.adapter = commonAdapter

        // Resetting the flag before this load makes the first sign-info result follow the
        // today_mark rule rather than the tapped-button rule.
        signClicked = false
        viewModel?.loadSignInfo()
    }

    override fun initAdAndBanner() {
        // The ad manager draws into fl_banner. Both listeners are set before loadAd so that the
        // first load's callbacks reach them.
        adManager = BannerAdManager3(requireActivity(), fl_banner)
        adManager?.apply {
            setListener(BannerListener())
            setStateListener(BannerStateListener())
            loadAd()
        }

        xbanner.loadImage { banner, model, view, position ->
            val imageView = view.findViewById<ImageView>(R.id.item_img)
            // Loads each slide's Banner img, prefixed with the upload host, into item_img of the
            // mine_banner layout. The cast expects the models set by the config observer.
            GlideEngine.createGlideEngine().loadImage(requireActivity(), "http://upload.example/${(model as UserCenterConfigData.Banner).img}", imageView)
        }


        xbanner.setOnItemClickListener { banner, model, view, position ->
            val bean = model as UserCenterConfigData.Banner
            // Banner taps use the same jump ids as the grid entries.
            jumpByType(bean.jump_id)
        }

        val shouldShowFab = SPUtils.getInstance().get(
            "key_config_navigation_mine_publish",
            0
        )
        // The publish button shows only when the stored value is exactly 1. A missing key reads as
        // 0 and hides it.
        if (shouldShowFab == 1) {
            iv_fabu.visibility = View.VISIBLE
        } else {
            iv_fabu.visibility = View.GONE
        }
    }

    // Opens the page or feature configured for the given jump id
    fun jumpByType(type: Int) {
        // Ids 1 to 7, 9, 11, 12 and 19 navigate by router path. Ids 13, 14 and 15 open the same
        // earn-health page with task arguments 1, 0 and 2. Ids 16 to 18 run config helpers, 20
        // opens QQ, and 100 to 102 start local activities. Any other id, such as 8, does nothing.
        when (type) {
            1 -> {
                RouterUtils.navigateTo("/gameCard/CardActivity")
            }
            2 -> RouterUtils.navigateTo("/moduleInvitation/InvitationActivity")
            3 -> RouterUtils.navigateTo("/moduleGameGgl/GGLMainActivity")
            4 -> RouterUtils.navigateTo("/moduleGameTurntable/TurntableMainActivity")
            5 -> RouterUtils.navigateTo("/moduleGameGuessIdiom/GuessIdiomMainActivity")
            6 -> RouterUtils.navigateTo("/gameDebris/DebrisActivity")

            19 -> {
                RouterUtils.navigateTo("/moduleGameTask/LbGameActivity")
            }
            20 -> {
                ActionRouter.openQq()
            }
            7 -> {
                RouterUtils.navigateTo("/moduleGameEarnHealth/EarnHealthMainActivity")
            }
            9 -> {
                RouterUtils.navigateTo("/moduleGameTask/TaskActivity")
            }
            10 -> {
                // The user id is set on the SDK before its task UI is started.
                SDKManager.get().setUserId("${TokenManager.useID}")
                SDKManager.get().startAsoTaskWithUI()
            }
            11 -> RouterUtils.navigateTo("/moduleGameTask/ZbWebViewActivity")
            12 -> {
                RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
            }
            13 -> {
                RouterUtils.navigateToUserTask("/moduleGameEarnHealth/EarnHealthMainActivity", 1)
            }
            14 -> {
                RouterUtils.navigateToUserTask("/moduleGameEarnHealth/EarnHealthMainActivity", 0)
            }
            15 -> {
                RouterUtils.navigateToUserTask("/moduleGameEarnHealth/EarnHealthMainActivity", 2)
            }

            16 -> {
                ZqlManager.initDefault()
            }
            17 -> {
                UpdateInitializer.launch()
            }
            18 -> {
                NoopInitHelper.init()
            }
            100 -> {
                RouterUtils.startActivity(activity, CollectActivity::class.java)
            }
            101 -> {
                startActivity(Intent(activity, CreateMenuActivity::class.java))
            }
            102 -> {
                startActivity(Intent(activity, SettingActivity::class.java))
            }
            else -> {

            }
        }
    }

    override fun initListeners() {
        gameAdapter.setOnItemClickListener { adapter, view, position ->
            jumpByType(gameAdapter.data[position].jump_id)
        }

        commonAdapter.setOnItemClickListener { adapter, view, position ->
            jumpByType(commonAdapter.data[position].jump_id)
        }

        iv_invitation.setOnClickListener(object:OnClickListener {
            
            override fun onClick(v: View) {
                // The dialog receives fl_invitation_code along with the context.
                InviteCodeDialog.show(requireContext(), fl_invitation_code)
            }
        })

        iv_sign.setOnClickListener(object:OnClickListener {
            
            override fun onClick(v: View) {
                // Setting the flag before the load makes the resulting sign-info callback open the
                // dialog whatever today_mark says.
                signClicked = true
                viewModel.loadSignInfo()
            }
        })

        fl_exchange.setOnClickListener(object:OnClickListener {
            
            override fun onClick(v: View) {
                // The exchange frame and the exchange text both open IncomeDetailActivity with the
                // int extra obj set to 1.
                val intent = Intent(activity, IncomeDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("obj", 1)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })

        tv_exchange.setOnClickListener(object:OnClickListener {
            
            override fun onClick(v: View) {
                val intent = Intent(activity, IncomeDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putInt("obj", 1)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })

        // The withdraw frame uses the shared listener object, and the withdraw text routes to the
        // same path inline.
        fl_withdraw.setOnClickListener(WithdrawClickListener)

        tv_withdraw.setOnClickListener(object:OnClickListener {
            
            override fun onClick(v: View) {
                RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
            }
        })

        ll_balance.setOnClickListener(object:OnClickListener {
            
            override fun onClick(v: View) {
                // Tapping the balance area opens the ad center page, not the withdraw page.
                RouterUtils.navigateTo("/appAdData/AdCenterActivity")

            }
        })

        iv_fabu.setOnClickListener(PublishClickListener)
    }

    override fun onFragmentVisible(visible: Boolean?) {
        super.onFragmentVisible(visible)
        // Reloads user info and center config on every visibility callback, whatever the flag
        // says, so balance and entries refresh each time.
        viewModel?.loadUserBaseInfo()
        viewModel?.loadUserCenterConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ad resources are released in onDestroy, after onDestroyView has run.
        adManager?.destroyAds()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<Any>) {
        // Runs on the main thread. Only code 3003 is handled, by reloading user info; every other
        // code is ignored.
        when (eventMessage.code) {
            3003 -> {
                viewModel?.loadUserBaseInfo()
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(): MineFragment2 {
            // Creates a new instance each time, with no arguments.
            return MineFragment2()
        }
    }
}
