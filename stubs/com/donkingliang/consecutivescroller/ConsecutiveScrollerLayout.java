// Stands in for ConsecutiveScroller's com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout (not
// served here). Written from the app's callers: a vertical ViewGroup that stacks its children and scrolls
// them as one (drag and fling); a match_parent child fills the layout's height (a ConsecutiveViewPager
// minus its adjust height). Children marked app:layout_isSticky stick to the top once scrolled past: with
// app:isPermanentSticky they stack up and the pinned list goes to OnPermanentStickyChangeListener,
// otherwise only the latest one sticks. Inner scrolling views scroll on their own once the layout is at
// its end (no nested-scroll hand-over).
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class ConsecutiveScrollerLayout extends ViewGroup {

    public interface OnPermanentStickyChangeListener {
        void onStickyChange(List<View> mCurrentStickyViews);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public boolean isSticky;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            isSticky = readBoolean(c, attrs, "layout_isSticky");
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) isSticky = ((LayoutParams) source).isSticky;
        }
    }

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private VelocityTracker velocity;
    private float lastY;
    private float downY;
    private boolean dragging;
    private int contentHeight;
    private boolean permanentSticky;
    private OnPermanentStickyChangeListener permanentStickyListener;
    private final List<View> currentSticky = new ArrayList<>();

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
        permanentSticky = readBoolean(context, attrs, "isPermanentSticky");
        setChildrenDrawingOrderEnabled(true);
    }

    /** Reads the app's boolean attr by name (declared in res/values/stubs_b.xml), false if absent. */
    static boolean readBoolean(Context c, AttributeSet attrs, String name) {
        if (attrs == null) return false;
        int id = c.getResources().getIdentifier(name, "attr", c.getPackageName());
        if (id == 0) return false;
        TypedArray a = c.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    public void setPermanentSticky(boolean permanentSticky) {
        this.permanentSticky = permanentSticky;
        requestLayout();
    }

    public boolean isPermanentSticky() {
        return permanentSticky;
    }

    public void setOnPermanentStickyChangeListener(OnPermanentStickyChangeListener listener) {
        this.permanentStickyListener = listener;
    }

    public List<View> getCurrentStickyViews() {
        return new ArrayList<>(currentSticky);
    }

    // ---- measure / layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        int total = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int cw = MeasureSpec.makeMeasureSpec(Math.max(0, innerWidth - lp.leftMargin - lp.rightMargin),
                    lp.width == LayoutParams.WRAP_CONTENT ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY);
            if (lp.width >= 0) cw = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            int ch;
            if (lp.height == LayoutParams.MATCH_PARENT) {
                int h = innerHeight - lp.topMargin - lp.bottomMargin;
                if (child instanceof ConsecutiveViewPager) h -= ((ConsecutiveViewPager) child).getAdjustHeight();
                ch = MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY);
            } else if (lp.height >= 0) {
                ch = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                // A wrap_content child is measured with unlimited height here, so a scrolling
                // child such as a RecyclerView is laid out at full length and moves only with this
                // layout. ConsecutiveScroller instead caps scrolling children at the layout's
                // height and scrolls into their content in turn.
                ch = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(cw, ch);
            total += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        contentHeight = total;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(total, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            y += lp.topMargin;
            int left = getPaddingLeft() + lp.leftMargin;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + lp.bottomMargin;
        }
        scrollTo(getScrollX(), Math.min(getScrollY(), maxScroll()));
        updateSticky();
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, maxScroll())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return direction < 0 ? getScrollY() > 0 : getScrollY() < maxScroll();
    }

    // ---- sticky ----

    private void updateSticky() {
        int scrollY = getScrollY();
        List<View> pinned = new ArrayList<>();
        int offset = 0;
        View lastPinned = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || !((LayoutParams) child.getLayoutParams()).isSticky) continue;
            child.setTranslationY(0);
            int top = child.getTop() - scrollY;
            if (permanentSticky) {
                if (top < offset) {
                    child.setTranslationY(offset - top);
                    pinned.add(child);
                    offset += child.getHeight();
                }
            } else if (top < 0) {
                if (lastPinned != null) lastPinned.setTranslationY(0);
                child.setTranslationY(-top);
                lastPinned = child;
            } else if (lastPinned != null && top < lastPinned.getHeight()) {
                // the next sticky view pushes the current one up
                lastPinned.setTranslationY(lastPinned.getTranslationY() - (lastPinned.getHeight() - top));
            }
        }
        if (!permanentSticky && lastPinned != null) pinned.add(lastPinned);
        if (!pinned.equals(currentSticky)) {
            currentSticky.clear();
            currentSticky.addAll(pinned);
            if (permanentSticky && permanentStickyListener != null) {
                permanentStickyListener.onStickyChange(new ArrayList<>(pinned));
            }
            invalidate();
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // sticky views are drawn last so the content scrolls beneath them
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < childCount; i++) if (!currentSticky.contains(getChildAt(i))) order.add(i);
        for (int i = 0; i < childCount; i++) if (currentSticky.contains(getChildAt(i))) order.add(i);
        return order.get(drawingPosition);
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = !scroller.isFinished();
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && canScrollVertically(dy < 0 ? 1 : -1)) {
                    dragging = true;
                    lastY = ev.getY();
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocity == null) velocity = VelocityTracker.obtain();
        velocity.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                scroller.abortAnimation();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                velocity.computeCurrentVelocity(1000, maxFling);
                int vy = (int) velocity.getYVelocity();
                if (Math.abs(vy) > minFling) {
                    scroller.fling(0, getScrollY(), 0, -vy, 0, 0, 0, maxScroll());
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocity.recycle();
                velocity = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    // ---- layout params ----

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}
