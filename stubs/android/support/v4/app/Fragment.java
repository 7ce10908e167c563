// Stand-in for support-v4's android.support.v4.app.Fragment (not served): arouter-api 1.5.2 (_ARouter) checks a
// FRAGMENT route's new instance against this type and calls setArguments. Nothing in the app extends it;
// androidx.fragment.app.Fragment routes get no extras from ARouter (the real app used a jetified ARouter).
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {
    private Bundle mArguments;

    /**
     * Never throws; support Fragment throws if state is saved.
     */
    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public Bundle getArguments() {
        return mArguments;
    }
}
