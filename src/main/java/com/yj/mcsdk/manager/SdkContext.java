/*
 * Static accessor that returns the context kept by ContextManager, which is null before init.
 */
package com.yj.mcsdk.manager;

import android.content.Context;

public final class SdkContext {
    private SdkContext() {
    }

    public static Context getContext() {
        return ContextManager.getContext();
    }
}
