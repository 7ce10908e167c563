/*
 * Keeps at most one loading dialog in a static field, shown and closed through synchronized static
 * methods. show() skips a missing or finishing activity, drops a dialog still open elsewhere, and
 * builds a new translucent panel with a spinner and an optional message. cancel() dismisses the
 * dialog and forgets it.
 */
package com.zaltavia.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The app's one modal loading indicator: {@link #show(Context)} opens it, {@link #cancel()} closes it. */
public class LoadingDialog {
    private static Dialog dialog;

    public static synchronized void show(Context context) {
        show(context, null);
    }

    public static synchronized void show(Context context, String message) {
        // A finishing activity's window can no longer host a dialog, so showing on it is skipped.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // A dialog still open is kept only if its getContext() is the very object passed in;
        // otherwise cancel() closes it first.
        if (dialog != null && dialog.isShowing()) {
            if (dialog.getContext() == context) return;
            cancel();
        }
        try {
            Dialog d = new Dialog(context);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            box.setBackgroundColor(0xCC000000);
            box.addView(new ProgressBar(context));
            if (message != null) {
                TextView tv = new TextView(context);
                tv.setText(message);
                tv.setTextColor(Color.WHITE);
                box.addView(tv);
            }
            d.setContentView(box);
            // Back closes it. The static field keeps the closed dialog until the next show() or
            // cancel(), while isShowing() already reports false.
            d.setCancelable(true);
            d.setCanceledOnTouchOutside(false);
            if (d.getWindow() != null) {
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            d.show();
            // Stored only after show() succeeds, so a failed show never leaves a dialog
            // registered.
            dialog = d;
        } catch (RuntimeException e) {
            dialog = null;
        }
    }

    public static synchronized boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static synchronized void cancel() {
        if (dialog != null) {
            try {
                // Errors from dismissing, such as a window that is already gone, are swallowed,
                // and the field is cleared either way.
                dialog.dismiss();
            } catch (RuntimeException ignored) {
            }
            dialog = null;
        }
    }
}
