/*
 * Hosts the scratch card: initFragment puts a GglFragment with a back button into
 * games_fragment_container of the shared host layout.
 */
package com.zaltavia.module_ggl.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_ggl.R
import com.zaltavia.module_ggl.fragment.GglFragment

/** Scratch card (刮刮乐): hosts the game's fragment full screen (route /moduleGameGgl/GGLMainActivity). */
@Route(path = "/moduleGameGgl/GGLMainActivity")
class GGLMainActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.games_activity_host

    override fun initFragment() {
        // The check skips adding a second copy when the container already holds a fragment, for
        // example one that the fragment manager restored after recreation; commitNow attaches the
        // new one before the method returns.
        if (supportFragmentManager.findFragmentById(R.id.games_fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.games_fragment_container, GglFragment.newInstanceWithBackButton(true))
                .commitNow()
        }
    }
}
