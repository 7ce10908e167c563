// Stand-in for support-v4's android.support.v4.app.FragmentActivity (not served): SmartRefreshLayout's
// ClassicsHeader (refresh-header-classics 2.0.5, not jetified) checks its context against this type when
// it is attached; the app's activities are androidx ones, so the check is false and nothing here runs.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
    /**
     * Null here; support FragmentActivity returns its FragmentManager.
     */
    public FragmentManager getSupportFragmentManager() {
        return null;
    }
}
