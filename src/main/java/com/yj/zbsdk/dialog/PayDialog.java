/*
 * Shows a full-width dialog anchored to the bottom of the screen with two payment buttons,
 * aliPayButton and wechatPayButton. The constructor makes both buttons only dismiss.
 * setAliPayListener and setWechatPayListener replace those handlers with ones that call the
 * listener and then dismiss. show() applies the width, the fade animation and the gravity on each
 * showing.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import com.yj.zbsdk.annotation.Keep;

public class PayDialog extends AlertDialog {

    private Context context;
    private TextView wechatPayButton, aliPayButton;

    @Keep
    public static PayDialog builder(Context context) {
        return new PayDialog(context);
    }

    public PayDialog(final Context context) {
        super(context, R.style.transparent_dialog);
        this.context = context;

        View v = LayoutInflater.from(context).inflate(R.layout.zb_dialog_pay, null);
        setCanceledOnTouchOutside(true);
        setView(v);

        aliPayButton = (TextView) v.findViewById(R.id.btnAliPay);
        wechatPayButton = (TextView) v.findViewById(R.id.btnWechatPay);

        // These default handlers let a tap close the dialog even if no listener is ever set. A
        // later set call overwrites them, because a view holds only one click listener.
        aliPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        wechatPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // These window settings follow super.show(). MATCH_PARENT spans the full width, and
        // Gravity.BOTTOM places the window at the bottom edge.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,  WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.AnimationFade);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public interface AliPayListener {
        void onAliPay();
    }

    public interface WechatPayListener {
        void onWechatPay();
    }

    public PayDialog setAliPayListener(final AliPayListener listener) {
        aliPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the tap still dismisses the dialog.
                if (listener != null) {
                    listener.onAliPay();
                }
                dismiss();
            }
        });

        return this;
    }

    public PayDialog setWechatPayListener(final WechatPayListener listener) {
        wechatPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWechatPay();
                }
                dismiss();
            }
        });

        return this;
    }
}
