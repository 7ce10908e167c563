/*
 * Sends error text to the error log; showMessage also shows it as a toast, so every user message
 * is logged too.
 */
package com.yj.mcsdk.util;

/** Errors for the log, messages for the user (a toast). */
public class MessageUtil {
    private static final MessageUtil INSTANCE = new MessageUtil();

    public static MessageUtil getInstance() {
        return INSTANCE;
    }

    public void logError(String msg) {
        android.util.Log.e("McSdk", String.valueOf(msg));
    }

    public void showMessage(String msg) {
        logError(msg);
        ToastUtil.getInstance().show(msg);
    }
}
