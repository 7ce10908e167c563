/*
 * Tests the dig screen: reached through its route, and the reward dialogs that
 * GameWebBridge.showAccountDialog opens on it. One test builds the activity directly without the
 * start; the others go through the home shell.
 */
package com.zaltavia.game_debris

import android.view.View
import android.widget.TextView
import com.zaltavia.AppDriver
import com.zaltavia.game_debris.activity.DebrisActivity
import com.zaltavia.game_debris.bridge.GameWebBridge
import com.zaltavia.localserver.LocalServer
import com.zaltavia.view.webview.X5WebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

/** Dig fragments, reached by its route: the H5 game's web view is shown. */
@RunWith(RobolectricTestRunner::class)
class DebrisJobsTest {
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
    fun debrisRouteShowsTheGamePage() {
        val main = AppDriver.startToMain()
        val screen = AppDriver.openRoute(main, "/gameDebris/DebrisActivity")
        assertTrue(screen is DebrisActivity)
        // The game's web view must be in the layout.
        assertNotNull(screen.findViewById<X5WebView>(R.id.debris_web_view))
    }

    /** The page's plain reward in yuan (type 2, multiple 1) opens the reward dialog, in yuan. */
    @Test
    fun plainYuanRewardOpensTheRewardDialog() {
        // The reward dialog plays a sound, so the shadow player needs media info first.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) } // the dialog's sound
        // Built directly with setup(), so it skips the start and is not tracked by AppDriver.
        val screen = Robolectric.buildActivity(DebrisActivity::class.java).setup().get()
        // Type 2 with multiple 1 and the amount "0.5".
        GameWebBridge(screen, screen.findViewById(R.id.debris_web_view)).showAccountDialog(2, 1, "碎片", "", "0.5")
        // The dialog that showAccountDialog just opened is the latest one.
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertEquals("元", dialog.findViewById<TextView>(R.id.tv_unit)!!.text.toString())
    }

    /** A cash prize (type 2) with a multiple offers the multiplied sum in yuan. */
    @Test
    fun cashPrizeOffersTheMultipliedSumInYuan() {
        val main = AppDriver.startToMain()
        val screen = AppDriver.openRoute(main, "/gameDebris/DebrisActivity") as DebrisActivity
        // Multiple 3 on "0.5": 0.5 × 3 = 1.5, so the button must read 领1.5元.
        GameWebBridge(screen, screen.findViewById(R.id.debris_web_view)).showAccountDialog(2, 3, "现金", "", "0.5")
        // Gives the dialog time to appear.
        AppDriver.settle(500)
        // Takes the last showing dialog that has the multiply button, passing over any other
        // dialogs left by the start.
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.tv_go_multiple) != null }
        assertEquals("领1.5元", dialog.findViewById<TextView>(R.id.tv_go_multiple)!!.text.toString())
    }
}
