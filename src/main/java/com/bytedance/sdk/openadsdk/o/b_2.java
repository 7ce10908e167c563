/*
 * Hands the array and its expected length unchanged to a_2.a; the checks mean a mismatch, such as
 * 10 bytes with originalLen 12, never reaches that call.
 */
package com.bytedance.sdk.openadsdk.o;

/**
 * 字节数组处理：输入为空、长度不符或出错时返回 null
 */
public class b_2 {
    public static byte[] a(byte[] inputBytes, int originalLen) {
        try {
            if (inputBytes == null || originalLen <= 0) {
                return null;
            }
            if (inputBytes != null && inputBytes.length == originalLen) {
                byte[] result = com.bytedance.frameworks.a.a.a_2.a(inputBytes, originalLen);
                return result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
