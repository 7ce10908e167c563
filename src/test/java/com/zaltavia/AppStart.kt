/*
 * A single run of start() takes the app to a screen chosen through system properties and dumps a
 * picture and the texts of that screen. The options are applied in a fixed order: tab, then route,
 * then activity, each starting from the screen the previous step reached. The server starts first
 * and is stopped in finally after closeAll, so a failed run still frees both.
 */
package com.zaltavia

import android.app.Activity
import android.content.Intent
import com.zaltavia.core.main.MainActivity
import com.zaltavia.localserver.LocalServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command: `mvn -q test -Dtest=AppStart [-Dtab=N] [-Droute=/group/Path] [-Dactivity=Class]`.
 * Starts the local server, launches the app from SplashActivity as the launcher does (privacy
 * consent, device login, start-up config) to MainActivity, selects tab N, opens the route through
 * ARouter from there (or a module's own launcher screen by its class), then saves target/app-start.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class AppStart {
    @Test
    fun start() {
        val server = LocalServer.start()
        try {
            var screen: Activity = AppDriver.startToMain()
            // A value that is missing or not a number gives null, and no tab is chosen.
            val tab = System.getProperty("tab")?.trim()?.toIntOrNull()
            // The tab is used only when the start actually reached MainActivity.
            if (tab != null && screen is MainActivity) AppDriver.selectTab(screen, tab)
            val route = System.getProperty("route")?.trim().orEmpty()
            if (route.isNotEmpty()) {
                // openRoute returns the current screen when the route starts nothing, so screen
                // stays the same then.
                screen = AppDriver.openRoute(screen, route)
                AppDriver.settle(3000)
            }
            val activity = System.getProperty("activity")?.trim().orEmpty()
            if (activity.isNotEmpty()) {
                // Class.forName throws for an unknown name and fails the run; the explicit intent
                // is what lets nextActivity build the screen.
                screen.startActivity(Intent(screen, Class.forName(activity)))
                screen = AppDriver.nextActivity(5000) ?: screen
                AppDriver.settle(3000)
            }
            val png = AppDriver.screenshot(screen, File("target/app-start.png"))
            println("screen: ${screen.javaClass.name}   picture: ${png.absolutePath}")
            AppDriver.screenTexts(screen).forEach { println("  | $it") }
            // Only a hint: requests without a route are printed, not failed on.
            if (server.unhandled().isNotEmpty()) println("requests the server does not know: ${server.unhandled()}")
        } finally {
            AppDriver.closeAll()
            server.stop()
        }
    }
}
