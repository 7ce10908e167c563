/*
 * Shows a non-cancelable loading dialog whose bar fills over about four seconds, then moves on and
 * finishes the current activity. show inflates the view, wires the close icon and starts the
 * countdown through resetTimer. createTimer runs ProgressTickConsumer on each tick and
 * CompleteAction at the end. The timer handle lives in this singleton, so a new show call stops
 * any countdown still running from an earlier dialog.
 */
package com.zaltavia.module_task.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.module_ad.manager.DialogNativeExpressManager
import com.zaltavia.module_task.R
import java.util.concurrent.TimeUnit

object TaskPackageDialog {

    /**
     * Holds the running countdown, and resetTimer disposes a live one before replacing it, so one
     * timer drives a bar at a time.
     */
    private var timer: Disposable? = null
    /**
     * Ticks 0 to 3 are emitted, so the bar reaches 4 of 5 before completion fills it.
     */
    private var maxTicks = 4L

    @SuppressLint("SetTextI18n")
    fun show(context: Context) {
        val dialog = AlertDialog.Builder(
            context,
            R.style.AccountDialogStyle
        ).create()
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_task_package_loading, null)
        val ivClose = dialogView.findViewById<ImageView>(R.id.iv_close)
        val progress = dialogView.findViewById<ProgressBar>(R.id.progress)
        val tvProgress = dialogView.findViewById<TextView>(R.id.tv_progress)
        val ad_view = dialogView.findViewById<FrameLayout>(R.id.fl_layout)
        val fl_container = dialogView.findViewById<FrameLayout>(R.id.fl_container)
        ivClose.setOnClickListener(CloseClickListener(dialog))
        resetTimer(progress, tvProgress, dialog)
        // Back presses and outside taps cannot dismiss it, so only the close icon or timer
        // completion close the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setView(dialogView)
        dialog.window?.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }


    private fun loadAd(fl_container: FrameLayout, ad_view: FrameLayout) {
        val topActivity = ActivityManager.getInstance().currentActivity()
        val manager = DialogNativeExpressManager(topActivity)
        manager.setLoadListener(DialogAdLoadListener())
        manager.setAdListener(DialogAdListener())
        manager.loadDialogAd(fl_container, ad_view, fl_container, ad_view)
    }


    private fun resetTimer(progress: ProgressBar, tvProgress: TextView, dialog: AlertDialog) {
        if (timer != null && !timer!!.isDisposed) {
            timer!!.dispose()
        }
        timer = createTimer(progress, tvProgress, dialog)
    }

    @SuppressLint("SetTextI18n")
    private fun createTimer(progress: ProgressBar, tvProgress: TextView, dialog: AlertDialog): Disposable {
        // Emits one tick per second; take ends the stream after maxTicks, which fires
        // CompleteAction, and observeOn runs both consumers on the main thread where views may be
        // changed.
        return Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(maxTicks)
                .doOnNext(ProgressTickConsumer(progress, tvProgress))
                .doOnComplete(CompleteAction(progress, tvProgress, dialog))
                .doOnError(ErrorConsumer)
                .subscribe()
    }

}
