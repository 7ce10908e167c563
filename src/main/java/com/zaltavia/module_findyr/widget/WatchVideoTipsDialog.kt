/*
 * Shows a centered tips dialog that tapping outside can cancel. All three buttons dismiss it and
 * pass their clicks to a WatchVideoTipsClickListener built from the same activity.
 */
package com.zaltavia.module_findyr.widget

import android.graphics.Color
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.zaltavia.module_findyr.R
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer

object WatchVideoTipsDialog {
    /**
     * A FragmentActivity is required because it is passed to the listener's constructor.
     */
    fun show(context: FragmentActivity) {
        AnyLayer.dialog(context)
                .contentView(R.layout.findyr_dialog_watch_video_tips)
                .cancelableOnTouchOutside(true)
                .backgroundBlurPercent(0.05f)
                .animStyle(DialogLayer.AnimStyle.ALPHA)
                .gravity(Gravity.CENTER)
                .backgroundColorInt(Color.parseColor("#33000000"))
                .onClickToDismiss(WatchVideoTipsClickListener(context), R.id.btn_dismiss, R.id.btn_continue, R.id.btn_giveup)
                .show()
    }
}
