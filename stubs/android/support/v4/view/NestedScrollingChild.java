// Stand-in for the support library's android.support.v4.view.NestedScrollingChild (not served): io.github.scwang90 SmartRefreshLayout 2.0.5 (refresh-layout-kernel)
// was built against support-v4/v7/design, not AndroidX; SmartRefreshLayout checks content views against it (instanceof).
package android.support.v4.view;

/**
 * No methods, unlike support's interface.
 */
public interface NestedScrollingChild {
}
