/*
 * Runs a WeChat-only login screen. Tapping the login image starts Umeng authorization, but only
 * once the agreement checkbox is ticked, and the result is posted to a WeChat-binding endpoint. If
 * that response asks for a reload, the token is cleared and another route opens. Otherwise the
 * view model's login runs, and its busEvent hands the account data to handleBusData, which stores
 * identity in TokenManager, may report clipboard invite data, opens the main screen and finishes.
 * onActivityResult must forward to UMShareAPI, or authorization callbacks never arrive.
 */
package com.zaltavia.module_login.activivty

import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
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
import com.zaltavia.frame.api.config.ConfigManager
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
import com.zaltavia.module_common.config.LoginBackgroundHelper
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
import okhttp3.MediaType
import okhttp3.RequestBody

@Route(path = "/moduleLogin/main1", name = "登录页面")
class LoginActivity1 : BaseMvvmActivity<ViewDataBinding, LoginViewModel>(),
    CompoundButton.OnCheckedChangeListener {

    /**
     * Set only by onCheckedChanged from the agreement checkbox, and read by the login click to
     * decide whether authorization may start.
     */
    var privacyChecked: Boolean = false

    /**
     * Persisted through ActivityPreference under the key privacy_yes with a default of 0. initData
     * shows PrivacyDialog on every start while the stored value is still 0.
     */
    var privacy_yes: Long by ActivityPreference({ "privacy_yes" }, Long::class.javaObjectType, 0L)
    val commonService: CommonService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)


    override fun getViewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return LoginModelFactory.getInstance(application)!!
    }

    override fun initViewObservable() {
        mViewModel?.busEvent?.observe(this, Observer {
            handleBusData(it!!)
        })
    }

    private fun handleBusData(it: LoginData.BusData) {
        TokenManager.saveToken(it.token)
        // Invite reporting runs only for accounts whose is_lock is 0. Both requests subscribe
        // without an observer, so their results never hold up the navigation below.
        if (it.info.is_lock == 0) {
            CopyUtils.getCopyContent()?.let { str ->
                if (str.length >= 8) {

                    // The first three characters pick the request. For example, clipboard text
                    // yqm12345 uploads 12345 as an invite code, while any other text of eight or
                    // more characters sends the OS release version to bindParent. Text shorter
                    // than eight characters, or an empty clipboard, sends nothing.
                    val substring = str.substring(0, 3)
                    val content = str.substring(3)

                    if (substring == "yqm" && content.length >= 5) {

                        val requireBody =
                            RetrofitManager.getInstance().getParams(UploadInviteCodeReq(content))
                        val requestBody = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            requireBody
                        )

                        // The first argument is the MD5 of the JSON body with its character count
                        // appended. For example, a 40-character body is hashed as the body
                        // followed by 40. All three requests in this class are signed the same
                        // way.
                        commonService.uploadInviteCode(
                            MD5Coder.encode(requireBody + requireBody.length),
                            requestBody
                        )
                            .compose(RxAdapter.schedulersTransformer())
                            .subscribe()

                    } else {
                        val model = Build.VERSION.RELEASE

                        val requireBody =
                            RetrofitManager.getInstance().getParams(InviteFeatureReq(model))
                        val requestBody = RequestBody.create(
                            MediaType.get(RetrofitManager.JsonMediaType),
                            requireBody
                        )

                        commonService.bindParent(
                            MD5Coder.encode(requireBody + requireBody.length),
                            requestBody
                        ).compose(RxAdapter.schedulersTransformer())
                            .subscribe()
                    }

                }
            }
        }
        TokenManager.saveUserID(it.info.id)
        TokenManager.saveAppId(it.info.app_id.toString())
        // Joins user id and app id with an underscore, so id 15 and app_id 3 give 15_3.
        TokenManager.alias = "${it.info.id}_${it.info.app_id}"
        TokenManager.nickname = it.info.nickname
        TokenManager.headimgurl = it.info.headimgurl
        LogUtils.i("alias", "alias: ${TokenManager.alias}")
        ToastUtil.showToast("登录成功")

        //登录后跳转首页
        RouterUtils.navigateTo("/zaltavia/MainActivity")

        // Finishing after navigation keeps the login screen from staying beneath the main screen.
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login1
    }

    override fun initData() {
        if (privacy_yes == 0L) PrivacyDialog.show(this)
        val appId = ConfigManager.appId
        // The background and button images are chosen from the configured app id. The button image
        // is also the view that initListener turns into the login trigger.
        LoginBackgroundHelper.instance.setLoginImages(
            appId,
            findViewById<ImageView>(R.id.iv_login_bg),
            findViewById<ImageView>(R.id.iv_login_btn)
        )
    }

    override fun initView() {
        // Closes every other activity in the stack, leaving this login screen as the only one
        // open.
        ActivityStack.getInstance().finishOtherActivities(this)
        StatusBarUtils.transparencyBar(this)
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun getVariableId(): Int {
        return 0
    }

    //微信授权后，调用第三方登录
    var authListener: UMAuthListener = object : UMAuthListener {
        // Loading is hidden again only in onError or onCancel. onComplete leaves it showing while
        // the binding request and login run.
        override fun onStart(share_media: SHARE_MEDIA) {
            showLoading()
        }

        override fun onComplete(
            platform: SHARE_MEDIA,
            action: Int,
            data: MutableMap<String, String>
        ) {
            Log.e("data", "${data.keys}")

            // The openid entry fills the first id field of the request, while unionid is sent
            // separately as its last field.
            val unionId = data["openid"]
            val nickName = data["name"]
            val headImage = data["profile_image_url"]

            // Any gender value other than 男 maps to 2, including a missing one.
            val sex = if (data["gender"] == "男") 1 else 2
            val unionid = data["unionid"]
            val requireBody = RetrofitManager.getInstance()
                .getParams(BindWechatCodeReq(unionId, nickName, headImage, sex, unionid))
            val requestBody = RequestBody.create(
                MediaType.get(RetrofitManager.JsonMediaType),
                requireBody
            )
            RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
                .bindWxCode(MD5Coder.encode(requireBody + requireBody.length), requestBody)
                .compose(RxAdapter.schedulersTransformer())
                .compose(RxAdapter.exceptionTransformer<RespDTO<BusDataDTO<BindWechatCodeData>>>())
                .subscribe(object : BaseObserver<RespDTO<BusDataDTO<BindWechatCodeData>>>() {
                    override fun onResponse(t: RespDTO<BusDataDTO<BindWechatCodeData>>) {
                        // A reload flag clears the saved token with an empty string and leaves
                        // this screen. Otherwise login continues in the view model, whose busEvent
                        // result reaches handleBusData through initViewObservable.
                        if (t.data.busData.reload) {
                            TokenManager.saveToken("")
                            RouterUtils.navigateTo("/zaltavia/LucencyActivity")
                            this@LoginActivity1.finish()
                        } else {
                            mViewModel.login(unionId!!, nickName!!, headImage!!, sex)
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


    /**
     * Umeng delivers authorization results through this callback, so the forwarding below is
     * required for authListener to be called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //获取友盟登录分享请求信息
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun initListener() {
        //微信登录
        findViewById<ImageView>(R.id.iv_login_btn).setOnClickListener {
            // The checkbox state gates authorization. Without it, only a toast asking the user to
            // agree to the agreement is shown.
            if (privacyChecked) {
                ShareHelper.authorize(this, SHARE_MEDIA.WEIXIN, authListener)
            } else {
                ToastUtil.showToast("请先勾选及同意《用户及隐私协议》")
            }

        }

        findViewById<TextView>(R.id.tv_privacy).setOnClickListener(PrivacyClickListener)
        findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener(UserAgreementClickListener)

        findViewById<CheckBox>(R.id.cb).setOnCheckedChangeListener(this)

        //一秒内连续快速点击，打开崩溃日志列表
        var lastClickTime = 0L
        // These counters are captured by the click lambda below, so they live as long as that
        // listener rather than being fields.
        var clickCount = 0
        findViewById<View>(R.id.btnCrash).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // The window is measured from the tap that last reset the count, not from the previous
            // tap. The first tap resets, taps two to seven raise the count to 6, and an eighth tap
            // within the same second opens the crash log list and resets to 0.
            if (currentTimeMillis - lastClickTime > 1_000) {
                lastClickTime = currentTimeMillis
                clickCount = 0
            } else {
                if (clickCount == 6) {
                    CrashToolUtils.startCrashListActivity(this)
                    clickCount = 0
                } else {
                    clickCount++
                }
            }
        }

    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            // Only the agreement checkbox is handled. Changes from any other view leave
            // privacyChecked unchanged.
            R.id.cb -> privacyChecked = isChecked
        }
    }

    /**
     * Stateless singletons, so one instance serves every click. Each opens the shared web view
     * route with a fixed page address passed as url.
     */
    private object PrivacyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.appsite.example/privacyPolicy").navigation()
        }
    }

    private object UserAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity")
                .withString("url", "http://user.appsite.example/userAgreement").navigation()
        }
    }

}
