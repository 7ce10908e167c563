/*
 * Click handler that cancels the dialog TaskGuideDialogs reports as showing, then clears its
 * showing flag.
 */
package com.zaltavia.module_task.dialog

import android.view.View

object DismissDialogClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        TaskGuideDialogs.getDialogShowing()?.cancel()
        TaskGuideDialogs.setDialogShowing(false)
    }
}
