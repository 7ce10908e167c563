/*
 * Shows a first-use guide that highlights one view by moving it out of its parent into a box on a
 * full-screen overlay. The overlay sits over the activity's content frame. A tap on the overlay
 * puts the view back and removes the overlay.
 */
package com.yj.zbsdk.z_view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.yj.zbsdk.R

object NewbieGuide {

    /**
     * The view must already be laid out and have a ViewGroup parent. Its on-screen location and
     * size are read here, and before layout they are zero.
     */
    fun showGuide(activity: Activity, view: View) {
        val parentViewGroup: ViewGroup = (view.parent as ViewGroup)
        val viewRect = IntArray(2)
        view.getLocationOnScreen(viewRect)
        val decorView = activity.findViewById<FrameLayout>(android.R.id.content)
        val decorRect = IntArray(2)
        decorView.getLocationOnScreen(decorRect)
        // Inflated against the content frame only to get matching layout params. It is attached
        // later, once the view has been moved into the box.
        val mLayout = activity.layoutInflater.inflate(R.layout.zb_layout_newbie_guide, decorView, false)
        //获取ConstraintSet实例
        val constraintSet = ConstraintSet()
        //克隆当前布局
        constraintSet.clone(mLayout.findViewById<ConstraintLayout>(R.id.mConstraintLayout))
        //设置左上角的偏移
        constraintSet.setMargin(R.id.boxlayout, ConstraintSet.LEFT, viewRect[0] - decorRect[0])
        // Margins are the view's offset from the content frame, not from the screen. For example,
        // a view at (100, 400) in a frame at (0, 80) gives left 100 and top 320.
        constraintSet.setMargin(R.id.boxlayout, ConstraintSet.TOP, viewRect[1] - decorRect[1])

        val boxLayoutParams: ViewGroup.LayoutParams = mLayout.findViewById<FrameLayout>(R.id.boxlayout).layoutParams
        boxLayoutParams.width = view.width
        boxLayoutParams.height = view.height
        mLayout.findViewById<FrameLayout>(R.id.boxlayout).layoutParams = boxLayoutParams
        // The view has to be detached before the box can take it. This call removes only the view
        // from its parent, and dismissing puts it back at the same index.
        val index = parentViewGroup.indexOfChild(view)
        parentViewGroup.removeView(view)
        mLayout.findViewById<FrameLayout>(R.id.boxlayout).addView(view)
        //将布局应用与当前控件
        constraintSet.applyTo(mLayout.findViewById<ConstraintLayout>(R.id.mConstraintLayout))
        decorView.addView(mLayout)
        // The original parent and index are kept so the click can restore the view to its old
        // slot.
        val guideClickListener = GuideClickListener(view, decorView, parentViewGroup, index)
        mLayout.findViewById<ConstraintLayout>(R.id.mConstraintLayout).setOnClickListener(guideClickListener)
    }

    private class GuideClickListener(private val target: View, private val layout: FrameLayout, private val group: ViewGroup, private val index: Int) : View.OnClickListener {

        override fun onClick(view: View?) {
            (target.parent as ViewGroup).removeAllViews()
            // The overlay is removed by position, as the content frame's child at index 1, not by
            // reference.
            layout.removeViewAt(1)
            group.addView(target, index)
        }
    }
}
