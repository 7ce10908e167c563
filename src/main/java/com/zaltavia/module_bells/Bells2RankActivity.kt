/*
 * Shows the v2 chart fragment on its own screen, inside the frame_content container of the shared
 * bells layout.
 */
package com.zaltavia.module_bells

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_bells.fragment.Bells2RankFragment

/** Hosts Bells2RankFragment on a screen of its own (as BellsMainActivity hosts the v2 home). */
class Bells2RankActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.bells_activity_main

    override fun initData() {
        // Adds the fragment only when the container is empty, so a recreated activity keeps the
        // restored fragment instead of stacking a second copy.
        if (supportFragmentManager.findFragmentById(R.id.frame_content) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.frame_content, Bells2RankFragment.newInstance(), Bells2RankFragment::class.java.canonicalName)
                .commit()
        }
    }
}
