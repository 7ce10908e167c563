// Stand-in for support-v4's android.support.v4.app.FragmentManager (not served): named by ClassicsHeader
// next to FragmentActivity (see there); never reached with androidx activities.
package android.support.v4.app;

import java.util.Collections;
import java.util.List;

public abstract class FragmentManager {
    /**
     * Always empty; support lists added fragments.
     */
    public List<Fragment> getFragments() {
        return Collections.emptyList();
    }
}
