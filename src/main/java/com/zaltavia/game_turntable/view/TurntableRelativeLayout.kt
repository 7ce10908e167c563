/*
 * Builds the wheel view in code: a vertical LinearLayout that rotates as a whole, with a centred
 * start button on top. The button also shows the countdown and the out-of-turns text. The host
 * reads the state through isRunning, isTimesUp and countDownText. isRunning is set only by
 * onStartTurntable and cleared only by onStopTurntable, and it gates both button taps and a second
 * start.
 */
package com.zaltavia.game_turntable.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zaltavia.game_turntable.R
import com.zaltavia.game_turntable.data.AwardData

/**
 * The lucky wheel: a wheel of parts (setParts), a start button in the middle and a countdown text.
 * A tap on the start button asks the listener (onTurntableStart); the listener spins the wheel
 * (onStartTurntable) and stops it on the part won (onStopTurntable), after which it hears
 * onTurntableFinish. Setting the listener asks it to bind its buttons and to load the day's data.
 */
class TurntableRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    /**
     * The host implements this. onTurntableStart comes from a tap, onTurntableFinish only after
     * the landing animation, and bindWithdrawButton and onTurntablePrepare when the listener is
     * set.
     */
    interface OnTurntableStatusListener {
        fun onTurntableStart()
        fun onTurntableFinish()
        fun onTurntablePrepare()
        fun bindWithdrawButton()
    }

    private var listener: OnTurntableStatusListener? = null
    private val wheel = LinearLayout(context)
    private val startButton = TextView(context)
    private var parts: List<AwardData> = emptyList()
    /**
     * The running endless spin, or null when none. It is kept so that a stop or a new start can
     * cancel it.
     */
    private var spin: ObjectAnimator? = null

    /** True while the wheel turns. */
    var isRunning = false
        private set

    /** True once the day's turns are used up. */
    var isTimesUp = false
        private set

    /** The countdown text last set (empty once it ended). */
    var countDownText: String = ""
        private set

    init {
        wheel.id = R.id.turntable_wheel
        wheel.orientation = LinearLayout.VERTICAL
        wheel.gravity = Gravity.CENTER
        addView(wheel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        startButton.id = R.id.turntable_start
        startButton.text = "抽奖"
        startButton.gravity = Gravity.CENTER
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        lp.addRule(CENTER_IN_PARENT)
        addView(startButton, lp)
        startButton.setOnClickListener {
            // Taps during a spin are ignored. isTimesUp isn't checked here, so the listener
            // decides what a tap does once the turns are used up.
            if (!isRunning) listener?.onTurntableStart()
        }
    }

    fun setOnTurntableStatusListener(l: OnTurntableStatusListener?) {
        listener = l
        if (l != null) {
            // bindWithdrawButton runs at once, and onTurntablePrepare runs later from the UI
            // queue. The posted call goes to whatever listener is set by then, and to none if it
            // was cleared.
            l.bindWithdrawButton()
            // after the caller has finished its own setup (the presenter is made after this call)
            post { listener?.onTurntablePrepare() }
        }
    }

    fun setParts(list: List<AwardData>) {
        parts = list
        wheel.removeAllViews()
        for (p in list) {
            val t = TextView(context)
            // Label rule: awardType 2 shows the thank-you text, 1 adds the coin unit and any other
            // value the cash unit. For example, amount "5" with awardType 1 gets the coin suffix.
            t.text = if (p.awardType == 2) "谢谢参与" else p.amount + if (p.awardType == 1) "金币" else "元"
            wheel.addView(t)
        }
    }

    fun getParts(): List<AwardData> = parts

    fun onStartTurntable() {
        if (isRunning) return
        isRunning = true
        spin?.cancel()
        // Starts from the current angle reduced to one turn and makes one full turn every 600 ms,
        // linearly and without end. A resting wheel therefore starts spinning with no jump.
        spin = ObjectAnimator.ofFloat(wheel, "rotation", wheel.rotation % 360f, wheel.rotation % 360f + 360f).apply {
            duration = 600
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    /** Stops the wheel; with an award it comes to rest on that part and the listener hears onTurntableFinish. */
    fun onStopTurntable(stop: Boolean, award: AwardData?) {
        // With stop false nothing happens: the wheel keeps turning and isRunning stays true.
        if (!stop) return
        spin?.cancel()
        spin = null
        isRunning = false
        // Without an award the wheel halts where it is and no onTurntableFinish follows, so the
        // host handles that case itself.
        if (award == null) return
        // An award id not found among the parts falls back to index 0.
        val index = parts.indexOfFirst { it.id == award.id }.coerceAtLeast(0)
        val per = if (parts.isEmpty()) 360f else 360f / parts.size
        // Three full turns plus the part's offset counted back from 360. For example, 8 parts (45°
        // each) and index 2 give 1080 + 270 = 1350°.
        val target = 360f * 3 + (360f - index * per)
        // This rotation starts from 0, not from the halted angle, and slows down over 300 ms.
        ObjectAnimator.ofFloat(wheel, "rotation", 0f, target).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Also runs if the animation is cancelled, since onAnimationEnd follows a
                    // cancel.
                    listener?.onTurntableFinish()
                }
            })
            start()
        }
    }

    fun setTimesUp() {
        // Only the button text changes; taps still reach onTurntableStart.
        isTimesUp = true
        startButton.text = "明日再来"
    }

    fun onButtonAnim() {
        // Clears the out-of-turns state and puts back the start label.
        isTimesUp = false
        startButton.text = "抽奖"
    }

    fun onAutoAnim() {
        // Resets the button to its normal scale; nothing animates here.
        startButton.scaleX = 1f
        startButton.scaleY = 1f
    }

    fun setCountDown(text: String) {
        // The countdown replaces the button label until setCountDownEnd puts the start label back.
        countDownText = text
        startButton.text = text
    }

    fun setCountDownEnd() {
        countDownText = ""
        startButton.text = "抽奖"
    }
}
