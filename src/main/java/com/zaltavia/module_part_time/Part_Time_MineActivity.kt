/*
 * Hosts Part_Time_MineFragment in the frame_content container, and other modules can open it
 * through its router path.
 */
package com.zaltavia.module_part_time

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_part_time.fragment.Part_Time_MineFragment

/** 淘兼职 我的: shows Part_Time_MineFragment on its own. */
@Route(path = "/Modulecore_Part_Time/Part_Time_MineActivity", name = "淘兼职 我的")
class Part_Time_MineActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.part_time_activity_main

    override fun initData() {
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, so a second copy is never stacked.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.frame_content, Part_Time_MineFragment.newInstance(), Part_Time_MineFragment::class.java.canonicalName)
                .commit()
        }
    }
}
