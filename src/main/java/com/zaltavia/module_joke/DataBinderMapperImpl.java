/*
 * Resolves module_joke layouts to binding classes. getDataBinder matches the layout id, then
 * checks the root view's tag before building JokeHeaderHomeBindingImpl; getLayoutId maps a tag
 * back to the layout; convertBrIdToString names the BR ids of this module.
 */
package com.zaltavia.module_joke;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_joke.databinding.JokeHeaderHomeBindingImpl;

/**
 * The data-binding mapper of module_joke, as the binding compiler generates it: its one binding
 * layout is joke_header_home (root tag "layout/joke_header_home_0").
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG_JOKE_HEADER_HOME = "layout/joke_header_home_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.joke_header_home) {
            Object tag = view.getTag();
            // A root whose tag differs, null included, reaches the throw below instead of getting
            // a binding for the wrong view.
            if (TAG_JOKE_HEADER_HOME.equals(tag)) {
                return new JokeHeaderHomeBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for joke_header_home is invalid. Received: " + tag);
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
        return TAG_JOKE_HEADER_HOME.equals(tag) ? R.layout.joke_header_home : 0;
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
