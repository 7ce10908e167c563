/*
 * Checks that starting the app sets up the Bugly Beta hot-fix flags and installs a patch listener.
 * Reading AppDriver.app creates the application and runs its initializers, so the flags are read
 * only after that. The listener then gets progress with a known total and with a zero total, plus
 * every other patch event, so a throw from any of them fails the test.
 */
package com.zaltavia.module_bugly

import com.tencent.bugly.beta.Beta
import com.zaltavia.AppDriver
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Crash and hot-fix reporting, set up at the app's start (AppInitializer → BuglyInitializer). */
@RunWith(RobolectricTestRunner::class)
class BuglyReporterTest {
    @Test
    fun hotFixIsSetUpAtTheStartWithoutRestartPrompt() {
        AppDriver.app
        assertTrue(Beta.enableHotfix)
        assertTrue(Beta.canAutoDownloadPatch)
        assertTrue(Beta.canAutoPatch)
        assertFalse(Beta.canNotifyUserRestart)
        val listener = Beta.betaPatchListener
        assertNotNull(listener)
        // progress with and without a known total, and the other reports, only log
        listener.onDownloadReceived(512, 2048)
        listener.onDownloadReceived(0, 0)
        listener.onPatchReceived("http://patch.example/p.apk")
        listener.onApplySuccess("ok")
        listener.onPatchRollback()
    }
}
