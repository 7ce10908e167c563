/*
 * Runs the login screen: WeChat authorization can start only after the consent checkbox is ticked,
 * and when no consent time is stored the privacy dialog is shown first. A completed authorization
 * sends the returned profile to bindWxCode. Unless the reply asks for a reload, the view model's
 * login runs, and its busEvent result is handled here: the token, ids and alias are stored, the
 * clipboard may trigger an invite-code upload or a parent binding, and the app moves to its main
 * screen. Each request passes an MD5 of its parameter text followed by that text's length.
 */
package com.zaltavia.module_login.activivty

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yc.toollib.crash.CrashToolUtils
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.bean.BindWechatCodeData
import com.zaltavia.frame.api.dto.BindWechatCodeReq
import com.zaltavia.frame.api.dto.BusDataDTO
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.api.dto.UploadInviteCodeReq
import com.zaltavia.frame.api.http.RxAdapter
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.extensions.ActivityPreference
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_login.R
import com.zaltavia.module_login.data.LoginData
import com.zaltavia.module_login.mvvm.factory.LoginModelFactory
import com.zaltavia.module_login.mvvm.viewmodel.LoginViewModel
import com.zaltavia.module_login.privacy.PrivacyDialog
import com.zaltavia.module_login.req.InviteFeatureReq
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.utils.CopyUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.coder.MD5Coder
import com.zaltavia.view.MyLinearLayout
import com.zaltavia.view.SrcScrollFrameLayout
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleLogin/main", name = "登录页面")
class LoginActivity : BaseMvvmActivity<ViewDataBinding, LoginViewModel>(), CompoundButton.OnCheckedChangeListener {
    /**
     * Tracks the consent checkbox and gates the WeChat login click; it starts false, so the box
     * must be ticked on each new instance.
     */
    var agreed = false
    /**
     * Built once per activity and reused for the invite-code and parent-binding calls in
     * handleBusData.
     */
    val commonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)


    /**
     * Supplies the same fixed key on every call, so the preference below always reads and writes
     * one entry.
     */
    private class LoginPrivacyKeySupplier(private val key: String) : () -> String {
        override fun invoke(): String {
            return key
        }
    }

    /**
     * Stored consent time, shared with PrivacyDialog through the same key; 0 means the user has
     * not agreed yet.
     */
    var privacy_yes: Long by ActivityPreference(LoginPrivacyKeySupplier("privacy_yes"), Long::class.java, 0L)

    override fun getViewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return LoginModelFactory.getInstance(this.getApplication())!!
    }

    override fun observeViewModel() {
        viewModel?.let {
            it.busEvent?.observe(this, object : Observer<LoginData.BusData?> {
                override fun onChanged(value: LoginData.BusData?) {
                    // Fires for each value posted by the view model's login, which runs only after
                    // bindWxCode answers without a reload.
                    handleBusData(value!!)
                }

                private fun handleBusData(t: LoginData.BusData) {
                    // The invite upload below is sent as the new user: the token is saved first.
                    TokenManager.saveToken(t.token)
                    //is_lock为0时，根据剪贴板内容上报邀请码或绑定上级
                    if (t.info.is_lock == 0) {
                        val copyContent = CopyUtils.getCopyContent()
                        copyContent?.let {
                            // Clipboard text shorter than 8 characters sends nothing.
                            if (it.length < 8) {
                                return@let
                            }

                            // For example, "yqm12345" uploads the code "12345". The length check
                            // above guarantees at least 5 characters after the prefix.
                            if (it.substring(0, 3) == "yqm" && it.substring(3).length >= 5) {
                                val params = RetrofitManager.getInstance().getParams(UploadInviteCodeReq(it.substring(3)))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                commonService.uploadInviteCode(MD5Coder.encode("" + params + params.length), body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .subscribe()
                            } else {
                                // Any other clipboard text of 8 or more characters binds a parent,
                                // sending only the OS release version and not the clipboard text.
                                val release = Build.VERSION.RELEASE

                                val params = RetrofitManager.getInstance().getParams(InviteFeatureReq(release))
                                val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)
                                commonService.bindParent(MD5Coder.encode("" + params + params.length), body)
                                        .compose(RxAdapter.schedulersTransformer())
                                        .subscribe()
                            }
                        }
                    }
                    // These writes follow the invite branch, so they run whether is_lock is 0 or
                    // not.
                    TokenManager.saveUserID(t.info.id)
                    TokenManager.saveAppId(t.info.app_id.toString())
                    // The alias joins the user id and app id, e.g. id 42 and app_id 7 give "42_7".
                    TokenManager.setAlias(t.info.id.toString() + "_" + t.info.app_id)
                    TokenManager.setNickname(t.info.nickname)
                    LogUtils.i("alias", "alias: ${TokenManager.getAlias()}")
                    ToastUtil.showToast("登录成功")
                    RouterUtils.navigateTo("/zaltavia/MainActivity")
                }

            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initData() {

        // A stored time of 0 means consent was never recorded. Agreeing in the dialog writes the
        // current time, so later launches skip it.
        if (privacy_yes == 0L) {
            PrivacyDialog.show(this)
        }
    }

    override fun initView() {

        // Leaves the login screen as the only activity held by ActivityStack.
        ActivityStack.getInstance().finishOtherActivities(this)

        StatusBarUtils.transparencyBar(this)
    }

    override fun initListener() {
        findViewById<SrcScrollFrameLayout>(R.id.fl).startScroll()

        //微信登录
        findViewById<MyLinearLayout>(R.id.ll_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Without the checkbox ticked, only the toast is shown and no authorization
                // starts.
                if (agreed) {
                    //微信登录
                    ShareHelper.authorize(this@LoginActivity, SHARE_MEDIA.WEIXIN, authListener)
                } else {
                    ToastUtil.showToast("请先勾选及同意《用户及隐私协议》")
                }
            }
        })

        //隐私政策
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener(LoginPrivacyClickListener.instance)
        //用户协议
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(LoginUserAgreementClickListener.instance)
        findViewById<CheckBox>(R.id.cb).setOnCheckedChangeListener(this)
        var clickCount = 0
        var lastClickTime: Long = 0L
        findViewById<View>(R.id.btnCrash).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                /**一秒内快速连续点击进入崩溃日志*/
                val now = System.currentTimeMillis()
                // lastClickTime only moves when more than a second has passed, so the window is
                // counted from the first click. Click 1 resets the count to 0, clicks 2–7 raise it
                // to 6, and click 8 within that second opens the crash list and resets the count.
                if (now - lastClickTime > 1000) {
                    lastClickTime = now
                    clickCount = 0
                } else if (clickCount == 6) {
                    CrashToolUtils.startCrashListActivity(this@LoginActivity)
                    clickCount = 0
                } else {
                    clickCount++
                }
            }
        })

    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The activity listens only to the checkbox; the id check ignores any other button.
        if (buttonView?.id == R.id.cb) {
            agreed = isChecked

        }
    }

    override fun useDataBinding(): Boolean {
        return false
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    private class LoginPrivacyClickListener private constructor() : View.OnClickListener {

        override fun onClick(v: View) {
            /** 进入隐私政策*/
            ARouter.getInstance()
                    .build("/moduleMine/WebViewActivity")
                    .withString("url", "http://portal.example/privacyPolicy").navigation()
        }

        companion object {
            /**
             * One shared listener serves every login screen; it holds no state.
             */
            val instance: LoginPrivacyClickListener = LoginPrivacyClickListener()
        }
    }

    private class LoginUserAgreementClickListener private constructor() : View.OnClickListener {

        override fun onClick(v: View) {
            /** 进入用户协议*/
            ARouter.getInstance()
                    .build("/moduleMine/WebViewActivity")
                    .withString("url", "http://portal.example/userAgreement").navigation()
        }

        companion object {
            val instance = LoginUserAgreementClickListener()
        }
    }

    /**
     * onStart shows loading; onError and onCancel hide it. A success leads to either the reload
     * route or the view model login.
     */
    var authListener: UMAuthListener = object : UMAuthListener {

        override fun onStart(platform: SHARE_MEDIA) {
            showLoading()
        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            Log.e("data", "" + platform.toString())
            val openid = data["openid"]
            val nickname = data["name"]
            val headimgurl = data["profile_image_url"]
            // Only "男" maps to 1. Any other value, including a missing gender, gives 2.
            val sex = if (data["gender"].equals("男")) 1 else 2
            val unionid = data["unionid"]
            val params = RetrofitManager.getInstance().getParams(BindWechatCodeReq(openid, nickname, headimgurl, sex, unionid))
            val body = RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), params)

            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                    .bindWxCode(MD5Coder.encode("" + params + params.length), body)
                    .compose(RxAdapter.schedulersTransformer())
                    .compose(RxAdapter.exceptionTransformer())
                    .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                        override fun onNext(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                            // On reload the saved token is cleared, the app routes to
                            // LucencyActivity and this screen finishes, so login is not called.
                            if (t.data.busData.reload) {
                                TokenManager.saveToken("")
                                RouterUtils.navigateTo("/zaltavia/LucencyActivity")
                                finish()

                            }else{
                                // This is the only path to the busEvent handling above. The
                                // profile fields are forced non-null here.
                                viewModel!!.login(openid!!, nickname!!, headimgurl!!, sex)
                            }
                        }

                    })

        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            Log.e("data", "" + t.toString())
            hideLoading()
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            hideLoading()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every activity result to the sharing SDK as well as to the base class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

}
