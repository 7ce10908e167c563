/*
 * Hosts the task center screen with no title bar and a transparent status bar, placing one
 * TaskCenterFragment3 in the frame_content container.
 */
package com.zaltavia.module_task.activity

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_task.R
import com.zaltavia.module_task.fragment.TaskCenterFragment3
import com.zaltavia.utils.StatusBarUtils

@Route(
    path = "/moduleGameTaskCenter/TaskCenterActivity",
    name = "任务中心"
)
class TaskCenterActivity : BaseActivity() {

    var transaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_task
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun initViews() {
        StatusBarUtils.transparencyBar(this)
        // The transaction is begun here but committed in initData, so initViews must run first; if
        // it has not, transaction is still null and nothing is added.
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // After the activity is recreated, the fragment manager restores the existing fragment
        // into frame_content, so returning here keeps a second copy from being stacked on it.
        if (supportFragmentManager.findFragmentById(R.id.frame_content) != null) return
        transaction?.add(
            R.id.frame_content,
            TaskCenterFragment3.newInstance(),
            TaskCenterFragment3::class.java.canonicalName
        )?.commit()
    }
}
