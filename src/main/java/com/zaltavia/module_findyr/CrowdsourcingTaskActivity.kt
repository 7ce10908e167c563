/*
 * Hosts the crowd-sourcing home fragment in fl_container. It passes activity results on to
 * whatever fragment sits there, so results of pages that fragment started still reach it.
 */
package com.zaltavia.module_findyr

import android.content.Intent
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.CrowdsourcingMainTaskFragment

/**
 * The full crowd-sourcing task hall as a page of its own (the "more" footer of the task lists):
 * the crowd-sourcing home (CrowdsourcingMainTaskFragment) in a container. Activity results (the
 * search page's keyword) go on to it.
 */
class CrowdsourcingTaskActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.findyr_activity_container

    override fun enableToolbar(): Boolean = false

    override fun initView() {
        // The fragment is added only when the container is empty, so a recreated activity keeps
        // the fragment the FragmentManager restored instead of stacking a second one.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, CrowdsourcingMainTaskFragment.newInstance())
                .commitNow()
        }
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.findFragmentById(R.id.fl_container)?.onActivityResult(requestCode, resultCode, data)
    }
}
