/*
 * Shows a full-width dialog pinned to the bottom of the screen that lists FineFoodAdapter items.
 * It reuses the recipe comment layout and its commentRecycle, iv_close and tv_publish views. Each
 * show call inflates a fresh view and dialog. The close icon only dismisses, whereas publish
 * notifies the listener and then dismisses.
 */
package com.zaltavia.module_caipu.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.module_caipu.R
import com.zaltavia.module_caipu.adapter.FineFoodAdapter
import com.zaltavia.module_common.decoration.CommentItemDecoration
import com.zaltavia.utils.DensityUtils

class FineFoodDialog {

    /**
     * One adapter per FineFoodDialog instance, shared by every dialog it shows. It begins with an
     * empty list.
     */
    val adapter = FineFoodAdapter(arrayListOf())

    fun show(context: Context, listener: PublishListener) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_recipe_comment, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.commentRecycle)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        val tvPublish = view.findViewById<TextView>(R.id.tv_publish)
        recyclerView.addItemDecoration(CommentItemDecoration(DensityUtils.dp2px(30f)))
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        ivClose.setOnClickListener { dialog.dismiss() }
        tvPublish.setOnClickListener {
            listener.onPublish()
            dialog.dismiss()
        }
        dialog.setView(view)
        dialog.window?.run {
            decorView.setPadding(0, 0, 0, 0) //消除边距
            attributes.run {
                // Height wraps the list, so with bottom gravity the dialog grows upward from the
                // bottom edge as it holds more rows.
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                setAttributes(this)
            }
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.AnimDefault)
        }
        // Both a tap outside and the back key cancel the dialog.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }

    interface PublishListener {
        fun onPublish()
    }

}
