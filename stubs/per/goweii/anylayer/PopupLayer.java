// Stands in for AnyLayer's per.goweii.anylayer.PopupLayer (goweii/AnyLayer, JitPack only, not served here).
// Written from the app's callers (AnyLayer.popup(anchorView)): a DialogLayer whose background frame
// starts just below the anchor view, with the content at the top of that area by default.
package per.goweii.anylayer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PopupLayer extends DialogLayer {

    private final View target;

    public PopupLayer(View target) {
        super(target.getContext());
        this.target = target;
    }

    public View getTargetView() {
        return target;
    }

    @Override
    protected int defaultGravity() {
        return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }

    /**
     * This stub only starts the full-width background just below the anchor. AnyLayer's PopupLayer
     * options for alignment and offsets are not reproduced.
     */
    @Override
    protected ViewGroup.LayoutParams onCreateLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup parent = onGetParent();
        if (parent != null) {
            int[] t = new int[2];
            int[] p = new int[2];
            target.getLocationInWindow(t);
            parent.getLocationInWindow(p);
            lp.topMargin = Math.max(0, t[1] + target.getHeight() - p[1]);
        }
        return lp;
    }
}
