/*
 * Pages through a list of image URLs with a ViewPager, opening at a given index and showing a
 * 1-based "current/total" counter. The fragment registers itself as the page listener, so
 * onPageSelected keeps the counter in step with swipes. A touch listener treats a press and
 * release at nearly the same point as a tap and finishes the hosting activity. The list and the
 * start index arrive through the arguments bundle written by newInstance.
 */
package com.yj.zbsdk.module.zb.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_ImageViewerAdapter
import com.yj.zbsdk.base.BaseFragment
import java.io.Serializable
import kotlin.math.abs

class Zb_StepImgTextFragment : BaseFragment(), ViewPager.OnPageChangeListener {


    val imageList: List<String> by lazy {
        arguments!!.getSerializable(ARG_PARAM1) as MutableList<String>
    }

    val startPosition: Int by lazy {
        // getInt yields 0 when the key is absent, so the pager then opens on the first page.
        arguments!!.getInt(ARG_PARAM2)
    }


    override fun isLazyLoadEnabled(): Boolean =
        true


    override fun getLayoutResId(): Int {
        return R.layout.zb_fragment_step_img_text
    }

    override fun initData() {
        setupPager()
        // Runs after setupPager because the pager needs its adapter before it can move to
        // startPosition.
        requireView().findViewById<ViewPager>(R.id.imgViewPager).currentItem = startPosition
    }


    private fun setupPager() {

        // The counter is seeded here rather than left to onPageSelected, so it shows the start
        // page before any page change; e.g. startPosition 2 with 5 images shows "3" and "/5".
        requireView().findViewById<TextView>(R.id.tvCurrentPage).text = "" + (startPosition + 1)
        requireView().findViewById<TextView>(R.id.tvSumPage).text = "/" + (imageList.size)
        requireView().findViewById<ViewPager>(R.id.imgViewPager).addOnPageChangeListener(this)
        requireView().findViewById<ViewPager>(R.id.imgViewPager).adapter = ZB_ImageViewerAdapter(activity, imageList)
        requireView().findViewById<ViewPager>(R.id.imgViewPager).setOnTouchListener(object : View.OnTouchListener {
            // Kept on the listener object so that the down position survives until the matching up
            // event of the same gesture.
            var downX = 0f
            var downY = 0f
            var upX = 0f
            var upY = 0f

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = event.rawX
                        downY = event.rawY
                    }
                    MotionEvent.ACTION_UP -> {
                        upX = event.rawX
                        upY = event.rawY
                        // 按下与抬起几乎在同一位置时视为单击，关闭页面
                        if (abs(upX - downX) < 1) {
                            if (abs(upY - downY) < 1) {
                                activity!!.finish()
                            }
                        }
                    }
                }
                // Returning false leaves the events to the ViewPager, so swiping still works
                // alongside the tap check.
                return false
            }
        })
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * position is zero-based, hence the +1 to match the counter seeded in setupPager.
     */
    override fun onPageSelected(position: Int) {
        requireView().findViewById<TextView>(R.id.tvCurrentPage).text = "" + (position + 1)
    }


    override fun onPageScrollStateChanged(state: Int) {}


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         */
        @JvmStatic
        fun newInstance(param1: List<String>, startPosition: Int): Zb_StepImgTextFragment {
            val fragment = Zb_StepImgTextFragment()
            val args = Bundle()
            // The cast succeeds only for lists that implement Serializable, such as ArrayList; any
            // other list throws ClassCastException here.
            args.putSerializable(ARG_PARAM1, param1 as Serializable)
            args.putInt(ARG_PARAM2, startPosition)
            fragment.arguments = args
            return fragment
        }
    }
}
