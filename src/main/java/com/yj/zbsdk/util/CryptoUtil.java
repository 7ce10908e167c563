/*
 * Turns a JSON string and a text key into the encrypted request payload as Base64 text.
 */
package com.yj.zbsdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request encryption: AES/ECB/PKCS5 with the key text padded (with '0') or cut to 16 bytes,
 * Base64 without line breaks. Empty key: throws (no key set).
 */
public final class CryptoUtil {
    public static String encrypt(String json, String key) {
        if (key == null || key.isEmpty()) throw new IllegalStateException("no encryption key");
        StringBuilder k = new StringBuilder(key);
        while (k.length() < 16) k.append('0');
        byte[] keyBytes = k.substring(0, 16).getBytes(StandardCharsets.UTF_8);
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return Base64.encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (java.security.GeneralSecurityException e) {
            // Cipher failures are rethrown unchecked, so callers get the same exception type as
            // for a missing key.
            throw new IllegalStateException(e);
        }
    }
}
