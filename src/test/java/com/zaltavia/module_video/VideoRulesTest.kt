/*
 * Checks, in Robolectric, the rules the video jobs rest on: paging and wrap-round of category
 * videos, the end of the feed, refused requests and empty configs, ad rows, the coin sheet's
 * shared current instance, and the reward timer's counting. Repository calls go through fetch,
 * which subscribes and lets AppDriver.waitFor run the main looper until a terminal event. The
 * timer tests use no server and advance the main looper's clock by hand with ShadowLooper.idleFor.
 */
package com.zaltavia.module_video

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.zaltavia.AppDriver
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_video.data.VideoData
import com.zaltavia.module_video.mvvm.api.VideoRepository
import com.zaltavia.module_video.mvvm.factory.VideoModelFactory
import com.zaltavia.module_video.mvvm.viewmodel.VideoListViewModel
import com.zaltavia.module_video.req.ShortVideoReq
import com.zaltavia.module_video.req.VideoReq
import com.zaltavia.module_video.task.TaskCenterDialog
import com.zaltavia.module_video.view.timerReward.ITimer
import com.zaltavia.module_video.view.timerReward.RewardTimer
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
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
import java.time.Duration

/** The rules and error paths the video jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class VideoRulesTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start()
        // Uses the same per-test server and navigation as the job tests, so tabs resolve the same
        // way.
        VideoSteps.withVideoTabs(server)
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    /** Subscribes and runs the main looper until the answer (or error) arrives. */
    private fun <T : Any> fetch(o: Observable<T>): Pair<T?, Throwable?> {
        var value: T? = null
        var error: Throwable? = null
        var done = false
        o.subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) {}
            // A later onNext overwrites an earlier one, so the pair holds the last value.
            override fun onNext(t: T) { value = t }
            override fun onError(e: Throwable) { error = e; done = true }
            override fun onComplete() { done = true }
        })
        // On timeout the pair comes back with whatever has arrived, possibly both null.
        AppDriver.waitFor(8000) { done }
        return value to error
    }

    @Test
    fun categoryVideosComeAPageACallAndWrapRound() {
        // Launches the app before the repository is built on AppDriver.app.
        VideoSteps.main()
        val repo = VideoRepository(AppDriver.app)
        // Sends the same request three times; each call for category 3 moves the server on by one
        // page.
        val titles = (1..3).map { fetch(repo.getVideo(VideoReq("3"))).first!!.data.busData.map { v -> v.title } }
        assertEquals("美食视频 1", titles[0][0])
        assertEquals(6, titles[0].size)
        // Pages hold 6 videos, so call 1 gives titles 1 to 6 and call 2 starts at 7.
        assertEquals("the next call serves the next page", "美食视频 7", titles[1][0])
        // A third call that starts at 1 means category 3 ends after two pages, and the server then
        // starts over.
        assertEquals("past the last page it starts over", "美食视频 1", titles[2][0])
    }

    @Test
    fun anUnknownCategoryPostsNoVideos() {
        VideoSteps.main()
        // The view model comes from the app's factory, as a screen would get it.
        val vm = VideoModelFactory.getInstance(AppDriver.app)!!.create(VideoListViewModel::class.java)
        vm.categoryId = "99"
        vm.loadVideos()
        // Waits until the request is logged, then settles a second so the answer can reach the
        // view model.
        AppDriver.waitFor(8000) { VideoSteps.count(server, "/api/Video/bycategoryid") > 0 }
        AppDriver.settle(1000)
        assertNull("a refused request posts no list", vm.videoList.value)
    }

    @Test
    fun theFeedEndsWithNullDataPastTheLastPage() {
        VideoSteps.main()
        val repo = VideoRepository(AppDriver.app)
        // Page 3 at 10 per page covers items 21 to 30 of 30, so hasNext is false.
        val page3 = fetch(repo.getFineFeed(ShortVideoReq(3, 0))).first!!.data
        assertFalse("page 3 of 30 is the last", page3.hasNext)
        assertEquals(10, page3.busData.size)
        // Page 4 lies past item 30. The answer's data is null, and the ?. also covers a missing
        // answer.
        val past = fetch(repo.getFineFeed(ShortVideoReq(4, 0)))
        assertNull("no data past the end", past.first?.data)
    }

    @Test
    fun noCategoriesGiveAnEmptyPagerWithoutACrash() {
        // Replaces the /config/video route for this test only, with a signed answer whose busData
        // is an empty list.
        server.route("/config/video", LocalServer.SIGNED) { mapOf("busData" to emptyList<Any>()) }
        val home = VideoSteps.openVideoTab(VideoSteps.main())
        val pager = home.requireView().findViewById<ViewPager>(R.id.viewpager)
        // openVideoTab waits only for an adapter, not for pages, so it also returns when there are
        // zero categories.
        assertEquals(0, pager.adapter!!.count)
    }

    @Test
    fun adRowsAreAddedAfterTheFirstVideo() {
        val home = VideoSteps.openVideoTab(VideoSteps.main())
        val list = VideoSteps.currentList(home)
        val data: List<VideoData> = VideoSteps.adapter(list).data
        assertFalse(data[0].isAd)
        assertTrue(data[1].isAd)
        // bsyUrl is the address the row's player gets; ad rows have none.
        assertNull("ad rows carry no video", data[1].bsyUrl)
        val rows: RecyclerView = VideoSteps.rows(list)
        val adRow = VideoSteps.row(rows, 1)
        // Row 1 is laid out as an ad, so its video part must be GONE.
        assertEquals("an ad row shows no video part", android.view.View.GONE, adRow.findViewById<android.view.View>(R.id.video_content_layout).visibility)
    }

    @Test
    fun cancelDialogClosesTheOpenSheet() {
        val main = VideoSteps.main()
        TaskCenterDialog().showDialog(main)
        AppDriver.settle(500)
        // Kept aside because current is expected to be cleared below.
        val open = TaskCenterDialog.current!!
        assertTrue(open.progressDialog!!.isShowing)
        // The new instance never showed a dialog, so it can close the open sheet only through the
        // shared current.
        TaskCenterDialog().cancelDialog()
        AppDriver.settle(200)
        assertFalse("a fresh TaskCenterDialog closes the one showing", open.progressDialog!!.isShowing)
        assertNull(TaskCenterDialog.current)
    }

    @Test
    fun theRewardTimerCountsOnlyWhileRunningAndEndsOnce() {
        // Built directly with id "t", with no page or server behind it.
        val timer = RewardTimer("t")
        val events = mutableListOf<String>()
        timer.registerTimerCallback(object : ITimer.Callback {
            override fun onTimerStart(total: Float, totalTime: Float, id: String) { events += "start" }
            override fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {}
            override fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) { events += "destroy" }
            override fun onTimerEnd(total: Float, totalTime: Float, id: String) { events += "end" }
        })
        val looper = shadowOf(Looper.getMainLooper())
        // time is in seconds, and progress counts up to it.
        timer.time = 2
        timer.startTimer()
        // Half a second of looper time runs before the pause.
        looper.idleFor(Duration.ofMillis(500))
        timer.pauseTimer()
        val paused = timer.progress
        // Some but not all of the 2 s has counted, about 0.5.
        assertTrue(paused > 0f && paused < 2f)
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals("no count while paused", paused, timer.progress, 0.001f)
        timer.resumeTimer()
        // About 1.5 s were left, so 2 s of running after resume reaches the end.
        looper.idleFor(Duration.ofMillis(2000))
        assertTrue(events.contains("end"))
        // Another half second checks that no further end or destroy follows.
        looper.idleFor(Duration.ofMillis(500))
        // Exactly start then end: a timer that finishes sends no destroy.
        assertEquals(listOf("start", "end"), events)
        assertFalse(timer.isStarted)
    }

    /** Paused at start (no video plays yet), then resumed within a step: the timer counts at its own pace. */
    @Test
    fun aTimerPausedAtStartAndResumedCountsOncePerStep() {
        val timer = RewardTimer("t")
        timer.registerTimerCallback(object : ITimer.Callback {
            // Pausing inside onTimerStart mirrors a page whose video has not started yet.
            override fun onTimerStart(total: Float, totalTime: Float, id: String) { timer.pauseTimer() }
            override fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {}
            override fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) {}
            override fun onTimerEnd(total: Float, totalTime: Float, id: String) {}
        })
        val looper = shadowOf(Looper.getMainLooper())
        timer.time = 10
        timer.startTimer()
        looper.idleFor(Duration.ofMillis(50))
        timer.resumeTimer()
        looper.idleFor(Duration.ofMillis(1000))
        // With a tolerance of 0.15, progress must lie between 0.85 and 1.15, so a count of 2 after
        // one second fails.
        assertEquals("one second counts one second", 1f, timer.progress, 0.15f)
    }
}
