/*
 * Puts plain text on the system clipboard through the application context; copyText is an alias.
 */
package com.yj.zbsdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Copies text to the clipboard. */
public final class ClipboardUtil {
    public static void copy(String text) {
        Context c = AppContextHolder.getContext();
        if (c == null) return;
        ClipboardManager cm = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        // Null text is copied as an empty string. With no context or no clipboard service, the
        // call does nothing.
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
    }

    public static void copyText(String text) {
        copy(text);
    }
}
