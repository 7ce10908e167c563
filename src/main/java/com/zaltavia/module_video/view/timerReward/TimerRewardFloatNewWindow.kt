/*
 * Keeps one Entry per page tag in a process-wide map, plus the set of tags whose video is playing.
 * attach builds a float window, a RewardTimer whose callbacks redraw the window's ring, and a
 * VideoRewardControl wired to the float's views; detach tears these down. Playback ticks call
 * resume and pauses call dispatch, so a timer counts only while its page plays.
 */
package com.zaltavia.module_video.view.timerReward

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dinuscxj.progressbar.CircleProgressBar
import com.opensource.svgaplayer.SVGAImageView
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_video.R
import com.zaltavia.module_video.task.TaskCenterDialog

/**
 * The timed watch reward of the video list pages, one per page tag: [attach] puts the float
 * window on the page's activity and starts the reward flow ([VideoRewardControl]: rule, timer,
 * reward, animation); the timer counts only while a video plays ([resume] on each playback tick)
 * and stops counting on [dispatch] (page paused). Tapping the float opens the coin task centre.
 */
object TimerRewardFloatNewWindow {

    /**
     * control is null when the fragment is not a BaseFragment; the window and timer still exist
     * then.
     */
    class Entry(
        val fragment: Fragment,
        val window: TimerRewardFloatWindow,
        val timer: RewardTimer,
        val control: VideoRewardControl?
    )

    /**
     * Entries stay until detach is called for their tag, since the object lives as long as the
     * process.
     */
    private val entries = HashMap<String, Entry>()

    fun entry(tag: String): Entry? = entries[tag]

    fun attach(fragment: Fragment, tag: String) {
        val activity = fragment.activity ?: return
        val old = entries[tag]
        // The same fragment on the same activity re-shows its existing float instead of rebuilding
        // it.
        if (old != null && old.fragment === fragment && old.fragment.activity === activity) {
            old.window.show(tag)
            return
        }
        // Any older entry under the tag is torn down first, so two flows never share a tag.
        detach(tag)
        val window = TimerRewardFloatWindow(activity, object : ITimerFloat.Callback {
            override fun onFloatClick() {
                // A new TaskCenterDialog on each tap; its companion field tracks the open sheet.
                TaskCenterDialog().showDialog(activity)
            }
        })
        val timer = RewardTimer(tag)
        timer.registerTimerCallback(object : ITimer.Callback {
            override fun onTimerStart(total: Float, totalTime: Float, id: String) {
                // the flow starts the count when the rule arrives; it runs only while playing
                if (!playing.contains(tag)) timer.pauseTimer()
            }

            override fun onTimerTick(progress: Float, total: Float, totalTime: Float, id: String) {
                // Each tick redraws the ring as a share of total.
                window.update(tag, progress, total)
            }

            override fun onTimerDestroy(progress: Float, total: Float, totalTime: Float, id: String) {}
            override fun onTimerEnd(total: Float, totalTime: Float, id: String) {
                // The end resets the ring to empty.
                window.update(tag, 0f, total)
            }
        })
        // The control gets placeholder BusData whose title is the tag, and a no-op float callback.
        val control = if (fragment is BaseFragment) {
            VideoRewardControl(
                fragment,
                CategoryData.BusData(title = tag),
                object : ITimerFloat.Callback {},
                window,
                timer
            )
        } else null
        val view = window.getView(tag)
        // The float's widgets are wired into the control only when both exist; getView returns
        // null once the activity is finishing or gone.
        if (control != null && view != null) bindViews(control, view)
        entries[tag] = Entry(fragment, window, timer, control)
        // Stored before start; the timer's onTimerStart then pauses the count unless the tag is
        // already marked playing.
        control?.start()
        window.show(tag)
    }

    /** Called on each playback tick: the timer counts while the page's video plays. */
    fun resume(tag: String) {
        // Marked even when there is no entry, so a later attach's onTimerStart lets the count run.
        playing.add(tag)
        val entry = entries[tag] ?: return
        // Only a started timer resumes; otherwise resumeTimer would start it before the flow does.
        if (entry.timer.isStarted) entry.timer.resumeTimer()
    }

    /** The page paused (or lost its player): the timer stops counting. */
    fun dispatch(tag: String) {
        playing.remove(tag)
        // Pausing keeps progress, so the next resume continues from there.
        entries[tag]?.timer?.pauseTimer()
    }

    /** Ends the page's reward flow and removes its float. */
    fun detach(tag: String) {
        playing.remove(tag)
        // For an unknown tag only the playing mark is cleared.
        val entry = entries.remove(tag) ?: return
        // Teardown order: the control, then stopTimer (which fires onTimerDestroy), then the float
        // views are removed.
        entry.control?.destroy()
        entry.timer.stopTimer()
        entry.window.destroy()
    }

    /**
     * Written by resume, dispatch and detach, and read in onTimerStart.
     */
    private val playing = HashSet<String>()

    private fun bindViews(control: VideoRewardControl, view: View) {
        control.progress = view.findViewById<CircleProgressBar>(R.id.progress)
        control.iv_box = view.findViewById<ImageView>(R.id.iv_box)
        control.iv_go_receive = view.findViewById<ImageView>(R.id.iv_go_receive)
        control.svg = view.findViewById<SVGAImageView>(R.id.svg)
        control.ll_count = view.findViewById<LinearLayout>(R.id.ll_count)
        control.tv_wait_count = view.findViewById<TextView>(R.id.tv_wait_count)
        control.tv_tip = view.findViewById<TextView>(R.id.tv_tip)
        control.tv_today_remain_count = view.findViewById<TextView>(R.id.tv_today_remain_count)
        // The go-receive button opens the coin dialog through the control.
        control.iv_go_receive?.setOnClickListener { control.alertAcquireCoinsDialog() }
    }
}
