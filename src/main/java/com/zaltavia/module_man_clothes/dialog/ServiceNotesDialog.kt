package com.zaltavia.module_man_clothes.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import com.zaltavia.module_man_clothes.R
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.d_2

/**
 * Bottom dialog showing service notes; unlike ChooseGoodsDialog this is a class, so callers create
 * an instance to show it.
 */
class ServiceNotesDialog {

     fun show(
        context: Context
    ) {
        d_2.b(context)
            .a(R.layout.dialog_service_notes)
            .c(true)
            .b(0.05f)
            .a(DialogLayer.a_2.BOTTOM)
            .c(Gravity.BOTTOM)
            .e(Color.parseColor("#33000000"))
            .j(true)
            .a(
                ServiceNotesBinder
            )
            .P_()
    }

}
