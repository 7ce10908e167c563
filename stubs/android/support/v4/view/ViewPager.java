// Stand-in for the support library's android.support.v4.view.ViewPager (not served): io.github.scwang90 SmartRefreshLayout 2.0.5 (refresh-layout-kernel)
// was built against support-v4/v7/design, not AndroidX; only instanceof checks (no app view is of this type).
package android.support.v4.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * FrameLayout here; support's ViewPager extends ViewGroup.
 */
public class ViewPager extends FrameLayout {
    public ViewPager(Context context) {
        super(context);
    }
}
