/*
 * Defines a file-backed key-value cache: entries are fetched as File objects, written from streams
 * with a write listener or from bitmaps, and removed one at a time or cleared.
 */
package com.yj.mcsdk.new_.cache;

import android.graphics.Bitmap;

import com.yj.mcsdk.imageloader.util.CacheStreams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface FileCache {
    File get(String key);

    boolean put(String key, InputStream inputStream, CacheStreams.WriteListener listener) throws IOException;

    boolean remove(String key);

    void clear();

    boolean putBitmap(String key, Bitmap bitmap) throws IOException;

    void close();

    File getDirectory();
}
