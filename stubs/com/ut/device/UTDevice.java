// Stand-in for Alibaba's UTDID (com.ut.device.UTDevice), which cannot be had here. It makes no id of
// its own: it hands back the platform's ANDROID_ID (the id the app already sends beside it), or ""
// when there is none.
package com.ut.device;

import android.content.Context;
import android.provider.Settings;

public class UTDevice {
    public static String getUtdid(Context context) {
        if (context == null) return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
