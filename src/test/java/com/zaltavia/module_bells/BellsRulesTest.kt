/*
 * Drives the ring tab under Robolectric against a LocalServer and checks four rules. The ring host
 * answers only GET for rings it holds. Setting a ring as alarm, notification or ringtone needs the
 * write-settings grant, reuses a file already downloaded, and skips a ring the host refuses. One
 * player serves all channels. Each test gets a fresh server in startServer and reaches the first
 * channel through firstChannel. Outcomes are read from the server's request log, the latest toast
 * and RingtoneManager's default URIs. stop() ends playback, closes the app and stops the server,
 * so no ring or screen carries into the next test.
 */
package com.zaltavia.module_bells

import android.media.RingtoneManager
import android.net.Uri
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.zaltavia.AppDriver
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.module_bells.dialog.RingSettingDialog
import com.zaltavia.module_bells.fragment.HomeFragment
import com.zaltavia.module_bells.fragment.HomeListFragment
import com.zaltavia.module_bells.utils.AudioPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** The rules the ring jobs rest on: the ring host's answers, setting a ring, one ring playing at a time. */
@RunWith(RobolectricTestRunner::class)
class BellsRulesTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        // A new server per test keeps the request log, which later tests count and search, limited
        // to the current test.
        server = LocalServer.start()
    }

    @After
    fun stop() {
        // The player comes from AudioPlayer.getInstance(), so it is stopped here; otherwise a ring
        // started by one test could still be reported by BellsSteps.playing() in the next.
        AudioPlayer.getInstance().stopPlay()
        AppDriver.closeAll()
        server.stop()
    }

    /**
     * Builds a raw connection to HOST + path, for example HOST followed by
     * "ringres/bells/r05.mp3". Nothing is sent until responseCode or a stream is read, so callers
     * can still set doOutput and write a body.
     */
    private fun get(path: String, method: String = "GET"): HttpURLConnection =
        (URL(BellsSteps.HOST + path).openConnection() as HttpURLConnection).apply { requestMethod = method }

    /** The ring host serves the sound of a ring it holds, and refuses other ids, other files and other methods. */
    @Test
    fun ringHostServesOnlyItsRings() {
        val ok = get("ringres/bells/r05.mp3")
        assertEquals(200, ok.responseCode)
        // The held ring answers as WAV although its name ends in .mp3; the first four bytes of the
        // body must be the RIFF header.
        assertEquals("audio/wav", ok.contentType)
        assertEquals("RIFF", String(ok.inputStream.readBytes().copyOf(4)))
        // An id the host does not hold (r99) gives 404.
        assertEquals(404, get("ringres/bells/r99.mp3").responseCode)
        // A known id with another extension also gives 404.
        assertEquals(404, get("ringres/bells/r05.txt").responseCode)
        // doOutput and a one-byte body make this a real POST, which must be refused with 405
        // rather than served.
        assertEquals(405, get("ringres/bells/r05.mp3", "POST").apply { doOutput = true; outputStream.write(1) }.responseCode)
    }

    /**
     * Returns the home fragment and the list of the channel whose categoryId is "0", once the list
     * has rows. withTab must come before openTab so the server's navigation puts the BELL_1 ring
     * tab first.
     */
    private fun firstChannel(): Pair<HomeFragment, androidx.recyclerview.widget.RecyclerView> {
        BellsSteps.withTab(server, BellsSteps.BELL_1)
        val (_, home) = BellsSteps.openTab(HomeFragment::class.java)
        // The `!!` ends the test with a NullPointerException if no attached page has category "0".
        val page = BellsSteps.find(home.childFragmentManager, HomeListFragment::class.java) { it.categoryId == "0" }!!
        return home to BellsSteps.filled(page.requireView(), R.id.mRecylerview)
    }

    /**
     * Reads the current default URI for a RingtoneManager type; comparing it with
     * Uri.fromFile(ringFile(name)) shows whether the app set that downloaded file.
     */
    private fun ringtone(type: Int): Uri? = RingtoneManager.getActualDefaultRingtoneUri(AppDriver.app, type)

    /** Without the "modify system settings" grant the ring is downloaded but not set, and the user is asked for it. */
    @Test
    fun settingARingNeedsTheWriteSettingsGrant() {
        val (_, list) = firstChannel()
        // Robolectric's AppOps shadow marks WRITE_SETTINGS as errored for this uid and package, so
        // the app's grant check fails while the download itself still goes ahead.
        val appOps = AppDriver.app.getSystemService(android.app.AppOpsManager::class.java)
        shadowOf(appOps).setMode(android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(),
            AppDriver.app.packageName, android.app.AppOpsManager.MODE_ERRORED)
        // The row's data is read before the taps so its name and mp3Url are at hand for fetched
        // and ringFile.
        val ring = BellsSteps.data<BellsData>(list)[0]
        BellsSteps.tapRow(list, 0)
        BellsSteps.row(list, 0).findViewById<View>(R.id.btnAlarmRing).performClick()
        // Download and toast both happen asynchronously, so the wait needs the 200 answer for this
        // ring and some toast, within 8000 ms.
        assertTrue(AppDriver.waitFor(8000) { BellsSteps.fetched(server, ring) && ShadowToast.getTextOfLatestToast() != null })
        assertEquals("请授予修改系统设置权限", ShadowToast.getTextOfLatestToast())
        // Passes when the alarm default is null or any URI other than the downloaded file.
        assertFalse(Uri.fromFile(BellsSteps.ringFile(ring.name)) == ringtone(RingtoneManager.TYPE_ALARM))
    }

    /** A ring file already downloaded is set at once, without fetching it again. */
    @Test
    fun aDownloadedRingIsNotFetchedAgain() {
        // Grants the permission through the application shadow, in contrast to the errored app op
        // used above.
        shadowOf(AppDriver.app).grantPermissions(android.Manifest.permission.WRITE_SETTINGS)
        val (_, list) = firstChannel()
        // Row 2's ring is set twice on the same row: first as notification, then as ringtone.
        val ring = BellsSteps.data<BellsData>(list)[2]
        BellsSteps.tapRow(list, 2)
        BellsSteps.row(list, 2).findViewById<View>(R.id.btnSMSRing).performClick()
        val file = Uri.fromFile(BellsSteps.ringFile(ring.name))
        assertTrue(AppDriver.waitFor(8000) { ringtone(RingtoneManager.TYPE_NOTIFICATION) == file })
        // Counts every logged request that mentions this ring's mp3Url after the first set, for
        // example 1 after one download; the second set must leave the count unchanged.
        val fetches = server.requests().count { it.contains(ring.mp3Url) }
        BellsSteps.row(list, 2).findViewById<View>(R.id.btnRing).performClick()
        assertTrue(AppDriver.waitFor(3000) { ringtone(RingtoneManager.TYPE_RINGTONE) == file })
        assertEquals(fetches, server.requests().count { it.contains(ring.mp3Url) })
    }

    /** A ring the host does not hold (404) is not set: the set-as dialog's choice leaves the ringtone as it was. */
    @Test
    fun aRingTheHostRefusesIsNotSet() {
        shadowOf(AppDriver.app).grantPermissions(android.Manifest.permission.WRITE_SETTINGS)
        val (home, _) = firstChannel()
        // A ring built in the test, pointing at r99, which ringHostServesOnlyItsRings shows is
        // answered with 404.
        val gone = BellsData().apply { name = "已下架"; mp3Url = "ringres/bells/r99.mp3" }
        RingSettingDialog().showSettingDialog(home.requireActivity(), gone)
        AppDriver.settle(300)
        // The dialog's choice is found among all root views; last() takes the most recently added
        // view that holds ll_setting_coming.
        AppDriver.rootViews().mapNotNull { it.findViewById<View>(R.id.ll_setting_coming) }.last().performClick()
        // The logged "-> 404" line shows the fetch was made; the 500 ms settle that follows gives
        // the app time to react before the ringtone is read.
        assertTrue(AppDriver.waitFor(5000) { server.requests().any { it.contains("r99.mp3 -> 404") } })
        AppDriver.settle(500)
        assertFalse(Uri.fromFile(BellsSteps.ringFile(gone.name)) == ringtone(RingtoneManager.TYPE_RINGTONE))
    }

    /** Only one ring plays: playing in another channel stops the first channel's ring and clears its row. */
    @Test
    fun onlyOneRingPlaysAcrossChannels() {
        val (home, first) = firstChannel()
        // Tapping row 0 starts its ring and sets isplay on that row's data object, which is kept
        // as a.
        BellsSteps.tapRow(first, 0)
        val a = BellsSteps.data<BellsData>(first)[0]
        assertTrue(a.isplay)
        // Page 1 of the pager is the channel with categoryId "2", as the find below confirms.
        home.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        AppDriver.settle(500)
        val hot = BellsSteps.find(home.childFragmentManager, HomeListFragment::class.java) { it.categoryId == "2" }!!
        val second = BellsSteps.filled(hot.requireView(), R.id.mRecylerview)
        BellsSteps.tapRow(second, 1)
        // The single player must now report the second channel's ring, with its URI formed as HOST
        // + mp3Url.
        assertEquals(BellsSteps.HOST + BellsSteps.data<BellsData>(second)[1].mp3Url, BellsSteps.playing())
        // a is the first list's object, so its flag must have been cleared by playing in the other
        // channel.
        assertFalse(a.isplay)
        // Tapping the playing row again stops it, so nothing is reported as playing.
        BellsSteps.tapRow(second, 1)
        assertNull(BellsSteps.playing())
    }
}
