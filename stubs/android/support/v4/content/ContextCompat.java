// Stand-in for the support library's android.support.v4.content.ContextCompat (not served): io.github.scwang90 SmartRefreshLayout 2.0.5 (refresh-layout-kernel)
// was built against support-v4/v7/design, not AndroidX; its static calls resolve to the AndroidX ContextCompat (superclass).
package android.support.v4.content;

public class ContextCompat extends androidx.core.content.ContextCompat {
    protected ContextCompat() {
    }
}
