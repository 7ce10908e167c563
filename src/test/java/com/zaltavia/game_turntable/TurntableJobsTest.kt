/*
 * Checks that the turntable screen, opened by its route from the main screen, shows the local
 * server's turns and wheel parts. Setup and teardown match the other job tests: the server starts
 * before the app, and the app closes before the server stops.
 */
package com.zaltavia.game_turntable

import android.widget.TextView
import com.zaltavia.AppDriver
import com.zaltavia.game_turntable.activity.TurntableMainActivity
import com.zaltavia.game_turntable.view.TurntableRelativeLayout
import com.zaltavia.localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The lucky turntable, reached by its route, against the local server. */
@RunWith(RobolectricTestRunner::class)
class TurntableJobsTest {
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

    /** The wheel shows the server's parts and the day's turns. */
    @Test
    fun turntableShowsPartsAndTurnsLeft() {
        val main = AppDriver.startToMain()
        val screen = AppDriver.openRoute(main, "/moduleGameTurntable/TurntableMainActivity")
        assertTrue(screen is TurntableMainActivity)
        // Unlike the idiom test, the turns count is compared exactly, so the view must hold only
        // "10".
        assertTrue(AppDriver.waitFor { screen.findViewById<TextView>(R.id.turntable_num)!!.text.toString() == "10" })
        // The wheel layout's parts list must have exactly the 8 entries the server gives.
        assertEquals(8, screen.findViewById<TurntableRelativeLayout>(R.id.turntable_Layout)!!.getParts().size)
    }
}
