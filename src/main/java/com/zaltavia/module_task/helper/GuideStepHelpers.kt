/*
 * Each helper is a one-line forward that picks the dialog for one guide step and passes its
 * arguments through unchanged. None of them holds state or calls the server, so all step-specific
 * behaviour lives in the target dialogs.
 */
package com.zaltavia.module_task.helper

import android.content.Context
import com.zaltavia.frame.api.bean.TaskCenter3InfoData
import com.zaltavia.module_task.dialog.GuideGameHelper
import com.zaltavia.module_task.dialog.NativeAdTaskHelper
import com.zaltavia.module_task.dialog.ReceivePackageDialog2
import com.zaltavia.module_task.dialog.TaskDialog
import com.zaltavia.module_task.mvvm.viewmodel.TaskCenterViewModel

/** Guide step 1 before the video: the red-packet dialog that leads to the video. */
object GuideStep1Helper {
    /**
     * The whole TaskCenter3InfoData is handed over; the receive dialog reads what it needs.
     */
    fun show(context: Context, data: TaskCenter3InfoData) = ReceivePackageDialog2.showReceiveDialog(context, data)
}

/** Guide step 2: the game-count dialog. */
object GuideStep2Helper {
    /**
     * The argument order must match showGuideGame: balance, amount, count, target.
     */
    fun show(context: Context, balance: String, amount: String, count: Int, target: Int) =
        GuideGameHelper.showGuideGame(context, balance, amount, count, target)
}

/** Guide step 3: TaskDialog (claims step 3 when the count is reached). */
object GuideStep3Helper {
    /**
     * has and need go to TaskDialog as the current count and the target, in that order.
     */
    fun show(context: Context, balance: String, amount: String, has: Int, need: Int) =
        TaskDialog.showTaskDialog(context, balance, amount, has, need)
}

/** The download-task dialog of task centre v3. */
object DownloadDialogHelper {
    /**
     * The view model is passed along so the download dialog can reach task centre data.
     */
    fun showDownloadDialog(context: Context, viewModel: TaskCenterViewModel) = NativeAdTaskHelper.showDownloadDialog(context, viewModel)
}
