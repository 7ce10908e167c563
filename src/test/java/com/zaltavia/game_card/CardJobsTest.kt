/*
 * Checks that the card route, opened through ARouter from the home shell, starts CardActivity and
 * that the activity holds a CardFragment.
 */
package com.zaltavia.game_card

import androidx.fragment.app.FragmentActivity
import com.zaltavia.AppDriver
import com.zaltavia.game_card.activity.CardActivity
import com.zaltavia.game_card.fragment.CardFragment
import com.zaltavia.localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Cards, reached by its route: the (empty) card screen opens. */
@RunWith(RobolectricTestRunner::class)
class CardJobsTest {
    private lateinit var server: LocalServer

    @Before
    fun start() {
        server = LocalServer.start()
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    @Test
    fun cardRouteOpensTheCardScreen() {
        val main = AppDriver.startToMain()
        // openRoute falls back to the home shell when nothing starts, so the type check below is
        // what catches a route that opens nothing.
        val screen = AppDriver.openRoute(main, "/gameCard/CardActivity")
        assertTrue(screen is CardActivity)
        // Only the top-level fragment manager is searched.
        assertTrue((screen as FragmentActivity).supportFragmentManager.fragments.any { it is CardFragment })
    }
}
