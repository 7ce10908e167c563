/*
 * Shows a consent dialog built from the dialog_privacy layout; it cannot be dismissed by back or
 * outside touches. The two links open the shared web view route through ARouter. Agreeing stores
 * the current time under the "privacy_yes" key, the same one LoginActivity checks at startup, and
 * then closes the dialog.
 */
package com.zaltavia.module_login.privacy

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.zaltavia.frame.common.extensions.ActivityPreference
import com.zaltavia.module_login.R

object PrivacyDialog {

    private class PrivacyKeySupplier(private val key: String) : () -> String {
        override fun invoke(): String {
            return key
        }
    }


    fun show(ctx: Context) {
        // This local delegate reads and writes the stored preference under "privacy_yes",
        // defaulting to 0. The agree click below writes through it.
        var privacy_yes: Long by ActivityPreference(PrivacyKeySupplier("privacy_yes"), Long::class.java, 0L)

        val dialog = AlertDialog.Builder(ctx, R.style.AccountDialogStyle).create()

        var v: View = LayoutInflater.from(ctx).inflate(R.layout.dialog_privacy, null)

        val tv_privacy: TextView = v.findViewById<TextView>(R.id.tv_privacy)
        val tv_user_agreement: TextView = v.findViewById<TextView>(R.id.tv_user_agreement)
        val tv_agree: TextView = v.findViewById<TextView>(R.id.tv_agree)
        val tv_disagree: TextView = v.findViewById<TextView>(R.id.tv_disagree)

        //用户协议
        tv_user_agreement.setOnClickListener(UserAgreementClickListener)
        //隐私政策
        tv_privacy.setOnClickListener(PrivacyPolicyClickListener)
        //同意：记录同意时间并关闭对话框
        tv_agree.setOnClickListener {
            // Any nonzero time counts as consent for LoginActivity's next startup check.
            privacy_yes = System.currentTimeMillis()
            dialog.cancel()
        }
        //不同意
        tv_disagree.setOnClickListener(DisagreeClickListener)

        //设置对话框点击外部不消失
        dialog.setCanceledOnTouchOutside(false)
        //设置对话框不可取消
        dialog.setCancelable(false)
        dialog.setView(v)
        //设置参数及显示对话框
        val window: Window? = dialog.window
        // Makes the dialog window full width; its height wraps the inflated content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    private object UserAgreementClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            /** 进入用户协议*/
            ARouter.getInstance()
                .build("/moduleMine/WebViewActivity")
                .withString("url", "http://portal.example/userAgreement").navigation()
        }
    }

    private object PrivacyPolicyClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            /** 进入隐私政策*/
            ARouter.getInstance()
                .build("/moduleMine/WebViewActivity")
                .withString("url", "http://portal.example/privacyPolicy").navigation()
        }
    }

    private object DisagreeClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            /** 不同意*/
        }
    }

}
