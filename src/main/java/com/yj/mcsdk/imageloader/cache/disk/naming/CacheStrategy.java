/*
 * Maps a cache key to a disk file name. CacheStrategies supplies the MD5-based implementation.
 */
package com.yj.mcsdk.imageloader.cache.disk.naming;

/** Turns a cache key (an image URL) into a file name. */
public interface CacheStrategy {
    String generate(String key);
}
