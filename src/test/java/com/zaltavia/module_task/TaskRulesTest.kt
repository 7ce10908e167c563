/*
 * Robolectric tests of the rules under the task centre: what its view model posts, what the server
 * refuses, and how dialogs, adapters, entry clicks, permission checks, downloads and file paths
 * behave on edge input. Most tests start from the launcher against a fresh LocalServer. Several
 * build a view model, dialog or adapter directly and place it on the main activity, so the branch
 * under test runs without the page that usually drives it. Toasts are cleared before each test so
 * toast checks see only that test's messages.
 */
package com.zaltavia.module_task

import android.Manifest
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.AppDriver
import com.zaltavia.frame.api.bean.TaskCenter3InfoData
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_common.config.ActionRouter
import com.zaltavia.module_task.activity.TaskActivity
import com.zaltavia.module_task.adapter.RecommendTaskAdapter
import com.zaltavia.module_task.adapter.TaskCenter3CommonTaskAdapter
import com.zaltavia.module_task.dialog.GuideStepDialog
import com.zaltavia.module_task.dialog.StepRewardDialog
import com.zaltavia.module_task.dialog.TaskGuideDialogs
import com.zaltavia.module_task.download.ApkDownloader
import com.zaltavia.module_task.download.FilePathUtils
import com.zaltavia.module_task.fragment.EnterClick
import com.zaltavia.module_task.fragment.TaskFragment
import com.zaltavia.module_task.mvvm.factory.TaskModelFactory
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel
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
import java.io.File

/** The rules, branches and error paths the task centre's jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class TaskRulesTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start()
        TaskSteps.clearToast()
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    /**
     * Builds the view model through the module's factory singleton; getInstance is asserted
     * non-null.
     */
    private fun viewModel(): TaskCenterViewModel =
        TaskModelFactory.getInstance(AppDriver.app)!!.create(TaskCenterViewModel::class.java)

    /** The task centre data the view model posts is the server's (coins, four timers, four boxes). */
    @Test
    fun viewModelPostsTheServersTaskCentre() {
        // Started first so the app and its server-backed state exist before the view model loads.
        TaskSteps.main()
        val vm = viewModel()
        vm.loadInfo()
        var data: TaskCenterInfoNewData.BusData? = null
        // infoLiveData is posted asynchronously, so the value is captured inside the wait.
        assertTrue(AppDriver.waitFor(8000) { data = vm.infoLiveData.value; data != null })
        assertEquals(server.coins(TaskSteps.device()), data!!.coin_balance.toLong())
        assertEquals(4, data!!.box.size)
        // The range check keeps every box to the three statuses the comment names.
        assertTrue("box states are 1 (not reached), 2 (ready) or 3 (opened)", data!!.box.all { it.status in 1..3 })
    }

    /** A box whose task count is not reached is refused by the server; the refusal is shown and no coins move. */
    @Test
    fun boxNotReachedIsRefused() {
        TaskSteps.main()
        val before = server.coins(TaskSteps.device())
        // Box 1's task count is not reached on the server, so the server answers with a refusal.
        viewModel().openBox(1)
        assertTrue(TaskSteps.toasted("完成任务数不足"))
        // An unchanged balance shows the refusal moved no coins.
        assertEquals(before, server.coins(TaskSteps.device()))
    }

    /** Claiming a guide step that is not done is refused: a toast, no reward dialog, no money. */
    @Test
    fun guideStepNotDoneIsRefused() {
        val main = TaskSteps.main()
        val before = StepRewardDialog.lastReward
        // Step 1 is claimed with a null second argument; any toast text counts as the refusal.
        TaskGuideDialogs.claimStep(main, null, 1)
        assertTrue(AppDriver.waitFor(8000) { TaskSteps.lastToast().isNotEmpty() })
        // Waits only 1 second and requires that the claim path was not answered, so the refusal
        // happens without a completeGuideStep/v3 request.
        assertTrue(TaskSteps.answered(server, "/task/completeGuideStep/v3", 1000).not())
        // lastReward is static, so it is compared with its value from before the claim rather than
        // with null.
        assertEquals(before, StepRewardDialog.lastReward)
    }

    /** The v3 guide dialog offers the claim only once has reaches need; before that it only closes. */
    @Test
    fun guideDialogClaimsOnlyWhenTheTargetIsReached() {
        val main = TaskSteps.main()
        // Current count 1 of target 2: the button reads 去完成, and a tap on it only closes the
        // dialog.
        val open = GuideStepDialog.show(main, 2, "0.30", "0.50", 1, 2)
        assertEquals("去完成", open.findViewById<TextView>(R.id.tv_go_complete)!!.text.toString())
        assertEquals("1", open.findViewById<TextView>(R.id.tv_current_count)!!.text.toString())
        open.findViewById<View>(R.id.tv_go_complete)!!.performClick()
        AppDriver.settle(500)
        assertFalse(open.isShowing)
        // The tap sent no v2 claim request.
        assertTrue(server.requests().none { it.contains("/task/completeGuideStep/v2") })

        // With the count equal to the target (2 of 2), the same button becomes the claim.
        val done = GuideStepDialog.show(main, 2, "0.30", "0.50", 2, 2)
        assertEquals("立即领取", done.findViewById<TextView>(R.id.tv_go_complete)!!.text.toString())
    }

    /** v3 daily tasks: taken, claimable and unfinished tasks show their own labels. */
    @Test
    fun dailyTaskLabelsFollowTheirState() {
        val main = TaskSteps.main()
        // The canGet and got flags set the task's state; the argument before them is 3 when canGet
        // is true and 1 when it is not.
        fun task(id: Int, canGet: Boolean, got: Boolean) =
            TaskCenter3InfoData.Recommend(id, "任务$id", "说明", "", 2, 1, "100", 3, if (canGet) 3 else 1, canGet, got)
        val list = RecyclerView(main)
        list.layoutManager = LinearLayoutManager(main)
        list.adapter = TaskCenter3CommonTaskAdapter(arrayListOf(task(1, false, true), task(2, true, false), task(3, false, false)), null)
        main.setContentView(FrameLayout(main).apply { addView(list, FrameLayout.LayoutParams(-1, -1)) })
        AppDriver.settle(300)
        val labels = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_recommend_go)!!.text.toString() }
        // The labels follow the task order: got gives 已领取, canGet gives 领取, and neither gives 去完成.
        assertEquals(listOf("已领取", "领取", "去完成"), labels)
    }

    /** v1 recommended tasks: a completed task shows "已完成" and cannot be started again. */
    @Test
    fun completedRecommendedTaskIsDone() {
        val main = TaskSteps.main()
        // The last argument, true, marks the task as completed.
        val done = TaskCenterInfoNewData.Recommend("", "看视频", 1, "看3个", 1, 2, "150", true)
        val list = RecyclerView(main)
        list.layoutManager = LinearLayoutManager(main)
        list.adapter = RecommendTaskAdapter(mutableListOf<Any>(done), null)
        main.setContentView(FrameLayout(main).apply { addView(list, FrameLayout.LayoutParams(-1, -1)) })
        AppDriver.settle(300)
        val go = list.getChildAt(0).findViewById<TextView>(R.id.tv_recommend_go)!!
        assertEquals("已完成", go.text.toString())
        // Besides the label, the button is disabled, so the task cannot be started again.
        assertFalse(go.isEnabled)
    }

    /** The v4 download-task guide opens with the server's dialog-ad config, which has no style 35 (the blank ad is no app ad). */
    @Test
    fun downloadGuideOpensWithoutAStyle35Ad() {
        val main = TaskSteps.main()
        // The test only means something if the app's start has already stored the dialog-ad
        // config.
        assertTrue(com.zaltavia.utils.sp.SPUtils.getInstance().get("ad_express_dialog_new", "").isNotEmpty())
        val current = com.zaltavia.frame.api.bean.TaskCenter4InfoData.Current(2, false, 1, 0, 21, 1, "下载一个应用", false, 1, "100", "")
        val guides = com.zaltavia.frame.api.bean.TaskCenter4InfoData.Guides(true, "0", current, false, 9, arrayListOf())
        // Shows the guide for a download step, which reads the stored config.
        com.zaltavia.module_task.dialog.TaskGuideDialog.showStepGuide(main, com.zaltavia.frame.api.bean.TaskCenter4StepData("100", 1, "0", "0", guides))
        val dialog = TaskSteps.dialogWith(R.id.tv_go_complete)
        // The toast and the 请刷新 label are what the guide shows when the config holds no style-35
        // ad.
        assertTrue(TaskSteps.toasted("任务被抢了，请刷新重试！"))
        assertEquals("请刷新", dialog.findViewById<TextView>(R.id.tv_go_complete)!!.text.toString())
    }

    /** An entry click whose entry is missing does nothing. */
    @Test
    fun entryClickWithoutEntryDoesNothing() {
        val main = TaskSteps.main()
        // An empty entry list with index 1 leaves no entry to open.
        EnterClick(emptyList(), 1).onClick(View(main))
        AppDriver.settle(300)
        // The server has seen no request it could not handle.
        assertTrue(server.unhandled().isEmpty())
    }

    /** A wall button without the phone permission asks for it (request 100) instead of opening the wall. */
    @Test
    fun offerWallButtonWithoutThePermissionAsksForIt() {
        TaskSteps.main()
        ActionRouter.handleAction(9)
        val page = AppDriver.nextActivity(5000) as TaskActivity
        val root = TaskSteps.find(page.supportFragmentManager, TaskFragment::class.java)!!.requireView()
        // Unlike the jobs test, no permission is granted here, so the tap has to request one.
        TaskSteps.tap(root, R.id.ll_xw)
        val asked = shadowOf(page).lastRequestedPermission
        // Request code 100 asks for READ_PHONE_STATE alone.
        assertEquals(100, asked.requestCode)
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE), asked.requestedPermissions.toList())
    }

    /** A download the server cannot answer (404) reports an error, not a file. */
    @Test
    fun apkDownloadFailureIsReported() {
        var failed = false
        var file: File? = null
        // The local server answers this path with 404.
        ApkDownloader.download("http://files.example/apk/missing.json", object : ApkDownloader.DownloadListener {
            override fun onProgress(progress: Int) {}
            override fun onComplete(result: File) {
                file = result
            }

            override fun onError() {
                failed = true
            }
        })
        // Waits for either callback, so a success would also end the wait and then fail the next
        // assert.
        assertTrue(AppDriver.waitFor(10000) { failed || file != null })
        assertTrue(failed)
        assertNull(file)
    }

    /** A picked file: Uri is its own path; an unreadable content: Uri gives null. */
    @Test
    fun pickedFilePaths() {
        val f = File(AppDriver.app.cacheDir, "pick.png").apply { writeText("x") }
        // A file Uri maps straight to the file's absolute path.
        assertEquals(f.absolutePath, FilePathUtils.getFilePath(AppDriver.app, Uri.fromFile(f)))
        // A content Uri that no provider answers gives null rather than throwing.
        assertNull(FilePathUtils.getFilePath(AppDriver.app, Uri.parse("content://nobody.example/none/1")))
    }
}
