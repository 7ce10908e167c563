/*
 * Settings screen that shows the installed version name, opens other modules' pages by route path,
 * logs out, and checks for an app update. The update check runs in two steps: the ll_update row
 * calls checkUpdateVersion on the view model, and the observer registered in observeViewModel
 * receives the result and passes it to handleVersion. That method decides between an update dialog
 * and a toast.
 */
package com.zaltavia.module_man_clothes.activity

import android.annotation.SuppressLint
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_man_clothes.R
import com.zaltavia.module_man_clothes.mvvm.factory.HomeModelFactory
import com.zaltavia.module_man_clothes.mvvm.viewmodel.ClothesViewModel
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.EnvironmentUtil
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import com.zaltavia.view.dialog.UpdateDialog

class ClothesSettingActivity : BaseMvvmActivity<ViewDataBinding, ClothesViewModel>() {
    override fun getViewModelClass(): Class<ClothesViewModel> = ClothesViewModel::class.java

    override fun createViewModelFactory(): ViewModelProvider.Factory = HomeModelFactory.getInstance(application)!!

    override fun observeViewModel() {
        // viewModel is null-checked, so if it is absent no observer is attached and update results
        // never reach handleVersion.
        viewModel?.getUpdateVersionEvent()?.observe(this, object : Observer<UpdateVersionData.BusData> {
            override fun onChanged(t: UpdateVersionData.BusData) {
                handleVersion(t)
            }
        })
    }

    private fun handleVersion(result: UpdateVersionData.BusData) {
        // Only a strictly higher server version number opens the dialog. With an installed code of
        // 11, a server value of 12 shows the dialog, while 11 or lower shows the up-to-date toast.
        if (result.version_number > AppInfoUtils.getVersionCode()) {
            // The dialog gets the server's version text, number, notes and update_type unchanged;
            // apk_url is appended to a fixed base address to form the download link.
            UpdateDialog.show(
                this,
                "发现新版本", result.version, result.version_number,
                result.content, "https://update.example/${result.apk_url}", result.update_type
            )
        } else {
            ToastUtil.showToast("已是最新版本")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_man_clothes_setting

    override fun getVariableId(): Int = 0

    override fun getTitleText(): String = "设置"

    override fun initData() {
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val versionName = EnvironmentUtil.getAppVersionName(this)
        findViewById<TextView>(R.id.tv_current_version).text = "当前版本" + versionName
    }


    override fun initListener() {
        findViewById<LinearLayout>(R.id.ll_about).setOnClickListener {
            // Each row passes its path string to RouterUtils as is; the target pages belong to
            // other modules.
            RouterUtils.navigateTo("/moduleMine/AboutActivity")
        }

        findViewById<LinearLayout>(R.id.ll_suggestion).setOnClickListener {
            RouterUtils.navigateTo("/moduleMine/SuggestionActivity")
        }

        findViewById<LinearLayout>(R.id.ll_privacy).setOnClickListener {
            RouterUtils.navigateTo("/moduleMine/PrivacyActivity")
        }

        findViewById<LinearLayout>(R.id.ll_user_agreement).setOnClickListener {
            RouterUtils.navigateTo("/moduleMine/AgreementActivity")
        }

        findViewById<LinearLayout>(R.id.ll_unsubscribe).setOnClickListener {
            RouterUtils.navigateTo("/moduleMine/LogoutActivity")
        }

        findViewById<LinearLayout>(R.id.ll_update).setOnClickListener {
            viewModel?.checkUpdateVersion()
        }

        // Logout clears the whole "login_data_file" store, not single keys, then opens the login
        // route. finish removes this screen so it is not left beneath the login page.
        findViewById<LinearLayout>(R.id.ll_logout).setOnClickListener {
            // 清空登录信息
            SPUtils.getInstance("login_data_file").clear()
            RouterUtils.navigateTo("/moduleLogin/main1")
            finish()
        }
    }
}
