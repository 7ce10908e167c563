/*
 * Builds one equal-width TextView per title and links it both ways with a ViewPager. A click sets
 * the pager's item, and the pager's page-change callback recolours the tabs through select. The
 * tabs list mirrors the child views and is the list select walks.
 */
package com.yj.zbsdk.z_view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** A row of tab titles bound to a ViewPager: tapping selects the page, the page marks its tab. */
public class SlideTabView extends LinearLayout {
    private final List<TextView> tabs = new ArrayList<>();

    public SlideTabView(Context context) {
        this(context, null);
    }

    public SlideTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(List<String> titles, final ViewPager viewPager) {
        removeAllViews();
        // Views and list are cleared together, so indexes keep matching the new titles.
        tabs.clear();
        for (int i = 0; i < titles.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles.get(i));
            tv.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            final int index = i;
            tv.setOnClickListener(v -> viewPager.setCurrentItem(index));
            // Zero width with weight 1 splits the row equally among the titles.
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            tabs.add(tv);
        }
        // A listener is added on every call and none is removed. Because select reads the current
        // tabs, repeated listeners only repeat the same recolouring.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Marks the starting page at once, because onPageSelected fires only on a later change.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
            // A position outside the tabs leaves every tab grey and unselected.
            tabs.get(i).setTextColor(i == position ? 0xFF2088FE : Color.GRAY);
        }
    }
}
