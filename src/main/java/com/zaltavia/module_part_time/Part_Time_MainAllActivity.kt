/*
 * A menu screen of four buttons. Each button opens one module screen by its route path through
 * RouterUtils.
 */
package com.zaltavia.module_part_time

import android.annotation.SuppressLint
import android.view.View

import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseActivity

import kotlinx.android.synthetic.main.part_time_activity_main_all.*

class Part_Time_MainAllActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.part_time_activity_main_all
    override fun isToolbarEnabled(): Boolean = false
    override fun initViews() {
    }

    override fun initData() {
    }

    @SuppressLint("CheckResult")
    override fun onClick2(v: View) {
        // Matches by view identity. Any other view falls through and does nothing.
        when {
            v == btn1 -> {
                // Paths must equal the @Route path declared on the target activity, as on
                // Part_Time_HomeMainActivity.
                RouterUtils.navigateTo("/Modulecore_Part_Time/Part_Time_HomeMainActivity")
            }
            v == btn2 -> {
                RouterUtils.navigateTo("/Modulecore_Part_Time/Part_Time_AvocationActivity")
            }
            v == btn3 -> {
                RouterUtils.navigateTo("/Modulecore_Part_Time/Part_Time_PrivateLetterActivity")
            }
            v == btn4 -> {
                RouterUtils.navigateTo("/Modulecore_Part_Time/Part_Time_MineActivity")
            }
        }
    }
}
