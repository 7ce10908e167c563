/*
 * Acts as a launcher with five buttons. Each button opens one micro-mall screen by router path,
 * and four of those paths match the @Route paths declared on this module's activities. This
 * activity has no route of its own, hides the title bar, and does no view or data setup.
 */
package com.zaltavia.module_micro_mall

import android.annotation.SuppressLint
import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseActivity
import kotlinx.android.synthetic.main.micro_mall_activity_main_all.*

class Micro_Mall_MainAllActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.micro_mall_activity_main_all
    }

    @SuppressLint("CheckResult")
    override fun onClick2(v: View) {
        when (v) {

            btn0->{
                RouterUtils.navigateTo("/Modulecore_Micro_Mall/Micro_Mall_HomeActivity")

            }
            btn1->{
                RouterUtils.navigateTo("/Modulecore_Micro_Mall/BusinessCardActivity")

            }
            btn2->{ RouterUtils.navigateTo("/Modulecore_Micro_Mall/Micro_Mall_BusinessDistrictActivity")

            }
            btn3->{ RouterUtils.navigateTo("/Modulecore_Micro_Mall/Micro_Mall_EnterActivity")

            }
            // Micro_Mall_MineActivity is not among the shown routed activities, so this path
            // depends on a route registered elsewhere.
            btn4->{ RouterUtils.navigateTo("/Modulecore_Micro_Mall/Micro_Mall_MineActivity")

            }

        }
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun initView() {

    }

    override fun initData() {
    }

}
