/*
 * Animates coin images inside this overlay from a start area to a destination, both given in
 * window coordinates. Callers fill the array from getStartLocation in place and call
 * setDestLocation before startFly. startFly adds the coins and plays all their translations
 * together; when the set ends it removes every child view, clears isFlying and notifies the
 * listener.
 */
package com.zaltavia.module_ggl.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.zaltavia.module_ggl.R
import java.util.Random

/**
 * Overlay that flies a few coins from a random point of the start area (startLocation: left x,
 * width, top y, height) to destLocation (x, y); the listener hears startFly and, when all coins
 * arrived, endFly.
 */
class CoinFlyFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface OnCoinFlyListener {
        fun startFly()
        fun endFly()
    }

    companion object {
        const val COIN_COUNT = 6
    }

    private var listener: OnCoinFlyListener? = null
    /**
     * Keeps the caller's array itself, so later edits to that array move the target.
     */
    private var destLocation = IntArray(2)
    private val startLocation = IntArray(4)
    private val random = Random()

    var isFlying = false
        private set

    fun setCoinFlyListener(l: OnCoinFlyListener?) {
        listener = l
    }

    fun setDestLocation(location: IntArray) {
        destLocation = location
    }

    fun getDestLocation(): IntArray = destLocation

    fun getStartLocation(): IntArray = startLocation

    fun startFly() {
        isFlying = true
        listener?.startFly()
        val own = IntArray(2)
        // The start and destination are window coordinates, so this view's own window position is
        // subtracted to turn them into translations.
        getLocationInWindow(own)
        val set = AnimatorSet()
        val anims = ArrayList<Animator>()
        for (i in 0 until COIN_COUNT) {
            val coin = ImageView(context)
            coin.setImageResource(R.drawable.ggl_coin)
            addView(coin, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            // coerceAtLeast(1) keeps nextInt's bound positive, so a width of 0 gives offset 0.
            // Example: left 100, width 50 and own x 20 give a start between 80 and 129.
            val sx = (startLocation[0] + random.nextInt(startLocation[1].coerceAtLeast(1)) - own[0]).toFloat()
            val sy = (startLocation[2] + random.nextInt(startLocation[3].coerceAtLeast(1)) - own[1]).toFloat()
            anims.add(ObjectAnimator.ofFloat(coin, "translationX", sx, (destLocation[0] - own[0]).toFloat()))
            anims.add(ObjectAnimator.ofFloat(coin, "translationY", sy, (destLocation[1] - own[1]).toFloat()))
        }
        set.playTogether(anims)
        set.duration = 800
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Removing every child leaves the overlay empty for the next flight.
                removeAllViews()
                isFlying = false
                listener?.endFly()
            }
        })
        set.start()
    }
}
