/*
 * Gives the v1 FM fragment a screen of its own, reachable through its router path, inside the
 * shared bells layout's frame_content container.
 */
package com.zaltavia.module_bells

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_bells.fragment.BellsHomeFMFragment

/** Hosts BellsHomeFMFragment on a screen of its own (as BellsMainActivity hosts the v2 home). */
@Route(path = "/moduleCoreBells/BellsHomeFMMainActivity", name = "铃声1-FM")
class BellsHomeFMActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.bells_activity_main

    override fun initData() {
        // When the activity is recreated, the fragment manager has already restored the fragment,
        // so adding again would stack two copies; the null check prevents that.
        if (supportFragmentManager.findFragmentById(R.id.frame_content) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.frame_content, BellsHomeFMFragment.newInstance(), BellsHomeFMFragment::class.java.canonicalName)
                .commit()
        }
    }
}
