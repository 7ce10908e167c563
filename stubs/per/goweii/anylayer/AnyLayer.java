// Stands in for AnyLayer's per.goweii.anylayer.AnyLayer factory (goweii/AnyLayer, JitPack only, not served
// here). Written from the app's callers: dialog(Context) and popup(anchor View).
package per.goweii.anylayer;

import android.content.Context;
import android.view.View;

public final class AnyLayer {

    private AnyLayer() {
    }

    public static DialogLayer dialog(Context context) {
        return new DialogLayer(context);
    }

    public static PopupLayer popup(View target) {
        return new PopupLayer(target);
    }
}
