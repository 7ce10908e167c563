/*
 * Forwards every call to ToastUtil's static methods, which find the application context and the
 * main thread themselves.
 */
package com.zaltavia.utils;

import android.content.Context;

/** Second name of {@link ToastUtil}. */
public class ToastUtils {
    public static void show(Context context, CharSequence text) {
        ToastUtil.showToast(text);
    }

    public static void show(CharSequence text) {
        ToastUtil.showToast(text);
    }

    public static void show(CharSequence text, int duration) {
        ToastUtil.showToast(text, duration);
    }
}
