package com.zaltavia.game_debris

import com.zaltavia.AppDriver
import com.zaltavia.game_debris.activity.DebrisActivity
import com.zaltavia.localserver.LocalServer
import com.zaltavia.view.webview.X5WebView
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        assertNotNull(screen.findViewById<X5WebView>(R.id.debris_web_view))
    }
}
