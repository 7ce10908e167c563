/*
 * Shows a fixed-width tip dialog from the aso_dialog_tasktips layout with a dismiss control and a
 * submit button. The constructor inflates the view and makes the dismiss control close the dialog.
 * The submit button reacts only after setSubmitListener is called, and show() sizes the window
 * each time.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.yj.zbsdk.R;
import com.yj.zbsdk.annotation.Keep;
import com.yj.zbsdk.util.DeviceInfoUtil;

public class AsoTaskTipsDialog extends AlertDialog {

    private AppCompatButton btnSubmit;

    @Keep
    public static AsoTaskTipsDialog builder(Context context) {
        return new AsoTaskTipsDialog(context);
    }

    public AsoTaskTipsDialog(final Context context) {
        super(context, R.style.transparent_dialog);

        View v = LayoutInflater.from(context).inflate(R.layout.aso_dialog_tasktips, null);
        setCanceledOnTouchOutside(true);
        setView(v);

        // btnSumit has no click handler until setSubmitListener runs.
        btnSubmit = (AppCompatButton) v.findViewById(R.id.btnSumit);
        v.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    @Override
    public void show() {
        super.show();
        // The width is set after super.show(), when the window is in place for this showing. The
        // dp2px result is cast to int, so a value such as 787.5 becomes 787 pixels. The height
        // follows the content.
        getWindow().setLayout((int) DeviceInfoUtil.dp2px(300.0F), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface SubmitListener {
        void onSubmit();
    }

    public AsoTaskTipsDialog setSubmitListener(final SubmitListener listener) {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the tap still dismisses the dialog.
                if (listener != null) {
                    listener.onSubmit();
                }
                dismiss();
            }
        });

        return this;
    }


}
