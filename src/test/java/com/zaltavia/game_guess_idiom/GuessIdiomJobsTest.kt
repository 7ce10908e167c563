/*
 * Drives the guess-idiom game end to end under Robolectric against the local server. Each test
 * starts the server, goes from the main screen to the game by its route, and reads the views the
 * game fills from the server's answers. The server has to be running before AppDriver.startToMain.
 * Teardown closes the app before it stops the server, so no screen outlives the server it calls.
 */
package com.zaltavia.game_guess_idiom

import android.widget.TextView
import com.zaltavia.AppDriver
import com.zaltavia.game_guess_idiom.activity.GuessIdiomMainActivity
import com.zaltavia.localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Guessing the idiom, reached by its route, against the local server. */
@RunWith(RobolectricTestRunner::class)
class GuessIdiomJobsTest {
    private lateinit var server: LocalServer

    /** The wrong options the local server gives (none of them is in any of its idioms). */
    private val wrong = "加走多等看抓修建造拉吹打的中下偷拿摇猫狼豹帮催促找寻要龙人鸟"

    @Before
    fun start() {
        server = LocalServer.start()
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    /** A wrong pick shows the error dialog; going on uses up one of the day's questions. */
    @Test
    fun wrongAnswerUsesUpAQuestion() {
        val main = AppDriver.startToMain()
        val screen = AppDriver.openRoute(main, "/moduleGameGuessIdiom/GuessIdiomMainActivity")
        assertTrue(screen is GuessIdiomMainActivity)
        val left = screen.findViewById<TextView>(R.id.idiom_answer_left)!!
        // Polls until the questions-left view shows 10. It uses contains, not equality, so the
        // view may carry other text around the number.
        assertTrue(AppDriver.waitFor { left.text.contains("10") })
        val answers = listOf(R.id.idiom_answer_1, R.id.idiom_answer_2, R.id.idiom_answer_3, R.id.idiom_answer_4)
            .map { screen.findViewById<TextView>(it)!! }
        // An empty text would match wrong.contains on any string, so the test waits until all four
        // options are filled before picking.
        assertTrue(AppDriver.waitFor { answers.all { it.text.isNotEmpty() } })
        // first throws if none of the four options is in the wrong set, so the test fails rather
        // than clicking a right answer.
        answers.first { wrong.contains(it.text) }.performClick()
        // The error dialog is read as the most recently shown dialog, so no other dialog may open
        // between the click and this call.
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        dialog.findViewById<TextView>(R.id.idiom_error_confirm)!!.performClick()
        // Going on from the dialog has to bring the count down from 10 to 9.
        assertTrue(AppDriver.waitFor { left.text.contains("9") })
    }
}
