/*
 * Hosts HomeFragment inside frame_content, with no toolbar, after applying
 * StatusBarUtils.transparencyBar.
 */
package com.zaltavia.module_caipu

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_caipu.fragment.HomeFragment
import com.zaltavia.utils.StatusBarUtils

@Route(path = "/moduleCaipu/HomeActivity", name = "菜谱首页模块")
class HomeMainActivity : BaseActivity() {

    var transaction: FragmentTransaction? = null

    override fun onBindLayout(): Int = R.layout.home_activity_main

    override fun enableToolbar(): Boolean {
        return false
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this)
        // This transaction is committed in initData. If initData ran first, the field would still
        // be null and the safe calls would add nothing.
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // If a fragment with this tag is already present, for example after recreation, nothing is
        // added, so at most one HomeFragment exists.
        if (supportFragmentManager.findFragmentByTag(HomeFragment::class.java.canonicalName) != null) return
        transaction?.add(
            R.id.frame_content, HomeFragment.newInstance()
                , HomeFragment::class.java.canonicalName
        )?.commit()
    }
}
