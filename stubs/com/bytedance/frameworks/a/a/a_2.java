// Stand-in for the Pangle SDK's internal byte transform com.bytedance.frameworks.a.a.a (obfuscated
// in the SDK itself, no public name; the decompiler named it a_2), which the project's
// com.bytedance.sdk.openadsdk.o.b_2 calls. It computes nothing: the bytes come back unchanged.
package com.bytedance.frameworks.a.a;

public class a_2 {
    public static byte[] a(byte[] input, int originalLen) {
        return input;
    }
}
