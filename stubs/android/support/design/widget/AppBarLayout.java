// Stand-in for the support library's android.support.design.widget.AppBarLayout (not served): io.github.scwang90 SmartRefreshLayout 2.0.5 (refresh-layout-kernel)
// was built against support-v4/v7/design, not AndroidX; only instanceof checks (no app view is of this type).
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    /**
     * Ignores the listener; the real AppBarLayout calls it on offset changes.
     */
    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }

    public final int getTotalScrollRange() {
        return 0;
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
