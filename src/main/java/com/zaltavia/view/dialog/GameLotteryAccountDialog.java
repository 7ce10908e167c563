/*
 * Shows a non-cancelable prize panel whose image is loaded through GlideEngine. Its single button
 * dismisses the panel and then calls close(). The dialog is kept in a field so cancel() can close
 * it from outside; cancel() then clears the field, so repeated calls do nothing.
 */
package com.zaltavia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltavia.utils.picture.GlideEngine;

/** Prize dialog of the lottery game: the prize image and name with its multiple; close() on closing. */
public class GameLotteryAccountDialog {
    public interface Onclick {
        void close();
    }

    private Dialog dialog;

    public void show(Context context, String img, String name, int inspireMultiple, Onclick onclick) {
        if (context == null) return;
        dialog = new Dialog(context);
        LinearLayout box = DialogViews.panel(context);
        box.addView(DialogViews.text(context, "恭喜获得", 18, 0xFF333333));
        ImageView iv = new ImageView(context);
        int size = DialogViews.dp(context, 96);
        box.addView(iv, new LinearLayout.LayoutParams(size, size));
        GlideEngine.createGlideEngine().loadImage(context, img, iv);
        // The multiple is appended only above 1: 3 gives "name x3", while 1 or 0 shows the name
        // alone.
        box.addView(DialogViews.text(context, name + (inspireMultiple > 1 ? " x" + inspireMultiple : ""), 16, 0xFFFF5A3C));
        box.addView(DialogViews.button(context, "收下", true, v -> {
            cancel();
            if (onclick != null) onclick.close();
        }));
        dialog.setContentView(box);
        // Not cancelable, so the back key cannot close it and close() fires only from the button.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    public void cancel() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
