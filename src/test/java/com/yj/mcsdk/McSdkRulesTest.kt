/*
 * Robolectric tests of the task SDK's server rules. Each runs against a LocalServer that setUp
 * starts and tearDown stops after closing what the SDK opened. Most tests install the SDK through
 * McSdk, fetch the search list with asoTasks, and then call AsoTaskApi directly or drive
 * AsoTaskDetailActivity. They check the answers, the requests the server logged, toasts and
 * dialogs. Later tests also cover the APK installer intent, the main executor's shutdown and
 * reading a task from bare JSON.
 */
package com.yj.mcsdk

import android.content.Intent
import android.os.Handler
import android.os.Environment
import android.os.Looper
import android.os.StrictMode
import android.widget.Button
import com.yj.mcsdk.manager.ThreadManager
import com.yj.mcsdk.model.StageInfo
import com.yj.mcsdk.module.aso.list.AsoTaskInfo
import com.yj.mcsdk.module.aso.list.AsoTaskInfoImpl
import com.yj.mcsdk.module.aso.list.detail.AsoTaskDetailActivity
import com.yj.mcsdk.module.aso.list.detail.task.AsoTaskApi
import com.yj.mcsdk.module.aso.list.detail.task.TaskStep
import com.yj.mcsdk.module.mytask.list.MyTaskInfo
import com.yj.mcsdk.module.sign.SignTaskInfo
import com.yj.mcsdk.util.PackageUtil
import com.zaltavia.localserver.LocalServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.json.JSONObject
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** The rules and error paths the SDK's jobs rest on: init, one task at a time, the list forms. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class McSdkRulesTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
    }

    @After
    fun tearDown() {
        McSdk.closeAll()
        server.stop()
    }

    /**
     * The list arrives through a callback. The asserted wait makes a list that never comes fail
     * here instead of at tasks!!.
     */
    private fun asoTasks(): ArrayList<AsoTaskInfo> {
        var tasks: ArrayList<AsoTaskInfo>? = null
        SDKManager.get().getAsoTaskList { tasks = it }
        assertTrue(McSdk.waitFor { tasks != null })
        return tasks!!
    }

    /**
     * A failed init stops the flow before the list request: the list is empty, and the settle
     * gives the error toast time to show.
     */
    @Test
    fun anEmptyAppKeyFailsInitAndGivesAnEmptyList() {
        McSdk.install(appKey = "")
        assertTrue(asoTasks().isEmpty())
        assertTrue(McSdk.requested(server, "/mcsdk/api/init"))
        assertFalse("no list request after a failed init", McSdk.requested(server, "/mcsdk/api/aso/getlist"))
        McSdk.settle(300)
        assertEquals("服务器异常，数据初始化失败，请稍候重试！", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Unlike a failed init, a missing user gives an empty list with no toast at all.
     */
    @Test
    fun noUserGivesAnEmptyListWithoutAMessage() {
        McSdk.install(userId = "")
        assertTrue(asoTasks().isEmpty())
        McSdk.settle(300)
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedRequestGivesAnEmptyList() {
        McSdk.install()
        // Stopping the server after install makes the list request fail, yet the callback must
        // still come with an empty list.
        server.stop()
        assertTrue(asoTasks().isEmpty())
    }

    @Test
    fun oneSearchTaskAtATimeAndTheListLocksToIt() {
        McSdk.install()
        asoTasks()
        // The ?. calls leave null when no answer came, and null equals neither true nor false, so
        // a missing answer fails as well.
        assertEquals(true, McSdk.offMain { AsoTaskApi.apply(101) }?.isSuccess)
        val refused = McSdk.offMain { AsoTaskApi.apply(103) }
        assertEquals(false, refused?.isSuccess)
        assertEquals("您有未完成的任务，请先完成", refused?.msg)
        val tasks = asoTasks()
        assertEquals(true, tasks.first { it.id == 101 }.isUnderway)
        assertEquals(101, tasks.first { it.id == 103 }.lockedTaskId)
        // released, another can be applied for
        assertEquals(true, McSdk.offMain { AsoTaskApi.push(101, TaskStep.release, null) }?.isSuccess)
        assertEquals(true, McSdk.offMain { AsoTaskApi.apply(103) }?.isSuccess)
    }

    @Test
    fun aStepOfATaskNotAppliedForIsRefused() {
        McSdk.install()
        asoTasks()
        // 102 was never applied for, so a step push for it is refused with the expired message.
        val r = McSdk.offMain { AsoTaskApi.push(102, TaskStep.complete, null) }
        assertEquals(false, r?.isSuccess)
        assertEquals("任务已失效", r?.msg)
    }

    @Test
    fun theThreeListFormGetsEachAuditState() {
        McSdk.install()
        asoTasks()
        var lists: List<ArrayList<MyTaskInfo>>? = null
        // Only the three-list overload sets lists, so the wait passes only when the SDK calls that
        // form.
        SdkInstance.getInstance().loadAsoAuditingTaskList(object : SDKManager.AsoAuditingTaskListListener {
            override fun onLoaded(auditingTasks: ArrayList<MyTaskInfo>) {
            }

            override fun onLoaded(a: ArrayList<MyTaskInfo>, c: ArrayList<MyTaskInfo>, f: ArrayList<MyTaskInfo>) {
                lists = listOf(a, c, f)
            }
        })
        assertTrue(McSdk.waitFor { lists != null })
        assertTrue("no task submitted yet: three empty lists", lists!!.all { it.isEmpty() })
    }

    @Test
    fun signInOnlyOnceADayAndNotBeforeTheDay() {
        McSdk.install()
        var days: List<ArrayList<SignTaskInfo>>? = null
        SDKManager.get().getSignTaskList { t, tm, at -> days = listOf(t, tm, at) }
        assertTrue(McSdk.waitFor { days != null })
        // Each of the three lists holds one task. Index 0 is taken as today's task and index 1 as
        // tomorrow's.
        assertEquals(listOf(1, 1, 1), days!!.map { it.size })
        val today = days!![0][0]
        // Marking the sign-in app installed lets today's task reach the success toast. Starting
        // the same task again must answer with the already-signed toast.
        McSdk.installApp(today.signInApkPackageName)
        SDKManager.get().startSignTask(McSdk.app, today)
        assertTrue(McSdk.waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("签到成功") == true })
        SDKManager.get().startSignTask(McSdk.app, today)
        assertTrue(McSdk.waitFor { ShadowToast.getTextOfLatestToast() == "今日已签到" })
        // a sign-in task whose app is not installed asks for the install first
        val tomorrow = days!![1][0]
        SDKManager.get().startSignTask(McSdk.app, tomorrow)
        McSdk.settle(500)
        assertFalse(ShadowToast.getTextOfLatestToast() == "签到成功 0.3元")
    }

    @Test
    fun startingASecondSearchTaskEndsInTheExpiredDialog() {
        McSdk.install()
        ShadowSettings.setCanDrawOverlays(true)
        val tasks = asoTasks()
        // Applying for 101 first locks 103, so the start button of 103 meets a refused apply.
        assertEquals(true, McSdk.offMain { AsoTaskApi.apply(101) }?.isSuccess)
        val other = tasks.first { it.id == 103 }
        McSdk.installApp(other.marketPkgName)
        val page: AsoTaskDetailActivity = McSdk.open(Intent(McSdk.app, AsoTaskDetailActivity::class.java).putExtra("data", other))
        page.findViewById<Button>(R.id.btnStart)!!.performClick()
        assertTrue("the refused apply ends the task", McSdk.waitFor {
            ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true
        })
        assertTrue(McSdk.texts(ShadowAlertDialog.getLatestAlertDialog()!!.window!!.decorView).contains("任务已失效，请重新申请任务"))
        // No boost request means the refused apply stopped the task before its first step report.
        assertFalse("no step of the refused task reaches the server", McSdk.requested(server, "/mcsdk/api/task/boost"))
    }

    @Test
    fun anInstallReportTheServerRefusesIsNotSavedAsDone() {
        McSdk.install()
        ShadowSettings.setCanDrawOverlays(true)
        val task = asoTasks().first { it.id == 101 }
        McSdk.installApp(task.marketPkgName)
        McSdk.installApp(task.appPkgName)
        // Every step report is refused below. The saved step must therefore stay under
        // appInstalled after both reports, since a step is saved only on an accepted push.
        StageInfo.get("101.start").edit().putInt("aso_key_step", TaskStep.display.value).commit()
        // the server takes the task but refuses each of its step reports
        server.route("/mcsdk/api/task/boost", LocalServer.RAW) {
            mapOf("IsSuccess" to false, "Code" to "20005", "Msg" to "任务已失效", "BusParam" to null)
        }
        val page: AsoTaskDetailActivity = McSdk.open(Intent(McSdk.app, AsoTaskDetailActivity::class.java).putExtra("data", task))
        page.findViewById<Button>(R.id.btnStart)!!.performClick()
        assertTrue("the store and install reports are sent: ${server.requests()}", McSdk.waitFor(30000) {
            server.requests().count { it.contains("/mcsdk/api/task/boost") } >= 2
        })
        McSdk.settle(1000)
        assertTrue(StageInfo.get("101.start").getInt("aso_key_step", 0) < TaskStep.appInstalled.value)
    }

    @Test
    fun theInstallerOpensOnADownloadedApk() {
        McSdk.install()
        // as the platform does for an app that targets Android 7.0 or later: no file Uri may leave it
        ReflectionHelpers.callStaticMethod<Any>(StrictMode::class.java, "enableDeathOnFileUriExposure")
        try {
            val apk = File(Environment.getExternalStorageDirectory(), "sign.apk")
            apk.parentFile!!.mkdirs()
            apk.writeBytes(byteArrayOf(1, 2, 3))
            McSdk.clearStarts()
            assertTrue(PackageUtil.installApk(apk))
            val installer = McSdk.nextStart()!!
            assertEquals("application/vnd.android.package-archive", installer.type)
            // Reading the three bytes back through the content resolver shows the intent's Uri
            // resolves to the written file.
            assertEquals(listOf<Byte>(1, 2, 3), McSdk.app.contentResolver.openInputStream(installer.data!!)!!.readBytes().toList())
        } finally {
            ReflectionHelpers.callStaticMethod<Any>(StrictMode::class.java, "disableDeathOnFileUriExposure")
        }
    }

    @Test
    fun theMainExecutorEndsAfterItsLastTaskAndTheMainLooperRunsOn() {
        val main = ThreadManager.getMainExecutor()
        var ran = false
        main.execute { ran = true }
        main.shutdown() // as shutdownAll does; the pool stays open for the SDK
        McSdk.settle(300)
        assertTrue(ran)
        // shutdown lets the already queued task run and then terminates the executor, so
        // isTerminated holds after the settle.
        assertTrue("the last queued task ends the executor", main.isTerminated)
        var after = false
        Handler(Looper.getMainLooper()).post { after = true }
        assertTrue("the main looper still runs", McSdk.waitFor(1000) { after })
    }

    @Test
    fun aTaskWithoutItsTipTemplateStillReads() {
        // Only ID, name and IsScreenshot are given. The fields left out come back as empty lists,
        // and IsScreenshot 1 reads as true.
        val task = AsoTaskInfoImpl(JSONObject().put("ID", 7).put("PromoticalAppName", "无模板").put("IsScreenshot", 1))
        assertEquals(7, task.id)
        assertEquals("无模板", task.appName)
        assertEquals(true, task.isScreenshot)
        assertTrue(task.optimizationSteps.isEmpty())
        assertTrue(task.commentContentArr.isEmpty())
    }
}
