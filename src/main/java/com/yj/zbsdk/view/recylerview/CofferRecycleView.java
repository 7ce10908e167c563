/*
 * A RecyclerView that turns off its own nested scrolling in the constructor, so a scrolling parent
 * takes the gestures.
 */
package com.yj.zbsdk.view.recylerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView used inside scrolling pages (no nested scrolling of its own). */
public class CofferRecycleView extends RecyclerView {
    public CofferRecycleView(Context context) {
        // Chains to the two-argument constructor, so views built in code also get nested scrolling
        // disabled.
        this(context, null);
    }

    public CofferRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}
