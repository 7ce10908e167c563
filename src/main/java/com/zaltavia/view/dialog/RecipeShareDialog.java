/*
 * Builds a bottom-anchored share panel with a title and three buttons. It returns the shown
 * dialog, or null when the activity is missing or finishing.
 */
package com.zaltavia.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;

/** Share sheet of the recipe pages: WeChat friend or WeChat moments. */
public class RecipeShareDialog {
    public interface OnShareClickListener {
        void onShareWechat();

        void onShareWeCircle();
    }

    public static Dialog show(Activity activity, OnShareClickListener listener) {
        return show(activity, "分享到", listener);
    }

    public static Dialog show(Activity activity, String title, OnShareClickListener listener) {
        if (activity == null || activity.isFinishing()) return null;
        Dialog dialog = new Dialog(activity);
        LinearLayout box = DialogViews.panel(activity);
        box.addView(DialogViews.text(activity, title, 16, 0xFF333333));
        box.addView(DialogViews.button(activity, "微信好友", true, v -> {
            // Each share button dismisses first and then calls its listener method, so the
            // listener runs with the sheet already closed. A null listener makes both buttons act
            // like cancel.
            dialog.dismiss();
            if (listener != null) listener.onShareWechat();
        }));
        box.addView(DialogViews.button(activity, "朋友圈", true, v -> {
            dialog.dismiss();
            if (listener != null) listener.onShareWeCircle();
        }));
        box.addView(DialogViews.button(activity, "取消", false, v -> dialog.dismiss()));
        dialog.setContentView(box);
        if (dialog.getWindow() != null) {
            // Bottom gravity puts the panel at the foot of the screen; the transparent window lets
            // the panel's rounded corners show.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();
        return dialog;
    }
}
