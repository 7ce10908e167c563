// Stand-in for the Tencent GDT / YLH ad SDK (com.qq.e), which cannot be had here.
// Initialising records nothing and contacts no one.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        return true;
    }
}
