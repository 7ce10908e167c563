// Stand-in for the support library's android.support.design.widget.CoordinatorLayout (not served): io.github.scwang90 SmartRefreshLayout 2.0.5 (refresh-layout-kernel)
// was built against support-v4/v7/design, not AndroidX; only instanceof checks (no app view is of this type).
package android.support.design.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * FrameLayout here; the real one extends ViewGroup.
 */
public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
