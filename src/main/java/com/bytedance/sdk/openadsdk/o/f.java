/*
 * Emulates a long press with a chosen delay by replacing the view's touch listener. ACTION_DOWN
 * stores the touch point and posts runnable f on the view's Handler, while ACTION_UP or a move of
 * more than 50 pixels on either axis removes it, so onLongClick fires only after an unbroken hold.
 * The two-argument a() reuses this with a 3000 ms delay to show a toast.
 */
package com.bytedance.sdk.openadsdk.o;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class f {
    public static void a(final View target,final long longPressTime, final View.OnLongClickListener listener) {
        if(target == null || listener == null) return;

        target.setOnTouchListener(new View.OnTouchListener() {
            private int d;
            private int e;
            private Runnable f = new Runnable() {
                @Override
                public void run() {
                    if(listener != null) {
                        listener.onLongClick(target);
                    }
                }
            };

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Handler handler = target.getHandler();
                // With no Handler, the event is left unconsumed and no timer is posted.
                if(handler == null) return false;

                int eventX = (int) event.getX();
                int eventY = (int) event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        handler.removeCallbacks(f);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Distance is measured from the DOWN point stored in d and e: after a down
                        // at x=100, a move to x=160 (60 > 50) cancels.
                        if(Math.abs(d - eventX) > 50 || Math.abs(e - eventY) > 50) {
                            handler.removeCallbacks(f);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Removing first stops a repeated DOWN from leaving two pending callbacks.
                        handler.removeCallbacks(f);
                        d = eventX;
                        e = eventY;
                        handler.postDelayed(f, longPressTime);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 设置长按View三秒后的事件
     */
    public static void a(final View targetView, final String text) {
        a(targetView, 3000, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(targetView != null) {
                    android.widget.Toast.makeText(targetView.getContext(), text, android.widget.Toast.LENGTH_SHORT).show();
                }
                
                return false;
            }
        });
    }
}
