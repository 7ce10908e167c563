/*
 * Wires the four buttons of the 我的 tab. Two of them open screens by router path, and the other two
 * start activities by class through RouterUtils.
 */
package com.zaltavia.module_part_time.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_part_time.Part_Time_JoinWeActivity
import com.zaltavia.module_part_time.Part_time_SetActivity
import com.zaltavia.module_part_time.R

/** The 我的 tab: publish a post, the private letters, join us, and the settings. */
class Part_Time_MineFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.part_time_fragment_mine

    override fun initListener() {
        // requireView throws if there is no view yet, so this depends on initListener running
        // after the layout is inflated.
        val v = requireView()
        v.findViewById<View>(R.id.btn_mine_publish).setOnClickListener {
            // These two go through router paths, which must match the @Route of their targets;
            // Part_Time_PrivateLetterActivity declares the path used below.
            RouterUtils.navigateTo("/Modulecore_Part_Time/Part_Time_Publish_BlogActivity")
        }
        v.findViewById<View>(R.id.btn_mine_letter).setOnClickListener {
            RouterUtils.navigateTo("/Modulecore_Part_Time/Part_Time_PrivateLetterActivity")
        }
        v.findViewById<View>(R.id.btn_mine_join).setOnClickListener {
            // Join-us and settings are started directly by class, so they need no route.
            RouterUtils.startActivity(requireActivity(), Part_Time_JoinWeActivity::class.java)
        }
        v.findViewById<View>(R.id.btn_mine_set).setOnClickListener {
            RouterUtils.startActivity(requireActivity(), Part_time_SetActivity::class.java)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = Part_Time_MineFragment()
    }
}
