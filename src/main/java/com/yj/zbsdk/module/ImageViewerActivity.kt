/*
 * Shows a full-screen pager of image URLs from the intent, with a step description under them.
 * Arrow taps and swipes both move the ViewPager. Every page change comes back through
 * onPageSelected to showPage, which updates the counter and hides any arrow that would move past
 * either end.
 */
package com.yj.zbsdk.module

import android.annotation.SuppressLint
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_ImageViewerAdapter
import com.yj.zbsdk.base.BaseActivity
import kotlinx.android.synthetic.main.zb_activity_image_viewer.*

/**
 * 查看多张图片
 */
class ImageViewerActivity : BaseActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {

    var images = arrayListOf<String>()
    var stepDesc = ""

    override fun getLayoutResId(): Int =
        R.layout.zb_activity_image_viewer

    override fun isSwipeBackEnabled(): Boolean = false

    override fun initData() {

        // The "data" and "step_desc" extras must be present, because !! throws if either is
        // missing.
        images = intent.getStringArrayListExtra("data")!!
        stepDesc = intent.getStringExtra("step_desc")!!

        tv_notes.text = stepDesc

        ll_back.setOnClickListener(this)
        iv_left.setOnClickListener(this)
        iv_right.setOnClickListener(this)

        initViewPager()

        // The start page comes from the "index" extra and defaults to 0. It is not checked against
        // images.size.
        showPage(intent.getIntExtra("index", 0))
    }

    private fun showPage(index: Int) {
        // The counter is 1-based, so index 2 shows "3".
        tv_current_page.text = "${index + 1}"
        viewPager.currentItem = index

        // With one image or none, both arrows stay hidden. Otherwise only the arrow at an end is
        // hidden; for example, with 4 images, index 3 hides the right arrow.
        if (images.size > 1) {
            iv_left.visibility = View.VISIBLE
            iv_right.visibility = View.VISIBLE

            if (index == 0) {
                iv_left.visibility = View.GONE
            } else if (index == images.size - 1) {
                iv_right.visibility = View.GONE
            }
        } else {
            iv_left.visibility = View.GONE
            iv_right.visibility = View.GONE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViewPager() {
        tv_sum_page.text = "${images.size}"
        viewPager.adapter = ZB_ImageViewerAdapter(this, images)
        viewPager.addOnPageChangeListener(this)
    }

    override fun onClick(v: View) {
        // Each of the three blocks matches a single id, so a click runs at most one of them.
        when(v.id) {
            R.id.ll_back -> {
                finish()
            }
        }

        when(v.id) {
            R.id.iv_left -> {
                // Arrow taps only move the pager. The arrows and counter are refreshed through
                // onPageSelected.
                viewPager.currentItem -= 1
            }
        }

        when(v.id) {
            R.id.iv_right -> {
                viewPager.currentItem += 1
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        showPage(position)
    }
}
