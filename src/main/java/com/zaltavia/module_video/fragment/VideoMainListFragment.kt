/*
 * Shows a paged vertical list of videos for one category, plays a clicked item inline, and runs
 * three kinds of ads around that playback. Pages arrive through the view model's videoList
 * LiveData, get filler entries spliced in, and go to the adapter through setData. A click on an
 * item's play button wires that item's player view into the fragment's single VideoPlayerManager,
 * then prepares and starts it. Player callbacks create, show and destroy the banner, pause and end
 * ads. The ad manager fields, playStopContainer and the companion isPlaying flag are shared by
 * every item, so each newer play replaces the state left by the one before.
 */
package com.zaltavia.module_video.fragment

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.channel.reader.util.ChannelUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.android.videoplayer.IjkVideoView
import com.leo.android.videoplayer.SimplePlayerListener
import com.leo.android.videoplayer.VideoPlayerManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_ad.manager.BannerAdLoader
import com.zaltavia.module_ad.manager.InteractionAdManager
import com.zaltavia.module_ad.manager.ShortVideoAdManager
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.module_video.R
import com.zaltavia.module_video.adapters.VideoHomeListAdapter
import com.zaltavia.module_video.data.VideoData
import com.zaltavia.module_video.mvvm.factory.VideoModelFactory
import com.zaltavia.module_video.mvvm.viewmodel.VideoListViewModel
import com.zaltavia.module_video.view.VideoFeedItemController
import com.zaltavia.module_video.view.timerReward.TimerRewardFloatNewWindow
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.RxTimerUtil
import com.zaltavia.utils.Utils
import kotlinx.android.synthetic.main.fragment_video_main_list.*

class VideoMainListFragment : BaseMvvmRefreshFragment<ViewDataBinding, VideoListViewModel>() {

    // Created once in init and kept for the fragment's life; each play click hands it a new
    // current player, and pause, resume and release in the lifecycle methods act on whichever view
    // was handed over last.
    private val playerManager: VideoPlayerManager
    // The banner, pause and end ad managers are fields, not per-item locals, so starting another
    // item first destroys the ones left by the previous item before building new ones.
    var playAdManager: BannerAdLoader? = null
    var playStopAdManager: InteractionAdManager? = null
    var playEndAdManager: ShortVideoAdManager? = null

    // Reassigned on every play click, so callbacks from an earlier item that read this field reach
    // the most recently clicked item's pause-ad container.
    var playStopContainer: FrameLayout? = null
    // Passed to every TimerRewardFloatNewWindow call so that window can tell this page from
    // others.
    var pageTag: String = "1"
    set(tag) {
        field = tag
    }

    // Kept so click handling can map an adapter position back to its on-screen item view.
    private var layoutManager: LinearLayoutManager? = null

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // The !! makes a null factory throw at view model creation instead of failing later.
        return VideoModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getViewModelClass(): Class<VideoListViewModel> {
        return VideoListViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_main_list
    }

    override fun initView(view: View?) {
        super.initView(view)
        // Reads the id stored by newInstance; a fragment built without that argument throws here.
        viewModel.categoryId = arguments?.getString("param")!!
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = adapter
    }

    override fun loadData() {
        viewModel.loadVideos()
    }

    override fun bindViewModel() {
        // Each emission is one page of results; the list is edited in place before it is passed
        // on.
        viewModel.videoList.observe(this, Observer<Any> { o ->
            var videoList: ArrayList<VideoData> = o as ArrayList<VideoData>
            // The first page releases players held by the adapter's old items, so a refresh does
            // not leave earlier videos running.
            if (viewModel.page == 1) {
                (adapter as VideoHomeListAdapter).releaseVideos()
            }
            // Each check sees the size after the earlier inserts, so fillers land at indexes 1, 7,
            // 13 and 19 with five real videos between them. With 10 videos: insert at 1 gives 11,
            // insert at 7 gives 12, and 12 is not above 13, so only two fillers are added.
            if (videoList.size > 1) {
                videoList.add(1, VideoData(null, null, null, null, null, 0L, null, null, null, null, null, null, null, false, true, null))
            }
            if (videoList.size > 7) {
                videoList.add(7, VideoData(null, null, null, null, null, 0L, null, null, null, null, null, null, null, false, true, null))
            }
            if (videoList.size > 13) {
                videoList.add(13, VideoData(null, null, null, null, null, 0L, null, null, null, null, null, null, null, false, true, null))
            }
            if (videoList.size > 19) {
                videoList.add(19, VideoData(null, null, null, null, null, 0L, null, null, null, null, null, null, null, false, true, null))
            }

            // The second argument is false only for an empty page.
            setData(videoList, videoList.isNotEmpty())
        })
    }

    override fun initListener() {
        mRecyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })
        // The like, two share and play buttons are all handled here by view id.
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Returns when the layout manager is not set or the item is scrolled off screen,
                // because every branch below needs the item's views.
                if (layoutManager == null) {
                    return
                }
                val itemView = layoutManager!!.findViewByPosition(position) ?: return
                // The cast assumes the clicked row is a VideoData, which is what bindViewModel
                // supplies.
                val clickedVideo = this@VideoMainListFragment.adapter.getData().get(position) as VideoData
                // Share text is built before the view id is checked, so the like and play branches
                // build it too and do not use it.
                val shareTitle = TokenManager.nickname + "" + clickedVideo.title
                val shareContent = clickedVideo.watchCount.toString() + "" + clickedVideo.favorites + "人点赞、点击查看。"
                // The query string adds the video id, user id, app name, version code, device id,
                // OS release, device model and channel.
                var videoUrl = "http://share.example/vd?id=" + clickedVideo.id
                videoUrl = videoUrl + "&uid=" + TokenManager.useID
                videoUrl = videoUrl + "&appName=jingricaipu"
                videoUrl = videoUrl + "&appVer=" + AppInfoUtils.getVersionCode()
                videoUrl = videoUrl + "&deviceNo=" + DeviceIdUtils.getDeviceId()
                videoUrl = videoUrl + "" + Build.VERSION.RELEASE
                videoUrl = videoUrl + "&deviceBrand=" + Build.MODEL
                videoUrl = videoUrl + "&channel=" + ChannelUtils.getChannel(Utils.getAppContext(), "")
                when (view.getId()) {
                    R.id.imgLike -> {
                        val likeIcon = itemView.findViewById<ImageView>(R.id.imgLike)
                        val likeCountText = itemView.findViewById<TextView>(R.id.tv_favorites)

                        // Toggles only in memory and on the visible views, without a server call
                        // or adapter notify. Example: favorites 5 and not liked becomes 6 with the
                        // on icon, and a second click returns it to 5.
                        if (!clickedVideo.isLike) {
                            clickedVideo.isLike = true
                            clickedVideo.favorites = clickedVideo.favorites + 1
                            likeIcon.setImageResource(R.mipmap.module_video_dianzan_on)
                        } else {
                            clickedVideo.isLike = false
                            clickedVideo.favorites = clickedVideo.favorites - 1
                            likeIcon.setImageResource(R.mipmap.module_video_dianzan)
                        }
                        likeCountText.setText(clickedVideo.favorites.toString())
                    }
                    // Both share buttons send the same title, text, link and cover image and
                    // differ only in the SHARE_MEDIA target.
                    R.id.btnCircle -> ShareHelper.share(activity, shareTitle, shareContent, videoUrl, clickedVideo.bsyImgUrl, SHARE_MEDIA.WEIXIN_CIRCLE)
                    R.id.btnWechat -> ShareHelper.share(activity, shareTitle, shareContent, videoUrl, clickedVideo.bsyImgUrl, SHARE_MEDIA.WEIXIN)
                    // These views are looked up from this item each click, and the listener below
                    // captures them.
                    R.id.video_play_img -> {
                        val videoView = itemView.findViewById<IjkVideoView>(R.id.video_player)

                        val bannerImage = itemView.findViewById<View>(R.id.video_cover_layout)

                        var img_loading = itemView.findViewById<View>(R.id.item_loading_progress)
                        val flContainerPlay = itemView.findViewById<FrameLayout>(R.id.fl_container_play)
                        var container_play_end = itemView.findViewById<FrameLayout>(R.id.fl_container_play_end)
                        var box_container_play_end = itemView.findViewById<FrameLayout>(R.id.box_container_play_end)
                        var btn_container_play_end = itemView.findViewById<ImageView>(R.id.btn_container_play_end)
                        // Stored in the field rather than a local so onVisibilityChange and later
                        // callbacks can hide it.
                        playStopContainer = itemView.findViewById<FrameLayout>(R.id.fl_container_play_stop_p)
                        var container_play_stop = itemView.findViewById<FrameLayout>(R.id.fl_container_play_stop)
                        var btnClosePlayStop = itemView.findViewById<ImageView>(R.id.btnClosePlayStop)


                        //播放视频
                        val video = adapter.getItem(position) as VideoData
                        // Shown straight away; startPrepare and onFirstFrameStart control it after
                        // this.
                        img_loading.setVisibility(View.VISIBLE)
                        // Closing the pause ad hides its outer container and drops the manager, so
                        // the next onPause builds a new one.
                        btnClosePlayStop.setOnClickListener(View.OnClickListener {
                            playStopContainer?.visibility = View.GONE
                            if (playStopAdManager != null) {
                                playStopAdManager!!.destroy()
                            }
                            playStopAdManager = null
                        })
                        // Closing the end ad hides its box and drops the manager, the same way as
                        // the pause ad.
                        btn_container_play_end.setOnClickListener(View.OnClickListener {
                            box_container_play_end.visibility = View.GONE
                            if (playEndAdManager != null) {
                                playEndAdManager!!.destroyAds()
                            }
                            playEndAdManager = null
                        })
                        // A null bsyUrl throws here, before the player is registered.
                        videoView.setVideoPath(video.bsyUrl!!)
                        // Registers the view before prepare and start below, so those calls act on
                        // this item and not on one clicked earlier.
                        playerManager.setCurrentPlayer(videoView)
                        videoView.setPlayerListener(object : SimplePlayerListener() {
                            // Swaps the cover image for the loading indicator while the stream is
                            // prepared.
                            override fun startPrepare(uri: Uri?): Unit {
                                super.startPrepare(uri)
                                bannerImage.setVisibility(View.GONE)
                                img_loading.setVisibility(View.VISIBLE)
                            }

                            // On the first frame the cover, loading indicator and any pause ad are
                            // hidden, and the banner ad is rebuilt for this item.
                            override fun onFirstFrameStart(): Unit {// 播放器第一帧出来
                                super.onFirstFrameStart()
                                if (playStopContainer != null) {
                                    playStopContainer!!.visibility = View.GONE
                                }
                                bannerImage.setVisibility(View.GONE)
                                img_loading.setVisibility(View.GONE)
                                // 处理广告
                                if (playAdManager != null) {
                                    // Destroys the banner left by an earlier play so only one
                                    // loader feeds a container.
                                    if (playAdManager != null) {
                                        playAdManager!!.destroyAds()
                                    }
                                    playAdManager = null
                                }
                                // activity!! throws if the fragment is detached when the first
                                // frame arrives.
                                playAdManager = BannerAdLoader(activity!!, flContainerPlay)
                                if (playAdManager != null) {
                                    playAdManager!!.loadConfigAds()
                                }
                                if (playAdManager != null) {
                                    playAdManager!!.setIdListener(object : BannerAdLoader.BannerAdIdListener {
                                        override fun onAdId(adId: String?) {} // 广告id
                                    })
                                }
                                // Local to this first frame; it becomes true only after a banner
                                // load succeeds, so the timer below reloads only a banner that has
                                // already shown once.
                                var isLive = false
                                // Fires every 10000 ms and reloads the banner, setting loading to
                                // true before each reload.
                                RxTimerUtil.interval(10000, object : RxTimerUtil.IRxNext {
                                    override fun doNext(number: Long) {
                                        if (isLive) {
                                            if (playAdManager != null) {
                                                playAdManager!!.loading = true
                                                playAdManager!!.loadConfigAds()
                                            }
                                        }
                                    }
                                })
                                if (playAdManager != null) {
                                    // A failed load hides the banner container; a successful one
                                    // enables the periodic reload.
                                    playAdManager!!.setCallback(object : BannerAdLoader.BannerAdCallback {
                                        override fun onAdLoaded() {
                                            isLive = true
                                        }

                                        override fun onAdFailed() {
                                            flContainerPlay.visibility = View.GONE
                                        }

                                        override fun onAdShown() {}
                                    })
                                }
                            }

                            // On pause the flag is cleared and a new pause ad is built in this
                            // item's stop container.
                            override fun onPause() {
                                super.onPause()
                                // Writes the companion flag, which is shared by all instances of
                                // this fragment.
                                isPlaying = false
                                if (playStopAdManager != null) {
                                    playStopAdManager!!.destroy()
                                }
                                playStopAdManager = null
                                // Destroying first, then creating, leaves one pause ad manager at
                                // a time.
                                playStopAdManager = InteractionAdManager(activity!!, container_play_stop)
                                if (playStopAdManager != null) {
                                    playStopAdManager!!.loadAds()
                                }
                                if (playStopAdManager != null) {
                                    playStopAdManager!!.setAdIdListener(object : InteractionAdManager.AdIdListener {
                                        override fun onAdIdResolved(adId: String?) {}
                                    })
                                }
                                if (playStopAdManager != null) {
                                    // Loaded and closed both show the outer pause container; only
                                    // a failure hides it.
                                    playStopAdManager!!.setStateListener(object : InteractionAdManager.AdStateListener {
                                        override fun onAdLoaded() {
                                            if (playStopContainer != null) {
                                                playStopContainer!!.visibility = View.VISIBLE
                                            }
                                        }

                                        override fun onAdClosed() {
                                            if (playStopContainer != null) {
                                                playStopContainer!!.visibility = View.VISIBLE
                                            }
                                        }

                                        override fun onAdFailed() {
                                            if (playStopContainer != null) {
                                                playStopContainer!!.visibility = View.GONE
                                            }
                                        }
                                    })
                                }
                            }

                            // At the end of playback the banner timer is cancelled, the cover
                            // returns, and a new end ad sequence runs in this item's end
                            // container.
                            override fun onCompletion() {
                                super.onCompletion()
                                // RxTimerUtil.cancel takes no argument, so it stops the timer
                                // through the utility itself, not one tied to this item.
                                RxTimerUtil.cancel()
                                bannerImage.setVisibility(View.VISIBLE)
                                if (playEndAdManager != null) {
                                    playEndAdManager!!.destroyAds()
                                }
                                playEndAdManager = null
                                // The previous end ad manager is destroyed above before this one
                                // is created.
                                playEndAdManager = ShortVideoAdManager(activity!!, container_play_end)
                                if (playEndAdManager != null) {
                                    playEndAdManager!!.runAdSequence()
                                }
                                if (playEndAdManager != null) {
                                    playEndAdManager!!.setAdSelectListener(object : ShortVideoAdManager.AdSelectListener {
                                        override fun onAdSelected(adSource: String?) {}
                                    })
                                }
                                if (playEndAdManager != null) {
                                    // Either of the two loaded callbacks shows the end ad box; a
                                    // failure hides it.
                                    playEndAdManager!!.setCallback(object : ShortVideoAdManager.AdStateCallback {
                                        override fun onTtAdLoaded() {
                                            box_container_play_end.visibility = View.VISIBLE
                                        }

                                        override fun onGdtAdLoaded() {
                                            box_container_play_end.visibility = View.VISIBLE
                                        }

                                        override fun onAdFailed() {
                                            box_container_play_end.visibility = View.GONE
                                        }
                                    })
                                }
                            }

                            // Each progress tick marks playback as active and resumes the reward
                            // timer window for this page.
                            override fun updatePlayDuration(currentDuration: Long, videoDuration: Long): Unit {
                                super.updatePlayDuration(currentDuration, videoDuration)
                                isPlaying = true
                                TimerRewardFloatNewWindow.resume(pageTag)
                            }

                            // When the player is stopped, timers and all three ads are torn down
                            // and the item returns to its cover view.
                            override fun stopPlayer(isPlayComplete: Boolean): Unit {
                                super.stopPlayer(isPlayComplete)
                                RxTimerUtil.cancel()
                                // The managers are destroyed but the fields are not set to null,
                                // so later null checks still find these destroyed instances.
                                if (playAdManager != null) {
                                    playAdManager!!.destroyAds()
                                }
                                if (playStopAdManager != null) {
                                    playStopAdManager!!.destroy()
                                }
                                if (playEndAdManager != null) {
                                    playEndAdManager!!.destroyAds()
                                }
                                flContainerPlay.visibility = View.GONE
                                if (playStopContainer != null) {
                                    playStopContainer!!.visibility = View.GONE
                                }
                                box_container_play_end.visibility = View.GONE
                                img_loading.setVisibility(View.GONE)
                                bannerImage.setVisibility(View.VISIBLE)
                            }
                        })


                        // A new controller is bound to the clicked video on every play click.
                        val videoFeedItemController = VideoFeedItemController(requireActivity())
                        videoFeedItemController.bindVideo(video)
                        videoView.setVideoController(videoFeedItemController)

                        // Called after the path, listener and controller are set, so the listener
                        // receives the prepare callbacks for this playback.
                        playerManager.prepare()
                        playerManager.start()


                    }
                    else -> {
                    }
                }
            }
        })
    }

    // Gives the base class the SmartRefreshLayout from the layout for pull-to-refresh and
    // load-more.
    override fun createRefreshLayout(): SmartRefreshLayout? {
        return refview
    }

    // Starts empty; rows arrive through setData in bindViewModel.
    override fun createAdapter(): BaseQuickAdapter<*, *> {
        val empty = ArrayList<VideoData>()
        return VideoHomeListAdapter(empty)
    }

    // Pauses the current player and hands the reward timer window for this page to dispatch.
    override fun onFragmentPause() {
        playerManager.pause()
        TimerRewardFloatNewWindow.dispatch(pageTag)
    }

    // Resumes the current player whatever the isVisible argument is, then attaches the reward
    // timer window to this fragment.
    fun onVisibilityChange(isVisible: Boolean) {
        playerManager.resume()
        // While the video is playing the pause ad stays hidden
        if (playerManager.isPlaying()) {
            if (playStopContainer != null) {
                playStopContainer!!.visibility = View.GONE
            }
        }
        // Runs after resume, so the window is attached on every visibility call.
        TimerRewardFloatNewWindow.attach(this, pageTag)
    }

    // Any state error callback, true or false, goes through the same resume path.
    override fun onStateError(isStateError: Boolean) {
        onVisibilityChange(isStateError)
    }

    // This value goes to the base class; the first-page release in bindViewModel checks
    // viewModel.page against 1.
    override fun getInitialPage(): Int {
        return 0
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Teardown order: stop the shared timer, release the player, destroy whichever ad managers
    // remain, then release the adapter's players.
    override fun onDestroy() {
        super.onDestroy()
        RxTimerUtil.cancel()
        playerManager.release()
        if (playAdManager != null) {
            playAdManager!!.destroyAds()
        }
        if (playStopAdManager != null) {
            playStopAdManager!!.destroy()
        }
        if (playEndAdManager != null) {
            playEndAdManager!!.destroyAds()
        }
        (adapter as VideoHomeListAdapter).releaseVideos()
    }

    companion object {
        /**
         * One flag for every instance of this fragment: true on progress updates, false on pause.
         */
        @JvmStatic
        var isPlaying = false

        /**
         * Stores the category id under "param", the key initView reads without a null fallback.
         */
        @JvmStatic
        fun newInstance(id: String): VideoMainListFragment {
            val fragment = VideoMainListFragment()
            val args = Bundle()
            args.putString("param", id)
            fragment.setArguments(args)
            return fragment
        }

        @JvmStatic
        fun newDetailsFragment(): VideoDetailsFragment {
            return VideoDetailsFragment()
        }

        @JvmStatic
        fun prepare() {}
    }

    // Runs when the fragment is constructed, so playerManager is set before any lifecycle method
    // uses it.
    init {
        playerManager = VideoPlayerManager()
    }
}
