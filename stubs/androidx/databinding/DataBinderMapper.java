// Stand-in for the AndroidX databinding runtime's androidx.databinding.DataBinderMapper (not served):
// maps a layout id (or a root view tag such as "layout/name_0") to its generated binding class.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    /** The binding for a layout inflated into one root view, or null when this mapper does not know the layout. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The binding for a layout whose roots are several views (a merge layout), or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** The layout id for a root view tag ("layout/name_0"), 0 when unknown. */
    public abstract int getLayoutId(String tag);

    /** The name of a binding variable id (BR), null when unknown. */
    public abstract String convertBrIdToString(int id);

    /** Mappers of the modules this one depends on; they are registered with it. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
