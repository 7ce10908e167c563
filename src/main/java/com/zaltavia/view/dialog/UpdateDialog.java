/*
 * Shows an update panel built from DialogViews and returns it, or returns null without a context.
 * updateType alone decides between an optional prompt and a forced one.
 */
package com.zaltavia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.LinearLayout;

/**
 * New-version dialog: title, version name and notes; "立即更新" opens the APK url in the browser.
 * updateType 1 is a forced update (no "以后再说", not cancelable).
 */
public class UpdateDialog {
    public static final int FORCE_UPDATE = 1;

    public static Dialog show(Context context, String title, String version, int versionNumber, String content, String url, int updateType) {
        if (context == null) return null;
        boolean force = updateType == FORCE_UPDATE;
        Dialog dialog = new Dialog(context);
        LinearLayout box = DialogViews.panel(context);
        box.addView(DialogViews.text(context, title, 18, 0xFF333333));
        box.addView(DialogViews.text(context, "V" + version, 14, 0xFF999999));
        // A null content shows an empty row rather than "null"; the version gets a prefix, so
        // "2.1" shows as "V2.1".
        box.addView(DialogViews.text(context, content == null ? "" : content, 14, 0xFF666666));
        box.addView(DialogViews.button(context, "立即更新", true, v -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets the browser start even when context is not an Activity, such as an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (RuntimeException ignored) {
            }
            // In forced mode the dialog stays open after the browser is launched. With no second
            // button and cancel disabled, only the caller holding the returned dialog can close
            // it.
            if (!force) dialog.dismiss();
        }));
        if (!force) {
            box.addView(DialogViews.button(context, "以后再说", false, v -> dialog.dismiss()));
        }
        dialog.setContentView(box);
        dialog.setCancelable(!force);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        return dialog;
    }
}
