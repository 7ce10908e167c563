/*
 * Like SlideTabView, but the labels are numbered from 1 regardless of step content. Selecting a
 * step also writes that step's desc into descView. The page listener captures the steps list and
 * descView, so later changes to the list show up on the next page change.
 */
package com.yj.zbsdk.z_view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yj.zbsdk.data.zb_taskdetails.TaskStepsDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Step numbers above the full-steps pager: tapping one shows its page; the selected step's desc
 * goes into the given TextView.
 */
public class StepTabView extends LinearLayout {
    private final List<TextView> tabs = new ArrayList<>();

    public StepTabView(Context context) {
        this(context, null);
    }

    public StepTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void bindSteps(final List<TaskStepsDTO> steps, final TextView descView, final ViewPager viewPager) {
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < steps.size(); i++) {
            TextView tv = new TextView(getContext());
            // The label counts tabs from 1, so the tab at index 0 reads 步骤1.
            tv.setText("步骤" + (i + 1));
            tv.setGravity(Gravity.CENTER);
            final int index = i;
            tv.setOnClickListener(v -> viewPager.setCurrentItem(index));
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            tabs.add(tv);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position, steps, descView);
            }
        });
        // The starting page is marked and its desc shown right away.
        select(viewPager.getCurrentItem(), steps, descView);
    }

    private void select(int position, List<TaskStepsDTO> steps, TextView descView) {
        // Only the text colour changes here; setSelected is not touched.
        for (int i = 0; i < tabs.size(); i++) tabs.get(i).setTextColor(i == position ? 0xFF2088FE : Color.GRAY);
        // descView may be null. A position outside the steps, such as 0 with an empty list, leaves
        // its text unchanged.
        if (descView != null && position >= 0 && position < steps.size()) descView.setText(steps.get(position).desc);
    }
}
