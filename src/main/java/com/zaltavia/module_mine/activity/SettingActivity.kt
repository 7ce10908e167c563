/*
 * Settings screen whose rows open the about, suggestion, privacy, agreement and unsubscribe pages,
 * check for updates, or log out. The update row asks MineViewModel to load version info, and
 * observeData uses the result to decide between UpdateDialog and a toast. Logout clears stored
 * login data, routes to the login screen and closes this one.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.AboutClickListener
import com.zaltavia.module_mine.fragment.SuggestionClickListener
import com.zaltavia.module_mine.fragment.UnsubscribeClickListener
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.MineViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.EnvironmentUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog

/**
 * @ Description: 设置
 */
class SettingActivity : BaseMvvmActivity<ViewDataBinding, MineViewModel>() {

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(application)!!

    override fun observeData() {
        // Only a server version_number strictly greater than the installed version code shows the
        // dialog; for example, 12 against an installed 12 shows the already-latest toast. The
        // download address is a fixed host prefix plus apk_url.
        viewModel?.updateVersion?.observe(this, Observer {
            if (it.version_number > AppInfoUtils.getVersionCode()) {
                UpdateDialog.show(this, "发现新版本", it.version, it.version_number, it.content, "https://upload.app.example/" + it.apk_url, it.update_type)
            } else {
                ToastUtil.showToast("已是最新版本")
            }
        })
    }

    override fun getPageTitle() = "设置"

    override fun getLayoutId() = R.layout.activity_setting


    @SuppressLint("SetTextI18n")
    override fun initView() {
        val appVersionName = EnvironmentUtil.getAppVersionName(this)
        // The version name is read at runtime and appended to a fixed prefix.
        findViewById<TextView>(R.id.tv_current_version).text = "当前版本$appVersionName"
    }


    override fun initListener() {
        findViewById<LinearLayout>(R.id.ll_about).setOnClickListener(AboutClickListener)
        findViewById<LinearLayout>(R.id.ll_suggestion).setOnClickListener(SuggestionClickListener)
        findViewById<LinearLayout>(R.id.ll_privacy).setOnClickListener(PrivacyClickListener)
        findViewById<LinearLayout>(R.id.ll_user_agreement).setOnClickListener(UserAgreementClickListener)
        findViewById<LinearLayout>(R.id.ll_unsubscribe).setOnClickListener(UnsubscribeClickListener)
        findViewById<LinearLayout>(R.id.ll_update).setOnClickListener {
            // The result arrives asynchronously through updateVersion and is handled in
            // observeData.
            viewModel?.loadUpdateVersion()
        }
        findViewById<LinearLayout>(R.id.ll_logout).setOnClickListener {
            // Clears every entry in the login_data_file store before leaving, so no saved login
            // data from that store remains.
            SPUtils.getInstance("login_data_file").clear()
            RouterUtils.navigateTo("/moduleLogin/main1")
            // Finishing removes settings from the back stack, so pressing back after logging out
            // does not return here.
            finish()
        }
    }

    override fun initData() {
    }

    override fun getBindingVariable() = 0


    /**
     * 隐私声明
     */
    private object PrivacyClickListener : View.OnClickListener {

        /**
         * This stateless singleton serves every click; it routes to WebViewActivity with the
         * privacy page address as the url extra.
         */
        override fun onClick(view: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://user.app.example/privacyPolicy").navigation()
        }
    }


    /**
     * 用户协议
     */
    private object UserAgreementClickListener : View.OnClickListener {

        /**
         * Works like the privacy listener but passes the user agreement page address instead.
         */
        override fun onClick(view: View?) {
            ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "http://user.app.example/userAgreement").navigation()
        }
    }
}
