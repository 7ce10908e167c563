/*
 * Hosts JohnBooksFragment in frame_content and adds it only when the container is empty, so a
 * fragment restored after recreation is not stacked twice. Login is not required.
 */
package com.zaltavia.module_bible

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_bible.fragment.JohnBooksFragment

class JohnBooksActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.bible_activity_main
    override fun initData() {
    }
    override fun initViews() {
        if (supportFragmentManager.findFragmentById(R.id.frame_content) != null) return
        supportFragmentManager.beginTransaction().add(R.id.frame_content, JohnBooksFragment.newInstance(), JohnBooksFragment::class.java.canonicalName).commitAllowingStateLoss()
    }
    override fun isLoginRequired(): Boolean = false
}
