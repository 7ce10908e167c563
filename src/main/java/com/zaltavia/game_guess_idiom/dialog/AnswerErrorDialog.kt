/*
 * Builds and shows the modal that follows a wrong answer. It inflates the layout, fills in the
 * answer text, hands the four ad frames to the listener and wires the confirm button. Back and
 * outside touches can't cancel it, so confirm is the only way out: it dismisses the dialog first,
 * then calls complete().
 */
package com.zaltavia.game_guess_idiom.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.game_guess_idiom.R
import com.zaltavia.game_guess_idiom.data.GameValueResult

/** Wrong-answer dialog: shows the right idiom(s) of the question; closing it calls complete(). */
object AnswerErrorDialog {

    interface Listener {
        fun showNativeExpress(fl_layout: FrameLayout, fl_container: FrameLayout, fl_layout_csj: FrameLayout, fl_container_csj: FrameLayout)
        fun complete()
    }

    @JvmStatic
    fun show(activity: Activity, gameValue: GameValueResult, listener: Listener): AlertDialog {
        val dialog = AlertDialog.Builder(activity).create()
        val view: View = LayoutInflater.from(activity).inflate(R.layout.guess_idiom_dialog_answer_error, null)
        // Puts each detail's word on its own line and skips null words. For example, words A,
        // null, B give "A\nB", and a null list gives an empty text.
        val answer = gameValue.busData.wordDetails?.mapNotNull { it.word }?.joinToString("\n") ?: ""
        view.findViewById<TextView>(R.id.idiom_error_answer).text = answer
        // The listener gets the frames before setView and show, so it fills them while the dialog
        // is still being built.
        listener.showNativeExpress(
            view.findViewById(R.id.fl_layout), view.findViewById(R.id.fl_container),
            view.findViewById(R.id.fl_layout_csj), view.findViewById(R.id.fl_container_csj)
        )
        view.findViewById<TextView>(R.id.idiom_error_confirm).setOnClickListener {
            dialog.dismiss()
            listener.complete()
        }
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setView(view)
        dialog.show()
        return dialog
    }
}
