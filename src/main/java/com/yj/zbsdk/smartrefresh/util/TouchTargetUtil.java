/*
 * Decides whether a touch at a point should be left to the refresh layout by walking down the view
 * tree under the point and checking whether the views it hits can scroll. Both walkers move the
 * shared PointF into each child's local coordinates through isPointInView, recurse, and restore it
 * before returning. A child tagged "fixed" ends the walk with false.
 */
package com.yj.zbsdk.smartrefresh.util;

import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

public class TouchTargetUtil {

    /**
     * Returns false when the content can still scroll up and is visible. Otherwise it descends
     * into the topmost child under the point, and returns true when nothing is hit or the view is
     * not a group.
     */
    public static boolean isTouchIgnored(@NonNull View content, PointF point) {
        if (canScrollUp(content) && content.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (content instanceof ViewGroup && point != null) {
            View child;
            ViewGroup group = (ViewGroup) content;
            final int count = group.getChildCount();
            final PointF offset = new PointF();
            // Walks from the last child to the first, so the child drawn on top wins where
            // siblings overlap.
            for (int i = count; i > 0; i--) {
                child = group.getChildAt(i - 1);
                if (isPointInView(group, child, point.x, point.y, offset)) {
                    if ("fixed".equals(child.getTag())) {
                        return false;
                    }
                    boolean result;
                    point.offset(offset.x, offset.y);
                    result = isTouchIgnored(child, point);
                    // Undoes the offset because the point object belongs to the caller and is
                    // reused at every level.
                    point.offset(-offset.x, -offset.y);
                    return result;
                }
            }
        }
        return true;
    }

    /**
     * Mirror of isTouchIgnored for the other direction. It stops at content that can scroll down,
     * does not descend when ScrollableUtil reports nested scrolling disabled, and searches
     * children from first to last.
     */
    public static boolean isTouchIgnoredRecursive(@NonNull View content, PointF point, boolean firstChild) {
        boolean canScrollDown = canScrollDown(content);
        if (canScrollDown && content.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (content instanceof ViewGroup && point != null && !ScrollableUtil.isNestedScrollingDisabled(content)) {
            View child;
            ViewGroup group = (ViewGroup) content;
            final int count = group.getChildCount();
            final PointF offset = new PointF();
            for (int i = 0; i < count; i++) {
                child = group.getChildAt(i);
                if (isPointInView(group, child, point.x, point.y, offset)) {
                    if ("fixed".equals(child.getTag())) {
                        return false;
                    }
                    boolean result;
                    point.offset(offset.x, offset.y);
                    result = isTouchIgnoredRecursive(child, point, firstChild);
                    point.offset(-offset.x, -offset.y);
                    return result;
                }
            }
        }
        // At a leaf, or when no child is hit, firstChild forces true; otherwise the answer is
        // whether this view can scroll up.
        return firstChild || canScrollUp(content);
    }

    public static boolean canScrollUp(@NonNull View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0
                        || absListView.getChildAt(0)
                        .getTop() < view.getPaddingTop());
            } else {
                return view.getScrollY() > 0;
            }
        }
        return view.canScrollVertically(-1);
    }

    public static boolean canScrollDown(@NonNull View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                int count = absListView.getChildCount();
                return count > 0 && (absListView.getLastVisiblePosition() < count - 1
                        || absListView.getChildAt(count - 1).getBottom() > view.getPaddingBottom());
            } else {
                return view.getScrollY() < 0;
            }
        }
        return view.canScrollVertically(1);
    }

    /**
     * Moves the parent-space point into child-local space by adding the parent's scroll and
     * subtracting the child's left and top. The bounds include 0 and exclude the width and height.
     * Example: x 50, scrollX 0 and left 30 give local 20, which is a hit if the width exceeds 20,
     * and the stored offset is 20 - 50 = -30. Invisible children are never hit, and the out point
     * is written only on a hit.
     */
    public static boolean isPointInView(@NonNull View group, @NonNull View child, float x, float y, PointF point) {
        if (child.getVisibility() != View.VISIBLE) {
            return false;
        }
        final float[] localXY = {x, y};
        localXY[0] += group.getScrollX() - child.getLeft();
        localXY[1] += group.getScrollY() - child.getTop();
        final boolean inView = localXY[0] >= 0 && localXY[1] >= 0
                && localXY[0] < child.getWidth() && localXY[1] < child.getHeight();

        if (inView && point != null) {
            point.set(localXY[0] - x, localXY[1] - y);
        }
        return inView;
    }

}
