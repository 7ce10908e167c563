/*
 * Shows a home screen with two swipeable tab pages and a mini player for one ring drawn at random
 * from the bundled ring-data.json asset. initPlayer parses the asset on a background thread, fills
 * the player row on the main thread and binds the play/stop toggle; the next button and EventBus
 * events from elsewhere swap in another ring and start it. Every playback goes through the shared
 * AudioPlayer with a listener that swaps the play/stop icon, sets the companion's playing flag and
 * starts or disposes an Rx timer that counts progress in seconds. onStop halts playback and the
 * timer.
 */
package com.zaltavia.module_bells.fragment

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.bumptech.glide.Glide
import com.lqr.audio.IAudioPlayListener
import com.lzy.okgo.OkGo
import com.zaltavia.frame.common.adapter.MyFrageStatePagerAdapter
import com.zaltavia.frame.common.event.EventMessage
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_bells.R
import com.zaltavia.module_bells.player.AudioPlayer
import com.zaltavia.module_bells.data.BellsData
import com.zaltavia.module_bells.mvvm.factory.HomeModelFactory
import com.zaltavia.module_bells.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.GsonUtil
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.picture.GlideEngine
import kotlinx.android.synthetic.main.bells2_fragment_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class Bells2HomeFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>() {
    companion object {
        @JvmStatic
        fun create(): Bells2HomeFragment {
            return Bells2HomeFragment()
        }

        /** Second name of create() (BellsMainActivity's). */
        @JvmStatic
        fun newInstance(): Bells2HomeFragment = create()

        /**
         * Kept in the companion, so one flag is shared by every instance of this fragment and by
         * any other class that reads it; the player callbacks, onStop and onEvent write it.
         */
        private var playing = false
        @JvmStatic
        fun isPlayingNow() = playing
        @JvmStatic
        fun updatePlaying(s: Boolean) {
            playing = s
        }

        @JvmStatic
        fun reset(){

        }

        fun isPlaying() = playing

        fun setPlaying(s: Boolean) {
            playing = s
        }
    }


    /**
     * Number of one-second ticks the progress timer emits, copied from the current ring's
     * BellsData.duration.
     */
    var duration : Long = 0
    /**
     * Seconds played so far, advanced by startTimer and passed as the start position when the
     * toggle resumes a ring; set to zero when a new ring is picked.
     */
    var progress = 0;
    /**
     * Path appended to the fixed CDN host each time playback starts; the click listeners read it
     * at click time, so reassigning it changes what the next tap plays.
     */
    var mp3Url = ""
    /**
     * Replaced by each startTimer call and disposed on stop, completion, the fragment's onStop and
     * the empty-string event.
     */
    var playTimer: Disposable? = null // 订阅关系


    override fun getLayoutId(): Int {
        return R.layout.bells2_fragment_home
    }


    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java
    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // requireActivity throws if the fragment is not attached, and the !! throws if the factory
        // lookup returns null.
        return HomeModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getTitleResId(): Int {
        return 0
    }

    /**
     * Fakes bold on the TextView's paint and posts a redraw so the change shows; a null view is
     * ignored and any exception is swallowed.
     */
    private fun setTabTextBold(
        view: TextView?,
        z: Boolean
    ) {
        try {
            if (view != null) {
                val paint = view.paint
                if (paint != null)
                    paint.isFakeBoldText = z
                view.postInvalidate()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Page order matters: index 0 must match tvTab1/img_tab1 and index 1 tvTab2/img_tab2, because
     * initTabs indexes its arrays by page position.
     */
    override fun initPager() {
        val pagerFragments = mutableListOf<Fragment>()

        pagerFragments.add(Bells2RecommendFragment())
        pagerFragments.add(Bells2RingsFragment())

        // With the limit equal to the page count (2), the pager keeps both child fragments alive
        // instead of recreating them on swipe.
        viewpager.offscreenPageLimit = pagerFragments.size
        val adapter =
            MyFrageStatePagerAdapter(childFragmentManager, pagerFragments)
        viewpager.adapter = adapter

        // Starts with the play icon; the listeners swap it to the stop icon once playback begins.
        Glide.with(requireContext()).load(R.mipmap.bells_home_play)
            .into(iv_current_play)
    }


    @SuppressLint("SetTextI18n")
    override fun initPlayer() {
        // OkGo is initialized with the application before any ring is played.
        OkGo.getInstance().init(Utils.getApplication())

        // Reading and parsing the asset happens off the main thread; only the view updates are
        // posted back.
        Thread {
            val gsonList =
                GsonUtil.GsonToList(
                    ResUtils.getAssets("ring-data.json"),
                    BellsData::class.java
                )
            val mutableList = gsonList.shuffled()
            // Shuffling and taking one element picks a single random ring; an empty asset list
            // makes takeList[0] throw IndexOutOfBoundsException on the main thread.
            val takeList = mutableList.take(1)
            runOnMainThread {
                // The view may be destroyed before parsing finishes, and the synthetic view
                // references would then be null, so the update is dropped.
                if (view == null) return@runOnMainThread
                GlideEngine.createGlideEngine()
                    .loadImage(requireContext(), takeList[0].headUrl, iv_head)
                tv_current_name.text = takeList[0].name + "-" + takeList[0].artist
                duration = takeList[0].duration.toLong()
                mp3Url = takeList[0].mp3Url

                // The toggle reads the playing flag, progress and mp3Url when tapped, not when
                // bound, so later rings chosen by playRandomRing reuse this listener.
                iv_current_play.setOnClickListener {
                    if (!isPlaying()) {
                        // Resumes from the stored progress; onStart then restarts the timer from
                        // that offset.
                        AudioPlayer.getInstance().startPlay(context, progress,
                            Uri.parse("http://cdnringbd.shoujiduoduo.com/${mp3Url}"),
                            object :
                                IAudioPlayListener {
                                override fun onStart(uri: Uri?) {
                                    LogUtils.e("startPlay", "onStart")
                                    startTimer()
                                    Glide.with(requireContext()).load(R.mipmap.bells_home_stop)
                                        .into(
                                            iv_current_play
                                        )
                                    setPlaying(true)
                                }

                                override fun onStop(uri: Uri?) {
                                    LogUtils.e("startPlay", "onStop")
                                    Glide.with(requireContext()).load(R.mipmap.bells_home_play)
                                        .into(iv_current_play)
                                    setPlaying(false)
                                    playTimer?.dispose()
                                }

                                override fun onComplete(uri: Uri?) {
                                    LogUtils.e("startPlay", "onComplete")
                                    Glide.with(requireContext()).load(R.mipmap.bells_home_play)
                                        .into(iv_current_play)
                                    setPlaying(false)
                                    playTimer?.dispose()
                                }
                            }
                        )
                    } else {
                        // The flag is not cleared in this branch; it changes only when a listener
                        // callback or the fragment's onStop runs.
                        AudioPlayer.getInstance().stopPlay()
                        Glide.with(requireContext()).load(R.mipmap.bells_home_play)
                            .into(iv_current_play)
                    }
                }

                iv_next.setOnClickListener {
                    playRandomRing()
                }
            }
        }.start()
    }

    /**
     * 初始化 tab 部分的点击触发逻辑
     */
    @SuppressLint("SetTextI18n")
    override fun initTabs() {
        // tabTextViews and tabLines are parallel arrays indexed by page position, so a new page
        // needs an entry in both.
        val tabTextViews =
            arrayOf(
                tvTab1, tvTab2
            )

        val tabLines =
            arrayOf(
                img_tab1, img_tab2
            )
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Every tab is reset to unselected colour, normal weight and hidden underline, then
            // only the selected position is highlighted; with two tabs, selecting page 1 leaves
            // tvTab1 grey and shows img_tab2.
            override fun onPageSelected(position: Int) {
                tvTab1.setTextColor(ContextCompat.getColor(requireContext(), R.color.unselected))
                tvTab2.setTextColor(ContextCompat.getColor(requireContext(), R.color.unselected))
                for (i in tabTextViews.indices) {
                    tabTextViews[i].setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.unselected
                        )
                    )
                    setTabTextBold(tabTextViews[i], false)
                    tabLines[i].visibility = View.INVISIBLE
                }
                tabLines[position].visibility = View.VISIBLE
                tabTextViews[position].setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.selected
                    )
                )
                setTabTextBold(tabTextViews[position], true)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Tab taps only move the pager with a smooth scroll; styling follows through
        // onPageSelected.
        tab_1.setOnClickListener { viewpager.setCurrentItem(0, true) }
        tab_2.setOnClickListener { viewpager.setCurrentItem(1, true) }
    }

    override fun onLazyLoad() {
    }

    /**
     * Emits the values 0 to duration-1, one per second after a one-second delay, on the main
     * thread, and sets progress to the captured start plus the emitted value. For start 5 and
     * duration 30, progress runs 5, 6, … 34; with duration 0 nothing is emitted.
     */
    fun startTimer() {
        // Captured once, so each tick adds to the offset the play began at rather than to the
        // already-advanced field.
        val start = progress
        playTimer = Observable.intervalRange(
            0,
            duration,
            1,
            1,
            TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Progress is the start position plus the count of seconds since onStart, not the
                // player's real position, so it drifts whenever playback stalls.
                progress = start + it.toInt()
            }
            .subscribe()
    }

    //更新播放器UI以及回调
    @SuppressLint("SetTextI18n")
    private fun playRandomRing() {
        // Cleared on the calling thread before the pick, so a later toggle tap resumes the new
        // ring from zero.
        progress = 0
        Thread {
            val gsonList =
                GsonUtil.GsonToList(
                    ResUtils.getAssets("ring-data.json"),
                    BellsData::class.java
                )
            val mutableList = gsonList.shuffled()
            // As in initPlayer, an empty list makes takeList[0] throw.
            val takeList = mutableList.take(1)

            runOnMainThread {
                if (view == null) return@runOnMainThread
                GlideEngine.createGlideEngine()
                    .loadImage(requireContext(), takeList[0].headUrl, iv_head)
                tv_current_name.text = takeList[0].name + "-" + takeList[0].artist
                duration = takeList[0].duration.toLong()
                mp3Url = takeList[0].mp3Url
                // Uses the startPlay overload without a start position, so the new ring plays from
                // its beginning right away.
                AudioPlayer.getInstance().startPlay(context,
                    Uri.parse("http://cdnringbd.shoujiduoduo.com/${mp3Url}"),
                    object :
                        IAudioPlayListener {
                        override fun onStart(uri: Uri?) {
                            LogUtils.e("startPlay", "onStart")
                            Glide.with(requireContext()).load(R.mipmap.bells_home_stop)
                                .into(
                                    iv_current_play
                                )
                            startTimer() // 开始计时
                            setPlaying(true)
                        }

                        override fun onStop(uri: Uri?) {
                            LogUtils.e("startPlay", "onStop")
                            setPlaying(false)
                            Glide.with(requireContext()).load(R.mipmap.bells_home_play)
                                .into(iv_current_play)
                            playTimer?.dispose()
                        }

                        override fun onComplete(uri: Uri?) {
                            LogUtils.e("startPlay", "onComplete")
                            setPlaying(false)
                            Glide.with(requireContext()).load(R.mipmap.bells_home_play)
                                .into(iv_current_play)
                            playTimer?.dispose()
                        }
                    }
                )
            }
        }.start()
    }

    override fun onStop() {
        super.onStop()
        // Playback and the progress timer both stop whenever the fragment is no longer visible,
        // and the shared flag is cleared.
        AudioPlayer.getInstance().stopPlay()
        setPlaying(false)
        playTimer?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    /**
     * EventBus delivers on the main thread; only events with code 10002 are handled, and then only
     * when the content is a BellsData or an empty String.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public fun onEvent(event: EventMessage<Any>) {
        if (event.code == 10002) {
            if (event.content is BellsData) {
                val data = event.content as BellsData
                // The stop icon is shown before playback is requested; onStart shows it again and
                // onComplete restores the play icon.
                Glide.with(requireContext()).load(R.mipmap.bells_home_stop)
                    .into(
                        iv_current_play
                    )
                GlideEngine.createGlideEngine()
                    .loadImage(requireContext(), data.headUrl, iv_head)
                duration = data.duration.toLong()
                mp3Url = data.mp3Url
                tv_current_name.text = data.name + "-" + data.artist
                // The current playback is stopped before the new ring starts, and progress is
                // cleared so the new ring begins from zero.
                AudioPlayer.getInstance().stopPlay()
                playTimer?.dispose()
                progress = 0
                // progress was just set to 0, so this ring starts from its beginning.
                AudioPlayer.getInstance()
                    .startPlay(
                        context,
                        progress,
                        Uri.parse("http://cdnringbd.shoujiduoduo.com/${mp3Url}"),
                        object :
                            IAudioPlayListener {
                            override fun onStart(uri: Uri?) {
                                LogUtils.e("startPlay", "onStart")
                                startTimer() // 开始计时
                                // Glide is bound to the view here rather than to the fragment's
                                // context.
                                Glide.with(iv_current_play).load(R.mipmap.bells_home_stop)
                                    .into(
                                        iv_current_play
                                    )
                                setPlaying(true)
                            }

                            override fun onStop(uri: Uri?) {
                                LogUtils.e("startPlay", "onStop")
                                // The list that sent the event plays the ring itself at once, which
                                // stops this playback; the flag stays true so the icon and the
                                // toggle below treat the list's playback as running.
                                setPlaying(true)
                                playTimer?.dispose()
                            }

                            override fun onComplete(uri: Uri?) {
                                LogUtils.e("startPlay", "onComplete")
                                Glide.with(iv_current_play).load(R.mipmap.bells_home_play)
                                    .into(
                                        iv_current_play
                                    )
                                setPlaying(false)
                                playTimer?.dispose()
                            }
                        }
                    )

                // Replaces the toggle bound in initPlayer; it behaves the same except that the
                // stop branch also clears the flag directly.
                iv_current_play.setOnClickListener {
                    if (!isPlaying()) {
                        AudioPlayer.getInstance().startPlay(context, progress,
                            Uri.parse("http://cdnringbd.shoujiduoduo.com/${mp3Url}"),
                            object :
                                IAudioPlayListener {
                                override fun onStart(uri: Uri?) {
                                    LogUtils.e("startPlay", "onStart")
                                    startTimer() // 开始计时
                                    Glide.with(requireContext()).load(R.mipmap.bells_home_stop)
                                        .into(
                                            iv_current_play
                                        )
                                    setPlaying(true)
                                }

                                override fun onStop(uri: Uri?) {
                                    LogUtils.e("startPlay", "onStop")
                                    Glide.with(requireContext()).load(R.mipmap.bells_home_play)
                                        .into(iv_current_play)
                                    setPlaying(false)
                                    playTimer?.dispose()
                                }

                                override fun onComplete(uri: Uri?) {
                                    LogUtils.e("startPlay", "onComplete")
                                    Glide.with(requireContext()).load(R.mipmap.bells_home_play)
                                        .into(iv_current_play)
                                    setPlaying(false)
                                    playTimer?.dispose()
                                }
                            }
                        )
                    } else {
                        AudioPlayer.getInstance().stopPlay()
                        // Clearing the flag here makes the next tap take the start branch even if
                        // no listener callback arrives.
                        setPlaying(false)
                        Glide.with(requireContext()).load(R.mipmap.bells_home_play)
                            .into(iv_current_play)
                    }
                }
            } // 空字符串：恢复播放图标并停止计时
            else if (event.content is String) {
                // A non-empty String is ignored; an empty one resets the player row to its stopped
                // state.
                if ((event.content as String).isEmpty()) {
                    Glide.with(iv_current_play).load(R.mipmap.bells_home_play)
                        .into(
                            iv_current_play
                        )
                    // Writes the companion field directly, the same as setPlaying(false).
                    playing = false
                    playTimer?.dispose()
                }
            }
        }
    }
}
