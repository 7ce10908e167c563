/*
 * Builds a general notice dialog whose icon, title, description and two buttons are filled in
 * through chained setters that return the same dialog. The constructor inflates zb_dialog_notice,
 * hides the icon, tints the confirm text with the theme colour and makes the cancel button only
 * dismiss. The setters then replace text, visibility and click handlers. show() fixes the width,
 * and showWithMessage shows the dialog first and sets the description afterwards. Every button
 * handler runs its listener, if one was given, before dismissing.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.yj.zbsdk.R;
import com.yj.zbsdk.annotation.Keep;
import com.yj.zbsdk.manager.ThemeStyleManager;
import com.yj.zbsdk.util.DeviceInfoUtil;

public class NoticeDialog extends AlertDialog {
    /**
     * Kept so setIconRes can resolve drawable resources.
     */
    private Context context;
    private ImageView icon;
    private TextView title, desc, confirmButton, cancelButton;

    @Keep
    public static NoticeDialog builder(Context context) {
        return new NoticeDialog(context);
    }

    public NoticeDialog(final Context context) {
        super(context, R.style.transparent_dialog);
        this.context = context;

        View v = LayoutInflater.from(context).inflate(R.layout.zb_dialog_notice, null);
        setCanceledOnTouchOutside(true);
        setView(v);

        icon = (ImageView) v.findViewById(R.id.iv_title);
        title = (TextView) v.findViewById(R.id.tv_title);
        desc = (TextView) v.findViewById(R.id.tv_desc);
        confirmButton = (TextView) v.findViewById(R.id.tv_confirm);
        cancelButton = (TextView) v.findViewById(R.id.tv_cancel);


        // The theme tint is applied only on API 16 and above. On older versions the confirm text
        // keeps the layout's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            confirmButton.setTextColor(ThemeStyleManager.getInstance().getThemeColor());
        }

        // The icon stays GONE, and so takes no space, until setIconRes makes it visible.
        icon.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The width becomes the int-cast dp2px(300) value once the dialog is shown, and the height
        // wraps the content.
        getWindow().setLayout((int) DeviceInfoUtil.dp2px(300.0F),  WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void showWithMessage(String message) {
        show();
        // The text is set after show(), and desc's visibility is not touched here, unlike in
        // setDescText.
        desc.setText(message);

    }

    public NoticeDialog setIconRes(int id) {
        icon.setImageDrawable(context.getResources().getDrawable(id));
        icon.setVisibility(View.VISIBLE);
        return this;
    }

    public NoticeDialog setTitleText(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return this;
    }

    public NoticeDialog setDescText(CharSequence text) {
        desc.setText(text);
        desc.setVisibility(View.VISIBLE);
        return this;
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface DismissListener {
        void onDismiss();
    }


    /**
     * Replaces only the click handler, so the confirm text stays as in the layout.
     */
    public NoticeDialog setConfirmListener(final ConfirmListener listener) {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        return this;
    }

    public NoticeDialog setConfirmButton(String text, final ConfirmListener listener) {
        confirmButton.setText(text);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        return this;
    }

    public NoticeDialog setCancelListener(final CancelListener listener) {
        // Hooks the dialog's cancel event, which comes from the back key or an outside touch. It
        // does not come from the cancel button, whose handler calls dismiss() instead. The
        // listener is called without a null check, so it must be non-null.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        return this;
    }

    public NoticeDialog setCancelButton(String text, final CancelListener listener) {
        cancelButton.setText(text);
        // This tint is applied on every API level.
        cancelButton.setTextColor(ThemeStyleManager.getInstance().getThemeColor());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public NoticeDialog setDismissListener(final DismissListener listener) {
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
