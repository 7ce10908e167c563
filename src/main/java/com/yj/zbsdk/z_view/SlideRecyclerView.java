/*
 * Only sets a vertical LinearLayoutManager in the constructor. It has no touch handling of its
 * own, so the rows' delete buttons come from the adapter's item views.
 */
package com.yj.zbsdk.z_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The collect list: a vertical RecyclerView whose rows carry their own delete button. */
public class SlideRecyclerView extends RecyclerView {
    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Set in both constructor paths, so an adapter can be attached without first choosing a
        // layout manager.
        setLayoutManager(new LinearLayoutManager(context));
    }
}
