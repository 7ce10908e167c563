/*
 * Shows the dialog_service_notes layout as a bottom sheet that closes on an outside tap or the
 * back key.
 */
package com.zaltavia.module_man_clothes.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import com.zaltavia.module_man_clothes.R
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer

/**
 * Holds no state, so callers create an instance just to call show.
 */
class ServiceNotesDialog {

     fun show(
        context: Context
    ) {
        AnyLayer.dialog(context)
            .contentView(R.layout.dialog_service_notes)
            .cancelableOnTouchOutside(true)
            .backgroundBlurPercent(0.05f)
            .animStyle(DialogLayer.AnimStyle.BOTTOM)
            .gravity(Gravity.BOTTOM)
            .backgroundColorInt(Color.parseColor("#33000000"))
            .cancelableOnClickKeyBack(true)
            .bindData(
                ServiceNotesBinder
            )
            .show()
    }

}
