/*
 * Hashes with the platform MessageDigest and converts the result to hex through a lookup table.
 * encode hashes a string's UTF-8 bytes, and loginSign concatenates its three parts before
 * encoding.
 */
package com.zaltavia.utils.coder;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as 32 lower-case hex digits. The request header {@code sign} is
 * {@code encode(json + json.length())}; the crowd login sign is {@link #loginSign}.
 */
public class MD5Coder {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String encode(String text) {
        if (text == null) {
            // Null text is hashed the same as an empty string.
            text = "";
        }
        return toHex(digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this rethrow as an unchecked exception is
            // not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first; & 0xf strips the sign extension of negative bytes, so
            // byte -1 gives "ff".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    /** Sign of the crowd ("Zb") login: md5(appUserId + appId + appKey). */
    public static String loginSign(int appUserId, int appId, String appKey) {
        // The leading "" makes + concatenate instead of adding, so appUserId 12 and appId 345 give
        // "12345" followed by appKey, not 357; a null key adds nothing.
        return encode("" + appUserId + appId + (appKey == null ? "" : appKey));
    }
}
