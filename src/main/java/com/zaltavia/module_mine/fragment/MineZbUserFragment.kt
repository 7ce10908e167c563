/*
 * Renders the user's profile page and routes its many tiles to task pages, income screens,
 * settings or placeholder toasts. Data flows one way: loadUserBaseInfo on the MineViewModel fills
 * the userBaseInfo LiveData, and that observer redraws the views, caches the result in busData,
 * requests VIP status and rewires the invite-code and store-banner click handlers. A reload is
 * started when the fragment becomes visible, on EventBus code 3003, when zbUserHeadImage changes,
 * and after a successful WeChat bind. The store banner either authorizes WeChat, binds it and then
 * calls loginZb, or calls loginZb directly; the loginZb observer then stores the returned tokens.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.ut.device.UTDevice
import com.yj.zbsdk.SDKManager
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.bean.ZbUserVipInfoData
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_common.config.ZbSdkInitializer
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.activity.SettingActivity
import com.zaltavia.module_mine.binding.BindInviteCodeDialog
import com.zaltavia.module_mine.binding.BindingPhoneDialog
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.module_share.utils.AndroidIdHelper
import com.zaltavia.utils.ArithUtils
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import kotlinx.android.synthetic.main.fragment_mine_zb_user.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment built on BaseMvvmFragment, which supplies viewModel and calls the overridden hooks
 * below; views are reached through Kotlin synthetic properties from fragment_mine_zb_user.
 */
class MineZbUserFragment : BaseMvvmFragment<ViewDataBinding,MineViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(): MineZbUserFragment {
            return MineZbUserFragment()
        }

    }

    /**
     * Latest profile from the userBaseInfo observer; it stays null until the first load arrives,
     * and the copy button reads its id.
     */
    var busData :UserBaseInfoRsp.BusData? = null

    /**
     * Registers the handlers whose behaviour never depends on loaded data; the invite-code row and
     * the store banner are wired later in observeViewModel, because their handlers depend on each
     * profile load.
     */
    override fun initClickListeners() {
        //用户ID复制按钮
        iv_copy.setOnClickListener {
            // Copies the string form of the cached id, so the result depends on whether a profile
            // has arrived yet.
            CopyUtils.copyText(busData?.id.toString())
            ToastUtil.showToast("复制成功")
        }

        //点击登录
        tv_login.setOnClickListener {
            // Starts WeChat authorization; only onComplete does any work, so a cancel or error
            // leaves the page as it was.
            ShareHelper.authorize(requireActivity(),SHARE_MEDIA.WEIXIN,object :UMAuthListener{
                override fun onComplete(p0: SHARE_MEDIA?, p1: Int, data: MutableMap<String, String>) {
                    val wxOpenId = data.get("openid")
                    val wxName = data.get("name")
                    val wxProfileImageUrl = data.get("profile_image_url")
                    // Any gender value other than "男", including a missing key, is sent as 2; for
                    // example "男" gives 1 and any other text gives 2.
                    val wxGender = if (data.get("gender") == "男") 1 else 2
                    val wxUnionId = data.get("unionid")
                    // Missing map entries stay null in the request, because get returns null for
                    // absent keys.
                    val bindWeChatCode = BindWechatCodeReq(wxOpenId, wxName, wxProfileImageUrl, wxGender, wxUnionId)

                    val params = RetrofitManager.getInstance().getParams(bindWeChatCode)
                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                    // The signature is the MD5 of the JSON body followed by its own length as
                    // text; for a 40-character body the hashed input is the body plus "40". It
                    // must be computed from the same params string that goes into the body.
                    val sign: String = MD5Coder.encode(params + params.length)
                    val service = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    service.bindWxCode(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>(){
                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                // When the server sets reload, an empty token is saved, the app
                                // routes to LucencyActivity and this activity finishes; the early
                                // return skips the profile refresh.
                                if (t.data.busData.reload) {
                                    TokenManager.saveToken("")
                                    RouterUtils.navigateTo("/zaltavia/LucencyActivity")
                                    activity?.finish()
                                    return
                                }

                                // Refreshing the profile re-runs the userBaseInfo observer, which
                                // switches the page to its logged-in layout once openid is no
                                // longer empty.
                                viewModel.loadUserBaseInfo()
                            }

                        })
                }

                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                }

                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                }

                override fun onStart(p0: SHARE_MEDIA?) {

                }

            })

        }

        //消息
        ll_message.setOnClickListener {
            ToastUtil.showToast("暂未开放，等待开发")
        }
        //我的收藏
        ll_collect.setOnClickListener {
            SDKManager.get().openMyCollectPage()
        }

        //我的关注
        ll_attention.setOnClickListener {
            SDKManager.get().openMyAttentionPage()

        }

        //浏览记录
        ll_browse.setOnClickListener {
            SDKManager.get().openBrowsingHistoryPage()

        }

        //会员邀请
        iv_vip_banner.setOnClickListener {
            SDKManager.get().openVipAcceptPage(requireContext())
        }

        //会员按钮
        iv_member.setOnClickListener {
            SDKManager.get().openVipAcceptPage(requireContext())
        }

        //收入
        ll_amount.setOnClickListener {
            // Both income tiles open the same screen and differ only in the value passed, 0 here
            // and 1 for the balance tile.
            RouterUtils.navigateToWithObject("/moduleMine/IncomingDetailActivity",0)
        }

        //余额
        ll_coins.setOnClickListener {
            RouterUtils.navigateToWithObject("/moduleMine/IncomingDetailActivity",1)
        }

        //余额提现
        tv_withdraw.setOnClickListener {
            RouterUtils.navigateTo("/moduleWithdraw/WithdrawActivity")
        }

        //全部任务
        ll_all_task.setOnClickListener{
            // The five order tiles pass 0 to 4 to the same SDK page, one value per tab.
            SDKManager.get().openMyOrderReceivingPage(0)
        }

        //待提交
        ll_dtj.setOnClickListener{
            SDKManager.get().openMyOrderReceivingPage(1)
        }

        //审核中
        ll_shz.setOnClickListener{
            SDKManager.get().openMyOrderReceivingPage(2)
        }

        //未通过
        ll_bhg.setOnClickListener{
            SDKManager.get().openMyOrderReceivingPage(3)
        }

        //申述中
        ll_ywc.setOnClickListener{
            SDKManager.get().openMyOrderReceivingPage(4)
        }
        //申述
        ll_ssd.setOnClickListener{
            SDKManager.get().openAppealPage()
        }

        //我的信誉
        ll_wdxy.setOnClickListener{
            ToastUtil.showToast("暂未开启，敬请期待！")
        }

        //报备退团
        ll_bbttg.setOnClickListener {
            ToastUtil.showToast("暂未开启，敬请期待！")
        }

        //招募管理
        ll_zqgl.setOnClickListener {
            ToastUtil.showToast("暂未开启，敬请期待！")
        }

        //联系客服
        ll_lxkf.setOnClickListener {
            ActionRouter.openQq()
        }

        //导入众包
        ll_drzb.setOnClickListener {
            ToastUtil.showToast("暂未开启，敬请期待！")
        }

        //商务合作
        ll_swhz.setOnClickListener {
            ToastUtil.showToast("暂未开启，敬请期待！")
        }

        //设置
        ll_sz.setOnClickListener {
            RouterUtils.startActivity(activity,SettingActivity::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_zb_user
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The non-null assertion throws if the factory lookup returns null.
        return MineModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // Any change to the head image triggers a full profile reload rather than updating only
        // the image view.
        viewModel?.zbUserHeadImage?.observe(this,object :Observer<Any>{
            override fun onChanged(data: Any?) {
                viewModel.loadUserBaseInfo()
            }

        })
        // Runs on every profile load, so anything set here, including click listeners, is replaced
        // by the newest data each time.
        viewModel?.userBaseInfo?.observe(this,object :Observer<UserBaseInfoRsp.BusData>{
            override fun onChanged(data: UserBaseInfoRsp.BusData) {
                busData = data

                Glide.with(img_head).load(data.headimgurl).into(img_head)

                // An empty openid means WeChat is not bound: the not-logged-in block is shown and
                // the login button inside it is active.
                if (data.openid.isEmpty()){
                    ll_already_login.visibility = View.GONE
                    ll_no_login.visibility = View.VISIBLE
                }else{
                    ll_already_login.visibility = View.VISIBLE
                    ll_no_login.visibility = View.GONE
                }
                tv_name.text = data.nickname
                tv_no_login_id.text = data.nickname
                tv_already_id.text = "ID："+data.id
                // The balance is formatted by ArithUtils.formatTwo, while the coin balance is
                // shown exactly as received.
                tv_balance.text = ArithUtils.formatTwo(data.balance)
                tv_coins.text = data.coin_balance

                // Setting a listener replaces the previous one, so the row opens the invite dialog
                // only while the latest profile still allows entering a code.
                if (data.can_input_invite_code){
                    ll_txyqm.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            BindInviteCodeDialog.show(requireContext(),viewModel)
                        }

                    })
                }else{
                    ll_txyqm.setOnClickListener{
                        ToastUtil.showToast("已填写邀请码")
                    }
                }
                // Triggers the zbUserVipInfo observer, which toggles the member icon and the VIP
                // banner.
                viewModel.loadUserVipInfo(data.id.toString(),ZbSdkInitializer.appIndex)

                // Copied into locals so the banner handlers below use the values of this
                // particular load.
                val userId=data.id
                val nickname=data.nickname
                val openId=data.openid
                val headImage=data.headimgurl
                //任务商城
                if(data.union_id.isEmpty()){
                    //跳转到任务商城
                    iv_store_banner.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            // No WeChat union id yet: the banner first authorizes WeChat and binds
                            // it, using the same request, signature and reload handling as the
                            // login button, before logging in.
                            ShareHelper.authorize(requireActivity(),SHARE_MEDIA.WEIXIN,object :UMAuthListener{
                                override fun onComplete(
                                    p0: SHARE_MEDIA?,
                                    p1: Int,
                                    data: MutableMap<String, String>
                                ) {
                                    val wxOpenId = data.get("openid")
                                    val wxName = data.get("name")
                                    val wxProfileImageUrl = data.get("profile_image_url")
                                    val wxGender = if (data.get("gender") == "男") 1 else 2
                                    val wxUnionId = data.get("unionid")
                                    val bindWeChatCode = BindWechatCodeReq(wxOpenId, wxName, wxProfileImageUrl, wxGender, wxUnionId)

                                    val params = RetrofitManager.getInstance().getParams(bindWeChatCode)
                                    val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                    val sign: String = MD5Coder.encode(params + params.length)
                                    val service = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                                    service.bindWxCode(sign, body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .compose(RxAdapter.exceptionTransformer())
                                        .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>(){
                                            override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                                if (t.data.busData.reload) {
                                                    TokenManager.saveToken("")
                                                    RouterUtils.navigateTo("/zaltavia/LucencyActivity")
                                                    activity?.finish()
                                                    return
                                                }

                                                // After binding, loginZb receives the avatar and
                                                // openid from the fresh WeChat result, with an empty
                                                // string when either is missing, rather than the
                                                // values from the earlier profile load.
                                                viewModel.loadUserBaseInfo()
                                                viewModel.loginZb(userId.toInt(),
                                                    nickname,
                                                    ZbSdkInitializer.appIndex,
                                                    wxProfileImageUrl?:"",
                                                    AndroidIdHelper.getAndroidId(context),
                                                    DeviceIdUtils.getOaid(),
                                                    UTDevice.getUtdid(context),
                                                    MD5Coder.loginSign(userId.toInt(),ZbSdkInitializer.appIndex,
                                                        ZbSdkInitializer.appKey),
                                                    wxOpenId?:""
                                                )
                                            }

                                        })
                                }

                                override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {

                                }

                                override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {

                                }

                                override fun onStart(p0: SHARE_MEDIA?) {

                                }

                            })
                        }

                    })



                }else{
                    // A union id is already present, so the banner logs in directly with the
                    // avatar and openid from the loaded profile.
                    iv_store_banner.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            viewModel.loginZb(userId.toInt(),
                                nickname,
                                ZbSdkInitializer.appIndex,
                                headImage,
                                AndroidIdHelper.getAndroidId(context),
                                DeviceIdUtils.getOaid(),
                                UTDevice.getUtdid(context),
                                MD5Coder.loginSign(userId.toInt(),ZbSdkInitializer.appIndex,
                                    ZbSdkInitializer.appKey),
                                openId)
                        }

                    })
                }
            }

        })
        // Stores the returned token and user id before branching, so both branches see them saved.
        viewModel?.loginZb?.observe(this,object :Observer<LoginZbData>{
            override fun onChanged(data: LoginZbData) {
                TokenManager.saveZBToken(data.token)
                TokenManager.saveZBUserID(data.info.id)
                // A non-zero users_employer_id posts EventMessage code 3004 with value 2; a zero
                // value opens the phone-binding dialog instead.
                if(data.info.users_employer_id !=0){
                    EventBus.getDefault().post(EventMessage<Int>(3004, 2))
                }else{
                    BindingPhoneDialog.showBindingPhoneDialog(requireContext())
                }
            }

        })
        // The member icon and the VIP banner are kept mutually exclusive, so exactly one of them
        // is visible after each VIP result.
        viewModel?.zbUserVipInfo?.observe(this,object :Observer<ZbUserVipInfoData>{
            override fun onChanged(data: ZbUserVipInfoData) {
                if (data.is_user_vip) {
                    iv_member.visibility = View.VISIBLE
                    iv_vip_banner.visibility = View.GONE
                } else {
                    iv_member.visibility = View.GONE
                    iv_vip_banner.visibility = View.VISIBLE
                }
            }

        })
    }

    /**
     * Reloads the profile on every visibility change, whether the flag is true, false or null.
     */
    override fun onVisibilityChanged(visible: Boolean?) {
        super.onVisibilityChanged(visible)
        viewModel?.loadUserBaseInfo()
    }


    /**
     * Left empty because loading is driven by visibility changes, the EventBus event and LiveData
     * observers.
     */
    override fun initData() {

    }

    override fun releaseData() {

    }

    /**
     * Returning 0 tells the base class this page reserves no title-bar height.
     */
    override fun getTitleBarHeight(): Int {
        return 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so it may reload data that ends up updating views; only code
     * 3003 is handled and every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            3003 -> {
                viewModel?.loadUserBaseInfo()
            }
        }
    }




}
