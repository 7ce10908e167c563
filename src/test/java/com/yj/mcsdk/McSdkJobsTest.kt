/*
 * Drives the task SDK end to end under Robolectric. Each test installs the SDK through
 * McSdk.install and asks SDKManager or AdManager for data through callbacks. It then blocks in
 * McSdk.waitFor until a callback has filled a local variable. Screens the SDK starts are caught as
 * intents with nextStart and built with open. A LocalServer started per test answers the HTTP
 * calls and logs them, so requested() can check which endpoints were hit and with which status.
 * The names, prices and counts asserted are the ones that server serves.
 */
package com.yj.mcsdk

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.yj.mcsdk.module.ad.AdInfo2
import com.yj.mcsdk.module.aso.list.AsoTaskInfo
import com.yj.mcsdk.module.aso.list.detail.AsoTaskDetailActivity
import com.yj.mcsdk.module.aso.list.detail.task.AsoTaskApi
import com.yj.mcsdk.module.aso.list.detail.task.TaskStep
import com.yj.mcsdk.module.cpa.CpaTaskInfo
import com.yj.mcsdk.module.cpa.list.detail.CpaTaskDetailActivity
import com.yj.mcsdk.module.hall.TaskHallActivity
import com.yj.mcsdk.module.mytask.list.MyTaskActivity
import com.yj.mcsdk.module.mytask.list.MyTaskInfo
import com.yj.mcsdk.module.sign.SignTaskInfo
import com.yj.mcsdk.recycler.TaskListAdapter
import com.zaltavia.localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/** One test a job of the task SDK com.yj.mcsdk, started the way the app starts it, against LocalServer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w360dp-h720dp")
class McSdkJobsTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
    }

    @After
    fun tearDown() {
        // Activities built by open are destroyed and the main looper drained before the server
        // stops.
        McSdk.closeAll()
        server.stop()
    }

    /**
     * Turns the callback API into a return value: the lambda stores the list, and waitFor runs the
     * looper until it is set. If the list never arrives, the assertion fails after the 15 s
     * default, before the !! could throw.
     */
    private fun asoTasks(): ArrayList<AsoTaskInfo> {
        var tasks: ArrayList<AsoTaskInfo>? = null
        SDKManager.get().getAsoTaskList { tasks = it }
        assertTrue("the ASO list answers", McSdk.waitFor { tasks != null })
        return tasks!!
    }

    /**
     * Same callback-to-return pattern as asoTasks, for the CPA list.
     */
    private fun cpaTasks(): ArrayList<CpaTaskInfo> {
        var tasks: ArrayList<CpaTaskInfo>? = null
        SDKManager.get().getCpaTaskList { tasks = it }
        assertTrue("the CPA list answers", McSdk.waitFor { tasks != null })
        return tasks!!
    }

    @Test
    fun installAndListSearchTasks() {
        McSdk.install()
        assertTrue(SDKManager.get().isInstalled)
        val tasks = asoTasks()
        assertEquals(listOf("番茄小说", "美团", "快手极速版"), tasks.map { it.appName })
        assertEquals("应用宝", tasks[0].appMarketName)
        assertEquals("+0.5元", tasks[0].priceDes)
        assertEquals(30, tasks[0].surplusCount)
        assertEquals(false, tasks[0].isUnderway)
        assertEquals(4, tasks[0].optimizationSteps.size)
        // requested matches a substring of each logged line, so including "-> 200" also pins the
        // status code, not only the path.
        assertTrue(McSdk.requested(server, "/mcsdk/api/init -> 200"))
        assertTrue(McSdk.requested(server, "/mcsdk/api/aso/getlist -> 200"))
    }

    @Test
    fun runOneSearchTaskToTheRewardDialog() {
        McSdk.install()
        // Reports the draw-over-apps permission as granted, for an SDK that install configures
        // with floatingWindow(true).
        ShadowSettings.setCanDrawOverlays(true)
        val task = asoTasks().first { it.id == 101 }
        // Registers the task's store app and its own app with the shadow package manager, so the
        // run finds both installed.
        McSdk.installApp(task.marketPkgName)
        McSdk.installApp(task.appPkgName)
        // Drains earlier starts, so that nextStart returns the intent this call produces and not a
        // leftover.
        McSdk.clearStarts()
        SDKManager.get().openAsoTaskDetail(McSdk.app, task, arrayListOf(task))
        // openAsoTaskDetail starts an activity instead of returning one, so the intent is taken
        // from the shadow application and built by hand.
        val intent = McSdk.nextStart()
        assertEquals(AsoTaskDetailActivity::class.java.name, intent!!.component!!.className)
        val page: AsoTaskDetailActivity = McSdk.open(intent)
        assertTrue(McSdk.shows(page, "番茄小说"))
        assertTrue(McSdk.shows(page, "免费小说"))
        val start = page.findViewById<Button>(R.id.btnStart)!!
        start.performClick()
        // Uses a 90 s limit instead of the 15 s default, since the run walks all its steps before
        // the button reads "完成任务".
        assertTrue("the task runs to its end", McSdk.waitFor(90000) { start.text == "完成任务" })
        assertTrue(McSdk.requested(server, "/mcsdk/api/task/apply -> 200"))
        assertTrue(McSdk.requested(server, "/mcsdk/api/task/boost -> 200"))
        // Both must hold in the same check: a dialog is showing, and the ad pull request has
        // reached the server.
        assertTrue("the reward dialog shows", McSdk.waitFor {
            ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true && McSdk.requested(server, "/mcsdk/api/ad/pull")
        })
        // the task is done: it leaves the list
        assertFalse(asoTasks().any { it.id == 101 })
    }

    @Test
    fun listTryPlayTasks() {
        McSdk.install()
        val tasks = cpaTasks()
        assertEquals(listOf("试玩消消乐", "注册理财", "关注公众号"), tasks.map { it.taskName })
        assertEquals(1, tasks[0].taskType)
        assertEquals("+1.2元", tasks[0].priceDes)
        // Checked with contains, as the introduction holds the task name inside longer text.
        assertTrue(tasks[0].taskIntroduce.contains("试玩消消乐"))
        assertTrue(McSdk.requested(server, "/mcsdk/api/cpa/getlist -> 200"))
    }

    @Test
    fun runOneTryPlayTaskAppliesAndSubmits() {
        McSdk.install()
        val task = cpaTasks().first { it.id == 202 }
        McSdk.clearStarts()
        SDKManager.get().openCpaTaskDetail(McSdk.app, task, arrayListOf(task))
        val intent = McSdk.nextStart()
        assertEquals(CpaTaskDetailActivity::class.java.name, intent!!.component!!.className)
        val page: CpaTaskDetailActivity = McSdk.open(intent)
        assertTrue(McSdk.shows(page, "注册理财"))
        // The first click applies. The text turning to "提交任务" shows the apply succeeded and that
        // the same button now submits.
        page.button.performClick()
        assertTrue("applied", McSdk.waitFor { page.button.text == "提交任务" })
        // the task asks for phone and ID card: an empty form is refused on the phone
        page.button.performClick()
        // Runs the looper long enough for the refusal toast to be posted before it is read.
        McSdk.settle(300)
        assertEquals("请填写手机号和身份证号", ShadowToast.getTextOfLatestToast())
        val fields = McSdk.texts(page.window.decorView)
        assertNotNull(fields)
        val edits = mutableListOf<EditText>()
        // Walks the view tree depth-first, so edits holds the EditTexts in tree order; the indexes
        // below rely on that order, phone first and ID card second.
        fun collect(v: android.view.View) {
            if (v is EditText) edits += v
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(page.window.decorView)
        edits[0].setText("13800000000")
        edits[1].setText("110101199001011234")
        page.button.performClick()
        // After a successful submit the status line changes, and a fresh CPA list no longer
        // contains task 202.
        assertTrue("submitted", McSdk.waitFor { page.statusView.text == "任务已提交，等待审核" })
        assertFalse(cpaTasks().any { it.id == 202 })
    }

    @Test
    fun myTasksListsTheSubmittedScreenshotTask() {
        McSdk.install()
        asoTasks()
        // a screenshot task applied and submitted through the SDK's own task calls
        assertEquals(true, McSdk.offMain { AsoTaskApi.apply(102) }?.isSuccess)
        // The screenshot step carries one content URI as its proof; the complete step carries
        // none.
        assertEquals(true, McSdk.offMain { AsoTaskApi.push(102, TaskStep.screenshot, listOf("content://shot/1")) }?.isSuccess)
        assertEquals(true, McSdk.offMain { AsoTaskApi.push(102, TaskStep.complete, null) }?.isSuccess)
        // the app's audit dialog takes the auditing list only
        var auditing: ArrayList<MyTaskInfo>? = null
        SDKManager.get().getAsoAuditingTaskList(SDKManager.AsoAuditingTaskListListener { auditing = it })
        assertTrue(McSdk.waitFor { auditing != null })
        // Only task 102 was applied for and submitted in this test, so the auditing list holds
        // just its app.
        assertEquals(listOf("美团"), auditing!!.map { it.appName })
        // the SDK's my-task screen: tab 审核中
        val page: MyTaskActivity = McSdk.open(Intent(McSdk.app, MyTaskActivity::class.java))
        val list = page.findViewById<RecyclerView>(R.id.recycler)!!
        // The adapter is filled after a request, so its size is awaited before row 0 is read.
        assertTrue(McSdk.waitFor { (list.adapter as TaskListAdapter).items.size == 1 })
        val row = (list.adapter as TaskListAdapter).items[0].itemData as MyTaskInfo
        assertEquals("美团", row.appName)
        // Only the label prefix is compared, because the submit time that follows it changes each
        // run.
        assertTrue(row.timeTip.startsWith("提交时间："))
        assertTrue(McSdk.shows(page, "审核中"))
    }

    @Test
    fun taskHallListsSignSearchAndTryPlayTasks() {
        McSdk.install()
        McSdk.clearStarts()
        SDKManager.get().startAsoTaskWithUI()
        val intent = McSdk.nextStart()
        assertEquals(TaskHallActivity::class.java.name, intent!!.component!!.className)
        val page: TaskHallActivity = McSdk.open(intent)
        // The 9 rows sit in blocks of three: sign rows at 0 to 2, ASO rows at 3 to 5 and CPA rows
        // at 6 to 8. The type checks below sample the first row of each block.
        assertTrue("3 sign, 3 ASO and 3 CPA rows", McSdk.waitFor { page.adapter.itemCount == 9 })
        assertTrue(page.adapter.items[0].itemData is SignTaskInfo)
        assertTrue(page.adapter.items[3].itemData is AsoTaskInfo)
        assertTrue(page.adapter.items[6].itemData is CpaTaskInfo)
        // Awaited rather than read once, since the header text may bind after the rows are
        // counted.
        assertTrue(McSdk.waitFor { McSdk.shows(page, "今日签到") })
    }

    @Test
    fun signInTaskOfAnInstalledAppSignsIn() {
        McSdk.install()
        var today: ArrayList<SignTaskInfo>? = null
        // The listener receives three lists; only the first, today's, is kept here.
        SDKManager.get().getSignTaskList { t, _, _ -> today = t }
        assertTrue(McSdk.waitFor { today != null })
        val task = today!![0]
        assertEquals("每日签到宝", task.taskName)
        // The sign-in task's app is registered as installed before starting; the rules test covers
        // the case where it is missing.
        McSdk.installApp(task.signInApkPackageName)
        SDKManager.get().startSignTask(McSdk.app, task)
        // Waits on the prefix first, then checks the full text, so a timeout and a wrong amount
        // fail on separate assertions.
        assertTrue(McSdk.waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("签到成功") == true })
        assertEquals("签到成功 0.2元", ShadowToast.getTextOfLatestToast())
        assertTrue(McSdk.requested(server, "/mcsdk/api/sign/signin -> 200"))
    }

    @Test
    fun rewardAdLoadsAndReportsAView() {
        McSdk.install()
        var ads: ArrayList<AdInfo2>? = null
        var next: AsoTaskInfo? = null
        // loadAd(1, 1) answers with the ad list and the next ASO task; the lambda ignores the
        // third argument.
        AdManager.getInstance().loadAd(1, 1) { list, aso, _ ->
            ads = list
            next = aso
        }
        assertTrue(McSdk.waitFor { ads != null })
        assertEquals("0.1元", ads!![0].showAmount)
        assertEquals(101, next!!.id)
        var reported: Boolean? = null
        // Reports a view of the first ad by its adUrl. The callback gives true when the server
        // accepted the report, and the wait lasts until it has answered at all.
        AdManager.getInstance().reportAd(ads!![0].adUrl) { reported = it }
        assertTrue(McSdk.waitFor { reported != null })
        assertEquals(true, reported)
    }
}
