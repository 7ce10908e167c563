/*
 * Shows a fixed-width hint from zb_dialog_feedback_submit with a title, a description and one
 * button, all held as AppCompatButton. Chained setters change the three texts, and
 * setConfirmListener and setDismissListener attach callbacks. The confirm handler only calls the
 * listener and never dismisses. Closing is left to that listener, an outside touch or the back
 * key.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.yj.zbsdk.R;
import com.yj.zbsdk.annotation.Keep;
import com.yj.zbsdk.util.DeviceInfoUtil;

public class SuccessHintDialog extends AlertDialog {
    /**
     * All three views are cast to AppCompatButton, so the views with these ids must be of that
     * type, or the constructor throws ClassCastException.
     */
    private AppCompatButton titleText, descText, confirmButton;

    @Keep
    public static SuccessHintDialog builder(Context context) {
        return new SuccessHintDialog(context);
    }

    public SuccessHintDialog(final Context context) {
        super(context, R.style.transparent_dialog);

        View v = LayoutInflater.from(context).inflate(R.layout.zb_dialog_feedback_submit, null);
        setCanceledOnTouchOutside(true);
        setView(v);

        this.titleText = (AppCompatButton)v.findViewById(R.id.dialog_title);
        this.descText = (AppCompatButton)v.findViewById(R.id.dialog_desc);
        this.confirmButton = (AppCompatButton)v.findViewById(R.id.dialog_button);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setLayout((int) DeviceInfoUtil.dp2px(300.0F),  WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
    public interface DismissListener {
        void onDismiss();
    }

    public SuccessHintDialog setTitleText(String text) {
        titleText.setText(text);
        return SuccessHintDialog.this;
    }
    public SuccessHintDialog setDescText(String text) {
        descText.setText(text);
        return SuccessHintDialog.this;
    }
    public SuccessHintDialog setButtonText(String text) {
        confirmButton.setText(text);
        return SuccessHintDialog.this;
    }

    /**
     * The listener is called with no null check, so setConfirmListener must receive a non-null
     * listener.
     */
    private static void invokeConfirm(SuccessHintDialog.ConfirmListener listener, View v) {
        listener.onConfirm();
    }

    public SuccessHintDialog setConfirmListener(final SuccessHintDialog.ConfirmListener listener) {

        // The lambda replaces any earlier click handler and leaves the dialog open.
        confirmButton.setOnClickListener(view -> invokeConfirm(listener,view));
        return this;
    }

    public SuccessHintDialog setDismissListener(final SuccessHintDialog.DismissListener listener) {
        // A null listener is ignored, and any earlier dismiss listener stays in place.
        if (listener != null) {
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.onDismiss();
                }
            });
        }
        return this;
    }
}
