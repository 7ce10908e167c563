// Stand-in for the Sigmob ad SDK (com.sigmob.windad), which cannot be had here.
// Starting records nothing and contacts no one.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds INSTANCE = new WindAds();

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        return true;
    }
}
