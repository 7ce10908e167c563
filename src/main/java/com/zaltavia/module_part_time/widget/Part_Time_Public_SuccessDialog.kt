/*
 * Shows a Dialog over the publish page that cannot be cancelled, so back presses and outside taps
 * do nothing. The button is the only way out, and it also finishes the activity.
 */
package com.zaltavia.module_part_time.widget

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.zaltavia.module_part_time.R

/** Tells the user the post was submitted for review; "知道了" closes it and the publish page. */
object Part_Time_Public_SuccessDialog {
    @JvmStatic
    fun show(activity: Activity): Dialog {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.part_time_dialog_public_success)
        dialog.setCancelable(false)
        dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
            dialog.dismiss()
            activity.finish()
        }
        dialog.show()
        return dialog
    }
}
