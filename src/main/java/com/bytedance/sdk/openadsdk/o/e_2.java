package com.bytedance.sdk.openadsdk.o;

import android.os.Looper;

import com.bytedance.sdk.component.g.g;
import com.bytedance.sdk.openadsdk.core.w_2;

/**
 * 主线程和子线程转换工具类
 */
public class e_2 {

    /**
     * Runs inline when already on the main looper, otherwise posts to w_2.d() to run later.
     */
    public static void a(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
            return;
        }
        w_2.d().post(runnable);
    }

    /**
     * The inverse of the Runnable overload: on the main looper the task is handed off, off it the
     * task runs inline.
     */
    public static void a(g runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            com.bytedance.sdk.component.g.e_2.b(runnable);
            return;
        }
        runnable.run();
    }
}
