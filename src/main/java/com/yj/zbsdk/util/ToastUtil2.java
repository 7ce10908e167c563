/*
 * Shows short toasts through the held application context. Nothing shows when there is no context
 * or the message is null.
 */
package com.yj.zbsdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Short toasts from any thread. */
public final class ToastUtil2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String msg) {
        Context c = AppContextHolder.getContext();
        if (c == null || msg == null) return;
        Runnable r = () -> Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
        // On the main thread the toast shows at once. From other threads it is posted to the main
        // looper, which Toast needs.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }

    public static void showToast(String msg) {
        show(msg);
    }
}
