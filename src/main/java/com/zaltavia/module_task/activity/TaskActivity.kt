/*
 * initData places a single TaskFragment in frame_content, and the activity does nothing else.
 */
package com.zaltavia.module_task.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_task.R
import com.zaltavia.module_task.fragment.TaskFragment

/** The offer-wall entry page (TaskFragment: the PCEggs, XW and TooMee walls) as a screen of its own. */
@Route(
    path = "/moduleGameTask/TaskActivity",
    name = "任务"
)
class TaskActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_task
    }

    override fun initData() {
        // After re-creation, the fragment manager restores the old fragment, so this check stops a
        // second copy from being added on top.
        if (supportFragmentManager.findFragmentById(R.id.frame_content) == null) {
            // commitNow attaches the fragment before initData returns, and the class's canonical
            // name serves as its tag.
            supportFragmentManager.beginTransaction()
                .add(R.id.frame_content, TaskFragment.getInstance(), TaskFragment::class.java.canonicalName)
                .commitNow()
        }
    }
}
