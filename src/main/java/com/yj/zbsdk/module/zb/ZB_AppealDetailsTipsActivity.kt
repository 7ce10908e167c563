/*
 * Shows an appeal tips screen for the "user_task_id" extra; its button opens
 * ZB_AddAppealReasonActivity with that task id.
 */
package com.yj.zbsdk.module.zb

import android.view.View

import androidx.appcompat.widget.AppCompatButton

import com.yj.zbsdk.R
import com.yj.zbsdk.base.BaseActivity
import com.yj.zbsdk.manager.ActivityNavigator
import com.yj.zbsdk.module.zb.presenter.TaskAppealPresenter

class ZB_AppealDetailsTipsActivity : BaseActivity() {
    val taskId by lazy { intent.getStringExtra("user_task_id") }
    val presenter by lazy { TaskAppealPresenter(this, taskId) }
    override fun getLayoutResId(): Int {
        return R.layout.zb_activity_appeal_details_tips
    }

    override fun initData() {

    }

    fun onClick(view: View) {
        when (view) {
            findViewById<AppCompatButton>(R.id.btnAddAppealReason) -> {
                // The task id is passed on as read from the intent.
                ActivityNavigator.navigate(ZB_AddAppealReasonActivity::class.java, taskId)
            }
        }
    }
}
