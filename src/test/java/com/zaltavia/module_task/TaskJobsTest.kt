/*
 * Robolectric tests of the task centre's user-facing jobs; each starts a LocalServer, goes from
 * the launcher to the page and checks the figures against the server's own state. Versions 1 to 4
 * of the task centre are reached either as a navigation tab or through provider routes, and shown
 * coins are compared with server.coins for this device before and after each action. Other tests
 * open the offer-wall page by action 9, the crowd-sourcing web pages, the QQ float and an own APK
 * download. Every test closes all activities before it stops the server.
 */
package com.zaltavia.module_task

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.AppDriver
import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.api.dto.CompleteTaskCenter4ReportReq
import com.zaltavia.frame.common.event.EventMessage
import com.toomee.mengplus.common.TooMeeConstans
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_task.activity.TaskActivity
import com.zaltavia.module_task.activity.ZbWebViewActivity
import com.zaltavia.module_task.activity.ZqlTaskDetailsActivity
import com.zaltavia.module_task.dialog.StepRewardDialog
import com.zaltavia.module_task.download.ApkDownloader
import com.zaltavia.module_task.fragment.TaskCenterFragment
import com.zaltavia.module_task.fragment.TaskCenterFragment2
import com.zaltavia.module_task.fragment.TaskCenterFragment3
import com.zaltavia.module_task.fragment.TaskCenterFragment4
import com.zaltavia.module_task.fragment.TaskFragment
import com.zaltavia.module_task.widget.QqFloatWindow
import com.zaltavia.utils.coder.MD5Coder
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** One test per job of the task centre, each reached from the launcher against the local server. */
@RunWith(RobolectricTestRunner::class)
class TaskJobsTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start()
        // Clears the last toast so that toast checks see only this test's messages.
        TaskSteps.clearToast()
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    /** v1: the "任务" tab shows the server's coins; claiming the first timed box adds the server's amount. */
    @Test
    fun taskCentreTabShowsCoinsAndClaimsATimedBox() {
        val main = TaskSteps.main()
        // The second argument picks the tab; the fragment class is what must be shown there.
        val root = TaskSteps.openTab(main, 8, TaskCenterFragment::class.java).requireView()
        // Read from the server for this device, so the expected balance follows whatever amount
        // the server starts with.
        val before = server.coins(TaskSteps.device())
        assertTrue("the coins shown are the server's", TaskSteps.shows(root, R.id.tv_coins, before.toString()))
        // The first timed box starts ready, and 50 is the amount the server offers for it.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.iv_coin_yes1)!!.visibility)
        assertEquals("50", TaskSteps.text(root, R.id.tv_coin_num1))
        // four boxes and the recommended tasks are drawn from the same answer
        assertEquals("15个", TaskSteps.text(root, R.id.tv_box4))
        assertTrue((root.findViewById<RecyclerView>(R.id.recycler_recommend)!!.adapter?.itemCount ?: 0) > 0)

        TaskSteps.tap(root, R.id.iv_coin_yes1)
        // multiple 2: the double dialog offers the plain claim
        val dialog = TaskSteps.dialogWith(R.id.tv_acquire)
        dialog.findViewById<View>(R.id.tv_acquire)!!.performClick()
        // answered waits until the server has replied to the claim path.
        assertTrue(TaskSteps.answered(server, "/task/getTimerCoin"))
        val after = server.coins(TaskSteps.device())
        // before + 50 checks that the server moved exactly the amount shown on the box.
        assertEquals("the timed box pays 50 coins", before + 50, after)
        assertTrue("the balance shown is the server's", TaskSteps.shows(root, R.id.tv_coins, after.toString()))
        // GONE shows that the page redrew itself from the claim's answer.
        assertEquals("the claimed box turns into its countdown", View.GONE, root.findViewById<View>(R.id.iv_coin_yes1)!!.visibility)
    }

    /** v2: the provider route shows the same task centre in its own layout, with the server's balance. */
    @Test
    fun taskCentre2ShowsTheServersBalanceAndTimers() {
        val main = TaskSteps.main()
        // showProvided gets the fragment through its route and puts it on screen inside main.
        val fragment = TaskSteps.showProvided(main, "/moduleGameTaskCenter/TaskCenterFragment2")
        assertTrue(fragment is TaskCenterFragment2)
        val root = fragment.requireView()
        val coins = server.coins(TaskSteps.device())
        assertTrue(TaskSteps.shows(root, R.id.tv_coins, coins.toString()))
        // Only the prefix is checked; the rest of the text comes from the server's data.
        assertTrue(TaskSteps.text(root, R.id.tv_amount).startsWith("余额"))
        assertEquals("80", TaskSteps.text(root, R.id.tv_coin_num2))
        assertTrue(TaskSteps.answered(server, "/task/taskCenterView"))
    }

    /** v3: sign-in calendar and coins from task/info/v2; signing in adds the day's coins on the server and redraws the button. */
    @Test
    fun taskCentre3SignsInThroughTheServer() {
        val main = TaskSteps.main()
        val fragment = TaskSteps.showProvided(main, "/moduleGameTaskCenter/TaskCenterFragment3")
        assertTrue(fragment is TaskCenterFragment3)
        val root = fragment.requireView()
        val before = server.coins(TaskSteps.device())
        assertTrue(TaskSteps.shows(root, R.id.tv_coins, before.toString()))
        TaskSteps.tap(root, R.id.tv_go_sign)
        // Sign-in goes through completeMark/v2; the checks that follow poll because the server and
        // the page update asynchronously.
        assertTrue(TaskSteps.answered(server, "/task/completeMark/v2"))
        // Only an increase is asserted, so the day's amount is free to vary.
        assertTrue("signing in paid coins", AppDriver.waitFor(8000) { server.coins(TaskSteps.device()) > before })
        assertTrue("the button turns to signed", TaskSteps.shows(root, R.id.tv_go_sign, "已签到"))
        // The balance is read again after sign-in, so the shown figure must be the new one.
        assertTrue(TaskSteps.shows(root, R.id.tv_coins, server.coins(TaskSteps.device()).toString()))
    }

    /** v4: the current guide step from task/info/v3; once done, claiming it pays the server's amount and moves to step 2. */
    @Test
    fun taskCentre4ClaimsTheGuideStep() {
        val main = TaskSteps.main()
        val fragment = TaskSteps.showProvided(main, "/moduleGameTaskCenter/TaskCenterFragment4")
        assertTrue(fragment is TaskCenterFragment4)
        val root = fragment.requireView()
        assertTrue(TaskSteps.shows(root, R.id.tv_guide_name, "完成一次视频任务"))
        // 0/1 means one video task is needed and none is done yet.
        assertEquals("0/1", TaskSteps.text(root, R.id.tv_guide_progress))
        assertEquals("去完成", TaskSteps.text(root, R.id.tv_guide_go))

        // one video task done (the report the ad flows send), then the page reloads on 4002
        val json = RetrofitManager.getInstance().getParams(CompleteTaskCenter4ReportReq(1, 1))
        RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)
            .reportTaskCenter4Task(MD5Coder.encode(json + json.length), RequestBody.create(MediaType.get(RetrofitManager.JsonMediaType), json))
            .blockingFirst()
        // The page reloads its guide step when it receives event 4002.
        EventBus.getDefault().post(EventMessage<Any>(4002))
        assertTrue(TaskSteps.shows(root, R.id.tv_guide_go, "立即领取"))

        TaskSteps.tap(root, R.id.tv_guide_go)
        val dialog = TaskSteps.dialogWith(R.id.tv_go_complete)
        assertEquals("立即领取", (dialog.findViewById<TextView>(R.id.tv_go_complete))!!.text.toString())
        dialog.findViewById<View>(R.id.tv_go_complete)!!.performClick()
        assertTrue(TaskSteps.answered(server, "/task/completeGuideStep/v3"))
        // lastReward is static on StepRewardDialog and is set when the reward shows; it is polled
        // because the claim's answer arrives asynchronously.
        assertTrue(AppDriver.waitFor(8000) { StepRewardDialog.lastReward != null })
        assertEquals("0.30", StepRewardDialog.lastReward!!.amount)
        // Only a change of step name is checked, not the name of step 2.
        assertTrue("the page moves on to step 2", AppDriver.waitFor(8000) { TaskSteps.text(root, R.id.tv_guide_name) != "完成一次视频任务" })
    }

    /** The offer-wall entry page shows its three launchers. */
    @Test
    fun actionNineOpensTheOfferWallPageWhoseButtonsStartTheWalls() {
        TaskSteps.main()
        // ActionRouter routes action 9, and the page it starts is picked up as the next started
        // activity.
        ActionRouter.handleAction(9)
        val page = AppDriver.nextActivity(5000)
        assertTrue("action 9 opens the task page, not $page", page is TaskActivity)
        val root = TaskSteps.find((page as TaskActivity).supportFragmentManager, TaskFragment::class.java)!!.requireView()
        for (id in listOf(R.id.ll_dd, R.id.ll_xw, R.id.ll_jxw))
            assertEquals("this app's build shows every wall", View.VISIBLE, root.findViewById<View>(id)!!.visibility)
        // Both permissions are granted first so no button needs to ask; lastRequestedPermission
        // being null then proves none did.
        shadowOf(AppDriver.app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The flag is set true first; a button that sets up and starts that wall clears it, which
        // the last assert reads.
        TooMeeConstans.IS_OPEN_WEBVIEW_ONPAUSE = true
        for (id in listOf(R.id.ll_dd, R.id.ll_xw, R.id.ll_jxw)) TaskSteps.tap(root, id)
        assertNull("with the permissions granted no button asks again", shadowOf(page).lastRequestedPermission)
        assertFalse("the TooMee wall was set up and started", TooMeeConstans.IS_OPEN_WEBVIEW_ONPAUSE)
    }

    /** The crowd-sourcing page opens by its route and loads the configured page. */
    @Test
    fun crowdSourcingPageOpensByRoute() {
        val main = TaskSteps.main()
        // openRoute navigates from main and returns the page it started.
        val screen = AppDriver.openRoute(main, "/moduleGameTask/ZbWebViewActivity")
        assertTrue("the route opens ZbWebViewActivity", screen is ZbWebViewActivity)
        assertNotNull((screen as ZbWebViewActivity).webView)
    }

    /** Crowd-sourcing task details: started with the page url, it shows a web view. */
    @Test
    fun crowdSourcingTaskDetailsOpensThePage() {
        // The page address goes in the extra url, and the activity is built directly rather than
        // through a route.
        val intent = Intent(AppDriver.app, ZqlTaskDetailsActivity::class.java).putExtra("url", "http://www.search.example/task/detail.html")
        val screen = Robolectric.buildActivity(ZqlTaskDetailsActivity::class.java, intent).setup().get()
        assertNotNull(screen.webView)
        screen.finish()
    }

    /** v4: a new user's start pop-up (start_pop 1) opens the red packet with the server's sum and steps; its go button opens step 1's package. */
    @Test
    fun taskCentre4StartPopOpensTheRedPacket() {
        // openTab4 reaches the version-4 tab; for a new user the server sends start_pop 1, so the
        // red packet opens by itself.
        TaskSteps.openTab4(server)
        val red = TaskSteps.dialogWith(R.id.iv_go_complete)
        // 1.80 is the sum of the three step amounts checked next: 0.30 + 0.50 + 1.00.
        assertEquals("1.80", red.findViewById<TextView>(R.id.tv_sum_amount)!!.text.toString().trim())
        assertEquals(listOf("0.30", "0.50", "1.00"),
            listOf(R.id.tv_red_amount1, R.id.tv_red_amount2, R.id.tv_red_amount3).map { red.findViewById<TextView>(it)!!.text.toString() })
        red.findViewById<View>(R.id.iv_go_complete)!!.performClick()
        // The go button opens step 1's packet with step 1's 0.30 and closes the red packet.
        val pack = TaskSteps.dialogWith(R.id.iv_withdraw)
        assertEquals("0.30", pack.findViewById<TextView>(R.id.tv_amount)!!.text.toString())
        assertFalse(red.isShowing)
    }

    /** v4: qq.status 1 shows the QQ float over the tab; a tap on it opens a QQ chat with the server's number. */
    @Test
    fun taskCentre4QqFloatOpensQq() {
        TaskSteps.openTab4(server)
        // floatView is static on QqFloatWindow; having a parent means it was added to a window.
        assertTrue("the float is in a window", AppDriver.waitFor(8000) { QqFloatWindow.floatView?.parent != null })
        val float = QqFloatWindow.floatView!!
        // A down and then an up at the same point counts as a tap, not a drag.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            float.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, 10f, 0))
        AppDriver.settle(300)
        // Drains every activity started on the application and keeps their data strings, so the QQ
        // chat intent is found whatever else was started.
        val started = generateSequence { shadowOf(AppDriver.app).nextStartedActivity }.map { it.dataString }.toList()
        assertTrue(started.toString(), "mqqwpa://im/chat?chat_type=wpa&uin=10000" in started)
    }

    /** v4: the server's own download is offered by its icon; a tap fetches the APK to the device through the local server. */
    @Test
    fun taskCentre4FetchesAnOwnDownload() {
        val root = TaskSteps.openTab4(server).requireView()
        val offers = root.findViewById<LinearLayout>(R.id.ll_own_downloads)!!
        // The server offers one own download, drawn as the only child of ll_own_downloads.
        assertTrue("one own download is offered", AppDriver.waitFor(8000) { offers.childCount == 1 })
        offers.getChildAt(0).performClick()
        assertTrue(TaskSteps.toasted("下载完成", 10000))
        val url = "http://files.example/apk/partner.apk"
        // ApkDownloader names the file by the md5 of its url plus .apk, inside Download under
        // external storage.
        val file = File(File(Environment.getExternalStorageDirectory(), "Download"), ApkDownloader.instance.md5(url) + ".apk")
        // The local server answers this APK path with the md5 of host and path as the body, so the
        // file text proves it came from that url.
        assertEquals(LocalServer.md5("files.example/apk/partner.apk"), file.readText())
    }
}
