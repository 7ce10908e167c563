/*
 * Shows the turntable game by placing a TurntableFragment in the host layout's container.
 */
package com.zaltavia.game_turntable.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.game_turntable.R
import com.zaltavia.game_turntable.fragment.TurntableFragment

/** Lucky turntable (转盘): hosts the game's fragment full screen (route /moduleGameTurntable/TurntableMainActivity). */
@Route(path = "/moduleGameTurntable/TurntableMainActivity")
class TurntableMainActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.games_activity_host

    override fun initFragment() {
        // The fragment is added only when the container is empty, so a recreated activity keeps
        // the restored fragment and doesn't stack a second one. commitNow adds it before
        // initFragment returns.
        if (supportFragmentManager.findFragmentById(R.id.games_fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.games_fragment_container, TurntableFragment.newInstance(true))
                .commitNow()
        }
    }
}
