/*
 * A single shared click listener. Each click builds a HomeRepository from the view's application
 * context and subscribes to its updateVersion stream. onResult compares the server's
 * version_number with the installed version code to choose between the update dialog and the
 * toast.
 */
package com.zaltavia.module_e_commerce.ui.module_2.fragment

import android.app.Application
import android.view.View
import com.zaltavia.frame.api.bean.UpdateVersionData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_e_commerce.mvvm.model.HomeRepository
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.UpdateDialog

/**
 * The mine page's "check for updates": asks the app backend for the latest version and offers it
 * (UpdateDialog) when it is newer than this build, else says this is the latest.
 */
internal object UpdataClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        // The clicked view's context is read here and used later, inside the callback, to show the
        // dialog.
        val context = view.context
        // Every click builds a new repository and a new subscription, so repeated taps send
        // repeated requests.
        HomeRepository(context.applicationContext as Application).updateVersion
            .subscribe(object : BaseObserver<RespDTO<UpdateVersionData>>() {
                override fun onResult(t: RespDTO<UpdateVersionData>) {
                    val latest = t.data.busData
                    // Only a strictly larger version_number opens the dialog. For example, server
                    // 12 against installed 12 counts as up to date and shows the toast.
                    if (latest.version_number > AppInfoUtils.getVersionCode()) {
                        // Besides the version text and content, the dialog receives the version
                        // number and update_type unchanged from the server.
                        UpdateDialog.show(
                            context, "发现新版本", latest.version, latest.version_number,
                            latest.content, "https://update.example/${latest.apk_url}", latest.update_type
                        )
                    } else {
                        ToastUtil.showToast("已是最新版本")
                    }
                }
            })
    }
}
