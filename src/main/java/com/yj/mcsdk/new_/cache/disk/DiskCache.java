/*
 * A disk cache that adds nothing to BaseDiskCache; each constructor passes the cache directory,
 * the reserve directory and the naming strategy straight through.
 */
package com.yj.mcsdk.new_.cache.disk;

import com.yj.mcsdk.imageloader.cache.disk.naming.CacheStrategy;

import java.io.File;

public class DiskCache extends BaseDiskCache {
    public DiskCache(File cacheDir) {
        super(cacheDir);
    }

    public DiskCache(File cacheDir, File reserveCacheDir) {
        super(cacheDir, reserveCacheDir);
    }

    public DiskCache(File cacheDir, File reserveCacheDir, CacheStrategy fileCacheKeyGen) {
        super(cacheDir, reserveCacheDir, fileCacheKeyGen);
    }
}
