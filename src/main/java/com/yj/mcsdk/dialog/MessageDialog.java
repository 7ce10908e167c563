/*
 * Collects a title, icon, message and one button through chained setters, then show builds a
 * platform AlertDialog from whatever was set. Only non-null or non-zero values are applied. The
 * close listener fires on any dismissal that the button did not cause.
 */
package com.yj.mcsdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A message with an optional title and icon, one button and a close action (back or outside). */
public class MessageDialog {
    public interface OnCloseListener {
        void onClose();
    }

    public interface OnButtonClickListener {
        void onClick();
    }

    private final Activity activity;
    private String title;
    /**
     * A value of 0 means no icon.
     */
    private int icon;
    private CharSequence message;
    private String button;
    private OnButtonClickListener buttonListener;
    private OnCloseListener closeListener;
    /**
     * Null until show succeeds; each show replaces it with a new dialog.
     */
    private AlertDialog dialog;

    private MessageDialog(Activity activity) {
        this.activity = activity;
    }

    public static MessageDialog builder(Activity activity) {
        return new MessageDialog(activity);
    }

    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
        return this;
    }

    public MessageDialog setButton(String text, OnButtonClickListener listener) {
        button = text;
        buttonListener = listener;
        return this;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public MessageDialog show() {
        // A null or finishing activity returns without building a dialog, which leaves getDialog
        // null.
        if (activity == null || activity.isFinishing()) return this;
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        if (title != null) b.setTitle(title);
        if (icon != 0) b.setIcon(icon);
        if (message != null) b.setMessage(message);
        // A one-element array works as a mutable flag that both anonymous listeners can share,
        // because captured locals must be final.
        final boolean[] clicked = {false};
        if (button != null) b.setPositiveButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Set before the dialog dismisses itself after the button click, so the dismiss
                // listener below skips the close callback for a button tap.
                clicked[0] = true;
                if (buttonListener != null) buttonListener.onClick();
            }
        });
        b.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Back, an outside tap or a programmatic dismiss all arrive here with the flag
                // false, and each counts as a close.
                if (!clicked[0] && closeListener != null) closeListener.onClose();
            }
        });
        dialog = b.show();
        return this;
    }
}
