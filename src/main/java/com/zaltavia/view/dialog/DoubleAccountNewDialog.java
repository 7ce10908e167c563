/*
 * Groups the callback interfaces of the coin reward dialogs; the holder class has a private
 * constructor and cannot be instantiated.
 */
package com.zaltavia.view.dialog;

import android.widget.FrameLayout;

/**
 * Listener types of the coin reward dialogs (DoubleAccountDialog3_1 / 3_2). All names are the same
 * {@link DialogListener}; every callback has an empty default so a caller overrides only what it uses:
 * showNativeExpress (fill the ad containers before showing), clickDouble (the "double" buttons),
 * clickAcquire (take the base reward), clickErrorRate (a click counted as an error click: show an ad),
 * complete (the dialog is done).
 */
public final class DoubleAccountNewDialog {
    private DoubleAccountNewDialog() {
    }

    /**
     * No method is abstract, so this is not a functional interface. A Java lambda cannot implement
     * it; an anonymous class or a Kotlin object is needed.
     */
    public interface DialogListener {
        default void showNativeExpress(FrameLayout flLayout, FrameLayout flContainer, FrameLayout flLayoutCsj, FrameLayout flContainerCsj) {
        }

        default void clickDouble() {
        }

        default void clickAcquire() {
        }

        default void clickErrorRate() {
        }

        default void complete() {
        }
    }

    /**
     * The sub-interfaces add no members, so an implementation of any of them can be passed
     * wherever a DialogListener is taken, as the click classes do.
     */
    public interface DoubleAccountNewDialogListener extends DialogListener {
    }

    public interface Listener extends DialogListener {
    }

    public interface DoubleAccountDialog3_2Listener extends DialogListener {
    }

    public interface DoubleAccountNewDialog_2 extends DialogListener {
    }
}
