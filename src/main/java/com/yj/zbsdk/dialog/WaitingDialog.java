/*
 * Shows a loading dialog from zb_dialog_waiting with an optional message line, styled with
 * loading_dialog from com.yj.zbsdk.core.R. The message stays hidden until setMessage fills it in.
 * showDialog shows the dialog and returns it for chaining.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.core.R;

public class WaitingDialog extends AlertDialog {
    private TextView messageText;

    @Keep
    public static WaitingDialog builder(Context context) {
        return new WaitingDialog(context);
    }

    public WaitingDialog(final Context context) {
        super(context, R.style.loading_dialog);

        View v = LayoutInflater.from(context).inflate(R.layout.zb_dialog_waiting, null);
        // Outside taps do not close the dialog. The back key can still cancel it, because
        // setCancelable keeps its default.
        setCanceledOnTouchOutside(false);
        setView(v);

        messageText = (TextView) v.findViewById(R.id.message_tv);
        messageText.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        super.show();
    }


    public WaitingDialog showDialog() {
        super.show();
        return WaitingDialog.this;
    }
    public WaitingDialog setMessage(String text) {
        messageText.setText(text);
        messageText.setVisibility(View.VISIBLE);
        return WaitingDialog.this;
    }
}
