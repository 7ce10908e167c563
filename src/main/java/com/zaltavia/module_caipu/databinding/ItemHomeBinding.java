/*
 * Abstract base for the item_home binding. It holds the card's views as final fields and the bound
 * item in mItem, and leaves setItem to ItemHomeBindingImpl, which DataBinderMapperImpl creates for
 * item_home. HomeAdapter reaches the binding through this type to set the item.
 */
package com.zaltavia.module_caipu.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_common.data.CategoryData;
import com.zaltavia.view.roundedImageView.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

/** Binding of item_home: one recipe card of the grid (variable item). ItemHomeBindingImpl binds it. */
public abstract class ItemHomeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView collectIcon;
    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final RoundedImageView itemImg;
    @NonNull
    public final TextView userNameText;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final FrameLayout layoutAd;
    @NonNull
    public final ConstraintLayout layoutNormal;
    @NonNull
    public final CardView sdAd;
    @NonNull
    public final TextView tvLikeCount;

    /**
     * Set by the subclass's setItem and read back by getItem.
     */
    @Bindable
    protected CategoryData.BusData mItem;

    /**
     * The subclass passes the views in, so this class never looks them up itself; localFieldCount
     * is handed to ViewDataBinding unchanged.
     */
    protected ItemHomeBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView collectIcon, CircleImageView avatarImage, RoundedImageView itemImg, TextView userNameText,
            TextView labelText, FrameLayout layoutAd, ConstraintLayout layoutNormal, CardView sdAd, TextView tvLikeCount) {
        // The cast means a non-null bindingComponent must be a DataBindingComponent, or
        // construction fails.
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.collectIcon = collectIcon;
        this.avatarImage = avatarImage;
        this.itemImg = itemImg;
        this.userNameText = userNameText;
        this.labelText = labelText;
        this.layoutAd = layoutAd;
        this.layoutNormal = layoutNormal;
        this.sdAd = sdAd;
        this.tvLikeCount = tvLikeCount;
    }

    public abstract void setItem(@Nullable CategoryData.BusData item);

    @Nullable
    public CategoryData.BusData getItem() {
        return mItem;
    }

    /**
     * Returns whatever binding DataBindingUtil finds or creates for an already inflated view,
     * taken as ItemHomeBinding through the generic return type.
     */
    public static ItemHomeBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
