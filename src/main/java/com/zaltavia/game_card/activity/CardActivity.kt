/*
 * Shows CardFragment in the shared host layout. initFragment adds the fragment only when the
 * container is empty, so after a configuration change the restored fragment is kept rather than
 * replaced. commitNow attaches it before initFragment returns.
 */
package com.zaltavia.game_card.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.game_card.R
import com.zaltavia.game_card.fragment.CardFragment

/** Cards (卡片): hosts the game's fragment full screen (route /gameCard/CardActivity). */
@Route(path = "/gameCard/CardActivity")
class CardActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.games_activity_host

    override fun initFragment() {
        if (supportFragmentManager.findFragmentById(R.id.games_fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.games_fragment_container, CardFragment.newInstance())
                .commitNow()
        }
    }
}
