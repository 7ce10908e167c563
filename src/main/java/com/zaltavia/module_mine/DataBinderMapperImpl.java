/*
 * Lets the data-binding runtime turn an inflated layout into its binding class. getDataBinder
 * checks the layout id and the root view's tag before it builds ItemMineGameBindingImpl.
 * getLayoutId maps a tag back to a layout, and convertBrIdToString gives the name of a variable
 * id.
 */
package com.zaltavia.module_mine;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_mine.databinding.ItemMineGameBindingImpl;

/**
 * The data-binding mapper of module_mine, as the binding compiler generates it: its one binding
 * layout is item_mine_game (root tag "layout/item_mine_game_0").
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG_ITEM_MINE_GAME = "layout/item_mine_game_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.item_mine_game) {
            Object tag = view.getTag();
            // The root must carry exactly this tag. Any other tag, null included, means the view
            // was not inflated as this binding layout, so it is rejected below.
            if (TAG_ITEM_MINE_GAME.equals(tag)) {
                return new ItemMineGameBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for item_mine_game is invalid. Received: " + tag);
        }
        // Any layout other than item_mine_game has no binding here.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with several roots are not handled by this mapper, so this is always null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // This is the reverse of the lookup above. An unknown tag gives 0, which no layout
        // resource id uses.
        return TAG_ITEM_MINE_GAME.equals(tag) ? R.layout.item_mine_game : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        switch (localId) {
            case BR._all:
                return "_all";
            case BR.item:
                return "item";
            default:
                return null;
        }
    }
}
