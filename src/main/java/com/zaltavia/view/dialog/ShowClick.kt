/*
 * Click handlers and runnables for the coin reward dialogs, all reporting to a
 * DoubleAccountNewDialog.DialogListener. Handlers built with a dialog dismiss it and then call
 * exactly one of clickErrorRate or clickAcquire, chosen by ErrorRateUtils.isErrorClick(rate).
 * Handlers built without a dialog only call clickDouble and leave the dialog open. The two
 * runnables set opposite visibilities on the same pair of borders.
 */
package com.zaltavia.view.dialog

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.utils.ErrorRateUtils

/**
 * "Close" / "take" of a reward dialog: dismisses it, then either takes the base reward
 * (clickAcquire) or, for an error click (ErrorRateUtils.isErrorClick(rate)), asks for an ad
 * (clickErrorRate).
 */
class ShowClick1(
    private val rate: Int,
    private val listener: DoubleAccountNewDialog.DialogListener,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) = takeOrError(rate, listener, dialog)
}

/** The "double" text button (3_1), or the take button with error rate (3_2). */
class ShowClick2 : View.OnClickListener {
    private val rate: Int
    private val listener: DoubleAccountNewDialog.DialogListener
    private val dialog: AlertDialog?

    constructor(listener: DoubleAccountNewDialog.DialogListener) {
        this.rate = 0
        this.listener = listener
        this.dialog = null
    }

    constructor(rate: Int, listener: DoubleAccountNewDialog.DialogListener, dialog: AlertDialog) {
        this.rate = rate
        this.listener = listener
        this.dialog = dialog
    }

    override fun onClick(v: View?) {
        val d = dialog
        if (d == null) listener.clickDouble() else takeOrError(rate, listener, d)
    }
}

/** A "double" button. */
class ShowClick3(private val listener: DoubleAccountNewDialog.DialogListener) : View.OnClickListener {
    /**
     * Dismisses nothing; whatever happens to the dialog is left to the listener.
     */
    override fun onClick(v: View?) = listener.clickDouble()
}

/** A "double" button. */
class ShowClick4(private val listener: DoubleAccountNewDialog.DialogListener) : View.OnClickListener {
    override fun onClick(v: View?) = listener.clickDouble()
}

private fun takeOrError(rate: Int, listener: DoubleAccountNewDialog.DialogListener, dialog: AlertDialog) {
    // The dialog is dismissed before either callback, so the callback always runs with it closed,
    // whatever ErrorRateUtils decides.
    dialog.dismiss()
    if (ErrorRateUtils.isErrorClick(rate)) {
        listener.clickErrorRate()
    } else {
        listener.clickAcquire()
    }
}

/** Shows the second border, hides the first (the border blink of the double button). */
class SetBorderVisible1Runnable(private val iv1: ImageView, private val iv2: ImageView) : Runnable {
    override fun run() {
        // GONE rather than INVISIBLE, so the hidden border also gives up its layout space.
        iv1.visibility = View.GONE
        iv2.visibility = View.VISIBLE
    }
}

/** Shows the first border, hides the second. */
class SetBorderVisible2Runnable(private val iv1: ImageView, private val iv2: ImageView) : Runnable {
    override fun run() {
        iv1.visibility = View.VISIBLE
        iv2.visibility = View.GONE
    }
}
