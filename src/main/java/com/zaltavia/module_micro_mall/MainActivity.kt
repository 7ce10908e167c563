/*
 * Registers the home screen with the router and shows it as one HomeFragment inside frame_content,
 * with the base title bar hidden. initView starts a fragment transaction, and initData later
 * commits that fragment into it.
 */
package com.zaltavia.module_micro_mall

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_micro_mall.fragment.HomeFragment

@Route(path = "/Modulecore_Micro_Mall/Micro_Mall_HomeActivity", name = "微商货源首页")
class MainActivity : BaseActivity() {
    private var transaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {

        transaction = supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // After the activity is recreated, the fragment manager restores the fragment on its own,
        // so returning here stops a second copy from being stacked.
        if (supportFragmentManager.findFragmentById(R.id.frame_content) != null) return
        transaction?.add(R.id.frame_content, HomeFragment.newInstance(), HomeFragment::class.java.canonicalName)?.commit()
    }

    override fun isTitleBarVisible(): Boolean {
        return false;
    }

}
