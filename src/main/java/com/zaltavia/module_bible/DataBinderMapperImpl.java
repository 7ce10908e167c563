/*
 * Answers the data-binding framework's lookups for a module with no binding layouts. Both
 * getDataBinder overloads return null, getLayoutId returns 0, and only variable ids 0 and 1 have
 * names. collectDependencies supplies the mappers of the libraries this module binds against.
 */
package com.zaltavia.module_bible;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public DataBinderMapperImpl() {
    }

    /**
     * No entries are ever added, so get returns the default 0 for every layout id and the tag
     * checks below never run.
     */
    private static final SparseIntArray layoutIdsWithTag = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
            int layoutId) {
        int localizedLayoutId = layoutIdsWithTag.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
            int layoutId) {
        // A null or empty array returns null before views[0] is read, which would otherwise throw.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdsWithTag.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The map is empty, so any non-null tag also ends in 0.
        Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Gives "_all" for 0, "viewModel" for 1, and null for any other id, as SparseArray.get
        // does for missing keys.
        String tmpVal = BrIdHolder.brIdNames.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The 11 is only an initial capacity; six mappers are added.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(11);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.chad.library.DataBinderMapperImpl());
        result.add(new com.zaltavia.frame.api.DataBinderMapperImpl());
        result.add(new com.zaltavia.module_bugly.DataBinderMapperImpl());
        result.add(new com.zaltavia.module_db.DataBinderMapperImpl());
        result.add(new com.zaltavia.module_share.DataBinderMapperImpl());
        // frame.common, module_ad, module_common, utils and view have no bindings (no mapper) here
        return result;
    }

    /**
     * The holder classes delay building these tables until first use, since Java initializes a
     * nested class only when it is first accessed.
     */
    private static class BrIdHolder {
        static final SparseArray<String> brIdNames = new SparseArray<String>(3);

        static {
            BrIdHolder.brIdNames.put(0, "_all");
            BrIdHolder.brIdNames.put(1, "viewModel");
        }
    }

    private static class LayoutIdHolder {
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }
}
