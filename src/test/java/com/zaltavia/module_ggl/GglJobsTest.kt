/*
 * Opens the scratch card game by route from MainActivity against a fresh LocalServer and waits for
 * the count of free cards that the server supplies. It then reveals the scratch view in code
 * rather than by a touch gesture. The reward is checked only as some dialog showing, through
 * Robolectric's latest dialog.
 */
package com.zaltavia.module_ggl

import android.widget.TextView
import com.zaltavia.AppDriver
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_ggl.activity.GGLMainActivity
import com.zaltavia.module_ggl.view.NewScratchView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The scratch card, reached by its route as the user centre opens it, against the local server. */
@RunWith(RobolectricTestRunner::class)
class GglJobsTest {
    private lateinit var server: LocalServer

    @Before
    fun start() {
        server = LocalServer.start()
    }

    @After
    fun stop() {
        // Screens are closed before the server stops.
        AppDriver.closeAll()
        server.stop()
    }

    /** The card shows the day's free cards from the server; scratching it off opens the reward dialog. */
    @Test
    fun scratchCardShowsFreeCardsAndRevealsAReward() {
        val main = AppDriver.startToMain()
        val screen = AppDriver.openRoute(main, "/moduleGameGgl/GGLMainActivity")
        assertTrue(screen is GGLMainActivity)
        // The free-card count comes from the server's answer, so this wait also proves the request
        // was answered.
        assertTrue(AppDriver.waitFor { screen.findViewById<TextView>(R.id.tv_free_cards)!!.text.contains("10") })
        // reveal() reaches the reward path without a scratch gesture.
        screen.findViewById<NewScratchView>(R.id.scratch_view)!!.reveal()
        assertTrue(AppDriver.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
    }
}
