/*
 * Menu screen with four entry buttons into the bells module. Every click first requests storage
 * write permission through RxPermissions, then routes to a screen once the request emits.
 * Navigation is by route path string, so each path must match the one registered on its target
 * activity.
 */
package com.zaltavia.module_bells

import android.Manifest
import android.annotation.SuppressLint
import android.view.View
import com.tbruyelle.rxpermissions3.RxPermissions
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseActivity
import kotlinx.android.synthetic.main.bells_activity_main_all.*

/**
 * @describe：铃声集合
 */
class BellsMainAllActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.bells_activity_main_all
    }

    override fun initView() {

    }

    private val permissions = arrayOf<String>(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    @SuppressLint("CheckResult")
    override fun onClick2(v: View) {
        val rxPermissions = RxPermissions(this)
        // The subscriber runs after the permission request emits; the clicked view is then
        // compared with the four buttons, and any other view does nothing.
        rxPermissions.request(*permissions)
                .subscribe {
                    when(v){
                        // This path matches the @Route declared on BellsMainActivity.
                        btn1 -> RouterUtils.navigateTo("/moduleCoreBells/MainActivity")
                        btn2 -> RouterUtils.navigateTo("/moduleCoreBells/BellsHomeMain1Activity")
                        btn3 -> RouterUtils.navigateTo("/moduleCoreBells/BellsClassfyActivity")
                        btn4 -> RouterUtils.navigateTo("/moduleCoreBells/BellsHomeFMMainActivity")
                    }
                }
    }

    override fun initData() {

    }

    override fun isBackEnabled(): Boolean {
        return false
    }
}
