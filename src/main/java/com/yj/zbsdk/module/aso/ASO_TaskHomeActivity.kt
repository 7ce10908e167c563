/*
 * Hosts the ASO task home screen with no toolbar and places ASO_TaskHomeFragment into
 * frame_content. Every task type chosen in that fragment opens the collect page through
 * SDKManager.
 */
package com.yj.zbsdk.module.aso

import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.module.aso.fragment.ASO_TaskHomeFragment

class ASO_TaskHomeActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.aso_activity_task_home


    override fun hasToolbar(): Boolean = false
    override


    fun initData() {
        // Adds the fragment rather than replacing one, tagged with its canonical class name.
        supportFragmentManager.beginTransaction()
            .add(
                R.id.frame_content, ASO_TaskHomeFragment
                    .newInstance(TaskHomeListener()),
                ASO_TaskHomeFragment::class.java.canonicalName
            )
            .commit()
    }


    private class TaskHomeListener : ASO_TaskHomeFragment.OnTaskTypeSelectedListener {
        /**
         * The type is ignored, so every choice opens the same page.
         */
        override fun onTaskTypeSelected(type: Int) {
            SDKManager.get().openMyCollectPage()
        }
    }


}
