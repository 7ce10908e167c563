/*
 * Acts as a menu of six buttons, each routing to a fixed path. onClick2 compares the clicked view
 * with each button, in order from btn1 to btn6. The first match navigates, and any other view does
 * nothing. initView and initData are empty, so the layout alone provides the screen, and no title
 * bar is shown.
 */
package com.zaltavia.module_pet

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.frame.common.mvvm.BaseActivity

class Pet_MainAllActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.pet_activity_main_all
    }


            /**
             * The checks compare view identity against findViewById lookups, so each button must
             * have a unique id in the layout.
             */
            @SuppressLint("CheckResult")
    override fun onClick2(v: View) {
        if (v == findViewById<Button>(R.id.btn1)) {
            // This path and the handbook path below match @Route annotations on activities in this
            // module.
            RouterUtils.navigateTo("/moduleCore_Pet/Pet_HomeActivity")
        } else if (v == findViewById<Button>(R.id.btn2)) {
            RouterUtils.navigateTo("/moduleCore_Pet/Pet_IllustratedHandbookActivity")
        } else if (v == findViewById<Button>(R.id.btn3)) {
            RouterUtils.navigateTo("/moduleCore_Pet/PetClassroomActivity")
        } else if (v == findViewById<Button>(R.id.btn4)) {
            RouterUtils.navigateTo("/moduleCore_Pet/Pet_StoreActivity")
        } else if (v == findViewById<Button>(R.id.btn5)) {
            RouterUtils.navigateTo("/moduleCore_Pet/Pet_WallpaperActivity")
        } else if (v == findViewById<Button>(R.id.btn6)) {
            RouterUtils.navigateTo("/moduleCore_Pet/Pet_MineActivity")
        }
    }


    override fun isShowTitleBar(): Boolean {
        return false
    }

    override fun initData() {
    }

    override fun initView() {
    }
}
