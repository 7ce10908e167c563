/*
 * Looks up strings, colors and asset text through the application context, so callers need no
 * activity.
 */
package com.zaltavia.utils;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Resources of the application context. */
public class ResUtils {
    public static String getString(int resId) {
        return Utils.getAppContext().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return Utils.getAppContext().getString(resId, args);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(Utils.getAppContext(), resId);
    }

    /** The text of an assets file (UTF-8), or "" when it cannot be read. */
    public static String getAssets(String fileName) {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = Utils.getAppContext().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
