/*
 * Tests the start when something goes wrong: the ad settings route is served with a failing splash
 * entry, and the app must still reach MainActivity. The server and the screens are set up and torn
 * down around each test as in the other tests.
 */
package com.zaltavia.core.main

import android.widget.FrameLayout
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.zaltavia.AppDriver
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_ad.AdTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The error paths of core's start, driven from the launcher against the local server. */
@RunWith(RobolectricTestRunner::class)
class CoreRulesTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start()
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    @Test
    fun aFailingSplashAdStillOpensMain() {
        // the splash entry's CSJ ad and its final ad have no code id: the SDK answers an error for both
        val failing = AdTestSupport.position("ad_splash_new", "1", "1", "", AdTestSupport.ad("1", ""))
        val settings = JsonArray()
        // Every stock setting except the splash entry is copied, then the failing entry is added,
        // so only the splash differs from the stock config.
        AdTestSupport.serverAdSettings().filter { it.asJsonObject["type_id"].asString != "ad_splash_new" }.forEach { settings.add(it) }
        settings.add(JsonParser.parseString(failing))
        // Served under busData, with the SIGNED flag.
        server.route("/config/adSettingV2", LocalServer.SIGNED) { mapOf("busData" to settings) }
        val splash = AppDriver.launch()
        assertTrue("privacy consent", AppDriver.waitFor(3000) { AppDriver.agreePrivacy() })
        val next = AppDriver.nextActivity { it.component!!.className != SplashActivity::class.java.name }
        assertTrue("MainActivity after the failed splash ad, not $next", next is MainActivity)
        // Shows the failing config was actually fetched, so reaching MainActivity is not just a
        // timeout path.
        assertTrue("the splash config was served", server.requests().any { it.contains("/config/adSettingV2") })
        // No view was added to the splash container.
        assertEquals("no splash ad shown", 0, splash.findViewById<FrameLayout>(R.id.fl_container).childCount)
    }
}
