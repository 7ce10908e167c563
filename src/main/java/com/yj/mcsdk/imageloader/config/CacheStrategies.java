/*
 * Supplies the default disk-cache file naming, which digests the key's UTF-8 bytes with MD5 and
 * writes the result in base 36.
 */
package com.yj.mcsdk.imageloader.config;

import com.yj.mcsdk.imageloader.cache.disk.naming.CacheStrategy;

import java.math.BigInteger;
import java.security.MessageDigest;

/** The default file naming of the disk caches: MD5 of the key. */
public final class CacheStrategies {
    private CacheStrategies() {
    }

    public static CacheStrategy createStrategy() {
        return new CacheStrategy() {
            @Override
            public String generate(String key) {
                try {
                    byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
                    // Signum 1 makes the 16-byte digest a non-negative number. Leading zero digits
                    // are dropped, so names can differ in length.
                    return new BigInteger(1, d).toString(36);
                } catch (Exception e) {
                    // The fallback is the key's hashCode in decimal, which can be negative, for
                    // example "-123".
                    return String.valueOf(key.hashCode());
                }
            }
        };
    }
}
