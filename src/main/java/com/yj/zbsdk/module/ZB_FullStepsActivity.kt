/*
 * Shows a task's steps full screen, one pager page per step, built from the serialized step list
 * that start puts in the intent. initData maps each step's id to a fragment type and hands the
 * fragments to a FragmentPagerAdapter. It then binds the step tab to the pager and the description
 * view, and jumps to the requested step. All four intent values are read lazily, on first use
 * inside initData.
 */
package com.yj.zbsdk.module

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskStepAdapter
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO
import com.yj.zbsdk.module.zb.fragment.Zb_StepCopyDataFragment
import com.yj.zbsdk.module.zb.fragment.Zb_StepImgTextFragment
import com.yj.zbsdk.module.zb.fragment.Zb_StepQrCodeFragment
import com.yj.zbsdk.module.zb.fragment.Zb_StepUrlLinkFragment
import kotlinx.android.synthetic.main.zb_activity_full_steps.*
import java.io.Serializable
import org.json.JSONArray

class ZB_FullStepsActivity : BaseActivity() {

    /**
     * This is an unchecked cast of the "data" extra, which start writes from a List of
     * TaskStepsDTO.
     */
    val steps by lazy { intent.getSerializableExtra("data") as MutableList<TaskStepsDTO> }
    val stepIndex by lazy { intent.getIntExtra("stepindex", 0) }
    val stepDesc by lazy { intent.getStringExtra("step_desc")!! }
    val imgIndex by lazy { intent.getIntExtra("imgindex", 0) }

    override fun getLayoutResId(): Int =
        R.layout.zb_activity_full_steps

    override fun isSwipeBackEnabled() = false
    override fun hasToolbar() = false

    override fun initListener() {

        iv_back.setOnClickListener { finish() }
    }

    override fun initData() {
        val mFragmentList = ArrayList<Fragment>()

        // A step whose id matches no branch adds no fragment. The page list can then be shorter
        // than steps, and page positions stop lining up with step indices.
        for (i in steps.indices) {
            when (steps[i].id) {
                ZB_TaskStepAdapter.urlLinkType -> {
                    mFragmentList.add(
                        Zb_StepUrlLinkFragment.newInstance(
                            steps[i].content
                        )
                    )
                }
                ZB_TaskStepAdapter.qrCodeType -> {
                    mFragmentList.add(
                        Zb_StepQrCodeFragment.newInstance(
                            steps[i].content
                        )
                    )
                }
                ZB_TaskStepAdapter.imgTextType -> {

                    val images = arrayListOf<String>()

                    // Image-text content is parsed as a JSON array of URL strings, so
                    // ["a.png","b.png"] gives two images. JSONArray throws JSONException if the
                    // content is not an array.
                    val array = JSONArray(steps[i].content)

                    for (j in 0 until array.length()) {
                        val url = array.getString(j)
                        images.add(url)
                    }

                    // The same imgIndex from the intent goes to every image-text step, not only
                    // the one at stepIndex.
                    mFragmentList.add(Zb_StepImgTextFragment.newInstance(images, imgIndex))
                }
                // Both copy step types use the same fragment.
                ZB_TaskStepAdapter.copyTextType, ZB_TaskStepAdapter.copyDadaType -> {
                    mFragmentList.add(
                        Zb_StepCopyDataFragment.newInstance(
                            steps[i].content
                        )
                    )
                }
            }

        }

        val mAdapter = PagerAdapter(supportFragmentManager, mFragmentList)
        stepViewPager.adapter = mAdapter

        // The pager must already have its adapter when it is handed to the tab.
        stepTab.bindSteps(steps, tvStepDesc, stepViewPager)

        // This selects a pager page. It equals the step index only when every earlier step
        // produced a fragment.
        stepViewPager.currentItem = stepIndex
        // Setting the limit to the step count keeps every step page alive, so swiping never
        // recreates them.
        stepViewPager.offscreenPageLimit = steps.size
    }

    /**
     * Returns the prebuilt fragment instances in list order, and the page count is the list size.
     */
    inner class PagerAdapter(fm: FragmentManager, fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

        private val fragments: List<Fragment> = fragments

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size

        }
    }

    companion object {

        @JvmStatic
        fun start(
            context: Context, list: List<TaskStepsDTO>,
            stepIndex: Int, step_desc: String, imgIndex: Int? = 0
        ) {
            val intent = Intent(context, ZB_FullStepsActivity::class.java)
            val bundle = Bundle()
            // The list is cast to Serializable, so a List implementation that is not Serializable
            // throws ClassCastException here.
            bundle.putSerializable("data", list as Serializable?)
            bundle.putSerializable("stepindex", stepIndex)
            bundle.putSerializable("step_desc", step_desc)
            // A null imgIndex is stored as null and read back through getIntExtra as 0.
            bundle.putSerializable("imgindex", imgIndex)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
