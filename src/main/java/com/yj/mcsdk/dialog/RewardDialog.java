/*
 * Builds an end-of-task AlertDialog whose body is a vertical layout assembled in show: an optional
 * image loaded by ImageLoader, a line for the offered task and a message. Two setButton overloads,
 * told apart by the listener type, set the dismissing button with its close listener and the
 * action button with its click listener. On dismissal, a shared flag decides whether the close
 * listener runs.
 */
package com.yj.mcsdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yj.mcsdk.image.loader.ImageLoader;
import com.yj.mcsdk.module.aso.list.AsoTaskInfoImpl;

/**
 * The end-of-task dialog: an ad image and message, or the next task offered; a close button and an
 * action button.
 */
public class RewardDialog {
    public interface OnCloseListener {
        void onClose();
    }

    public interface OnButtonClickListener {
        void onClick();
    }

    private final Activity activity;
    private AsoTaskInfoImpl taskInfo;
    private String imageUrl;
    private String title;
    private CharSequence message;
    private String closeText;
    private OnCloseListener closeListener;
    private String buttonText;
    private OnButtonClickListener buttonListener;
    private AlertDialog dialog;

    private RewardDialog(Activity activity) {
        this.activity = activity;
    }

    public static RewardDialog builder(Activity activity) {
        return new RewardDialog(activity);
    }

    public RewardDialog setTaskInfo(AsoTaskInfoImpl info) {
        taskInfo = info;
        return this;
    }

    public RewardDialog setImageUrl(String url) {
        imageUrl = url;
        return this;
    }

    public RewardDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public RewardDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * This overload sets the negative button. Its listener runs from the dismiss handler, not from
     * a click handler.
     */
    public RewardDialog setButton(String text, OnCloseListener listener) {
        closeText = text;
        closeListener = listener;
        return this;
    }

    /**
     * This overload sets the positive action button.
     */
    public RewardDialog setButton(String text, OnButtonClickListener listener) {
        buttonText = text;
        buttonListener = listener;
        return this;
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public RewardDialog show() {
        if (activity == null || activity.isFinishing()) return this;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels for the padding; for example, a density of 2.5 gives 40 px. The
        // cast drops any fraction.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        // A null or empty URL adds no image view; otherwise the view is handed to ImageLoader with
        // the URL.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            ImageLoader.getInstance().display(imageUrl, image);
            content.addView(image);
        }
        if (taskInfo != null) {
            TextView task = new TextView(activity);
            // Shows the app name and price description separated by two spaces.
            task.setText(taskInfo.getAppName() + "  " + taskInfo.getPriceDes());
            content.addView(task);
        }
        if (message != null) {
            TextView text = new TextView(activity);
            text.setText(message);
            content.addView(text);
        }
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setView(content);
        if (title != null) b.setTitle(title);
        // A mutable flag shared by the two anonymous listeners, because captured locals must be
        // final.
        final boolean[] clicked = {false};
        if (buttonText != null) b.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                clicked[0] = true;
                if (buttonListener != null) buttonListener.onClick();
            }
        });
        // The negative button gets no click listener, so it just dismisses, and the dismiss
        // handler then calls the close listener.
        if (closeText != null) b.setNegativeButton(closeText, null);
        b.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Closing by the negative button, back or an outside tap runs the close listener.
                // A positive click does not, because its handler set the flag first.
                if (!clicked[0] && closeListener != null) closeListener.onClose();
            }
        });
        dialog = b.show();
        return this;
    }
}
