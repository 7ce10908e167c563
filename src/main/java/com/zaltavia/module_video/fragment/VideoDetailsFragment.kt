/*
 * Drives a vertical feed in which the page the user settles on plays its video, and the watch
 * reward is pointed at that page. initView passes the mode to the view model, sets up a snapping
 * RecyclerView, and plays the fully visible page once scrolling stops. The categoryData observer
 * fills the adapter, stops playback if the row at currentPosition was replaced, and starts page 0
 * when nothing is playing. playAt, the visibility and pause hooks, and onDestroy share one
 * VideoPlayerManager and one reward timer, so they pause, resume and release both together.
 */
package com.zaltavia.module_video.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.android.videoplayer.IjkVideoView
import com.leo.android.videoplayer.VideoPlayerManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.module_video.R
import com.zaltavia.module_video.listener.VideoListener
import com.zaltavia.module_video.mvvm.factory.VideoModelFactory
import com.zaltavia.module_video.mvvm.viewmodel.VideoViewModel
import com.zaltavia.module_video.view.ControllerView
import com.zaltavia.module_video.view.timerReward.ITimerFloat
import com.zaltavia.module_video.view.timerReward.RewardTimer
import com.zaltavia.module_video.view.timerReward.TimerRewardFloatNewWindow
import com.zaltavia.module_video.view.timerReward.TimerRewardFloatWindow
import com.zaltavia.module_video.view.timerReward.VideoRewardControl

/**
 * The full-screen video page: a vertical, one-video-per-page feed (VideoViewModel: the short-video
 * feed in mode 0, the "视频" category list otherwise; [MODE] in the arguments). The page in view
 * plays; ControllerView shows author, likes (collected into the local favourites), comment and
 * share; the timed watch reward (VideoRewardControl) counts while it plays.
 */
class VideoDetailsFragment : BaseMvvmRefreshFragment<ViewDataBinding, VideoViewModel>() {

    /**
     * One manager drives whichever page's IjkVideoView is current; playAt pauses it before giving
     * it a new view, so only one page plays at a time.
     */
    private val playerManager = VideoPlayerManager()
    /**
     * Kept for the scroll listener's visible-item query; null until initView.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Used for view-holder lookups in playAt and for posting deferred playAt calls.
     */
    private var listView: RecyclerView? = null

    /** Index of the page playing, -1 before the first. */
    var currentPosition = -1
        /**
         * Written only by playAt and by the data observer's reset.
         */
        private set

    /**
     * Made by the first startReward and reused afterwards; later pages only swap its data.
     */
    var rewardControl: VideoRewardControl? = null
        private set
    /**
     * The same timer the control uses; visibility and onFragmentPause pause and resume it here.
     */
    var rewardTimer: RewardTimer? = null
        private set
    /**
     * Kept so onDestroy can remove its float views.
     */
    private var floatWindow: TimerRewardFloatWindow? = null

    override fun getLayoutId(): Int = R.layout.video_fragment_details

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // A single factory shared by the whole process; the !! relies on getInstance, which as
        // shown never returns null.
        return VideoModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<VideoViewModel> = VideoViewModel::class.java

    override fun initView(view: View?) {
        // Read before super.initView runs; a missing bundle or key both fall back to 0, the
        // short-video feed.
        viewModel.mode = arguments?.getInt(MODE, 0) ?: 0
        listView = view!!.findViewById(R.id.video_details_list)
        super.initView(view)
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        listView!!.layoutManager = layoutManager
        // Snapping makes every fling settle on exactly one full page, so the idle check below
        // finds a single completely visible item.
        PagerSnapHelper().attachToRecyclerView(listView)
        listView!!.adapter = adapter
        listView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Acts only when scrolling stops, since mid-scroll no page is fully in view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val position = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: -1
                    // -1 means no page is fully in view; playAt itself ignores the page already
                    // playing.
                    if (position >= 0) playAt(position)
                }
            }
        })
    }

    override fun createRefreshLayout(): SmartRefreshLayout? {
        return view?.findViewById(R.id.video_details_refresh)
    }

    /**
     * The fragment is passed so each row can ask listenerFor for its click handlers.
     */
    override fun createAdapter(): BaseQuickAdapter<*, *> = DetailsAdapter(this)

    override fun loadData() {
        viewModel.refreshData()
    }

    override fun bindViewModel() {
        viewModel.categoryData.observe(this, Observer<CategoryData> { data ->
            val playing = (adapter as DetailsAdapter).getItemOrNull(currentPosition)
            setData(data.busData, data.hasNext)
            // Compares by identity: if the row at currentPosition is no longer the same object,
            // the old video stops and the position resets so the next check starts page 0; if the
            // row is unchanged, playback continues.
            if (playing != null && (adapter as DetailsAdapter).getItemOrNull(currentPosition) !== playing) {
                playerManager.pause()
                currentPosition = -1
            }
            // Autoplays page 0 only when nothing is playing, there are rows and the fragment is
            // visible; post waits for layout so playAt can find the view holder.
            if (currentPosition < 0 && data.busData.isNotEmpty() && isVisible) {
                listView?.post { playAt(0) }
            }
        })
        // Ends the pull-to-refresh animation when the view model signals that a refresh finished.
        viewModel.finishRefreshEvent.observe(this, Observer<Void> {
            refreshLayout?.finishRefresh()
        })
    }

    /** Plays the video of page [position] and points the watch reward at it. */
    fun playAt(position: Int) {
        // The same page keeps its running video instead of restarting.
        if (position == currentPosition) return
        val item = (adapter as DetailsAdapter).getItemOrNull(position) ?: return
        // Both lookups must succeed before any state changes, so a page not yet laid out leaves
        // currentPosition untouched and a later call can retry.
        val holder = listView?.findViewHolderForAdapterPosition(position) ?: return
        currentPosition = position
        // Stops the previous page's player before the manager is pointed at the new one.
        playerManager.pause()
        val player = holder.itemView.findViewById<IjkVideoView>(R.id.details_player)
        // Hides the cover that convert showed when the row was bound.
        holder.itemView.findViewById<View>(R.id.details_cover).visibility = View.GONE
        // A null video URL becomes an empty path.
        player.setVideoPath(item.video ?: "")
        playerManager.setCurrentPlayer(player)
        playerManager.prepare()
        playerManager.start()
        // The reward follows the video on every page change.
        startReward(item)
    }

    private fun startReward(item: CategoryData.BusData) {
        // A detached fragment has no activity, so no float can be made and nothing starts.
        val activity = activity ?: return
        val control = rewardControl
        // Later pages reuse the control: only its item changes, and the timer resumes from where
        // it paused.
        if (control != null) {
            control.data = item
            rewardTimer?.resumeTimer()
            return
        }
        // Removes any float and flow registered under the same tag in TimerRewardFloatNewWindow
        // before this fragment builds its own.
        TimerRewardFloatNewWindow.detach(TAG_DETAILS)
        val window = TimerRewardFloatWindow(activity)
        val timer = RewardTimer(TAG_DETAILS)
        floatWindow = window
        rewardTimer = timer
        // The control receives a callback with the default no-op onFloatClick, plus the window and
        // the timer; start begins its flow.
        rewardControl = VideoRewardControl(this, item, object : ITimerFloat.Callback {}, window, timer).also {
            it.start()
        }
    }

    /** Shown: the page in view plays (the first one the first time); hidden: it pauses. */
    override fun onVisibilityChanged(visible: Boolean?) {
        super.onVisibilityChanged(visible)
        // visible is nullable, and null counts as hidden.
        if (visible == true) {
            // Nothing has played yet; post defers the call until the list is laid out.
            if (currentPosition < 0) {
                listView?.post { playAt(0) }
            } else {
                // Resumes the same page rather than restarting it.
                playerManager.resume()
                rewardTimer?.resumeTimer()
            }
        } else {
            playerManager.pause()
            rewardTimer?.pauseTimer()
        }
    }

    override fun onFragmentPause() {
        // Pauses only, so onVisibilityChanged(true) can resume from the same point.
        playerManager.pause()
        rewardTimer?.pauseTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player, then tears down the reward control and its float views.
        playerManager.release()
        rewardControl?.destroy()
        floatWindow?.destroy()
    }

    /** The side controls' clicks: like is stored by ControllerView; share goes to WeChat. */
    internal fun listenerFor(item: CategoryData.BusData): VideoListener = object : VideoListener {
        // onLikeClick and onHeadClick do nothing here.
        override fun onLikeClick() {}

        override fun onHeadClick() {}

        override fun onCommentClick() {
            // Comment is only a toast saying the feature is not open yet.
            Toast.makeText(context, "评论功能暂未开放", Toast.LENGTH_SHORT).show()
        }

        override fun onShareClick() {
            // Shares the title, author name, video URL (empty when null) and cover; the activity
            // is passed as it is.
            ShareHelper.share(activity, item.title, item.userName, item.video ?: "", item.imageUrl, SHARE_MEDIA.WEIXIN)
        }
    }

    /**
     * Rows are CategoryData.BusData, and LoadMoreModule gives the adapter paging.
     */
    class DetailsAdapter(private val fragment: VideoDetailsFragment) :
        BaseQuickAdapter<CategoryData.BusData, BaseViewHolder>(R.layout.video_item_details, ArrayList()), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: CategoryData.BusData) {
            val cover = holder.getView<ImageView>(R.id.details_cover)
            // Reset to visible because holders are recycled, and playAt may have hidden the cover
            // on a holder now showing another item.
            cover.visibility = View.VISIBLE
            // An empty image URL starts no load.
            if (item.imageUrl.isNotEmpty()) Glide.with(cover).load(item.imageUrl).into(cover)
            val controller = holder.getView<ControllerView>(R.id.details_controller)
            controller.setVideoData(item)
            // Every bind builds a fresh listener that captures this row's item, so share always
            // sends the bound video.
            controller.setListener(fragment.listenerFor(item))
        }
    }

    companion object FACTORY {
        /** Argument: 0 (default) the short-video feed, else the "视频" category list. */
        const val MODE = "mode"
        /**
         * The key under which this page's float is registered with TimerRewardFloatNewWindow.
         */
        private const val TAG_DETAILS = "video_details"

        /**
         * With no arguments, mode reads as 0, the short-video feed.
         */
        fun newInstance(): Fragment = VideoDetailsFragment()

        @JvmStatic
        fun newInstance(extras: Bundle): VideoDetailsFragment {
            val fragment = VideoDetailsFragment()
            // Bundle's copy constructor is used, so later changes to the caller's bundle don't
            // reach the fragment's arguments.
            fragment.arguments = Bundle(extras)
            return fragment
        }
    }
}
