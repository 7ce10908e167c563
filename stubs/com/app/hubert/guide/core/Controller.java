// Stands in for NewbieGuide's com.app.hubert.guide.core.Controller (not served here). Shows the guide pages
// one after another as an overlay over the Activity's content (a dimmed GuideLayout with holes around the
// highlighted views and the page's layout inflated on top); a page's "next" ids advance, the last page
// removes the overlay. Without alwaysShow a label is shown only once (remembered in SharedPreferences).
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private GuideLayout current;
    private int index = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        Activity activity = builder.fragment.getActivity();
        if (activity == null || builder.pages.isEmpty()) return;
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!builder.alwaysShow && sp.getInt(builder.label, 0) > 0) return;
        sp.edit().putInt(builder.label, sp.getInt(builder.label, 0) + 1).apply();
        showPage(0);
    }

    public void showPage(int position) {
        removeCurrent();
        Activity activity = builder.fragment.getActivity();
        if (activity == null || position < 0 || position >= builder.pages.size()) return;
        index = position;
        GuidePage page = builder.pages.get(position);
        ViewGroup parent = activity.findViewById(android.R.id.content);
        GuideLayout layout = new GuideLayout(activity, page);
        if (page.getLayoutResId() != 0) {
            View content = LayoutInflater.from(activity).inflate(page.getLayoutResId(), layout, false);
            layout.addView(content);
            for (int id : page.getClickToNextIds()) {
                View v = content.findViewById(id);
                if (v != null) v.setOnClickListener(x -> showPreviewOrNext());
            }
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(content, this);
            }
        }
        parent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        current = layout;
    }

    public void showPreviewOrNext() {
        if (index + 1 < builder.pages.size()) showPage(index + 1);
        else remove();
    }

    public void remove() {
        removeCurrent();
        index = -1;
    }

    public boolean isShowing() {
        return current != null;
    }

    private void removeCurrent() {
        if (current != null && current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }
}
