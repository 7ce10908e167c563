/*
 * Gives the v1 discover fragment a screen of its own, reachable through its router path, inside
 * the shared bells layout's frame_content container.
 */
package com.zaltavia.module_bells

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_bells.fragment.BellsHomeFragment1

/** Hosts BellsHomeFragment1 on a screen of its own (as BellsMainActivity hosts the v2 home). */
@Route(path = "/moduleCoreBells/BellsHomeMain1Activity", name = "铃声1-发现")
class BellsHomeMain1Activity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.bells_activity_main

    override fun initData() {
        // When the activity is recreated, the fragment manager has already restored the fragment,
        // so adding again would stack two copies; the null check prevents that.
        if (supportFragmentManager.findFragmentById(R.id.frame_content) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.frame_content, BellsHomeFragment1.newInstance(), BellsHomeFragment1::class.java.canonicalName)
                .commit()
        }
    }
}
