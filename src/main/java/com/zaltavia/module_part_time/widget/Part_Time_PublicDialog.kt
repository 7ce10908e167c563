/*
 * Builds and shows a plain Dialog of publish choices, and returns it so the caller can dismiss it.
 * All three choices share a single listener and lead to the same form.
 */
package com.zaltavia.module_part_time.widget

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.module_part_time.R

/**
 * The publish menu of the feed's "+" button: post an article, share an idea or ask a question;
 * each opens the publish form (/Modulecore_Part_Time/Part_Time_Publish_BlogActivity). Cancel
 * closes it.
 */
object Part_Time_PublicDialog {
    const val PUBLISH_PATH = "/Modulecore_Part_Time/Part_Time_Publish_BlogActivity"

    @JvmStatic
    fun show(activity: Activity): Dialog {
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.part_time_dialog_public)
        val open = View.OnClickListener {
            // The menu is dismissed before navigating, so it is already gone when the user comes
            // back from the form.
            dialog.dismiss()
            RouterUtils.navigateTo(PUBLISH_PATH)
        }
        dialog.findViewById<View>(R.id.btn_public_article).setOnClickListener(open)
        dialog.findViewById<View>(R.id.btn_public_idea).setOnClickListener(open)
        dialog.findViewById<View>(R.id.btn_public_question).setOnClickListener(open)
        dialog.findViewById<View>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }
        dialog.show()
        return dialog
    }
}
