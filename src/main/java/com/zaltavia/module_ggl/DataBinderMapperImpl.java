/*
 * Resolves module_ggl layouts to binding classes. getDataBinder matches the layout id, then checks
 * the root view's tag before building GglFragmentBindingImpl; getLayoutId maps a tag back to the
 * layout; convertBrIdToString names the BR ids.
 */
package com.zaltavia.module_ggl;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_ggl.databinding.GglFragmentBindingImpl;

/**
 * The data-binding mapper of module_ggl, as the binding compiler generates it: its one binding
 * layout is ggl_fragment (root tag "layout/ggl_fragment_0").
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG_GGL_FRAGMENT = "layout/ggl_fragment_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.ggl_fragment) {
            Object tag = view.getTag();
            // A root whose tag differs, null included, reaches the throw below instead of getting
            // a binding for the wrong view.
            if (TAG_GGL_FRAGMENT.equals(tag)) {
                return new GglFragmentBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for ggl_fragment is invalid. Received: " + tag);
        }
        // Null means this mapper has no binding for the requested layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A binding spread over several root views is never built here, so the result is always
        // null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Any other tag, null included, yields 0, which means no layout.
        return TAG_GGL_FRAGMENT.equals(tag) ? R.layout.ggl_fragment : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        switch (localId) {
            case BR._all:
                return "_all";
            case BR.viewModel:
                return "viewModel";
            default:
                return null;
        }
    }
}
