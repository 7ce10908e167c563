/*
 * Writes plain text to the system clipboard and reads it back through the application context; a
 * missing service is silently ignored.
 */
package com.zaltavia.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** The system clipboard. */
public class CopyUtils {
    public static void copyText(CharSequence text) {
        ClipboardManager cm = (ClipboardManager) Utils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Null text is stored as an empty clip; "text" is only the clip's label.
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /** The clipboard's text, or "". */
    public static String getCopyContent() {
        ClipboardManager cm = (ClipboardManager) Utils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip() == null || cm.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        // Only the first item is read, and an item with no text yields "".
        CharSequence t = cm.getPrimaryClip().getItemAt(0).getText();
        return t == null ? "" : t.toString();
    }
}
