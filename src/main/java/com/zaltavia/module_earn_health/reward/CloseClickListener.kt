/*
 * A click listener that dismisses the AlertDialog it was built with, whichever view was clicked.
 */
package com.zaltavia.module_earn_health.reward

import android.view.View
import androidx.appcompat.app.AlertDialog

/** Closes the meal-subsidy dialog. */
class CloseClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
