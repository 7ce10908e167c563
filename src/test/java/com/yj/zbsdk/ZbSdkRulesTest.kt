/*
 * Robolectric tests for the SDK's guard rails: install order, a refused login, the stop when no
 * user is saved, one unfinished task at a time, commits without proof, failed requests, permission
 * queueing, loose JSON reading, task-detail serialization, a failing task chain, and time and
 * amount formatting. Most tests run inside withServer, which gives the block a LocalServer. They
 * check request outcomes against the server's log, such as "/user/login -> 200 code=4000".
 * Asynchronous results are awaited by polling with ZbSdk.waitFor or ZbSdk.settle instead of
 * blocking in the callbacks.
 */
package com.yj.zbsdk

import android.Manifest
import android.os.Build
import com.yj.zbsdk.constant.TaskSource
import com.yj.zbsdk.data.ZbTaskInfo
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsImpl
import com.yj.zbsdk.manager.ADManager
import com.yj.zbsdk.module.zb.presenter.ZB_TaskDetailsPresenter
import com.yj.zbsdk.net.http.HttpResponse
import com.yj.zbsdk.permission.Permission
import com.yj.zbsdk.permission.PermissionManager
import com.yj.zbsdk.support.NumberFormatUtil
import com.yj.zbsdk.task.Task
import com.yj.zbsdk.task.TaskCallbacks
import com.yj.zbsdk.task.TaskContext
import com.yj.zbsdk.task.TaskContext2
import com.yj.zbsdk.task.TaskListener
import com.yj.zbsdk.task.TaskRegistry
import com.yj.zbsdk.util.DateUtils2
import com.yj.zbsdk.util.JsonUtils
import com.yj.zbsdk.util.ResponseUtil
import com.zaltavia.localserver.LocalServer
import com.zaltavia.localserver.ZbSdkRoutes
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/** The rules, branches and error paths the SDK's jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ZbSdkRulesTest {

    /**
     * Hands the block a freshly started LocalServer and returns the block's value; the finally
     * stops the server even when an assertion inside the block throws.
     */
    private fun <T> withServer(block: (LocalServer) -> T): T {
        val server = LocalServer.start()
        try {
            return block(server)
        } finally {
            server.stop()
        }
    }

    @Test
    fun getBeforeInstallThrows() {
        // SDKManager.get() throws when nothing is installed, so that case is swallowed here;
        // otherwise release() clears an install left by an earlier test, and the get() below
        // starts uninstalled.
        try {
            SDKManager.get().release()
        } catch (e: RuntimeException) {
        }
        try {
            SDKManager.get()
            // Reached only if get() did not throw; AssertionError is not a RuntimeException, so it
            // escapes the catch below and fails the test.
            throw AssertionError("get() before install should throw")
        } catch (e: RuntimeException) {
            assertEquals("请先通过builder安装Sdk", e.message)
        }
    }

    @Test
    fun wrongAppKeyIsRefusedAndNothingOpens() = withServer { server ->
        ZbSdk.install(appIndex = 1, appKey = "WRONG_KEY")
        ZbSdk.saveUser(7)
        ZbSdk.settle(3000)
        // With the wrong key the token stays empty, and the server log must show /user/login
        // answered with HTTP 200 but body code 4000.
        assertEquals("", ADManager.getInstance().token)
        assertTrue(ZbSdk.requested(server, "/user/login -> 200 code=4000"))
        ZbSdk.clearStarts()
        // Asking for task 101 from the order source must then produce no details-page start within
        // 3000 ms.
        SDKManager.get().releaseTask("101", TaskSource.ORDER.source)
        assertNull("no details page without a login", ZbSdk.nextStart(3000))
    }

    @Test
    fun withoutUserInfoTheChainStops() = withServer { server ->
        ZbSdk.install()
        // install() alone saves no user, so the chain must stop before any request: no activity
        // start and no /user/login in the server log.
        ZbSdk.clearStarts()
        SDKManager.get().releaseTask("101", TaskSource.ORDER.source)
        assertNull(ZbSdk.nextStart(3000))
        assertFalse("no login is tried", ZbSdk.requested(server, "/user/login"))
    }

    @Test
    fun searchWithNoMatchGivesAnEmptyPage() = withServer { _ ->
        ZbSdk.loggedIn()
        // Written from the listener and polled by waitFor; a search with no match must give a
        // non-null info with an empty list and a total of 0, because null is what a failed request
        // gives.
        var info: ZbTaskInfo? = null
        SDKManager.get().loadZbTaskList(1, "没有这个任务", object : SDKManager.ZbTaskLoadedListener {
            override fun onLoaded(i: ZbTaskInfo?) {
                info = i
            }
        })
        assertTrue(ZbSdk.waitFor { info != null })
        assertEquals(0, info!!.zbTaskInfoData.size)
        assertEquals(0, info!!.total)
    }

    @Test
    fun secondTaskIsRefusedWhileOneIsUnfinished() = withServer { server ->
        ZbSdk.loggedIn()
        val presenter = ZB_TaskDetailsPresenter(ZbSdk.host(androidx.fragment.app.Fragment()))
        var first = false
        presenter.applyTask("101", object : ZB_TaskDetailsPresenter.ApplyListener {
            override fun onApplySuccess() {
                first = true
            }
        })
        assertTrue(ZbSdk.waitFor { first })
        // Task 101 was applied but never committed; applying 102 must be answered with code 4000,
        // onApplySuccess must stay silent after a 300 ms settle, and the server must still hold
        // only one user task.
        var second = false
        presenter.applyTask("102", object : ZB_TaskDetailsPresenter.ApplyListener {
            override fun onApplySuccess() {
                second = true
            }
        })
        assertTrue(ZbSdk.waitFor { ZbSdk.requested(server, "/task/apply/102 -> 200 code=4000") })
        ZbSdk.settle(300)
        assertFalse(second)
        assertEquals(1, ZbSdkRoutes.userTaskIds(server).size)
    }

    @Test
    fun commitWithoutProofIsRefused() = withServer { server ->
        ZbSdk.loggedIn()
        val presenter = ZB_TaskDetailsPresenter(ZbSdk.host(androidx.fragment.app.Fragment()))
        var applied = false
        presenter.applyTask("101", object : ZB_TaskDetailsPresenter.ApplyListener {
            override fun onApplySuccess() {
                applied = true
            }
        })
        assertTrue(ZbSdk.waitFor { applied })
        // last() is the user task created by applying 101 just above.
        val userTask = ZbSdkRoutes.userTaskIds(server).last()
        var sent = false
        // The JSON carries only user_task_id and no proof, so the commit is answered with code
        // 4000, the listener stays silent and the task's status stays "0".
        presenter.submitTask(JSONObject().put("user_task_id", userTask).toString(), object : ZB_TaskDetailsPresenter.ApplyListener {
            override fun onApplySuccess() {
                sent = true
            }
        })
        assertTrue(ZbSdk.waitFor { ZbSdk.requested(server, "/task/commit_task -> 200 code=4000") })
        ZbSdk.settle(300)
        assertFalse(sent)
        assertEquals("0", ZbSdkRoutes.status(server, userTask))
    }

    @Test
    fun failedRequestGivesNull() {
        ZbSdk.install()
        ADManager.getInstance().setAppUserId(7)
        ADManager.getInstance().setToken("no-server")
        ADManager.getInstance().setDataInitialized(true)
        // no LocalServer: the host does not answer
        var called = false
        var info: ZbTaskInfo? = null
        // The API client is called directly, with a made-up token and nothing listening; the 20000
        // ms wait allows for the connection to fail, after which the listener must still be
        // called, with null.
        ZbApiClient.getInstance().getZbTaskList(1, "", object : SDKManager.ZbTaskLoadedListener {
            override fun onLoaded(i: ZbTaskInfo?) {
                called = true
                info = i
            }
        })
        assertTrue(ZbSdk.waitFor(20000) { called })
        assertNull(info)
    }

    @Test
    fun everyQueuedPermissionRequestIsAnswered() {
        ZbSdk.install()
        val compat = ZbSdk.host(androidx.fragment.app.Fragment())
        val plain = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The same check runs for an AppCompat host and a plain Activity: an empty batch request
        // is queued first, and the READ_PHONE_STATE request queued after it must still get its
        // answer, granted.
        for (manager in listOf(PermissionManager.ofSupportActivity(compat), PermissionManager.ofActivity(plain))) {
            manager.requestPermissions().setBatchCallback { }
            ZbSdk.settle(300)
            var granted: Boolean? = null
            manager.requestPermissions(Manifest.permission.READ_PHONE_STATE).setSingleCallback { granted = it.granted; false }
            assertTrue(ZbSdk.waitFor(2000) { granted == true })
        }
        // below Android 6.0 a batch request is answered at once, all granted
        val sdk = Build.VERSION.SDK_INT
        var batch: List<Permission>? = null
        // SDK_INT is forced to 22 through reflection and put back in finally. batch is read after
        // the restore without any wait, so the callback must run synchronously.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1)
        try {
            PermissionManager.ofActivity(plain).requestPermissions(Manifest.permission.CAMERA).setBatchCallback { batch = it }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertEquals(listOf(true), batch?.map { it.granted })
    }

    @Test
    fun answersAreReadLoosely() {
        // Strings are read into other types: "1" gives true, "125" gives 125, the number 101 gives
        // "101" and 1.5 gives "1.5".
        val d = JsonUtils.fromJson(JSONObject("""{"has":"1","count_down":"125","task_id":101,"price":1.5,"is_coin":"0"}"""), Zb_NewTaskData::class.java)
        assertTrue(d.has)
        assertEquals(125, d.count_down)
        assertEquals("101", d.task_id)
        assertEquals("1.5", d.price)
        // isSuccess needs both HTTP status 200 and a body code of 200; the 4000 body and the 500
        // status each fail on their own.
        assertTrue(ResponseUtil.isSuccess(HttpResponse(200, """{"code":200,"data":{}}""", null)))
        assertFalse(ResponseUtil.isSuccess(HttpResponse(200, """{"code":4000,"msg":"no"}""", null)))
        assertFalse(ResponseUtil.isSuccess(HttpResponse(500, """{"code":200}""", null)))
        // getJsonField finds the field inside data, and text that is not JSON gives an empty
        // string instead of an exception.
        assertEquals("/img/a.png", ResponseUtil.getJsonField("""{"code":200,"data":{"Path":"/img/a.png"}}""", "Path"))
        assertEquals("", ResponseUtil.getJsonField("not json", "Path"))
    }

    @Test
    fun taskDetailsCanBeSerialized() {
        // Nested objects and lists go through Java serialization, where a non-serializable nested
        // object that gets written throws NotSerializableException; the title and the nested user
        // name must come back intact.
        val details = ZbTaskDetailsImpl(JSONObject("""{"id":"101","title":"下载注册领红包","task_type_info":{"name":"注册"},
            "task_steps":[{"id":1}],"validate_steps":[],"discuss":[{"content":"好","user":{"name":"甲"}}]}"""))
        val bytes = java.io.ByteArrayOutputStream()
        java.io.ObjectOutputStream(bytes).use { it.writeObject(details) }
        val back = java.io.ObjectInputStream(bytes.toByteArray().inputStream()).readObject() as ZbTaskDetailsImpl
        assertEquals("下载注册领红包", back.zbTaskDetailsDataData.title)
        assertEquals("甲", back.zbTaskDetailsDataData.discuss[0].user.name)
    }

    @Test
    fun aStepThatThrowsIsReportedAsFailed() {
        val failed = mutableListOf<Int>()
        // A one-step chain whose only step throws; the listener collects the index passed to
        // onStepFailed, and the chain has 5000 ms to report it.
        TaskRegistry.createNamedTask("THROWING_STEP").then(object : Task<String, String>() {
            override fun execute(start: String?, end: String?, run: TaskContext2<*>?, listener: TaskListener<String, String>?): String =
                throw IllegalStateException("step failed")
        }).build().addListener(object : TaskCallbacks() {
            override fun onStepFailed(run: TaskContext2<*>?, context: TaskContext?, current: Int, total: Int, enabled: Boolean) {
                failed += current
            }
        }).execute()
        assertTrue("the chain reports its failed step", ZbSdk.waitFor(5000) { failed.isNotEmpty() })
    }

    @Test
    fun countdownAndAmountFormats() {
        // 3725 s is 1 h 2 min 5 s; negative and unparsable input both give zero time.
        assertEquals("01:02:05", DateUtils2.formatSeconds("3725", DateUtils2.TimeFormat.HHmmss))
        assertEquals("00:00:00", DateUtils2.formatSeconds("-5", DateUtils2.TimeFormat.HHmmss))
        assertEquals("00:00:00", DateUtils2.formatSeconds("abc", DateUtils2.TimeFormat.HHmmss))
        // 150/100 = 1.5 keeps its one decimal, 1.2345 with one digit gives 1.2, and a division by
        // zero formats as "0".
        assertEquals("1.5", NumberFormatUtil.formatNumber(NumberFormatUtil.divide(150.0, 100.0)))
        assertEquals("1.2", NumberFormatUtil.formatNumber(12345.0 / 10000, 1))
        assertEquals("0", NumberFormatUtil.formatNumber(NumberFormatUtil.divide(1.0, 0.0)))
    }
}
