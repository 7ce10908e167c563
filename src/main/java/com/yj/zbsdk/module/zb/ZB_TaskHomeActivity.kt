/*
 * Hosts `ZB_TaskHomeFragment` in `frame_content` without a toolbar, and gives it a listener that
 * opens the SDK's collect page.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.base.BaseActivity

/**
 * 悬赏任务大厅
 */
class ZB_TaskHomeActivity : BaseActivity(){

    override fun getLayoutResId(): Int {
        return R.layout.zb_activity_task_home
    }

    override fun initData() {
        supportFragmentManager.beginTransaction()
            .add(R.id.frame_content,ZB_TaskHomeFragment.newInstanceWithListener(SdkClickListener()),ZB_TaskHomeFragment::class.java.canonicalName)
            .commit()
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    class SdkClickListener : ZB_TaskHomeFragment.OnTaskTypeClickListener {
        override fun onClick(type: Int) {
            // The `type` argument is ignored, so every click opens this same page.
            SDKManager.get().openMyCollectPage()
        }

    }
}
