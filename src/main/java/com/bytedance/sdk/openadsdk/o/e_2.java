package com.bytedance.sdk.openadsdk.o;

import android.os.Looper;

import com.bytedance.sdk.component.g.g;
import android.os.Handler;

/**
 * 主线程和子线程转换工具类
 */
public class e_2 {

    /**
     * Runs inline when already on the main looper, otherwise posts to the main-looper Handler to run later.
     */
    public static void a(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
            return;
        }
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The inverse of the Runnable overload: on the main looper the task is handed off, off it the
     * task runs inline.
     */
    public static void a(g runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            new Thread(runnable).start();
            return;
        }
        runnable.run();
    }
}
