/*
 * Module home screen, registered with ARouter under the route path so other modules can open it,
 * and hosting HomeFragment in frame_content.
 */
package com.zaltavia.module_bible

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_bible.fragment.HomeFragment

@Route(path = "/moduleBible/BibleMainActivity", name = "圣经模块首页")
class MainActivity : BaseActivity() {
    /**
     * Transaction begun in initData; initViews uses it only when it is already set and otherwise
     * begins its own.
     */
    var transaction: FragmentTransaction? = null
    override fun getLayoutId() = R.layout.bible_activity_main
    override fun initData() {
        transaction = supportFragmentManager.beginTransaction()
    }
    override fun initViews() {
        // Returns early when the container already holds a fragment, for example after recreation,
        // so HomeFragment is added only once.
        if (supportFragmentManager.findFragmentById(R.id.frame_content) != null) return
        (transaction ?: supportFragmentManager.beginTransaction()).add(R.id.frame_content, HomeFragment.create(), HomeFragment::class.java.canonicalName).commitAllowingStateLoss() // the base class runs initViews before initData
    }
    override fun isLoginRequired(): Boolean = false
}
