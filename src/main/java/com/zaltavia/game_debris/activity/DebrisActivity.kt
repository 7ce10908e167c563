/*
 * Shows DebrisFragment in the shared host layout. The fragment is added only when the container
 * holds none, so a fragment restored after a configuration change is kept instead of being
 * replaced by a new one. commitNow attaches it before initFragment returns.
 */
package com.zaltavia.game_debris.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.game_debris.R
import com.zaltavia.game_debris.fragment.DebrisFragment

/** Dig fragments (挖碎片): hosts the game's fragment full screen (route /gameDebris/DebrisActivity). */
@Route(path = "/gameDebris/DebrisActivity")
class DebrisActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.games_activity_host

    override fun initFragment() {
        if (supportFragmentManager.findFragmentById(R.id.games_fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.games_fragment_container, DebrisFragment.newInstance())
                .commitNow()
        }
    }
}
