// Stand-in for the XianWan ad-wall SDK (com.xianwan.sdklibrary), which cannot be had here.
// Initialising records nothing.
package com.xianwan.sdklibrary.helper;

import android.app.Application;

public class XWAdSdk {
    public static void init(Application application, String appId, String appSecret) {
    }
}
