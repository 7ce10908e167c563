/*
 * Builds the shared look of this package's dialogs in code. panel() gives a white, rounded, padded
 * vertical container, text() gives a centred full-width row, and button() gives a text() row with
 * a rounded fill and a click handler. Sizes are given in dp and turned into pixels by dp().
 */
package com.zaltavia.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Small builders for the code-built dialogs of this package. */
final class DialogViews {
    private DialogViews() {
    }

    static int dp(Context c, float dp) {
        // Truncates toward zero: 10dp at density 1.5 gives 15, and 14dp at 2.625 gives 36 (from
        // 36.75).
        return (int) (dp * c.getResources().getDisplayMetrics().density);
    }

    static LinearLayout panel(Context c) {
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(c, 20);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(c, 12));
        box.setBackground(bg);
        return box;
    }

    static TextView text(Context c, CharSequence s, float sp, int color) {
        TextView tv = new TextView(c);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        // These LinearLayout params assume a panel() as parent; the 8dp top margin spaces each row
        // from the one above.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(c, 8);
        tv.setLayoutParams(lp);
        return tv;
    }

    static TextView button(Context c, CharSequence s, boolean primary, View.OnClickListener click) {
        // Reusing text() gives buttons the same full width and top margin as text rows; primary
        // chooses the white-text variant and the other fill colour.
        TextView tv = text(c, s, 16, primary ? Color.WHITE : 0xFF666666);
        int pad = dp(c, 10);
        tv.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(primary ? 0xFFFF5A3C : 0xFFF2F2F2);
        bg.setCornerRadius(dp(c, 22));
        tv.setBackground(bg);
        tv.setOnClickListener(click);
        return tv;
    }
}
