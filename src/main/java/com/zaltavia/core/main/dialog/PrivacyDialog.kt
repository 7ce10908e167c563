/*
 * Shows a blocking privacy consent dialog that only the agree or disagree buttons can end. Agree
 * works only while the checkbox is ticked; it then stores the current time in the "privacy_yes"
 * preference through ActivityPreference, cancels the dialog and calls the caller's
 * PrivacyAgreeListener. Disagree finishes all activities through ActivityManager. The two text
 * links open WebViewNewActivity through ARouter with the user agreement or privacy policy page and
 * leave the dialog in place.
 */
package com.zaltavia.core.main.dialog

import android.app.ActionBar
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.core.main.R
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.frame.common.extensions.ActivityPreference
import com.zaltavia.utils.ToastUtil

object PrivacyDialog {

    fun showPrivacyDialog(context: Context, listener: PrivacyAgreeListener) {
        // A delegated local: assigning to it writes the preference, the default is 0L when it was
        // never set, and the boxed Long type is passed as javaObjectType.
        var privacy_yes by ActivityPreference({ "privacy_yes" }, Long::class.javaObjectType, 0L)
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle)
                .create()
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null)
        val tv_privacy: TextView = root.findViewById<TextView>(R.id.tv_privacy)!!
        val tv_user_agreement: TextView = root.findViewById<TextView>(R.id.tv_user_agreement)!!
        val tv_agree: TextView = root.findViewById<TextView>(R.id.tv_agree)!!
        val tv_disagree: TextView = root.findViewById<TextView>(R.id.tv_disagree)!!
        val cb: CheckBox = root.findViewById<CheckBox>(R.id.cb)!!
        tv_user_agreement.setOnClickListener(UserAgreementClickListener)
        tv_privacy.setOnClickListener(PrivacyPolicyClickListener)
        tv_agree.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If the box is unchecked, a toast asks the user to accept first, and the dialog
                // stays open without calling the listener.
                if (cb.isChecked) {
                    // The consent time is written before the dialog is cancelled and before
                    // agree() runs.
                    privacy_yes = System.currentTimeMillis()
                    dialog.cancel()
                    listener.agree()
                } else ToastUtil.showToast("请先阅读并同意隐私协议与用户协议")
            }
        })
        tv_disagree.setOnClickListener(DisagreeClickListener)

        dialog.setCanceledOnTouchOutside(false)
        // Neither the back key nor an outside touch can dismiss it, so one of the two buttons must
        // be used.
        dialog.setCancelable(false)
        dialog.setView(root)
        dialog.window?.setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    /**
     * Opens the agreement page without cancelling the dialog, so the user comes back to it.
     */
    private object UserAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance()
                    .build("/moduleMine/WebViewNewActivity")
                    .withString("url", "http://app.example/userAgreement")
                    .navigation()
        }
    }

    private object PrivacyPolicyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance()
                    .build("/moduleMine/WebViewNewActivity")
                    .withString("url", "http://app.example/privacyPolicy")
                    .navigation()
        }
    }

    private object DisagreeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // The dialog is not cancelled and the listener is not called; all activities are
            // finished instead.
            ActivityManager.getInstance().finishAllActivities()
        }
    }

    /**
     * Called once per tap of agree while the box is checked, after the dialog has been cancelled.
     */
    interface PrivacyAgreeListener {
        fun agree()
    }
}
