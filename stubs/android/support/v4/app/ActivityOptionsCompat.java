// Stand-in for support-v4's android.support.v4.app.ActivityOptionsCompat (not served): the type of
// arouter-api 1.5.2's Postcard.withOptionsCompat, which only calls toBundle() (no options: null).
package android.support.v4.app;

import android.os.Bundle;

public class ActivityOptionsCompat {
    protected ActivityOptionsCompat() {
    }

    public Bundle toBundle() {
        return null;
    }
}
