/*
 * Writes the object's toString to the debug log through LogUtil and does nothing else.
 */
package com.yj.mcsdk.bytes;

import com.yj.mcsdk.util.LogUtil;

/** Hands an SDK object on for processing; here it is only logged. */
public final class ByteTools {
    private ByteTools() {
    }

    public static void process(Object o) {
        LogUtil.debug("ByteTools " + o);
    }
}
