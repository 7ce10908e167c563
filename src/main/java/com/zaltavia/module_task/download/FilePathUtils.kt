/*
 * getFilePath tries cheap options first: a file Uri's own path, then the DATA column of a content
 * query. Only after those does it copy the bytes into a new cache file named after the current
 * time. Query errors are swallowed and fall through to the copy, while a null stream or a failed
 * copy yields null. Each copy creates a new file that this code never deletes.
 */
package com.zaltavia.module_task.download

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * The file path of a picked Uri: a file: Uri's path; a content: Uri's DATA column, else a copy of
 * its content in the cache dir; null when it cannot be read.
 */
object FilePathUtils {
    fun getFilePath(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) return uri.path
        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { c ->
                if (c.moveToFirst()) {
                    val i = c.getColumnIndex(MediaStore.MediaColumns.DATA)
                    // An index of -1 means the provider has no DATA column; that case, like a null
                    // value, falls through to the copy.
                    if (i >= 0 && !c.isNull(i)) return c.getString(i)
                }
            }
        } catch (e: Exception) {
        }
        return try {
            val out = File(context.cacheDir, "pick_" + System.currentTimeMillis())
            // When the provider gives no stream, outputStream is never opened, so no file is
            // created and null is returned.
            context.contentResolver.openInputStream(uri)?.use { input -> out.outputStream().use { input.copyTo(it) } } ?: return null
            out.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
