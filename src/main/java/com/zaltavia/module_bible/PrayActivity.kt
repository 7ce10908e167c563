/*
 * Hosts PrayFragment in frame_content and adds it only when the container is empty, tagged by
 * class name. commitAllowingStateLoss lets the add run even after state has been saved.
 */
package com.zaltavia.module_bible

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_bible.fragment.PrayFragment

class PrayActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.bible_activity_main

    override fun initData() = Unit

    override fun initViews() {
        if (supportFragmentManager.findFragmentById(R.id.frame_content) != null) return
        supportFragmentManager.beginTransaction().add(R.id.frame_content, PrayFragment.newInstance(), PrayFragment::class.java.canonicalName).commitAllowingStateLoss()
    }

    override fun isLoginRequired() : Boolean = false

}
