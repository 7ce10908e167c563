/*
 * Shows a draggable overlay view above an activity, with at most one window per activity, kept in
 * a static synchronized map. The static enable() must be called first; until then every instance
 * method returns early. The usual order is create, optionally allowPermissionPrompt, attach, then
 * show, hide or moveTo, then detach. Work on the view is posted through Dispatcher.with(this):
 * show adds the view to the WindowManager on its first run and later only toggles visibility, and
 * detach removes the view and releases the dispatcher. The static helpers find a window either for
 * the top activity of ActivityStack or by exact activity class.
 */
package com.yj.zbsdk.window;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.yj.zbsdk.base.BaseActivity;
import com.yj.zbsdk.event.EventListener;
import com.yj.zbsdk.event.EventType;
import com.yj.zbsdk.event.bean.ActivityResultData;
import com.yj.zbsdk.manager.ActivityNavigator;
import com.yj.zbsdk.manager.Dispatcher;
import com.yj.zbsdk.util.ActivityStack;
import com.yj.zbsdk.util.LogUtil2;
import com.yj.zbsdk.util.ToastHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Listens for activity results so it can check the overlay permission again after the user returns
 * from the settings page that requestOverlayPermission opens.
 */
public class FloatingWindow implements EventListener<ActivityResultData> {

    private static final String TAG = "FloatingWindow";
    private static Map<Activity, FloatingWindow> windows = Collections.synchronizedMap(new HashMap<Activity, FloatingWindow>());
    private static boolean enabled = false;
    private View view;
    private int x;
    private int y;
    private int gravity;
    private BaseActivity activity;
    private boolean attached = false;
    /**
     * This is the request code passed to startActivityForResult; onEvent ignores any result that
     * carries a different code.
     */
    private int requestCode = 9527;
    private boolean visible = false;
    private boolean shown = false;
    private ValueAnimator animator;

    @Override
    public void onEvent(ActivityResultData data) {
        if (data.getRequestCode() != requestCode) {
            return;
        }
        // Waits 500 ms before checking the permission again, then shows a toast asking the user to
        // check whether overlay permission is enabled.
        Dispatcher.with(this).postDelayed(500L, new Runnable() {
            @Override
            public void run() {
                if (!canDrawOverlays()) {
                    ToastHelper.getInstance().show("请检查悬浮窗权限是否开启，若未开启将没有任务提示");
                }
            }
        });
    }

    /**
     * The field initializer calls ActivityNavigator.getContext(), so that context must be
     * available before create or createWithGravity runs.
     */
    private WindowManager windowManager = (WindowManager) ActivityNavigator.getContext().getSystemService(Context.WINDOW_SERVICE);
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private boolean permissionRequested = false;

    private FloatingWindow(int x, int y) {
        // By default x and y are offsets from the top-start corner of the screen.
        this(x, y, Gravity.START | Gravity.TOP);
    }

    private FloatingWindow(int x, int y, int gravity) {
        this.x = x;
        this.y = y;
        this.gravity = gravity;
    }

    public static void enable() {
        enabled = true;
    }

    public static FloatingWindow createWithGravity(int x, int y, int gravity) {
        return new FloatingWindow(x, y, gravity);
    }

    public static FloatingWindow create(int x, int y) {
        return new FloatingWindow(x, y);
    }

    public void allowPermissionPrompt() {
        this.permissionRequested = true;
    }

    /**
     * Set activity before requestOverlayPermission, because both that method and canDrawOverlays
     * read it.
     */
    public void attach(BaseActivity activity, View view) {
        if (!enabled) return;
        if (attached) return;
        if (activity == null || view == null) return;
        this.view = view;
        this.activity = activity;
        this.activity.addListener(EventType.ACTIVITY_RESULT, this);

        FloatingWindow oldWindow = windows.get(activity);
        if (oldWindow != null) {
            // Detaching the previous window removes this activity's key from the map, so the put
            // below has to come afterwards or the new entry would be deleted.
            oldWindow.detach();
        }
        windows.put(activity, this);
        requestOverlayPermission();
        setupDragging();
        attached = true;
        LogUtil2.log(TAG, "window attached");
    }

    private void setupDragging() {
        // The listener moves the window by the finger's travel since the last move event. For
        // example, with a touch slop of 8, x=100 and a press at raw (500,500): a move to (505,503)
        // is within the slop, so the touch is not consumed and downRaw stays put. A move to
        // (512,503) gives deltaX=12, so the window moves to x=112 and downRaw becomes 512.
        // Returning moved means a plain tap falls through to click handling, while the ACTION_UP
        // after a drag is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            private boolean moved = false;
            float startRawX, startRawY;
            float downRawX, downRawY, deltaX, deltaY;
            int newX, newY;
            int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        moved = false;
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        deltaX = event.getRawX() - downRawX;
                        deltaY = event.getRawY() - downRawY;
                        // 坐标相对移动
                        newX = (int) (x + deltaX);
                        newY = (int) (y + deltaY);
                        // 是否移动过了
                        moved = Math.abs(event.getRawX() - startRawX) > touchSlop
                                || Math.abs(event.getRawY() - startRawY) > touchSlop
                                || Math.abs(deltaY) > touchSlop
                                || Math.abs(deltaX) > touchSlop;
                        if (!moved) return false;
                        // 移动窗口
                        moveTo(newX, newY);
                        // 更新按下时的点，避免窗口移动和起点计算错误
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        break;
                }
                return moved;
            }
        });
    }

    /**
     * Runs only on the first show. The window type depends on the API level, because
     * TYPE_APPLICATION_OVERLAY exists only from Android O onward. FLAG_NOT_FOCUSABLE together with
     * FLAG_NOT_TOUCH_MODAL lets touches outside the view, and keyboard focus, stay with the app
     * underneath.
     */
    private void addWindowView() {
        if (!enabled) return;

        layoutParams.x = x;
        layoutParams.y = y;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = gravity;
        windowManager.addView(view, layoutParams);
        view.setVisibility(View.VISIBLE);
    }

    public void moveTo(int x, int y) {
        if (!enabled) return;
        if (!attached) return;

        // Storing the position keeps the next drag delta and a later addWindowView in step with
        // where the window actually is.
        this.y = y;
        this.x = x;
        layoutParams.x = x;
        layoutParams.y = y;
        Dispatcher.with(this).post(new Runnable() {
            @Override
            public void run() {
                // The view has no parent until show has added it, and
                // WindowManager.updateViewLayout throws for a view that was never added.
                if (view.getParent() == null) return;
                windowManager.updateViewLayout(view, layoutParams);
            }
        });
    }

    public void detach() {
        if (!enabled) return;
        // The map entry is dropped straight away even though the view is removed later on the
        // dispatcher.
        windows.remove(activity);
        if (!attached) {
            Dispatcher.with(this).release();
            return;
        }
        Dispatcher.with(this).post(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            attached = false;
                            if (view.getParent() == null) return;
                            windowManager.removeViewImmediate(view);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Dispatcher.with(FloatingWindow.this).release();
                    }
                }
        );
    }

    public void hide() {
        if (!enabled) return;
        if (!attached) return;
        if (!canDrawOverlays()) return;
        if (!visible) return;
        // visible changes only inside the posted task, so repeated calls made before that task
        // runs each post another task.
        Dispatcher.with(this).post(
                new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                        visible = false;
                    }
                }
        );
    }

    public void show() {
        if (!enabled) return;
        if (!attached) return;
        if (!canDrawOverlays()) return;
        if (visible) return;
        Dispatcher.with(this).post(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The permission is checked again inside the task because it can be
                            // revoked between posting the task and running it.
                            if (!canDrawOverlays()) {
                                return;
                            }
                            // The shown flag keeps a second queued show from adding the same view
                            // to the WindowManager twice; after the first add, later shows only
                            // make the view visible again.
                            if (shown) {
                                view.setVisibility(View.VISIBLE);
                            } else {
                                addWindowView();
                            }
                            shown = true;
                            visible = true;
                            LogUtil2.log(TAG, "window shown");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    private void requestOverlayPermission() {
        if (!enabled) return;
        // The settings page opens only when allowPermissionPrompt was called before attach.
        if (!permissionRequested) return;
        if (!canDrawOverlays()) {
            // Opens the system overlay-permission page for this package; the result comes back
            // through onEvent under requestCode.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            intent.setData(uri);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Below Android 6.0 there is no runtime overlay permission to check, so the result is true.
     */
    private boolean canDrawOverlays() {
        // 当前版本小于6.0
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity));
    }

    /**
     * Returns null when the top activity has no window attached.
     */
    private static FloatingWindow current() {
        return windows.get(ActivityStack.getInstance().getTopActivity());
    }

    /**
     * Matches the exact class, not subclasses. If several activities of the class have windows,
     * the first one found in HashMap iteration order is returned.
     */
    private static FloatingWindow findByActivityClass(Class<? extends Activity> clazz) {
        Iterator<Map.Entry<Activity, FloatingWindow>> iterator = windows.entrySet().iterator();
        FloatingWindow fw = null;
        while (iterator.hasNext()) {
            Map.Entry<Activity, FloatingWindow> entry = iterator.next();
            Activity ac = entry.getKey();
            if (ac != null && ac.getClass() == clazz) {
                fw = entry.getValue();
                if (fw != null) break;
            }
        }
        return fw;
    }

    public static void showCurrent() {
        FloatingWindow fw = current();
        if (fw == null) return;
        fw.show();
    }

    public static void showFor(Class<? extends Activity> clazz) {
        FloatingWindow fw = findByActivityClass(clazz);
        if (fw != null) fw.show();
    }

    public static void hideFor(Class<? extends Activity> clazz) {
        FloatingWindow fw = findByActivityClass(clazz);
        if (fw != null) fw.hide();
    }

    public static void hideCurrent() {
        FloatingWindow fw = current();
        if (fw == null) return;
        fw.hide();
    }

    /**
     * Cancelling a running ValueAnimator also delivers onAnimationEnd, so the cleanup in
     * animateDecelerate runs in that case too.
     */
    private void cancelAnimator() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Expects animator to have been built, with its update listeners, before this call. When the
     * animation ends, its listeners are stripped and the field is cleared, so cancelAnimator sees
     * no leftover animator.
     */
    private void animateDecelerate() {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator.removeAllUpdateListeners();
                animator.setInterpolator(new DecelerateInterpolator());
                animator.removeAllListeners();
                animator = null;
            }
        });
        animator.setDuration(200).start();
    }
}
