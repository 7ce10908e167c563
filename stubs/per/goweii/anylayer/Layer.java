// Stands in for AnyLayer's per.goweii.anylayer.Layer (goweii/AnyLayer, JitPack only, not served here).
// Written from the app's callers: a layer shows an inflated view over the current Activity (added to the
// window's decor view), wires click listeners on child ids, runs data binders once the view exists,
// reports dismissal, and is removed again by dismiss().
package per.goweii.anylayer;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;

import java.util.ArrayList;
import java.util.List;

public abstract class Layer {

    /** Click on a child view registered with {@link #onClick} / {@link #onClickToDismiss}. */
    public interface OnClickListener {
        void onClick(Layer layer, View view);
    }

    /** Called once the layer's view is inflated and attached, before it becomes visible. */
    public interface DataBinder {
        void bindData(Layer layer);
    }

    /** Told when the layer starts to go away and when its view has been removed. */
    public interface OnDismissListener {
        void onDismissing(Layer layer);

        void onDismissed(Layer layer);
    }

    private static final class ClickEntry {
        final OnClickListener listener;
        final boolean dismiss;
        final int[] ids;

        ClickEntry(OnClickListener listener, boolean dismiss, int[] ids) {
            this.listener = listener;
            this.dismiss = dismiss;
            this.ids = ids;
        }
    }

    private final List<ClickEntry> clicks = new ArrayList<>();
    private final List<DataBinder> binders = new ArrayList<>();
    private final List<OnDismissListener> dismissListeners = new ArrayList<>();
    private View view;
    private ViewGroup parent;
    private boolean shown;

    /** Builds the layer's root view (not yet attached). */
    protected abstract View onCreateView();

    /** The group the layer's view is added to, or null when there is no window to show it in. */
    protected abstract ViewGroup onGetParent();

    /** Layout params of the root view inside the parent group (full size by default). */
    protected ViewGroup.LayoutParams onCreateLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Hook after the view is attached and bound (animations). */
    protected void onAttached() {
    }

    public Layer onClick(OnClickListener listener, @IdRes int... viewIds) {
        clicks.add(new ClickEntry(listener, false, viewIds));
        if (view != null) bindClicks();
        return this;
    }

    public Layer onClickToDismiss(OnClickListener listener, @IdRes int... viewIds) {
        clicks.add(new ClickEntry(listener, true, viewIds));
        if (view != null) bindClicks();
        return this;
    }

    public Layer onClickToDismiss(@IdRes int... viewIds) {
        return onClickToDismiss(null, viewIds);
    }

    public Layer bindData(DataBinder binder) {
        binders.add(binder);
        if (view != null) binder.bindData(this);
        return this;
    }

    public Layer onDismissListener(OnDismissListener listener) {
        dismissListeners.add(listener);
        return this;
    }

    public void show() {
        if (shown) return;
        ViewGroup group = onGetParent();
        if (group == null) {
            android.util.Log.w("AnyLayer", "no Activity window to show the layer in");
            return;
        }
        if (view == null) view = onCreateView();
        parent = group;
        group.addView(view, onCreateLayoutParams());
        shown = true;
        bindClicks();
        for (DataBinder b : new ArrayList<>(binders)) b.bindData(this);
        onAttached();
    }

    /**
     * Unlike AnyLayer, which runs an exit animation between onDismissing and onDismissed, this
     * stub removes the view at once, so both callbacks fire back to back.
     */
    public void dismiss() {
        if (!shown) return;
        shown = false;
        for (OnDismissListener l : new ArrayList<>(dismissListeners)) l.onDismissing(this);
        if (parent != null && view != null) parent.removeView(view);
        parent = null;
        for (OnDismissListener l : new ArrayList<>(dismissListeners)) l.onDismissed(this);
    }

    public boolean isShow() {
        return shown;
    }

    /** The layer's root view (null before the first show). */
    public View getView() {
        return view;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        if (view == null) return null;
        return (V) view.findViewById(id);
    }

    /** One click listener per id, running every entry registered for that id in order. */
    private void bindClicks() {
        java.util.LinkedHashMap<Integer, List<ClickEntry>> byId = new java.util.LinkedHashMap<>();
        for (ClickEntry e : clicks) {
            if (e.ids == null) continue;
            for (int id : e.ids) {
                List<ClickEntry> l = byId.get(id);
                if (l == null) byId.put(id, l = new ArrayList<>());
                l.add(e);
            }
        }
        for (java.util.Map.Entry<Integer, List<ClickEntry>> me : byId.entrySet()) {
            View v = view.findViewById(me.getKey());
            if (v == null) continue;
            final List<ClickEntry> entries = me.getValue();
            v.setOnClickListener(clicked -> {
                boolean dismiss = false;
                for (ClickEntry e : entries) {
                    if (e.listener != null) e.listener.onClick(Layer.this, clicked);
                    dismiss |= e.dismiss;
                }
                if (dismiss) dismiss();
            });
        }
    }
}
