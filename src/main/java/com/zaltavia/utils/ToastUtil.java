/*
 * Shows toasts with the application context from Utils, running them on the main thread directly
 * or by posting them to a main-looper Handler. Every public entry point, static or on the shared
 * instance, ends in the private show(text, duration, gravity), where gravity -1 means the system's
 * default position. Empty or null text shows nothing and isn't recorded.
 */
package com.zaltavia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/** Toasts from any thread (posted to the main thread); the last text shown is kept for checks. */
public class ToastUtil {
    private static final ToastUtil INSTANCE = new ToastUtil();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static CharSequence lastText;

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public static CharSequence getLastText() {
        return lastText;
    }

    public static void showToast(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence text, int duration) {
        show(text, duration, -1);
    }

    /** A toast centred on the screen. */
    public static void showCenter(int duration, CharSequence text) {
        // Any duration above 1 becomes LENGTH_LONG, and show then maps everything except
        // LENGTH_LONG to short, so 0 is short and 1 or 3500 are long.
        show(text, duration > 1 ? Toast.LENGTH_LONG : duration, Gravity.CENTER);
    }

    public void show(CharSequence text) {
        showToast(text);
    }

    public void show(CharSequence text, int duration) {
        showToast(text, duration);
    }

    private static void show(CharSequence text, int duration, int gravity) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // This is recorded before the context check, so getLastText reports the request even when
        // no toast can be shown.
        lastText = text;
        Context ctx = Utils.getAppContext();
        if (ctx == null) {
            return;
        }
        Runnable r = () -> {
            // Only LENGTH_LONG gives a long toast; any other value, e.g. a millisecond count such
            // as 800, falls back to short.
            Toast t = Toast.makeText(ctx, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            if (gravity >= 0) t.setGravity(gravity, 0, 0);
            t.show();
        };
        // On the main thread the toast shows at once; on any other thread it shows after the
        // current main-thread work.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
