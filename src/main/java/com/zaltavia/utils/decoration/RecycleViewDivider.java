/*
 * Adds nothing to DividerItemDecoration; orientation takes its HORIZONTAL or VERTICAL constants.
 */
package com.zaltavia.utils.decoration;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/** A 1px list divider in the given orientation. */
public class RecycleViewDivider extends DividerItemDecoration {
    public RecycleViewDivider(Context context, int orientation) {
        super(context, orientation);
    }
}
