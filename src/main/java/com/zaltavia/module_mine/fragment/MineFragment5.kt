/*
 * Builds the personal-center screen: it wires each row of fragment_mine5 to a click listener, runs
 * a SHARE_MEDIA.WEIXIN authorization to bind the account, and renders the user and version data
 * published by MineViewModel. Clicks and events only ask the view model to load; results come back
 * through the LiveData observers set in observeViewModel, which then update the views. Every view
 * lookup goes through requireView(), so these hooks must run while the fragment's view exists. A
 * successful bind either reloads the user info or, when the server asks for it, clears the token
 * and restarts from another activity.
 */
package com.zaltavia.module_mine.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.bean.UserBaseInfoRsp
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog
import de.hdodenhof.circleimageview.CircleImageView
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment5 : BaseMvvmFragment<ViewDataBinding, MineViewModel>() {
    companion object {

        @JvmStatic
        fun newInstance(): MineFragment5 {
            return MineFragment5()
        }
    }

    // 根据配置刷新发布按钮显示
    override fun refreshPublishButton() {
        // Reads the stored config flag with a default of 0, so the publish button shows only when
        // the value is exactly 1; a missing key or any other number hides it with GONE, which also
        // removes it from layout.
        val visible = SPUtils.getInstance().get(
            "key_config_navigation_mine_publish",
            0
        )
        if (visible == 1) {
            requireView().findViewById<ImageView>(R.id.iv_fabu).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.iv_fabu).visibility = View.GONE
        }
    }

    override fun bindClickListeners() {
        // Most rows use singleton listener objects, so one shared instance serves every view that
        // binds it.
        requireView().findViewById<LinearLayout>(R.id.ll_about).setOnClickListener(AboutClickListener)

        requireView().findViewById<LinearLayout>(R.id.ll_suggest).setOnClickListener(
            SuggestionClickListener
        )

        requireView().findViewById<LinearLayout>(R.id.ll_customer).setOnClickListener(
            CustomerServiceClickListener
        )

        // The update row opens nothing itself; it triggers loadUpdateVersion, and the
        // updateVersion observer then decides between a dialog and a toast.
        requireView().findViewById<LinearLayout>(R.id.ll_update).setOnClickListener { v ->
            viewModel?.loadUpdateVersion()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_privacy).setOnClickListener(
            PrivacyClickListener
        )

        requireView().findViewById<LinearLayout>(R.id.ll_user_agreement).setOnClickListener(
            UserAgreementClickListener
        )
        requireView().findViewById<LinearLayout>(R.id.ll_unsubscribe) .setOnClickListener(
            LogoutClickListener
        )
        requireView().findViewById<TextView>(R.id.tv_logout) .setOnClickListener(
            ClearLoginClickListener
        )

        requireView().findViewById<ImageView>(R.id.iv_fabu) .setOnClickListener(
            PublishClickListener
        )

        // The login button runs third-party authorization; onStart, onError and onCancel do
        // nothing, so only a completed authorization reaches the server.
        requireView().findViewById<TextView>(R.id.tv_login).setOnClickListener {
            ShareHelper.authorize(requireActivity(), SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                override fun onStart(share_media: SHARE_MEDIA?) {

                }

                override fun onComplete(
                    platform: SHARE_MEDIA?,
                    action: Int,
                    data: Map<String, String>
                ) {
                    // Each field is read from the returned map by key and is null when the key is
                    // absent; nulls are passed into BindWechatCodeReq unchanged.
                    val openId: String? = data.get("openid")
                    val nickname: String? = data.get("name")
                    val avatar: String? = data.get("profile_image_url")
                    val gender: String? = data.get("gender")
                    val unionid: String? = data.get("unionid")
                    // Only a gender equal to the compared literal maps to 1; every other value,
                    // including null, maps to 2.
                    val sex = if (gender == "男") {
                        1
                    } else {
                        2
                    }

                    // params is the request text; the same string is used both as the JSON body
                    // and as the signature input, so the two must stay identical.
                    val params = RetrofitManager.getInstance().getParams(
                        BindWechatCodeReq(
                            openId, nickname, avatar,
                            sex, unionid
                        )
                    )

                    val body = RequestBody.create(
                        MediaType.get(RetrofitManager.JsonMediaType), params
                    )

                    // The signature is the MD5 of the request text followed by its length in
                    // decimal: a 20-character params string is hashed as params + "20".
                    val sign = MD5Coder.encode(params + params.length)

                    // The call goes through RxAdapter's scheduler transformer and then its
                    // exception transformer before subscription; only onNext is overridden here,
                    // so errors get no handling in this class.
                    RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                        .bindWxCode(sign, body)
                        .compose(RxAdapter.schedulersTransformer())
                        .compose(RxAdapter.exceptionTransformer())
                        .subscribe(object :
                            BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                            override fun onNext(data: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                                // When the server sets reload, the stored token is replaced with
                                // an empty string, LucencyActivity opens and the host activity
                                // finishes; otherwise the user info is reloaded so the observer
                                // can hide the login button once openid is set.
                                if (data.data.busData.reload) {
                                    TokenManager.saveToken("")
                                    RouterUtils.navigateTo("/zaltavia/LucencyActivity")
                                    this@MineFragment5.requireActivity().finish()
                                } else {
                                    viewModel?.loadUserBaseInfo()
                                }
                            }
                        })
                }

                override fun onError(
                    platform: SHARE_MEDIA?,
                    action: Int,
                    t: Throwable?
                ) {

                }

                override fun onCancel(
                    platform: SHARE_MEDIA?,
                    action: Int
                ) {

                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine5
    }

    /**
     * Returns 0 instead of a layout resource id.
     */
    override fun getEmptyLayoutId(): Int {
        return 0
    }

    override fun initData() {
    }

    // ViewModel 工厂
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! makes a null factory throw NullPointerException here rather than later inside
        // ViewModelProvider.
        return MineModelFactory.getInstance(requireActivity().getApplication())!!
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    /**
     * Both observers use the fragment itself as lifecycle owner; SetTextI18n is suppressed because
     * the ID label is built by string concatenation.
     */
    @SuppressLint("SetTextI18n")
    override fun observeViewModel() {
        // 监听用户信息变化
        viewModel?.userBaseInfo?.observe(this, Observer { userInfo ->

            Glide.with(requireView().findViewById<CircleImageView>(R.id.iv_head))
                .load(userInfo.headimgurl)
                .into(requireView().findViewById<CircleImageView>(R.id.iv_head))
           requireView().findViewById<TextView>(R.id.tv_name).setText(userInfo.nickname)
            requireView().findViewById<TextView>(R.id.tv_id).setText("ID：" + userInfo.id + "")
            // An empty openid means no account is bound yet, so the info block is hidden and the
            // login button shown; any non-empty openid reverses this.
            if (userInfo.openid.isEmpty()){
                requireView().findViewById<LinearLayout>(R.id.ll_info).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_login).visibility = View.VISIBLE
            }else{
                requireView().findViewById<LinearLayout>(R.id.ll_info).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_login).visibility = View.GONE
            }

        })

        // 监听版本更新信息
        viewModel?.updateVersion?.observe(this, Observer{ updateVersion ->
            if (updateVersion.version_number > AppInfoUtils.getVersionCode()) {


                // The dialog appears only when the server's version_number is strictly greater
                // than the installed version code, e.g. 12 against 11; equal or lower values, such
                // as 11 against 11, show the up-to-date toast instead. The download address is
                // apk_url appended to a fixed host.
                UpdateDialog.show(requireActivity(),
                    "发现新版本",
                    updateVersion.version,
                    updateVersion.version_number,
                    updateVersion.content,
                    "https://upload.app.example/" + updateVersion.apk_url,
                    updateVersion.update_type
                )
            } else {
                ToastUtil.showToast("已是最新版本")
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean?) {
        super.onHiddenChanged(hidden)
        // Reloads user info on every visibility change, on hide as well as on show, so the data is
        // fresh when the screen returns.
        viewModel?.loadUserBaseInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Runs on the main thread; only events with code 3003 trigger a reload, and all other
        // codes are ignored.
        if (event.getCode() == 3003) {
            viewModel?.loadUserBaseInfo()
        }
    }
}
