/*
 * Builds a full-screen overlay in code and adds it on top of the activity's content view, with one
 * white hint line placed under the target. Whether the guide was shown is stored per activity
 * class and target id. Targets without an id share one key within an activity, so only the first
 * of them ever gets a guide.
 */
package com.zaltavia.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A one-time guide: dims the screen and points at target with a hint; a tap closes it. It is
 * shown at most once per install (SharedPreferences "newbie_guide").
 */
public class NewbieGuideView extends FrameLayout {
    private static final String PREFS = "newbie_guide";

    public NewbieGuideView(Context context) {
        super(context);
    }

    public static void init(Activity activity, View target) {
        if (activity == null || target == null) return;
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "shown_" + activity.getClass().getName() + "_" + target.getId();
        if (sp.getBoolean(key, false)) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        // The flag is saved before the overlay is added, so the guide never reappears, even if the
        // user leaves without tapping it.
        sp.edit().putBoolean(key, true).apply();
        NewbieGuideView guide = new NewbieGuideView(activity);
        guide.setBackgroundColor(0xAA000000);
        TextView hint = new TextView(activity);
        hint.setText("点这里签到领金币");
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(16);
        Rect r = new Rect();
        target.getGlobalVisibleRect(r);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // The target's bottom in window coordinates becomes the hint's top margin, e.g. a target
        // ending at 600 px puts the hint at 600 px. A bottom of 0, such as for a target not yet
        // laid out, falls back to a third of the content height, which is itself 0 before layout.
        lp.topMargin = r.bottom > 0 ? r.bottom : content.getHeight() / 3;
        guide.addView(hint, lp);
        // Setting a click listener also makes the overlay clickable, so it swallows every tap
        // until it is removed.
        guide.setOnClickListener(v -> content.removeView(guide));
        content.addView(guide, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
