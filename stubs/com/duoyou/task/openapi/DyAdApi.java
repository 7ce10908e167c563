// Stand-in for the DuoYou ad-wall SDK (com.duoyou.task.openapi.DyAdApi), which cannot be had here.
// Initialising records nothing; jumping to the ad list opens nothing.
package com.duoyou.task.openapi;

import android.app.Activity;
import android.app.Application;

public class DyAdApi {
    private static final DyAdApi INSTANCE = new DyAdApi();

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public void init(Application application, String appId, String appSecret, String channel, boolean debug) {
    }

    public void setTitle(String title) {
    }

    public void setTitleBarColor(int colorRes) {
    }

    public void jumpAdList(Activity activity, String userId, int type) {
    }
}
