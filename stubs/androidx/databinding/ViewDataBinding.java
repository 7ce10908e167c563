// Stand-in for the AndroidX databinding runtime's androidx.databinding.ViewDataBinding (not served): base class
// of the generated binding classes. It maps a layout's views into the bindings array (root tag
// "layout/<name>_0", views with expressions tagged "binding_<n>", other views by id through viewsWithIds),
// observes the registered fields (Observable, ObservableList, ObservableMap, LiveData) and re-runs
// executeBindings on the main thread when they change, once the root view is attached (and the lifecycle
// owner, if any, is started).
package androidx.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;

public abstract class ViewDataBinding extends BaseObservable {
    /** View tag key under which a root view keeps its binding (any key outside the framework's package works). */
    static final int BINDING_TAG_KEY = 0x7e0d0b01;
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout";

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private static final View.OnAttachStateChangeListener ROOT_ATTACH_LISTENER = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            ViewDataBinding binding = getBinding(v);
            if (binding != null) binding.rebindRunnable.run();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };

    private final View mRoot;
    protected final DataBindingComponent mBindingComponent;
    private final FieldListener[] localFieldObservers;
    private boolean pendingRebind = false;
    private boolean isExecutingPendingBindings = false;
    private ViewDataBinding containingBinding;
    private LifecycleOwner lifecycleOwner;
    private StartListener startListener;

    private final Runnable rebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                pendingRebind = false;
            }
            if (!mRoot.isAttachedToWindow()) {
                // bound when the root is attached
                mRoot.removeOnAttachStateChangeListener(ROOT_ATTACH_LISTENER);
                mRoot.addOnAttachStateChangeListener(ROOT_ATTACH_LISTENER);
                return;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mBindingComponent = bindingComponent;
        mRoot = root;
        localFieldObservers = new FieldListener[localFieldCount];
    }

    // ----- generated-code hooks -----

    /** Sets a variable by its BR id; false when the layout has no such variable. */
    public abstract boolean setVariable(int variableId, @Nullable Object value);

    /** Marks every expression dirty and schedules a rebind. */
    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    /** A registered field (localFieldId) reported a change of property fieldId; true if a rebind is needed. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Writes the dirty expressions into the views. */
    protected abstract void executeBindings();

    // ----- public API -----

    @NonNull
    public View getRoot() {
        return mRoot;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    /** LiveData fields are observed with this owner; rebinds wait until it is started. */
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        if (lifecycleOwner == owner) return;
        if (lifecycleOwner != null && startListener != null) {
            lifecycleOwner.getLifecycle().removeObserver(startListener);
        }
        lifecycleOwner = owner;
        if (owner != null) {
            if (startListener == null) startListener = new StartListener(this);
            owner.getLifecycle().addObserver(startListener);
        }
        for (FieldListener listener : localFieldObservers) {
            if (listener != null) listener.setLifecycleOwner(owner);
        }
    }

    /** Runs the pending bindings now (on the calling thread, which must be the main thread). */
    public void executePendingBindings() {
        if (containingBinding != null) {
            containingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        if (isExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) return;
        isExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            isExecutingPendingBindings = false;
        }
    }

    /** Stops observing every registered field. */
    public void unbind() {
        for (int i = 0; i < localFieldObservers.length; i++) {
            if (localFieldObservers[i] != null) {
                localFieldObservers[i].unregister();
                localFieldObservers[i] = null;
            }
        }
    }

    // ----- for generated code -----

    /** Schedules executePendingBindings on the main thread (once per batch of changes). */
    protected void requestRebind() {
        if (containingBinding != null) {
            containingBinding.requestRebind();
            return;
        }
        if (lifecycleOwner != null
                && !lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return; // the start listener binds
        }
        synchronized (this) {
            if (pendingRebind) return;
            pendingRebind = true;
        }
        UI_HANDLER.post(rebindRunnable);
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) included.containingBinding = this;
    }

    protected void setRootTag(View view) {
        view.setTag(BINDING_TAG_KEY, this);
    }

    protected void setRootTag(View[] views) {
        for (View view : views) view.setTag(BINDING_TAG_KEY, this);
    }

    /** The binding whose root is this view, or null. */
    @Nullable
    static ViewDataBinding getBinding(@Nullable View view) {
        if (view == null) return null;
        Object tag = view.getTag(BINDING_TAG_KEY);
        return tag instanceof ViewDataBinding ? (ViewDataBinding) tag : null;
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    protected static <T extends ViewDataBinding> T inflateInternal(@NonNull LayoutInflater inflater, int layoutId,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    protected static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    protected static int getColorFromResource(View view, int resourceId) {
        return ContextCompat.getColor(view.getContext(), resourceId);
    }

    protected static ColorStateList getColorStateListFromResource(View view, int resourceId) {
        return ContextCompat.getColorStateList(view.getContext(), resourceId);
    }

    protected static Drawable getDrawableFromResource(View view, int resourceId) {
        return ContextCompat.getDrawable(view.getContext(), resourceId);
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static long safeUnbox(Long boxed) {
        return boxed == null ? 0L : boxed;
    }

    public static float safeUnbox(Float boxed) {
        return boxed == null ? 0f : boxed;
    }

    public static double safeUnbox(Double boxed) {
        return boxed == null ? 0d : boxed;
    }

    public static char safeUnbox(Character boxed) {
        return boxed == null ? '\u0000' : boxed;
    }

    // ----- field registration -----

    private static final int KIND_OBSERVABLE = 0, KIND_LIST = 1, KIND_MAP = 2, KIND_LIVE_DATA = 3;

    /** Observes observable as local field localFieldId (null stops observing it); true if the field changed. */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        return updateRegistration(localFieldId, observable, KIND_OBSERVABLE);
    }

    protected boolean updateRegistration(int localFieldId, ObservableList<?> observable) {
        return updateRegistration(localFieldId, observable, KIND_LIST);
    }

    protected boolean updateRegistration(int localFieldId, ObservableMap<?, ?> observable) {
        return updateRegistration(localFieldId, observable, KIND_MAP);
    }

    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        return updateRegistration(localFieldId, observable, KIND_LIVE_DATA);
    }

    private boolean updateRegistration(int localFieldId, Object observable, int kind) {
        if (observable == null) {
            return unregisterFrom(localFieldId);
        }
        FieldListener listener = localFieldObservers[localFieldId];
        if (listener != null && listener.target == observable) {
            return false;
        }
        unregisterFrom(localFieldId);
        listener = new FieldListener(this, localFieldId, kind);
        localFieldObservers[localFieldId] = listener;
        listener.setLifecycleOwner(lifecycleOwner);
        listener.register(observable);
        return true;
    }

    protected boolean unregisterFrom(int localFieldId) {
        FieldListener listener = localFieldObservers[localFieldId];
        if (listener == null) return false;
        listener.unregister();
        localFieldObservers[localFieldId] = null;
        return true;
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    /** Listens to one registered field for its binding (held weakly). */
    private static final class FieldListener {
        private final WeakReference<ViewDataBinding> binding;
        private final int localFieldId;
        private final int kind;
        Object target;
        private LifecycleOwner owner;
        private Object callback;

        FieldListener(ViewDataBinding binding, int localFieldId, int kind) {
            this.binding = new WeakReference<>(binding);
            this.localFieldId = localFieldId;
            this.kind = kind;
        }

        void fire(Object sender, int fieldId) {
            ViewDataBinding b = binding.get();
            if (b == null) {
                unregister();
                return;
            }
            if (sender != target) return;
            b.handleFieldChange(localFieldId, sender, fieldId);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void register(Object observable) {
            target = observable;
            switch (kind) {
                case KIND_OBSERVABLE: {
                    Observable.OnPropertyChangedCallback cb = new Observable.OnPropertyChangedCallback() {
                        @Override
                        public void onPropertyChanged(Observable sender, int propertyId) {
                            fire(sender, propertyId);
                        }
                    };
                    callback = cb;
                    ((Observable) observable).addOnPropertyChangedCallback(cb);
                    break;
                }
                case KIND_LIST: {
                    ObservableList.OnListChangedCallback cb = new ObservableList.OnListChangedCallback() {
                        @Override
                        public void onChanged(ObservableList sender) {
                            fire(sender, 0);
                        }

                        @Override
                        public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
                            fire(sender, 0);
                        }

                        @Override
                        public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
                            fire(sender, 0);
                        }

                        @Override
                        public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
                            fire(sender, 0);
                        }

                        @Override
                        public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
                            fire(sender, 0);
                        }
                    };
                    callback = cb;
                    ((ObservableList) observable).addOnListChangedCallback(cb);
                    break;
                }
                case KIND_MAP: {
                    ObservableMap.OnMapChangedCallback cb = new ObservableMap.OnMapChangedCallback() {
                        @Override
                        public void onMapChanged(ObservableMap sender, Object key) {
                            fire(sender, 0);
                        }
                    };
                    callback = cb;
                    ((ObservableMap) observable).addOnMapChangedCallback(cb);
                    break;
                }
                default: {
                    Observer<Object> cb = value -> fire(target, 0);
                    callback = cb;
                    if (owner != null) ((LiveData<Object>) observable).observe(owner, cb);
                }
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        void unregister() {
            if (target == null || callback == null) return;
            switch (kind) {
                case KIND_OBSERVABLE:
                    ((Observable) target).removeOnPropertyChangedCallback((Observable.OnPropertyChangedCallback) callback);
                    break;
                case KIND_LIST:
                    ((ObservableList) target).removeOnListChangedCallback((ObservableList.OnListChangedCallback) callback);
                    break;
                case KIND_MAP:
                    ((ObservableMap) target).removeOnMapChangedCallback((ObservableMap.OnMapChangedCallback) callback);
                    break;
                default:
                    ((LiveData<Object>) target).removeObserver((Observer<Object>) callback);
            }
            target = null;
            callback = null;
        }

        @SuppressWarnings("unchecked")
        void setLifecycleOwner(LifecycleOwner newOwner) {
            if (kind != KIND_LIVE_DATA) {
                owner = newOwner;
                return;
            }
            if (owner == newOwner) return;
            LiveData<Object> liveData = (LiveData<Object>) target;
            if (liveData != null && callback != null) {
                liveData.removeObserver((Observer<Object>) callback);
            }
            owner = newOwner;
            if (liveData != null && callback != null && newOwner != null) {
                liveData.observe(newOwner, (Observer<Object>) callback);
            }
        }
    }

    /** Runs the bindings that waited for the lifecycle owner to start. */
    private static final class StartListener implements LifecycleEventObserver {
        private final WeakReference<ViewDataBinding> binding;

        StartListener(ViewDataBinding binding) {
            this.binding = new WeakReference<>(binding);
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event != Lifecycle.Event.ON_START) return;
            ViewDataBinding b = binding.get();
            if (b != null) b.executePendingBindings();
        }
    }

    // ----- view mapping -----

    /** Include table of a layout: for binding slot i, the included layouts' names, slots and layout ids. */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapView(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (View root : roots) {
            mapView(bindingComponent, root, bindings, includes, viewsWithIds, true);
        }
        return bindings;
    }

    /** The number after the prefix of a tag ("binding_12" -> 12), -1 when it is not a number. */
    private static int tagNumber(String tag, int start) {
        if (start >= tag.length()) return -1;
        int value = 0;
        for (int i = start; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (c < '0' || c > '9') return -1;
            value = value * 10 + (c - '0');
        }
        return value;
    }

    private static void mapView(DataBindingComponent component, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) return; // the root of a binding made before
        Object tagObject = view.getTag();
        String tag = tagObject instanceof String ? (String) tagObject : null;
        int slot = -1;
        if (tag != null && isRoot && tag.startsWith(LAYOUT_TAG_PREFIX)) {
            slot = tagNumber(tag, tag.lastIndexOf('_') + 1);
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            slot = tagNumber(tag, BINDING_TAG_PREFIX.length());
        }
        if (slot >= 0 && slot < bindings.length) {
            if (bindings[slot] == null) bindings[slot] = view;
        } else if (viewsWithIds != null && view.getId() > 0) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) bindings[index] = view;
        }
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        String[] includedNames = includes != null && slot >= 0 && slot < includes.layouts.length
                ? includes.layouts[slot] : null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (includedNames != null && child.getTag() instanceof String) {
                int k = includedIndex(includedNames, (String) child.getTag());
                if (k >= 0) {
                    bindings[includes.indexes[slot][k]] =
                            DataBindingUtil.bind(component, child, includes.layoutIds[slot][k]);
                    continue;
                }
            }
            mapView(component, child, bindings, includes, viewsWithIds, false);
        }
    }

    /** Which included layout a child's root tag ("layout/<name>_0") names, -1 for none. */
    private static int includedIndex(String[] names, String childTag) {
        if (!childTag.startsWith(LAYOUT_TAG_PREFIX + "/") || !childTag.endsWith("_0")) return -1;
        String name = childTag.substring(LAYOUT_TAG_PREFIX.length() + 1, childTag.length() - 2);
        for (int k = 0; k < names.length; k++) {
            if (name.equals(names[k])) return k;
        }
        return -1;
    }
}
