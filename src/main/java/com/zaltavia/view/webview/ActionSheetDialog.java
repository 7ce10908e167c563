/*
 * Builds a bottom, full-width sheet of tappable rows in code and appends a gray 取消 row when shown.
 * builder() must run before any other call, because it creates the dialog and its container. Items
 * are added in display order. Picking an item marks the sheet as picked, reports the item's
 * 1-based index and dismisses the sheet. Any other dismissal answers the stored file callbacks
 * with null.
 */
package com.zaltavia.view.webview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.ValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet of choices plus "取消" (cancel). Built for the web file chooser: cancelling
 * answers the pending file callbacks with null, so the page can ask again.
 */
public class ActionSheetDialog {
    public enum SheetItemColor {
        /**
         * Each name is a colour string that item() passes to Color.parseColor.
         */
        Blue("#037BFF"), Red("#FD4A2E"), Gray("#999999");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout content;
    private final List<TextView> items = new ArrayList<>();
    private ValueCallback<Uri> callback;
    private ValueCallback<Uri[]> callbacks;
    /**
     * Set by any item click and never cleared, so after one pick the dismiss listener stops
     * answering the callbacks.
     */
    private boolean picked;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        return builder(null, null);
    }

    public ActionSheetDialog builder(ValueCallback<Uri> callback, ValueCallback<Uri[]> callbacks) {
        this.callback = callback;
        this.callbacks = callbacks;
        dialog = new Dialog(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // Full width, with the height following the rows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Runs on every dismissal, whatever closes the sheet. Without a pick it answers both
        // callbacks with null.
        dialog.setOnDismissListener(d -> {
            if (!picked) {
                if (this.callback != null) this.callback.onReceiveValue(null);
                if (this.callbacks != null) this.callbacks.onReceiveValue(null);
            }
        });
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
        // The index is taken before adding, so it is 1-based in adding order: the first item
        // reports 1, the third reports 3.
        final int which = items.size() + 1;
        TextView tv = item(text, color == null ? SheetItemColor.Blue : color);
        tv.setOnClickListener(v -> {
            // Set before dismiss(), so the dismiss listener sees the pick and does not send null.
            picked = true;
            if (listener != null) listener.onClick(which);
            dialog.dismiss();
        });
        items.add(tv);
        content.addView(tv);
        return this;
    }

    private TextView item(String text, SheetItemColor color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor(color.getName()));
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    public void show() {
        // Added here rather than in builder(), so the cancel row always comes after every item.
        TextView cancel = item("取消", SheetItemColor.Gray);
        cancel.setOnClickListener(v -> dialog.dismiss());
        content.addView(cancel);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
