/*
 * Shows a tips dialog with the same flow as the other task tips dialogs: Video opens the given url
 * or shows a toast, and Start saves the hint checkbox and calls back. This dialog uses its own
 * layout and its own preference key. Tapping outside cancels it, and all three buttons dismiss it.
 */
package com.zaltavia.module_findyr.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.widget.CheckBox
import com.zaltavia.frame.common.activity.RouterUtils
import com.zaltavia.module_findyr.NewsTaskVideo3Activity
import com.zaltavia.module_findyr.R
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.sp.SPUtils
import per.goweii.anylayer.DialogLayer
import per.goweii.anylayer.AnyLayer
import per.goweii.anylayer.Layer

object TaskTips3Dialog {
    fun show(context: Context, url: String, onClick: OnClick) {
        AnyLayer.dialog(context)
                .contentView(R.layout.findyr_dialog_task_tips_3)
                .cancelableOnTouchOutside(true)
                .backgroundBlurPercent(0.05f)
                .animStyle(DialogLayer.AnimStyle.ALPHA)
                .gravity(Gravity.CENTER)
                .backgroundColorInt(Color.parseColor("#33000000"))
                .onClickToDismiss(Layer.OnClickListener { dialog, v ->
                    if (v.id == R.id.btnVideo) {
                        // An empty url never reaches the router. The user sees a toast instead.
                        if (TextUtils.isEmpty(url)) {
                            ToastUtil.showToast("暂无视频！")
                        } else {
                            RouterUtils.startActivityWithObject(context, NewsTaskVideo3Activity::class.java,url)
                        }
                    }
                    // The checkbox is looked up from the dialog's own view when Start is tapped,
                    // so its current checked state is what gets stored.
                    if (v.id == R.id.btnStart) {
                        val cbHint = dialog.getView(R.id.cb_hint) as CheckBox
                        // Because this key differs from the other tips dialog's key, each dialog
                        // keeps its own hint flag.
                        SPUtils.getInstance().put("key_findyr_course_tips_crowdsouring", cbHint.isChecked)
                        // The callback runs after the flag is written.
                        onClick.onclick()
                    }
                }, R.id.btnVideo, R.id.btnStart, R.id.btnClose)
                .show()
    }

    interface OnClick {
        fun onclick()
    }
}
