/*
 * Robolectric tests, one per module_video job, each starting from the launcher's main activity
 * against a local server. Before each test the server is started and given the video tabs'
 * answers, and afterwards every activity is closed and the server stopped. VideoSteps opens the
 * video or short-video tab and locates lists and rows. Assertions then check that the server
 * answered a route, what the views show, and state read through classes
 * (AllChannelDialog.mAdapter, TaskCenterDialog.current, TimerRewardFloatNewWindow.entry). They
 * also check the user's favourites stored through GreenDaoManager.
 */
package com.zaltavia.module_video

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingScaleTabLayout
import com.leo.android.videoplayer.IjkVideoView
import com.zaltavia.AppDriver
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.localserver.LocalServer
import com.zaltavia.module_db.GreenDaoManager
import com.zaltavia.module_video.fragment.VideoDetailsFragment
import com.zaltavia.module_video.task.TaskCenterDialog
import com.zaltavia.module_video.view.ControllerView
import com.zaltavia.module_video.view.timerReward.TimerRewardFloatNewWindow
import com.zaltavia.module_video.widget.AllChannelDialog
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ToastUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One test per job of module_video, each reached from the launcher against the local server. */
@RunWith(RobolectricTestRunner::class)
class VideoJobsTest {
    private lateinit var server: LocalServer

    @Before
    fun startServer() {
        server = LocalServer.start()
        // The tab answers are registered before any test opens the main activity, so its first
        // requests find them.
        VideoSteps.withVideoTabs(server)
    }

    @After
    fun stop() {
        AppDriver.closeAll()
        server.stop()
    }

    /** Job 1: the video tab shows the server's categories as tabs and the first category's videos. */
    @Test
    fun videoTabShowsCategoriesAndTheirVideos() {
        val home = VideoSteps.openVideoTab(VideoSteps.main())
        // answered checks that the server replied to the route, not only that the app asked.
        assertTrue(VideoSteps.answered(server, "/config/video"))
        val tabs = home.requireView().findViewById<SlidingScaleTabLayout>(R.id.tabs)
        // Four tabs, one for each category the server sends. Titles are checked at index 0 and
        // index 2.
        assertEquals("one tab per category", 4, tabs.tabCount)
        assertEquals("推荐", tabs.getTitleView(0).text.toString())
        assertEquals("美食", tabs.getTitleView(2).text.toString())

        val list = VideoSteps.currentList(home)
        assertTrue(VideoSteps.answered(server, "/api/Video/bycategoryid"))
        val data = VideoSteps.adapter(list).data
        assertTrue(data[0].title!!.startsWith("推荐视频"))
        // Row 1 is an ad row inserted after the first video, so the video rows do not match the
        // data indices one to one.
        assertTrue("an ad row follows the first video", data[1].isAd)
    }

    /** Job 2: "all categories" lists them; picking one selects it and turns the pager to it. */
    @Test
    fun allChannelDialogTurnsThePagerToThePickedCategory() {
        val main = VideoSteps.main()
        val home = VideoSteps.openVideoTab(main)
        home.requireView().findViewById<View>(R.id.btn_classify).performClick()
        AppDriver.settle(500)
        val list = main.findViewById<RecyclerView>(R.id.rv_channel)
        assertNotNull("the category dialog is shown", list)
        // The dialog lists the same four categories as the tabs.
        assertEquals(4, list.adapter!!.itemCount)
        // mAdapter is read through the class, so its selection state can be checked without a
        // handle on the dialog.
        assertTrue("the first category starts selected", AllChannelDialog.mAdapter.data[0].isSlect)

        VideoSteps.row(list, 2).performClick()
        AppDriver.settle(500)
        assertEquals(2, home.requireView().findViewById<ViewPager>(R.id.viewpager).currentItem)
        assertTrue(AllChannelDialog.mAdapter.data[2].isSlect)
        // Selection is exclusive: picking index 2 must clear the first category's mark.
        assertEquals("only the picked one is selected", 1, AllChannelDialog.mAdapter.data.count { it.isSlect })
        val page = VideoSteps.currentList(home)
        // After the pager turns, the current list holds the picked category's videos.
        assertTrue(VideoSteps.adapter(page).data[0].title!!.startsWith("美食视频"))
    }

    /** Job 3: a list row likes locally, shares (WeChat missing here) and plays its video inline. */
    @Test
    fun listRowLikesSharesAndPlays() {
        val home = VideoSteps.openVideoTab(VideoSteps.main())
        val list = VideoSteps.currentList(home)
        val rows = VideoSteps.rows(list)
        val video = VideoSteps.adapter(list).data[0]
        // Likes are counted locally. Starting from 7, for example, the label reads "8" after one
        // tap and "7" again after the second.
        val likes = video.favorites
        val row = VideoSteps.row(rows, 0)

        row.findViewById<View>(R.id.imgLike).performClick()
        AppDriver.settle(200)
        assertTrue(video.isLike)
        assertEquals((likes + 1).toString(), row.findViewById<TextView>(R.id.tv_favorites).text.toString())
        row.findViewById<View>(R.id.imgLike).performClick()
        AppDriver.settle(200)
        assertEquals("a second tap takes the like back", likes.toString(), row.findViewById<TextView>(R.id.tv_favorites).text.toString())

        row.findViewById<View>(R.id.btnWechat).performClick()
        AppDriver.settle(300)
        // WeChat is not installed on the test device, so sharing ends in the install prompt
        // instead of a share.
        assertEquals("请先安装微信客户端", ToastUtil.getLastText()?.toString())

        row.findViewById<View>(R.id.video_play_img).performClick()
        AppDriver.settle(500)
        val player = row.findViewById<IjkVideoView>(R.id.video_player)
        // Playback is inline: the row's own player takes the item's bsyUrl, and its cover is
        // hidden.
        assertEquals(video.bsyUrl, player.videoPath)
        assertEquals("the cover gives way to the player", View.GONE, row.findViewById<View>(R.id.video_cover_layout).visibility)
    }

    /** Job 4: the short-video tab shows the feed full screen and plays the first video. */
    @Test
    fun shortVideoTabPlaysTheFeed() {
        val page = VideoSteps.openShortVideoTab(VideoSteps.main())
        assertTrue(VideoSteps.answered(server, "/api/Video/general"))
        val list = page.requireView().findViewById<RecyclerView>(R.id.video_details_list)
        // Page 1 of the feed holds 10 videos.
        assertEquals("page 1 of the feed", 10, (list.adapter as VideoDetailsFragment.DetailsAdapter).data.size)
        // Waits until position 0 is current and its holder exists, because views can only be read
        // from a laid-out row.
        assertTrue("the first video is laid out", AppDriver.waitFor(3000) { page.currentPosition == 0 && list.findViewHolderForAdapterPosition(0) != null })
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("@用户2", first.findViewById<TextView>(R.id.tv_nickname).text.toString())
        assertEquals("http://media.example/short/5001.mp4", first.findViewById<IjkVideoView>(R.id.details_player).videoPath)
    }

    /** Job 5: the like button collects the video into the user's local favourites, and a second tap removes it. */
    @Test
    fun likeCollectsTheVideoIntoTheFavourites() {
        val page = VideoSteps.openShortVideoTab(VideoSteps.main())
        val list = page.requireView().findViewById<RecyclerView>(R.id.video_details_list)
        val controller = VideoSteps.row(list, 0).findViewById<ControllerView>(R.id.details_controller)
        val dao = GreenDaoManager.getInstance(AppDriver.app)
        // Favourites are stored per user in the local database, keyed by the token's user id as a
        // string.
        val uid = TokenManager.getUseID().toString()

        controller.findViewById<View>(R.id.rl_like).performClick()
        AppDriver.settle(200)
        // firstOrNull and orEmpty turn a missing user record into an empty list, so the failure
        // shows the message instead of throwing.
        val saved = dao.queryUser(uid).firstOrNull()?.collectionList.orEmpty()
        assertTrue("video 5001 is in the favourites", saved.any { it.contentId == 5001L && it.isVideo })

        controller.findViewById<View>(R.id.rl_like).performClick()
        AppDriver.settle(200)
        assertTrue("the second tap removes it", dao.queryUser(uid).first().collectionList.orEmpty().none { it.contentId == 5001L })
    }

    /** Job 6: the watch reward gets the rule, counts while the video plays and reports the reward at the end. */
    @Test
    fun watchRewardCountsAndReportsTheReward() {
        val page = VideoSteps.openShortVideoTab(VideoSteps.main())
        assertTrue(VideoSteps.answered(server, "/task/getCookBookBrowseRule"))
        // The timer starts only after the browse rule has been answered, and its length of 15
        // comes from the rule's browse_time.
        assertTrue("the reward timer starts", AppDriver.waitFor(3000) { page.rewardTimer?.isStarted == true })
        val timer = page.rewardTimer!!
        assertEquals("the rule's browse_time", 15, timer.time)
        // Waits up to 30 s for the reward report, which is sent once the timed count finishes.
        assertTrue(AppDriver.waitFor(30000) { VideoSteps.count(server, "/task/cookBookBrowseReward") > 0 })
        assertTrue(VideoSteps.answered(server, "/task/cookBookBrowseReward"))
    }

    /** Job 6, list page: on a normal load the timed coin float shows, counts while a video plays, reports the reward and opens the coin sheet. */
    @Test
    fun listPageCoinFloatCountsWhilePlayingAndOpensTheSheet() {
        val list = VideoSteps.currentList(VideoSteps.openVideoTab(VideoSteps.main()))
        // The page tag keys this page's float entry, which is looked up through the class.
        val tag = list.pageTag
        assertTrue("the float shows after the page loads", AppDriver.waitFor(5000) {
            TimerRewardFloatNewWindow.entry(tag)?.window?.isShowing(tag) == true
        })
        assertTrue(VideoSteps.answered(server, "/task/getCookBookBrowseRule"))
        AppDriver.settle(1000)
        // Progress is still 0 after a second with nothing playing; the count runs only during
        // playback.
        assertEquals("no count before a video plays", 0f, TimerRewardFloatNewWindow.entry(tag)!!.timer.progress)
        VideoSteps.row(VideoSteps.rows(list), 0).findViewById<View>(R.id.video_play_img).performClick()
        assertTrue("the count runs while the video plays", AppDriver.waitFor(5000) { TimerRewardFloatNewWindow.entry(tag)!!.timer.progress > 0f })
        assertTrue(AppDriver.waitFor(30000) { VideoSteps.count(server, "/task/cookBookBrowseReward") > 0 })
        assertTrue(VideoSteps.answered(server, "/task/cookBookBrowseReward"))

        val entry = TimerRewardFloatNewWindow.entry(tag)!!
        // Tapping the float opens the task-centre sheet, whose instance is then reached through
        // TaskCenterDialog.current.
        entry.window.getView(tag)!!.performClick()
        assertTrue("the float opens the coin sheet", AppDriver.waitFor(3000) { TaskCenterDialog.current?.progressDialog?.isShowing == true })
    }

    /** Job 7: the coin task-centre sheet shows the server's balance. */
    @Test
    fun coinSheetShowsTheBalance() {
        val main = VideoSteps.main()
        TaskCenterDialog().showDialog(main)
        assertTrue(VideoSteps.answered(server, "/task/taskCenterView"))
        val root = TaskCenterDialog.current!!.anchorView!!
        // The expected balance is the server's coin count for this device id.
        val coins = server.coins(DeviceIdUtils.getDeviceId()).toString()
        // The wait's result is ignored. The next assertEquals reports both values if the text
        // never matches.
        AppDriver.waitFor(5000) { root.findViewById<TextView>(R.id.tv_coins).text.toString() == coins }
        assertEquals(coins, root.findViewById<TextView>(R.id.tv_coins).text.toString())
        assertTrue(TaskCenterDialog.current!!.progressDialog!!.isShowing)
        // the three recommended tasks come with the change-batch control, which turns the batch
        val recommend = root.findViewById<RecyclerView>(R.id.recycler_recommend)
        assertTrue(AppDriver.waitFor(5000) { (recommend.adapter?.itemCount ?: 0) == 3 })
        val change = root.findViewById<View>(R.id.ll_exchange)
        assertEquals(View.VISIBLE, change.visibility)
        // performClick returns true only when a click listener ran. After the batch turns, the
        // list still holds 3 tasks.
        assertTrue("change batch answers a tap", change.performClick())
        assertEquals(3, recommend.adapter!!.itemCount)

        root.findViewById<ImageView>(R.id.iv_close).performClick()
        AppDriver.settle(200)
        // Closing hides the sheet's dialog, while TaskCenterDialog.current still points at the
        // instance.
        assertTrue("the close button closes the sheet", !TaskCenterDialog.current!!.progressDialog!!.isShowing)
    }
}
