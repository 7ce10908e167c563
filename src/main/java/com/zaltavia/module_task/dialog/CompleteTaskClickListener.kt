/*
 * Handles the go-complete tap: only when the current guide step is 1 does it open
 * ReceivePackageDialog over the current activity and then cancel the dialog it was given.
 */
package com.zaltavia.module_task.dialog

import androidx.appcompat.app.AlertDialog
import android.view.View
import com.zaltavia.frame.api.bean.TaskCenter4InfoData
import com.zaltavia.frame.common.activity.ActivityManager

class CompleteTaskClickListener(private val data: TaskCenter4InfoData, private val mDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any other step does nothing, so the dialog stays open.
        if (data.guides.current.step == 1){
            //领券包弹窗
            ReceivePackageDialog.show(ActivityManager.getInstance().currentActivity(),data)
            mDialog.cancel()
        }
    }

}
