/*
 * Lays a caller-supplied view over an activity's decor view and switches its visibility through
 * tasks posted to the main thread via the thread group keyed by this window. create only stores
 * the horizontal offset, width and gravity, and attach uses them for the layout. attach always
 * releases any earlier view first, then adds the new one hidden, so show must follow before
 * anything appears. release clears both fields at once, so show or hide calls made after it find
 * no view when their posted task runs.
 */
package com.yj.mcsdk.floating;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yj.mcsdk.manager.ThreadManager;

/**
 * The ASO task's step window: a view laid over the activity it is attached to (x offset, width,
 * gravity), shown and hidden on the main thread.
 */
public class FloatingWindow {
    private final int x;
    private final int width;
    private final int gravity;
    private View view;
    private ViewGroup parent;

    private FloatingWindow(int x, int width, int gravity) {
        this.x = x;
        this.width = width;
        this.gravity = gravity;
    }

    public static FloatingWindow create(int x, int width, int gravity) {
        return new FloatingWindow(x, width, gravity);
    }

    public void attach(Activity activity, View content) {
        release();
        if (activity == null || content == null) return;
        view = content;
        parent = (ViewGroup) activity.getWindow().getDecorView();
        // A width of zero or less means wrap content, and CENTER_HORIZONTAL is always OR'd into
        // the configured gravity.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity | android.view.Gravity.CENTER_HORIZONTAL);
        lp.leftMargin = x;
        // The view is added as GONE so it stays invisible until show runs.
        view.setVisibility(View.GONE);
        parent.addView(view, lp);
    }

    public boolean isShowing() {
        // Reads the view directly rather than posting, so a show that has been posted but has not
        // yet run still reports false here.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void show() {
        setVisible(View.VISIBLE);
    }

    public void hide() {
        setVisible(View.GONE);
    }

    private void setVisible(final int visibility) {
        ThreadManager.getGroup(this).postToMain(new Runnable() {
            @Override
            public void run() {
                // The field is read when the task runs, not when it was posted, so a release in
                // between turns this into a no-op.
                if (view != null) view.setVisibility(visibility);
            }
        });
    }

    public void release() {
        // Copies the view and parent into locals before clearing them, so the posted removal acts
        // on exactly this pair even if attach installs a new view before the task runs.
        final View v = view;
        final ViewGroup p = parent;
        view = null;
        parent = null;
        if (v == null || p == null) return;
        ThreadManager.getGroup(this).postToMain(new Runnable() {
            @Override
            public void run() {
                p.removeView(v);
            }
        });
    }
}
