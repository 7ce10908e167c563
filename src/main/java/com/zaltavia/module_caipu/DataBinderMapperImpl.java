/*
 * Maps a layout id to its binding class. NAMES and ids() are parallel arrays: index i of one
 * matches index i of the other and picks the switch case in getDataBinder. getLayoutId walks the
 * same arrays the other way, from a root tag to a layout id, and convertBrIdToString turns BR ids
 * back into names. Layouts with several root views get no binding, because the View[] overload
 * returns null for every id.
 */
package com.zaltavia.module_caipu;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_caipu.databinding.ActivityMenuDetailsBinding;
import com.zaltavia.module_caipu.databinding.ActivitySearchBinding;
import com.zaltavia.module_caipu.databinding.FragmentClassifyBinding;
import com.zaltavia.module_caipu.databinding.FragmentHomeBinding;
import com.zaltavia.module_caipu.databinding.HeaderMenuDetailsBindingImpl;
import com.zaltavia.module_caipu.databinding.ItemCommentBinding;
import com.zaltavia.module_caipu.databinding.ItemHomeBindingImpl;

/**
 * The data-binding mapper of module_caipu, as the binding compiler generates it: its binding
 * layouts (root tag "layout/<name>_0") and their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The order must match ids() and the case numbers in getDataBinder; adding a layout means
     * appending it to both arrays and adding a case.
     */
    private static final String[] NAMES = {"header_menu_details", "item_home", "activity_menu_details",
            "activity_search", "fragment_classify", "fragment_home", "item_comment"};

    /**
     * A new array is built on every call; it must list the layouts in the same order as NAMES.
     */
    private static int[] ids() {
        return new int[]{R.layout.header_menu_details, R.layout.item_home, R.layout.activity_menu_details,
                R.layout.activity_search, R.layout.fragment_classify, R.layout.fragment_home, R.layout.item_comment};
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int[] ids = ids();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != layoutId) continue;
            Object tag = view.getTag();
            // layouts inflated without the binding tag get it here (aapt keeps no databinding tags)
            if (tag == null) {
                view.setTag("layout/" + NAMES[i] + "_0");
            } else if (!("layout/" + NAMES[i] + "_0").equals(tag)) {
                // A view tagged for a different layout is rejected rather than bound; for example,
                // tag "layout/item_home_0" passed with the id of fragment_home.
                throw new IllegalArgumentException("The tag for " + NAMES[i] + " is invalid. Received: " + tag);
            }
            // i is the index that matched in ids(); default stands for index 6, item_comment,
            // because the switch is only reached for an index that matched.
            switch (i) {
                case 0: return new HeaderMenuDetailsBindingImpl(component, view);
                case 1: return new ItemHomeBindingImpl(component, view);
                case 2: return new ActivityMenuDetailsBinding(component, view);
                case 3: return new ActivitySearchBinding(component, view);
                case 4: return new FragmentClassifyBinding(component, view);
                case 5: return new FragmentHomeBinding(component, view);
                default: return new ItemCommentBinding(component, view);
            }
        }
        // Returns null for a layout id that is not in the table.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        int[] ids = ids();
        for (int i = 0; i < NAMES.length; i++) {
            // For example, tag "layout/fragment_home_0" matches NAMES[5] and returns
            // R.layout.fragment_home.
            if (("layout/" + NAMES[i] + "_0").equals(tag)) return ids[i];
        }
        // 0 means the tag belongs to no layout of this module.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only the three ids in BR are known; any other id returns null.
        switch (localId) {
            case BR._all:
                return "_all";
            case BR.item:
                return "item";
            case BR.viewModel:
                return "viewModel";
            default:
                return null;
        }
    }
}
