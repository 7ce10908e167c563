/*
 * Shows a full-screen failure dialog from the dialog_task_fail layout and loads a guide ad into
 * two of its frames. showFailDialog inflates the layout and looks up its views, then hands the
 * frames to bindGuideAd. After that it wires the close icon and sets up the dialog before showing
 * it. The guide manager gets empty listeners, so whether the ad loads or fails changes nothing in
 * the dialog.
 */
package com.zaltavia.module_task.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.module_ad.manager.DialogNativeExpressGuideManager
import com.zaltavia.module_task.R
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * 失败弹窗辅助类
 */
object FailDialogHelper {
    
    /**
     * 显示失败弹窗
     */
    @SuppressLint("SetTextI18n")
    fun showFailDialog(context: Context) {
        // The dialog is created before its content exists, and setView is applied to the created
        // instance further down.
        val builder = AlertDialog.Builder(context, R.style.AccountDialogStyle)
        val dialog = builder.create()
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialog_task_fail, null)
        
        val ivClose = dialogView.findViewById<ImageView>(R.id.iv_close)
        val tv_amount = dialogView.findViewById<TextView>(R.id.tv_amount)
        val tv_title = dialogView.findViewById<TextView>(R.id.tv_title)
        val progressBar = dialogView.findViewById<ProgressBar>(R.id.progress)
        val tv_current_count = dialogView.findViewById<TextView>(R.id.tv_current_count)
        val tv_sum_count = dialogView.findViewById<TextView>(R.id.tv_sum_count)
        val tv_refresh = dialogView.findViewById<TextView>(R.id.tv_refresh)
        val flLayout = dialogView.findViewById<FrameLayout>(R.id.fl_layout)
        val flContainer = dialogView.findViewById<FrameLayout>(R.id.fl_container)
        
        // 绑定引导广告
        bindGuideAd(flLayout, flContainer)
        
        // 关闭按钮点击事件
        ivClose.setOnClickListener(CancelClickListener(dialog))
        // With both flags off, neither the back key nor an outside tap closes the dialog, so the
        // close icon is the only way out.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(dialogView)
        
        // The window can be null. The value -1 equals MATCH_PARENT, so the dialog fills the screen
        // in both directions, and this is set before show.
        val window: Window? = dialog.window
        if (window != null) {
            window.setLayout(-1, -1)
        }
        dialog.show()
    }
    
    /**
     * 绑定引导广告
     */
    private fun bindGuideAd(flLayout: FrameLayout, flContainer: FrameLayout) {
        // The manager is built with the activity on top of ActivityStack, not with the context
        // passed to showFailDialog.
        val currentActivity = ActivityStack.getInstance().getTopActivity()
        val guideManager = DialogNativeExpressGuideManager(currentActivity)
        guideManager.setLoadCallback(EmptyGuideLoadListener())
        guideManager.setGuideListener(EmptyGuideAdListener())
        // The same two frames fill both argument pairs.
        guideManager.loadGuideAd(flLayout, flContainer, flLayout, flContainer)
    }
    
    /**
     * CancelClickListener 内部类
     */
    internal class CancelClickListener(private val dialog: AlertDialog) : View.OnClickListener {
        override fun onClick(view: View) {
            // cancel() rather than dismiss(), so a cancel listener would run first, but none is
            // set here.
            dialog.cancel()
        }
    }
    
    /**
     * EmptyGuideLoadListener 内部类
     */
    class EmptyGuideLoadListener : DialogNativeExpressGuideManager.GuideLoadCallback {
        override fun onLoad(adId: String?) {}
    }
    
    /**
     * EmptyGuideAdListener 内部类
     */
    class EmptyGuideAdListener : DialogNativeExpressGuideManager.GuideListener {
        override fun onLoaded() {}
        override fun onLoadFailed() {}
        override fun onLoadedWithAd(ad: TTNativeExpressAd?) {}
    }
}
