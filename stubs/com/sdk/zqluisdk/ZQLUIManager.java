// Stand-in for the ZQL task SDK (com.sdk.zqluisdk.ZQLUIManager), which cannot be had here. The
// project's module_common/config/ZqlManager called it by its obfuscated name com.sdk.zqluisdk.g; the
// calls were mended to these public names. Settings are kept; opening the task list opens nothing.
package com.sdk.zqluisdk;

import android.app.Activity;

public class ZQLUIManager {
    private static final ZQLUIManager INSTANCE = new ZQLUIManager();

    private String saleId;
    private String key;
    private String cUid;

    public static ZQLUIManager getInstance() {
        return INSTANCE;
    }

    public ZQLUIManager setSaleId(String saleId) {
        this.saleId = saleId;
        return this;
    }

    public ZQLUIManager setKey(String key) {
        this.key = key;
        return this;
    }

    public ZQLUIManager setcUid(String cUid) {
        this.cUid = cUid;
        return this;
    }

    public void openTask(Activity activity) {
    }
}
