/*
 * Shows GuessIdiomFragment, created with newInstance(true), in the shared host layout. The
 * fragment is added only when the container is empty, so a fragment restored after a configuration
 * change is kept with its state instead of being replaced. commitNow attaches it before
 * initFragment returns.
 */
package com.zaltavia.game_guess_idiom.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.game_guess_idiom.R
import com.zaltavia.game_guess_idiom.fragment.GuessIdiomFragment

/** Guess the idiom (猜成语): hosts the game's fragment full screen (route /moduleGameGuessIdiom/GuessIdiomMainActivity). */
@Route(path = "/moduleGameGuessIdiom/GuessIdiomMainActivity")
class GuessIdiomMainActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.games_activity_host

    override fun initFragment() {
        if (supportFragmentManager.findFragmentById(R.id.games_fragment_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.games_fragment_container, GuessIdiomFragment.newInstance(true))
                .commitNow()
        }
    }
}
