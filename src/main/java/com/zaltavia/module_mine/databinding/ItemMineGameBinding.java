/*
 * Holds the icon and title views found in the layout, plus the current item; the subclass turns
 * item changes into view updates. Callers either inflate a new layout through DataBindingUtil or
 * bind a view that is already inflated, then call setItem.
 */
package com.zaltavia.module_mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_mine.R;
import com.zaltavia.module_mine.data.UserCenterConfigData;

/** Binding of item_mine_game: one game entry of the user centre (variable item). */
public abstract class ItemMineGameBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivGameIcon;
    @NonNull
    public final TextView tvGameTitle;

    @Bindable
    protected UserCenterConfigData.Game mItem;

    protected ItemMineGameBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView ivGameIcon, TextView tvGameTitle) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.ivGameIcon = ivGameIcon;
        this.tvGameTitle = tvGameTitle;
    }

    /**
     * ItemMineGameBindingImpl implements this. It marks the item dirty and schedules a rebind
     * instead of updating the views at once.
     */
    public abstract void setItem(@Nullable UserCenterConfigData.Game item);

    @Nullable
    public UserCenterConfigData.Game getItem() {
        return mItem;
    }

    @NonNull
    public static ItemMineGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_mine_game, root, attachToRoot);
    }

    /**
     * The view's root tag must be item_mine_game's tag, since the mapper maps only that tag to
     * this layout.
     */
    public static ItemMineGameBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
