// Stand-in for the PCEggs work-wall SDK (com.pceggs.workwall.util.PceggsWallUtils), which cannot be
// had here. The project's module_common/config/EggManager called it by its obfuscated name
// com.pceggs.workwall.a.a; the calls were mended to these public names. Nothing is opened.
package com.pceggs.workwall.util;

import android.app.Activity;
import android.app.Application;

public class PceggsWallUtils {
    public static void init(Application application) {
    }

    public static void setAuthorities(String authority) {
    }

    public static void loadAd(Activity activity, String pid, String appKey, String userId, String deviceId, String oaid) {
    }
}
