/*
 * Shows a fixed-width prompt with a close icon and two clickable rows, workLayout and
 * continueLayout. The constructor inflates zb_dialog_task_unfinished and makes only the close icon
 * dismiss. The two rows react only after setWorkListener or setContinueListener installs a handler
 * that calls the listener and then dismisses. setDismissListener hooks the dialog's dismiss event.
 * Every exit path ends in dismiss(), including a cancel by outside touch, so that event fires on
 * each of them.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import com.yj.zbsdk.annotation.Keep;
import com.yj.zbsdk.util.DeviceInfoUtil;

public class TaskUnfinishedDialog extends AlertDialog {
    private Context context;
    private ImageView closeButton;
    private LinearLayout continueLayout, workLayout;

    @Keep
    public static TaskUnfinishedDialog builder(Context context) {
        return new TaskUnfinishedDialog(context);
    }

    public TaskUnfinishedDialog(final Context context) {
        super(context, R.style.transparent_dialog);
        this.context = context;

        View v = LayoutInflater.from(context).inflate(R.layout.zb_dialog_task_unfinished, null);
        setCanceledOnTouchOutside(true);
        setView(v);

        closeButton = (ImageView) v.findViewById(R.id.btn_dismiss);
        // These rows act as buttons, so btnWorkC and btnContinue must resolve to LinearLayout or
        // the cast throws.
        workLayout = (LinearLayout) v.findViewById(R.id.btnWorkC);
        continueLayout = (LinearLayout) v.findViewById(R.id.btnContinue);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The width becomes the int-cast dp2px(300) value after super.show(), and the height wraps
        // the content.
        getWindow().setLayout((int) DeviceInfoUtil.dp2px(300.0F),  WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface WorkListener {
        void onWork();
    }

    public interface ContinueListener {
        void onContinue();
    }

    public interface DismissListener {
        void onDismiss();
    }

    public TaskUnfinishedDialog setContinueListener(final ContinueListener listener) {
        continueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss(), while the dialog is still showing. With a
                // null listener the tap only dismisses.
                if (listener != null) {
                    listener.onContinue();
                }
                dismiss();
            }
        });
        return this;
    }

    public TaskUnfinishedDialog setWorkListener(final WorkListener listener) {
        workLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWork();
                }
                dismiss();
            }
        });
        return this;
    }

    public TaskUnfinishedDialog setDismissListener(final DismissListener listener) {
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
