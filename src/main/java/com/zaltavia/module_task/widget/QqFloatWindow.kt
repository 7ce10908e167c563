/*
 * Shows one draggable floating picture in the application window, snaps it to the nearer side edge
 * with a bounce on release, and opens a chat for the stored number on a tap. show() replaces any
 * earlier view, sizes the window to the measured layout, places it near the bottom-left and
 * attaches this object as its touch listener. Gesture state lives in the singleton's fields across
 * onTouch calls: DOWN records the start and stops any snap, MOVE shifts the window by each step,
 * and UP decides between tap and drag before animating.
 */
package com.zaltavia.module_task.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.BounceInterpolator
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.module_task.R
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.picture.GlideEngine
import kotlin.math.abs

/**
 * As an object it holds a single view and a single gesture state for the whole process, and it
 * keeps the Context from show() in a static field, which is what the lint suppression covers.
 */
@SuppressLint("StaticFieldLeak")
object QqFloatWindow : View.OnTouchListener {


    private var windowManager: WindowManager? = null
    private var layoutParams : WindowManager.LayoutParams? = null
    private var appContext: Context? = null

    private var screenWidth = 0
    private var screenHeight = 0
    private var viewWidth = 0
    private var viewHeight = 0
    private var enabled = true

    private var qqNumber:String?=null

    var floatView: View? = null         // 浮动布局
    private var animator: ValueAnimator? = null     // 位置改变动画
    private var interpolator: TimeInterpolator? = null   // 动画插值器

    private var downRawX = 0F
    private var downRawY = 0F
    private var upRawX = 0F
    private var upRawY = 0F
    private var lastRawX = 0F
    private var lastRawY = 0F
    private var deltaX = 0F
    private var deltaY = 0F

    /**
     * Raw pixels, compared with a strict less-than on each axis. A release 2 px from the press
     * counts as a tap; 3 px counts as a drag.
     */
    private var touchSlop = 3

    fun show(context: Context,number: String,img: String): Boolean {
        // The number is stored before the enabled check and before anything can fail, so a later
        // tap uses it even when show() returns false.
        qqNumber = number
        if (!enabled) return false
        try {
            appContext = context
            windowManager = appContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Runs after windowManager is set, because dismiss() uses it to detach the previous
            // view. At most one floating view is attached at a time.
            dismiss()

            layoutParams = WindowManager.LayoutParams().apply {
                type = WindowManager.LayoutParams.TYPE_APPLICATION
                format = PixelFormat.TRANSLUCENT
                // Not focusable, so keys and input go to the window behind. Not touch-modal, so
                // touches outside this small window reach other windows.
                flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                gravity = Gravity.LEFT or Gravity.TOP
            }

            screenWidth = ScreenUtils.getScreenWidth()
            screenHeight = ScreenUtils.getScreenHeight()

            val inflater = LayoutInflater.from(context)
            val viewId = R.layout.task_center_float_pic
            floatView = inflater.inflate(viewId, null)

            // UNSPECIFIED lets the layout take its natural size. The window is then made exactly
            // that size.
            floatView!!.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            viewWidth = floatView!!.getMeasuredWidth()
            viewHeight = floatView!!.getMeasuredHeight()

            layoutParams!!.width = viewWidth
            layoutParams!!.height = viewHeight
            layoutParams!!.x = 20
            // With a 2000 px screen, a 200 px view and dp2px(100) = 300, y is 1500, so the view's
            // bottom sits 100 dp above the screen bottom. The x of 20 matches the left snap
            // target.
            layoutParams!!.y = screenHeight - layoutParams!!.height - DensityUtils.dp2px(100f)
            windowManager?.addView(floatView, layoutParams)
            floatView!!.setOnTouchListener(this)

            val imgEngine = GlideEngine.createGlideEngine()
            imgEngine.loadImage(context, img, floatView!!.findViewById(R.id.iv_qq))

            return true
        } catch (ex: Exception) {
            return false
        }

    }

    /**
     * Detaches the view only if it is attached, then clears floatView so setVisibility and
     * updateView become no-ops. Errors are swallowed.
     */
    fun dismiss() {
        try {
            if (floatView != null) {
                if (floatView!!.getParent() != null) {
                    windowManager!!.removeView(floatView)
                }
                floatView = null
            }

        } catch (ex: Exception) {
        }
    }

    fun setVisibility(visibility: Int) {
        try {
            if (floatView != null) {
                floatView!!.setVisibility(visibility)
            }
        } catch (ex: Exception) {
        }
    }

    fun close(){
        dismiss()
    }

    /**
     * Returns false when there is no view or it is not attached; the callers ignore the result.
     */
    private fun updateView(): Boolean {
        if (floatView != null) {
            if (floatView!!.getParent() != null) {
                windowManager!!.updateViewLayout(floatView, layoutParams)
                return true
            }
        }
        return false
    }

    // 启动弹性动画的动画
    private fun startBounceAnimation() {
        if (interpolator == null) {
            interpolator = BounceInterpolator()
        }
        animator?.setInterpolator(interpolator)
        // The end callback also fires after cancel(), so a cancelled or finished animator is
        // always cleared, leaving nothing for the next press to cancel.
        animator?.addListener(object : AnimatorListenerAdapter() {
            // 用于清空弹性回弹动画
            override fun onAnimationEnd(animation: Animator) {
                val animate = animator
                if (animate != null) {
                    animate.removeAllUpdateListeners()
                }
                val animators = animator
                if (animators != null) {
                    animators.removeAllListeners()
                }
                animator = null
            }
        })
        animator?.setDuration(500)?.start()
    }

    private fun cancelAnimation() {
        if (animator != null && animator!!.isRunning()) {
            animator?.cancel()
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                lastRawX = event.rawX
                lastRawY = event.rawY
                cancelAnimation()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // The delta is taken from the previous event, not the press. Each MOVE adds only
                // its own step, truncated by toInt().
                deltaX = event.rawX - lastRawX
                deltaY = event.rawY - lastRawY

                // 更新布局
                layoutParams!!.x = (layoutParams!!.x + deltaX).toInt()
                layoutParams!!.y = (layoutParams!!.y + deltaY).toInt()
                updateView()

                // 重新获取最后一次的偏移位置
                lastRawX = event.rawX
                lastRawY = event.rawY
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE ->{
                upRawX = event.rawX
                upRawY = event.rawY
                // 如果偏移量小于3认为用户发出了点击事件
                if (abs(upRawX - downRawX) < touchSlop && abs(upRawY - downRawY) < touchSlop) {
                    // The context is the top activity from ActivityStack.
                    AppOpenUtils.openQQChat(ActivityStack.getInstance().topActivity as Context?,qqNumber)
                }

                val nowX = layoutParams!!.x
                // Compares the view's centre with mid-screen. On a 1080 px screen with a 200 px
                // view, x = 500 gives 1200 > 1080 and snaps to 860, while x = 400 gives 1000 and
                // snaps to 20. A tap snaps too.
                val toX = if (nowX * 2 + viewWidth > screenWidth) {
                    screenWidth - viewWidth  - 20
                } else {
                    20
                }
                animator = ObjectAnimator.ofInt(nowX, toX)
                // 用于处理当前View的偏移量
                animator!!.addUpdateListener { animation ->
                    layoutParams!!.x = animation.animatedValue as Int
                    updateView()
                }
                // Must follow the assignment, since startBounceAnimation reads the animator field
                // to add the interpolator and the clearing listener.
                startBounceAnimation()
                return true
            }
            else -> return true
        }
    }
}
