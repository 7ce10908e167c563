/*
 * Builds and shows a full-width dialog from the dialog_close_red_package layout that the user
 * cannot dismiss by the back key or an outside tap. The confirm view gets a listener that does
 * nothing, so only the second view, through CancelDialogClickListener, closes it.
 */
package com.zaltavia.module_task.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.module_task.R

object ClosePackageDialog {
    @SuppressLint("SetTextI18n")
    fun show(context: Context) {
        var dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle)
            .create()

        var view = LayoutInflater.from(context).inflate(R.layout.dialog_close_red_package, null)
        val confirmTv = view.findViewById<TextView>(R.id.tv_confirm_close)
        val cancelTv = view.findViewById<TextView>(R.id.tv_wait_update)

        confirmTv.setOnClickListener(NoOpClickListener)
        cancelTv.setOnClickListener(CancelDialogClickListener(dialog))

        // Both flags are off, so the dialog stays up until cancelTv is tapped.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Tapping the confirm view consumes the click and leaves the dialog open.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    private class CancelDialogClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.cancel()
        }
    }
}
