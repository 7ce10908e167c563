/*
 * Delegates unchanged to FileUtils.getPath with the same uri and context.
 */
package com.yj.zbsdk.util;

import android.content.Context;
import android.net.Uri;

/** Same as FileUtils.getPath. */
public final class PathUtils {
    public static String getPath(Uri uri, Context context) {
        return FileUtils.getPath(uri, context);
    }
}
