/*
 * Measuring and layout share one wrapping rule. onMeasure measures each visible child and adds up
 * rows to size the view, then onLayout repeats the same walk with the final width to place every
 * child. GONE children take no space, and each row is as tall as its tallest child including
 * margins.
 */
package com.yj.zbsdk.z_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out left to right, wrapping to a new line when a row is full. */
public class FlowLayout extends ViewGroup {
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, every child stays on one row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxWidth = Integer.MAX_VALUE;
        int x = 0, y = 0, rowH = 0, usedW = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            // measureChildWithMargins subtracts this view's padding and the child's margins.
            // Passing 0 as the used space lets each child measure against the full row width.
            measureChildWithMargins(c, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int w = c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child wraps only when the row already holds something. A child wider than the row
            // therefore gets a row to itself, and no empty row is left. With maxWidth 300 and
            // widths 120, 120, 120, the third child starts row two at x 0.
            if (x + w > maxWidth && x > 0) {
                y += rowH;
                x = 0;
                rowH = 0;
            }
            x += w;
            // usedW tracks the widest row, so under AT_MOST the view shrinks to its content.
            usedW = Math.max(usedW, x);
            rowH = Math.max(rowH, h);
        }
        int width = resolveSize(usedW + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // The height is all completed rows plus the height of the last row.
        int height = resolveSize(y + rowH + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wrapping uses the width actually assigned. Children land where onMeasure counted them
        // only while both walks keep the same rule.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int w = c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x + w > maxWidth && x > 0) {
                y += rowH;
                x = 0;
                rowH = 0;
            }
            // Children sit at the top-left of their slot after their margins. Shorter children in
            // a row align to the row's top.
            int cl = getPaddingLeft() + x + lp.leftMargin;
            int ct = getPaddingTop() + y + lp.topMargin;
            c.layout(cl, ct, cl + c.getMeasuredWidth(), ct + c.getMeasuredHeight());
            x += w;
            rowH = Math.max(rowH, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Converts foreign params into MarginLayoutParams and keeps margins when the params
        // already have them.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Every child must carry MarginLayoutParams, because both passes cast to it.
        return p instanceof MarginLayoutParams;
    }
}
