/*
 * Click handler that cancels the dialog it holds; it is used for the close icon.
 */
package com.zaltavia.module_task.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog

class DismissClickListener(private val mDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        mDialog.cancel()
    }

}
