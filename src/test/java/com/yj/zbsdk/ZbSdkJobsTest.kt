/*
 * Robolectric tests of the crowd-task SDK's jobs, each against a LocalServer started in setUp.
 * Tests without a config override run on a bare Application: they log in through ZbSdk and open
 * SDK pages directly or through SDKManager. Tests configured with MyApplication build the main
 * screen with ZbApp and reach the same pages by tapping through the app's tabs. ZbSdkRoutes reads
 * and changes the server's user tasks, so a test can reject a task or check its status and stored
 * proof.
 */
package com.yj.zbsdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.data.ZbTaskInfoData
import com.yj.zbsdk.data.zb_task.Zb_ZqlTaskData
import com.yj.zbsdk.constant.TaskSource
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsData
import com.yj.zbsdk.manager.ADManager
import com.yj.zbsdk.module.aso.fragment.ASO_TaskHomeFragment
import com.yj.zbsdk.module.zb.ZB_BrowsingHistoryActivity
import com.yj.zbsdk.module.zb.ZB_CommitSuccessActivity
import com.yj.zbsdk.module.zb.ZB_MyAttentionActivity
import com.yj.zbsdk.module.zb.ZB_MyCollectActivity
import com.yj.zbsdk.module.zb.ZB_TaskHomeActivity
import com.yj.zbsdk.module.zb.ZB_ZqlTaskDetailsActivity
import com.yj.zbsdk.module.zb.ZB_MyOrderReceivingActivity
import com.yj.zbsdk.module.zb.ZB_RejectDetailsActivity
import com.yj.zbsdk.module.zb.ZB_TaskDetailsActivity
import com.yj.zbsdk.module.zb.ZB_VipAcceptActivity
import com.yj.zbsdk.module.zb.presenter.TaskAppealPresenter
import com.yj.zbsdk.module.zb.presenter.TaskRecordCache
import com.yj.zbsdk.module.zb.presenter.ZB_TaskDetailsPresenter
import com.zaltavia.AppDriver
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_common.app.MyApplication
import com.zaltavia.module_findyr.ZqlTaskActivity
import com.zaltavia.localserver.ZbSdkRoutes
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** One test a job of the crowd-task SDK, started the way the app starts it, against LocalServer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w360dp-h720dp")
class ZbSdkJobsTest {
    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start()
    }

    @After
    fun tearDown() {
        AppDriver.closeAll()
        // The share profile is set through a static call, so it is cleared to keep one test's
        // login from reaching the next.
        com.umeng.socialize.UMShareAPI.setSignedInProfile(null)
        server.stop()
    }

    /** A user task of task 101 made through the details page's presenter, as "抢任务" does. */
    private fun applied(taskId: String = "101"): String {
        // ok flips in the success callback of a presenter running on a bare fragment host. The id
        // is then read from the server as the last user task it lists, the newest one.
        var ok = false
        ZB_TaskDetailsPresenter(ZbSdk.host(androidx.fragment.app.Fragment()))
            .applyTask(taskId, object : ZB_TaskDetailsPresenter.ApplyListener {
                override fun onApplySuccess() {
                    ok = true
                }
            })
        assertTrue("apply answered", ZbSdk.waitFor { ok })
        return ZbSdkRoutes.userTaskIds(server).last()
    }

    @Test
    fun installWithAppKeyThenLogsInWithTheUser() {
        // appIndex 1 gives the key ending in 1 and app id 1. Saving user 7 then starts the login,
        // whose token and logged POST are awaited.
        ZbSdk.install(appIndex = 1)
        assertEquals("YOUR_ZB_APP_KEY_1", ADManager.getInstance().appKey)
        assertEquals(1, ADManager.getInstance().appId)
        ZbSdk.saveUser(7)
        assertTrue(ZbSdk.waitFor { ADManager.getInstance().token.isNotEmpty() })
        assertTrue(server.requests().toString(), ZbSdk.requested(server, "POST http://api.user.example/user/login -> 200 code=200"))
    }

    @Test
    @Config(application = MyApplication::class)
    fun crowdHomeTabListsTheServersTasksOnBothPages() {
        ZbApp.withCrowdTabs(server)
        val main = ZbApp.mainWithSdkUser(server)
        val home = AppDriver.openTab(main, ZbApp.HOME_TAB, ASO_TaskHomeFragment::class.java)
        val pager = home.requireView().findViewById<ViewPager>(R.id.viewPager)!!
        for (page in 0..1) {
            pager.currentItem = page
            assertTrue("page $page lists the tasks: ${server.requests()}", AppDriver.waitFor {
                // This is the tag FragmentPagerAdapter gives each page, android:switcher:<pager
                // id>:<position>, so it finds the list fragment of the page just selected.
                val list = home.childFragmentManager.findFragmentByTag("android:switcher:${pager.id}:$page")
                list?.view?.let { ZbSdk.texts(it).contains("下载注册领红包") } == true
            })
            val rows = home.childFragmentManager.findFragmentByTag("android:switcher:${pager.id}:$page")!!.requireView()
            // Exactly four rows: a task listed twice would fail the count.
            assertEquals("each of the four tasks once", 4, rows.findViewById<RecyclerView>(R.id.mRecyclerView)!!.adapter!!.itemCount)
        }
        ZbSdk.clearStarts()
        home.requireView().findViewById<View>(R.id.btnTaskSala)!!.performClick()
        assertEquals("the app opens its Zql task page", ZqlTaskActivity::class.java.name, ZbSdk.nextStart()?.component?.className)
    }

    @Test
    @Config(application = MyApplication::class)
    fun actionThirtyThreeOpensTheTaskHomeAndAZqlRowOpensTheZqlPage() {
        // selectTab(main, 2) must lead to ZB_TaskHomeActivity, which ZbApp.next takes as the next
        // page started.
        ZbApp.withCrowdTabs(server, ZbApp.actionTab(3, "任务大厅", 33))
        val main = ZbApp.mainWithSdkUser(server)
        AppDriver.selectTab(main, 2)
        val home = ZbApp.next(ZB_TaskHomeActivity::class.java.name)
        val list = home.findViewById<RecyclerView>(R.id.mRecyclerView)!!
        // rows is read from the adapter once, so the wait relies on the adapter adding to that
        // same list.
        val rows = (list.adapter as ZB_TaskAllListAdapter).datas
        assertTrue("the task home lists the tasks and the Zql rows: ${server.requests()}",
            AppDriver.waitFor { ZbApp.shows(home, "下载注册领红包") && rows.any { it is Zb_ZqlTaskData } })
        ZbApp.tapRow(list) { rows[it] is Zb_ZqlTaskData }
        val zql = ZbApp.next(ZB_ZqlTaskDetailsActivity::class.java.name)
        // The Zql page gets its content as a url extra pointing at the detail endpoint with a
        // saleId.
        assertTrue(zql.intent.getStringExtra("url")!!.contains("/task/api/detail?saleId="))
    }

    @Test
    @Config(application = MyApplication::class)
    fun vipPurchaseReachesWechatPayAndShowsTheUnpaidAnswer() {
        ZbApp.withCrowdTabs(server)
        val main = ZbApp.mainWithSdkUser(server)
        // The VIP entry is either of two views on the mine tab, whichever is shown. The wait keeps
        // looking until one appears.
        var entry: View? = null
        assertTrue("the VIP entry shows", AppDriver.waitFor {
            entry = ZbApp.shown(main.window.decorView, com.zaltavia.module_mine.R.id.iv_member)
                ?: ZbApp.shown(main.window.decorView, com.zaltavia.module_mine.R.id.iv_vip_banner)
            entry != null
        })
        entry!!.performClick()
        val vip = ZbApp.next(ZB_VipAcceptActivity::class.java.name)
        assertTrue(AppDriver.waitFor { ZbSdk.requested(server, "/userVip/vipBuyView -> 200 code=200") })
        ZbApp.tap(vip, R.id.btnVipPay)
        // The pay sheet is taken as the latest showing dialog that holds the WeChat button.
        var pay: android.app.Dialog? = null
        assertTrue("the pay sheet shows", AppDriver.waitFor {
            pay = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.btnWechatPay) != null }
            pay != null
        })
        pay!!.findViewById<View>(R.id.btnWechatPay)!!.performClick()
        assertTrue("the order is made: ${server.requests()}", AppDriver.waitFor { ZbSdk.requested(server, "/order/create -> 200 code=200") })
        assertTrue("the app asks WeChat pay for it", AppDriver.waitFor { ZbSdk.requested(server, "/wechat/pay/") })
        // After the order and the pay requests, the payment stays incomplete here, so the unpaid
        // toast is the answer the user must see.
        assertTrue("the user sees the unpaid answer", AppDriver.waitFor { ShadowToast.showedToast("支付未完成") })
    }

    @Test
    @Config(application = MyApplication::class)
    fun rejectedTaskIsResubmittedWithANewScreenshot() {
        ZbApp.withCrowdTabs(server)
        val main = ZbApp.mainWithSdkUser(server)
        // a task the user applied for and submitted, which the employer rejected
        var applied = false
        ZB_TaskDetailsPresenter(main).applyTask("101", object : ZB_TaskDetailsPresenter.ApplyListener {
            override fun onApplySuccess() {
                applied = true
            }
        })
        assertTrue(AppDriver.waitFor { applied })
        val userTask = ZbSdkRoutes.userTaskIds(server).last()
        // The proof lists two step answers by id: 1 is a screenshot path and 2 is a typed phone
        // number. The resubmission must replace both.
        val proof = JSONObject().put("user_task_id", userTask).put("content", JSONArray()
            .put(JSONObject().put("id", 1).put("content", "/img/a.png").put("desc", "截图"))
            .put(JSONObject().put("id", 2).put("content", "手机号").put("desc", "13800000000")))
        var sent = false
        ZB_TaskDetailsPresenter(main).submitTask(proof.toString(), object : ZB_TaskDetailsPresenter.ApplyListener {
            override fun onApplySuccess() {
                sent = true
            }
        })
        assertTrue(AppDriver.waitFor { sent })
        // ZbSdkRoutes.reject turns the submitted user task into a rejected one, with the reason
        // the pages below must show.
        ZbSdkRoutes.reject(server, userTask, "截图不清晰")

        // From the mine page's ll_bhg entry, the path runs through my orders, the reason page and
        // the resubmit page.
        ZbApp.tap(main, com.zaltavia.module_mine.R.id.ll_bhg)
        val orders = ZbApp.next(ZB_MyOrderReceivingActivity::class.java.name)
        ZbApp.tap(orders, R.id.btnReason)
        val reasons = ZbApp.next(ZB_RejectDetailsActivity::class.java.name)
        assertTrue(AppDriver.waitFor { ZbApp.shows(reasons, "截图不清晰") })
        ZbApp.tap(reasons, R.id.btnReSubmit)
        val again = ZbApp.next("com.yj.zbsdk.module.zb.ZB_ReCommitActivity")
        val steps = again.findViewById<RecyclerView>(R.id.mTaskValidateRecyclerView)!!
        // row 1 the screenshot, row 2 the typed answer
        assertTrue(AppDriver.waitFor { steps.adapter?.itemCount == 2 })
        ZbApp.row(steps, 1).findViewById<EditText>(R.id.et_content)!!.setText("13900000000")
        // The upload button asks for a picture with ACTION_GET_CONTENT. The result is fed back by
        // hand as a file Uri of 256 written bytes.
        ZbApp.row(steps, 0).findViewById<View>(R.id.btn_up_img)!!.performClick()
        val ask = shadowOf(again).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, ask?.intent?.action)
        val shot = java.io.File(ZbSdk.app.cacheDir, "new_shot.png").apply { writeBytes(ByteArray(256) { it.toByte() }) }
        shadowOf(again).receiveResult(ask!!.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(shot)))
        assertTrue("the screenshot is uploaded", AppDriver.waitFor { ZbSdk.requested(server, "/upload/img -> 200") })
        AppDriver.settle(300)
        // Counting the list requests before the commit lets the later wait tell the reload after
        // the commit from earlier loads.
        val listed = server.requests().count { it.contains("/task/my_task_list -> ") }
        ZbApp.tap(again, R.id.btnCommit)
        assertTrue("resubmitted: ${server.requests()}", AppDriver.waitFor { ZbSdkRoutes.status(server, userTask) == "1" })
        val stored = ZbSdkRoutes.committed(server, userTask)!!
        // The stored proof must hold the new answer and a new image path, not the old /img/a.png.
        assertTrue(stored, stored.contains("13900000000") && !stored.contains("/img/a.png") && stored.contains("/img/"))
        // my orders reload: the task leaves the 不合格 tab
        val rejected = (orders as ZB_MyOrderReceivingActivity).fragments[3].requireView()
        // Both a new list request and the refresh layout back at rest are needed, so the row count
        // below is taken after the reload ends.
        assertTrue("my orders reload", AppDriver.waitFor {
            server.requests().count { it.contains("/task/my_task_list -> ") } > listed &&
                rejected.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!.state == RefreshState.None
        })
        assertEquals(0, rejected.findViewById<RecyclerView>(R.id.mRecyclerView)!!.adapter!!.itemCount)
    }

    @Test
    @Config(application = MyApplication::class)
    fun twoCollectedTasksBothShowInTheCollection() {
        ZbApp.withCrowdTabs(server, ZbApp.actionTab(3, "任务大厅", 33))
        val main = ZbApp.mainWithSdkUser(server)
        AppDriver.selectTab(main, 2)
        val home = ZbApp.next(ZB_TaskHomeActivity::class.java.name)
        val list = home.findViewById<RecyclerView>(R.id.mRecyclerView)!!
        // Each task is opened from the home list and collected once its title shows, then its page
        // is closed. The settles let the page come to rest before and after the tap.
        for ((id, title) in listOf("101" to "下载注册领红包", "102" to "关注公众号")) {
            ZbApp.tapRow(list) { (list.adapter as ZB_TaskAllListAdapter).datas[it].let { d -> d is ZbTaskInfoData && d.id == id } }
            val details = ZbApp.next(ZB_TaskDetailsActivity::class.java.name)
            assertTrue(AppDriver.waitFor { ZbApp.shows(details, title) })
            AppDriver.settle(300)
            ZbApp.tap(details, R.id.btnCollect)
            details.finish()
            AppDriver.settle(300)
        }
        ZbApp.tap(main, com.zaltavia.module_mine.R.id.ll_collect)
        val collected = ZbApp.next(ZB_MyCollectActivity::class.java.name)
        assertTrue(AppDriver.screenTexts(collected).toString(), AppDriver.waitFor {
            ZbApp.shows(collected, "下载注册领红包") && ZbApp.shows(collected, "关注公众号")
        })
        val rows = collected.findViewById<RecyclerView>(R.id.mRecyclerView)!!
        // Both rows must lie inside the list: two children, with the second one's bottom within
        // the list's height.
        assertTrue("both rows lie within the list", rows.childCount == 2 && rows.getChildAt(1).bottom <= rows.height)
        // one tap on the lit icon uncollects
        collected.finish()
        ZbApp.tapRow(list) { (list.adapter as ZB_TaskAllListAdapter).datas[it].let { d -> d is ZbTaskInfoData && d.id == "101" } }
        val details = ZbApp.next(ZB_TaskDetailsActivity::class.java.name)
        assertTrue(AppDriver.waitFor { ZbApp.shows(details, "下载注册领红包") })
        AppDriver.settle(300)
        ZbApp.tap(details, R.id.btnCollect)
        // Uncollecting 101 leaves only 102 in the cached collect list, read back id by id from its
        // JSON array.
        assertEquals(listOf("102"), TaskRecordCache().collectList.let { c -> (0 until c.length()).map { c.getJSONObject(it).getString("id") } })
    }

    @Test
    fun releaseTaskOpensDetailsAndApplying() {
        ZbSdk.loggedIn()
        ZbSdk.clearStarts()
        SDKManager.get().releaseTask("101", TaskSource.ORDER.source)
        val intent = ZbSdk.nextStart()
        assertNotNull("the details page is started", intent)
        assertEquals(ZB_TaskDetailsActivity::class.java.name, intent!!.component!!.className)
        val page: ZB_TaskDetailsActivity = ZbSdk.open(intent)
        assertTrue(ZbSdk.waitFor { ZbSdk.shows(page, "下载注册领红包") })
        ZbSdk.settle(600) // the SDK drops a reload of the same pipeline within 400 ms of the last
        page.findViewById<View>(R.id.btnApply)!!.performClick()
        assertTrue(ZbSdk.waitFor { ZbSdkRoutes.userTaskIds(server).isNotEmpty() })
        val userTask = ZbSdkRoutes.userTaskIds(server).last()
        // Status 0 is the fresh sign-up the server records for the new user task.
        assertEquals("0", ZbSdkRoutes.status(server, userTask))
        // the page reloads as signed up: the same button now submits
        assertTrue(ZbSdk.waitFor { page.mData.apply_task_status == "1" })
    }

    @Test
    fun submitAppliedTaskSendsTheProofAndShowsSuccess() {
        ZbSdk.loggedIn()
        val userTask = applied("101")
        val intent = Intent(ZbSdk.app, ZB_TaskDetailsActivity::class.java).putExtra("id", "101").putExtra("source", 0)
        val page: ZB_TaskDetailsActivity = ZbSdk.open(intent)
        // Two validate rows and apply status 1 mean the details loaded for a task already signed
        // up, so btnApply submits.
        assertTrue(ZbSdk.waitFor { page.validateAdapter.datas.size == 2 && page.mData.apply_task_status == "1" })
        // as the screenshot upload and the typed answer fill them
        page.validateAdapter.datas[0].upContent = "/img/shot.png"
        page.validateAdapter.datas[1].upContent = "13800000000"
        ZbSdk.clearStarts()
        page.findViewById<View>(R.id.btnApply)!!.performClick()
        // Status 1 after the tap is the submitted state, and ZB_CommitSuccessActivity must be the
        // next page started.
        assertTrue(ZbSdk.waitFor { ZbSdkRoutes.status(server, userTask) == "1" })
        assertTrue(ZbSdkRoutes.committed(server, userTask)!!.contains("13800000000"))
        assertEquals(ZB_CommitSuccessActivity::class.java.name, ZbSdk.nextStart()?.component?.className)
    }

    @Test
    fun myOrdersListsTheAppliedTask() {
        ZbSdk.loggedIn()
        applied("102")
        ZbSdk.clearStarts()
        // Index 1 is passed on as the index extra. fragments[1] is the tab that must list the
        // applied task exactly once.
        SDKManager.get().openMyOrderReceivingPage(1)
        val intent = ZbSdk.nextStart()!!
        assertEquals(ZB_MyOrderReceivingActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getIntExtra("index", -1))
        val page: ZB_MyOrderReceivingActivity = ZbSdk.open(intent)
        assertTrue("${server.requests()} ${ZbSdk.texts(page.window.decorView)}", ZbSdk.waitFor { ZbSdk.shows(page, "关注公众号") })
        assertEquals("listed once", 1, page.fragments[1].requireView().findViewById<RecyclerView>(R.id.mRecyclerView)!!.adapter!!.itemCount)
    }

    @Test
    fun rejectedTaskShowsReasonThenAppeal() {
        ZbSdk.loggedIn()
        val userTask = applied("101")
        val proof = JSONObject().put("user_task_id", userTask).put("content", JSONArray()
            .put(JSONObject().put("id", 1).put("content", "/img/a.png").put("desc", "截图"))
            .put(JSONObject().put("id", 2).put("content", "手机号").put("desc", "13800000000")))
        var sent = false
        ZB_TaskDetailsPresenter(ZbSdk.host(androidx.fragment.app.Fragment())).submitTask(proof.toString(), object : ZB_TaskDetailsPresenter.ApplyListener {
            override fun onApplySuccess() {
                sent = true
            }
        })
        assertTrue(ZbSdk.waitFor { sent })
        // The reason page must show the rejection reason. An accepted appeal then moves the user
        // task to status 4.
        ZbSdkRoutes.reject(server, userTask, "截图不清晰")
        val page: ZB_RejectDetailsActivity = ZbSdk.open(
            Intent(ZbSdk.app, ZB_RejectDetailsActivity::class.java).putExtra("user_task_id", userTask))
        assertTrue(ZbSdk.waitFor { ZbSdk.shows(page, "截图不清晰") })

        var appealed = false
        val appeal = JSONObject().put("reason", "截图已经很清楚了").put("reason_img", JSONArray().put("/img/b.png"))
            .put("user_task_id", userTask)
        TaskAppealPresenter(page, userTask).uploadTaskJson(appeal.toString(), object : TaskAppealPresenter.ResultListener {
            override fun onSuccess() {
                appealed = true
            }

            override fun onFailure() {
            }
        })
        assertTrue(ZbSdk.waitFor { appealed })
        assertEquals("4", ZbSdkRoutes.status(server, userTask))
    }

    @Test
    fun myAttentionAddsTheNextPageOnLoadMoreAndEndsAFailedOne() {
        ZbSdk.loggedIn()
        val host = ZbSdk.host(androidx.fragment.app.Fragment())
        // Twenty-one focus calls make ids 91 to 921, so the server holds a page of ten, a second
        // ten and a third page of one.
        for (i in 1..21) ZB_TaskDetailsPresenter(host).fetchTask(host, true, "9$i")
        assertTrue(ZbSdk.waitFor { server.requests().count { it.contains("/user/focus/9") && it.contains("-> 200") } == 21 })
        ZbSdk.clearStarts()
        SDKManager.get().openMyAttentionPage()
        val page: ZB_MyAttentionActivity = ZbSdk.open(ZbSdk.nextStart()!!)
        val layout = page.findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)!!
        assertTrue(ZbSdk.waitFor { page.adapter.itemCount == 10 && layout.state == RefreshState.None })
        layout.autoLoadMore()
        assertTrue("the second page is added: ${server.requests()}", ZbSdk.waitFor { page.adapter.itemCount == 20 })
        // Index 10 is the eleventh focus, i = 11, so its name ends in 911.
        assertEquals("雇主911", page.adapter.attentions[10].name)
        // the network drops: the third page's load ends, and the list can be pulled to refresh again
        assertTrue(ZbSdk.waitFor { layout.state == RefreshState.None })
        server.stop()
        assertTrue(layout.autoLoadMore())
        // With the server stopped the third load fails. The wait allows 20 seconds for the request
        // to give up before the layout returns to None.
        assertTrue("the failed load ends", ZbSdk.waitFor(20000) { layout.state == RefreshState.None })
        // A true here shows a refresh can start again, so the failed load did not leave the layout
        // stuck.
        assertTrue("refresh is enabled again", layout.autoRefresh())
    }

    @Test
    fun rejectReasonButtonsWaitForTheDetails() {
        ZbSdk.loggedIn()
        // a user task the server does not know: the details request is refused
        val page: ZB_RejectDetailsActivity = ZbSdk.open(
            Intent(ZbSdk.app, ZB_RejectDetailsActivity::class.java).putExtra("user_task_id", "0"))
        assertTrue(ZbSdk.waitFor { ZbSdk.requested(server, "/user_task/fail_reason/0") })
        // The settle lets the refused details answer arrive. The two buttons must then start
        // nothing within 500 ms.
        ZbSdk.settle(300)
        ZbSdk.clearStarts()
        page.findViewById<View>(R.id.btnReSubmit)!!.performClick()
        page.findViewById<View>(R.id.myTaskDetails)!!.performClick()
        assertEquals(null, ZbSdk.nextStart(500))
    }

    @Test
    fun zqlRowShowsItsRemainingCountInThousands() {
        ZbSdk.loggedIn()
        val home: ZB_TaskHomeActivity = ZbSdk.open(Intent(ZbSdk.app, ZB_TaskHomeActivity::class.java))
        val list = home.findViewById<RecyclerView>(R.id.mRecyclerView)!!
        val rows = (list.adapter as ZB_TaskAllListAdapter).datas
        assertTrue(ZbSdk.waitFor { rows.any { it is Zb_ZqlTaskData && it.id == "8801" } })
        // the server's Zql row 8801 has 1200 left
        val row = ZbApp.row(list, rows.indexOfFirst { it is Zb_ZqlTaskData && it.id == "8801" })
        // 1200 divided by 1000 gives 1.2, shown with the K suffix.
        assertEquals("1.2K", row.findViewById<android.widget.TextView>(R.id.item_balance_count)!!.text.toString())
    }

    @Test
    fun aRefusedImageUploadIsAnsweredAsNotUploaded() {
        ZbSdk.install()
        // Every image upload is refused with the server's refused code, so compressImages must
        // call back with finish false.
        server.route("POST /upload/img", 0) { throw LocalServer.Refuse(LocalServer.CODE_REFUSED, "上传失败") }
        val shot = java.io.File(ZbSdk.app.cacheDir, "appeal_shot.png").apply { writeBytes(ByteArray(256) { it.toByte() }) }
        var uploaded: Boolean? = null
        ZB_TaskDetailsPresenter(ZbSdk.host(androidx.fragment.app.Fragment()))
            .compressImages(listOf(shot.path), object : ZB_TaskDetailsPresenter.UploadListener {
                override fun onImagesUploaded(uploadedImagePaths: List<String>, finish: Boolean) {
                    uploaded = finish
                }
            })
        assertTrue("the upload is answered: ${server.requests()}", ZbSdk.waitFor { uploaded != null })
        assertEquals("a refused upload is not reported as done", false, uploaded)
    }

    @Test
    fun browsingHistoryKeepsTheNewestThirty() {
        ZbSdk.loggedIn()
        val cache = TaskRecordCache()
        // Thirty-one entries go in and the oldest, id 1, is dropped. The stored array runs from id
        // 2 at index 0 to id 31 at index 29.
        for (i in 1..31) cache.addHistory(ZbTaskDetailsData().apply {
            id = "$i"; title = "任务$i"; app_name = "应用"; price = "1"; task_no = "N$i"; is_coin = 0; task_type_id = 1
            task_type_info = com.yj.zbsdk.data.zb_taskdetails.TaskTypeInfoDTO().apply { name = "注册" }
        })
        val saved = cache.cacheManager.getJSONArray("myHistory")!!
        assertEquals(30, saved.length())
        assertEquals("2", saved.getJSONObject(0).getString("id"))
        assertEquals("31", saved.getJSONObject(29).getString("id"))
        ZbSdk.clearStarts()
        SDKManager.get().openBrowsingHistoryPage()
        val page: ZB_BrowsingHistoryActivity = ZbSdk.open(ZbSdk.nextStart()!!)
        assertTrue(ZbSdk.waitFor { page.adapter.itemCount == 30 })
        // The page keeps the stored order: its first row is id 2.
        assertEquals("2", (page.adapter.datas[0] as com.yj.zbsdk.data.ZbTaskInfoData).id)
        assertTrue(ZbSdk.texts(page.window.decorView).toString(), ZbSdk.waitFor { ZbSdk.shows(page, "任务2") })
    }

    @Test
    fun workerVipPageShowsOfferUnpaid() {
        ZbSdk.loggedIn()
        ZbSdk.clearStarts()
        SDKManager.get().openVipAcceptPage(ZbSdk.host(androidx.fragment.app.Fragment()))
        val intent = ZbSdk.nextStart()!!
        assertEquals(ZB_VipAcceptActivity::class.java.name, intent.component!!.className)
        val page: ZB_VipAcceptActivity = ZbSdk.open(intent)
        // The worker offer view loads, yet without a tap no pay request goes out and the page
        // stays open.
        assertTrue(ZbSdk.waitFor { ZbSdk.requested(server, "GET http://api.user.example/userVip/vipBuyView -> 200 code=200") })
        ZbSdk.settle(500)
        assertTrue("the page stays up", !page.isFinishing)
        assertEquals("nothing is paid", false, ZbSdk.requested(server, "/wechat/pay/"))
    }

    @Test
    fun employerVipPageListsOffers() {
        ZbSdk.loggedIn()
        ZbSdk.clearStarts()
        SDKManager.get().openVipSendPage(ZbSdk.host(androidx.fragment.app.Fragment()))
        val page: com.yj.zbsdk.module.zb.ZB_VipSendActivity = ZbSdk.open(ZbSdk.nextStart()!!)
        assertTrue(ZbSdk.waitFor { ZbSdk.requested(server, "GET http://api.user.example/userEmployerVip/vipBuyView -> 200 code=200") })
        assertTrue(ZbSdk.texts(page.window.decorView).toString(), ZbSdk.waitFor { ZbSdk.shows(page, "发布任务数") })
        assertEquals(2, page.adapter.itemCount)
        assertTrue("the first offer's price", ZbSdk.shows(page, "39.00"))
    }

    @Test
    fun qrCodeInAStepImageIsRead() {
        // The string is written into a 200 by 200 QR matrix and drawn pixel by pixel, black
        // wherever the matrix is set.
        val matrix = com.google.zxing.qrcode.QRCodeWriter().encode("https://www.tasks.example/t?id=101", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200)
        val bitmap = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)
        for (x in 0 until 200) for (y in 0 until 200) bitmap.setPixel(x, y, if (matrix.get(x, y)) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
        assertEquals("https://www.tasks.example/t?id=101", com.common.yj_zxing.decode.BitmapDecoder.decodeQrCode(bitmap))
        // A blank 50 by 50 bitmap holds no code, and the decoder answers null rather than
        // throwing.
        assertEquals(null, com.common.yj_zxing.decode.BitmapDecoder.decodeQrCode(android.graphics.Bitmap.createBitmap(50, 50, android.graphics.Bitmap.Config.ARGB_8888)))
    }
}
