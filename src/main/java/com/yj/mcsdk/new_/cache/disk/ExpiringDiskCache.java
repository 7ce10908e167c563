/*
 * A disk cache whose entries expire maxAge after they were last written. put and putBitmap stamp
 * the file with the current time, both on disk and in an in-memory map. get prefers the map's time
 * and falls back to the file's lastModified, deleting entries past maxAge. remove and clear keep
 * the map in step with the files.
 */
package com.yj.mcsdk.new_.cache.disk;

import android.graphics.Bitmap;

import com.yj.mcsdk.imageloader.cache.disk.naming.CacheStrategy;
import com.yj.mcsdk.imageloader.config.CacheStrategies;
import com.yj.mcsdk.imageloader.util.CacheStreams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExpiringDiskCache extends BaseDiskCache {
    private final long maxAge;
    /**
     * Synchronized map from cache file to its write time in milliseconds. touch fills it, and so
     * does the first get of a file it does not yet hold.
     */
    private final Map<File, Long> timestamps = Collections.synchronizedMap(new HashMap());

    // maxAge is given in seconds and kept in milliseconds
    public ExpiringDiskCache(File cacheDir, File reserveCacheDir, CacheStrategy fileCacheKeyGen, long maxAge) {
        super(cacheDir, reserveCacheDir, fileCacheKeyGen);
        // For example, a maxAge of 3600 seconds is stored as 3,600,000 ms.
        this.maxAge = maxAge * 1000;
    }

    public ExpiringDiskCache(File cacheDir, long maxAge) {
        // Uses the default naming strategy from CacheStrategies and no reserve directory.
        this(cacheDir, null, CacheStrategies.createStrategy(), maxAge);
    }

    public ExpiringDiskCache(File cacheDir, File reserveCacheDir, long maxAge) {
        this(cacheDir, reserveCacheDir, CacheStrategies.createStrategy(), maxAge);
    }

    // Deletes the file once it is older than maxAge; the file object is returned either way.
    @Override
    public File get(String key) {
        File f = super.get(key);
        if (f != null && f.exists()) {
            boolean loadingDate = false;
            Long timestamp = this.timestamps.get(f);
            if (timestamp == null) {
                // For a file this map has not seen, the file's own modification time is used.
                timestamp = Long.valueOf(f.lastModified());
            } else {
                loadingDate = true;
            }
            // The comparison is strict: with maxAge 60 s and a stamp at time t, a get at t+60000
            // ms keeps the file and one at t+60001 ms deletes it.
            if (System.currentTimeMillis() - timestamp.longValue() > this.maxAge) {
                f.delete();
                this.timestamps.remove(f);
            } else if (!loadingDate) {
                // Caches the disk time so later gets do not read lastModified again.
                this.timestamps.put(f, timestamp);
            }
        }
        return f;
    }

    @Override
    public boolean put(String key, InputStream inputStream, CacheStreams.WriteListener listener) throws IOException {
        boolean res = super.put(key, inputStream, listener);
        // touch runs even when the base put returns false.
        touch(key);
        return res;
    }

    @Override
    public boolean putBitmap(String key, Bitmap bitmap) throws FileNotFoundException {
        boolean res = super.putBitmap(key, bitmap);
        touch(key);
        return res;
    }

    @Override
    public boolean remove(String key) {
        this.timestamps.remove(getFile(key));
        return super.remove(key);
    }

    @Override
    public void clear() {
        super.clear();
        this.timestamps.clear();
    }

    private void touch(String key) {
        File file = getFile(key);
        long currentTime = System.currentTimeMillis();
        // The map records the time even if setLastModified fails, so expiry within this process
        // still uses the write time.
        file.setLastModified(currentTime);
        this.timestamps.put(file, Long.valueOf(currentTime));
    }
}
