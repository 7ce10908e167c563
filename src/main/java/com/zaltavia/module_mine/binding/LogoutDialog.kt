/*
 * Shows a yes/no confirmation dialog for logging out. Confirming cancels the dialog and then
 * closes every activity held by ActivityStack. Declining, or touching outside the dialog, only
 * cancels it.
 */
package com.zaltavia.module_mine.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.frame.api.CommonService
import com.zaltavia.frame.api.RetrofitManager
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.module_mine.R

/**
 * Description: 退出登录弹窗类
 */
object LogoutDialog {
    fun show(context: Context) {
        val mService = RetrofitManager.getInstance().getmRetrofit().create(CommonService::class.java)

        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog = builder.create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_logout, null)
        val mTvYes = view.findViewById<TextView>(R.id.tv_yes)
        val mTvNo = view.findViewById<TextView>(R.id.tv_no)


        /**
         * 确认退出登录
         */
        mTvYes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog is cancelled before the activities are finished, so it is gone before
                // its host activity closes.
                dialog.cancel()
                ActivityStack.getInstance().finishAllActivities()
            }
        })


        /**
         * 取消退出登录
         */
        mTvNo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.cancel()
            }
        })


        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(view)
        val window = dialog.window
        // Full width and content height are applied to the window after setView has attached the
        // inflated layout, and show comes last.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }


}
