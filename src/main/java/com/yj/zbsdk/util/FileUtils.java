/*
 * Resolves a Uri to a path in three steps. A file Uri gives its own path. A content Uri is first
 * queried for the DATA column, and failing that its content is copied into the app cache.
 * getPathFromUri is an alias.
 */
package com.yj.zbsdk.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** A file path for a picked content or file Uri (content is copied to the cache dir if need be). */
public final class FileUtils {
    public static String getPath(Uri uri, Context context) {
        if (uri == null || context == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        // Try-with-resources closes the cursor, and any query failure falls through to the copy
        // step.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int i = c.getColumnIndex(MediaStore.Images.Media.DATA);
                if (i >= 0 && c.getString(i) != null) return c.getString(i);
            }
        } catch (Exception ignored) {
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            // The timestamp makes each copy a new file, and the .jpg suffix is used whatever the
            // content is.
            File out = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            // When copying fails, the Uri's own path is returned, which may not name a readable
            // file.
            return uri.getPath();
        }
    }

    public static String getPathFromUri(Uri uri, Context context) {
        return getPath(uri, context);
    }
}
