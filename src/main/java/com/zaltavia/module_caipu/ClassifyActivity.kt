/*
 * Hosts ClassifyFragment in the frame_content container of the shared home_activity_main layout,
 * with the toolbar turned off.
 */
package com.zaltavia.module_caipu

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_caipu.fragment.ClassifyFragment

/** The recipe categories as a page of its own (home's classify button, search's "go classify"). */
@Route(path = "/moduleCaipu/ClassifyActivity", name = "菜谱分类页面")
class ClassifyActivity : BaseActivity() {

    override fun onBindLayout(): Int = R.layout.home_activity_main

    override fun enableToolbar(): Boolean = false

    override fun initData() {
        // The check keeps the fragment manager from getting a second copy when the activity is
        // recreated and the old fragment is restored; the fragment is tagged with its class's
        // canonical name.
        if (supportFragmentManager.findFragmentById(R.id.frame_content) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.frame_content, ClassifyFragment.createFragment(), ClassifyFragment::class.java.canonicalName)
                .commit()
        }
    }
}
