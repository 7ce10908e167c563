/*
 * Fills the about screen from the package manager: the app's label, and the installed versionName
 * placed into the pet_version string.
 */
package com.zaltavia.module_pet

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity

/** About the app: its name and version. */
@Route(path = "/moduleCore_Pet/Pet_AboutUsActivity", name = "关于我们")
class Pet_AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.pet_activity_about_us

    override fun initView() {
        findViewById<TextView>(R.id.tv_app_name).text = applicationInfo.loadLabel(packageManager)
        // versionName can be null, and an empty string is shown in that case.
        val version = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        findViewById<TextView>(R.id.tv_version).text = getString(R.string.pet_version, version)
    }
}
