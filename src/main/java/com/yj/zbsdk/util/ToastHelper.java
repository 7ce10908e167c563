/*
 * Singleton whose show, showError and showMessage all end in the same ToastUtil2.show, so an error
 * looks no different from any other message.
 */
package com.yj.zbsdk.util;

/** Toasts for messages and errors. */
public final class ToastHelper {
    private static final ToastHelper INSTANCE = new ToastHelper();

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    public void show(String msg) {
        ToastUtil2.show(msg);
    }

    public void showError(String msg) {
        ToastUtil2.show(msg);
    }

    public void showMessage(String msg) {
        ToastUtil2.show(msg);
    }
}
