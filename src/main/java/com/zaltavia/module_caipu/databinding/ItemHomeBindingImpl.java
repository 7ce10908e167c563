/*
 * Fills one home list item from a CategoryData.BusData: avatar, user name, title and like-count
 * text, the collect icon, and an image shown only for video items. setItem and invalidateAll only
 * set bits in mDirtyFlags under the object's lock and request a rebind. executeBindings later
 * takes and clears those bits and updates every bound view together. Nothing inside the item is
 * observed, so edits to it show only after setItem or invalidateAll is called again.
 */
package com.zaltavia.module_caipu.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zaltavia.module_caipu.BR;
import com.zaltavia.module_caipu.R;
import com.zaltavia.module_common.data.CategoryData;
import com.zaltavia.view.roundedImageView.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ItemHomeBindingImpl extends ItemHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 7 to 10 hold views with ids but no expressions. Slots 0 to 6 are the views located
        // by their binding tags, whose tags the constructor clears.
        sViewsWithIds.put(R.id.layout_normal, 7);
        sViewsWithIds.put(R.id.item_img, 8);
        sViewsWithIds.put(R.id.sd_ad, 9);
        sViewsWithIds.put(R.id.layout_ad, 10);
    }

    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;

    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 0x2. The bits
     * mean: 0x1 item replaced, 0x2 full refresh.
     */
    private long mDirtyFlags = -1L;

    public ItemHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the binding array, covering slots 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ItemHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (ImageView) bindings[5]
                , (CircleImageView) bindings[3]
                , (RoundedImageView) bindings[8]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (FrameLayout) bindings[10]
                , (ConstraintLayout) bindings[7]
                , (CardView) bindings[9]
                , (TextView) bindings[6]
        );
        this.collectIcon.setTag(null);
        this.avatarImage.setTag(null);
        this.userNameText.setTag(null);
        this.labelText.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvLikeCount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone lies in the 0x3 mask that guards every view update.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the item variable is handled. Any other id returns false.
        if (BR.item == variableId) {
            setItem((CategoryData.BusData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable CategoryData.BusData Item) {
        // mItem is written before the flag is set under the lock, and executeBindings reads it
        // after taking the flags.
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the flags in one locked step, so a setItem during the pass leaves
            // fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        boolean itemVideo = false;
        java.lang.String itemLikeCount = null;
        java.lang.String itemUserName = null;
        boolean ItemCollection = false;
        int itemVideoViewGONEViewVISIBLE = 0;
        String ItemHeader = null;
        // Copied once so the whole pass uses one item.
        CategoryData.BusData Item = mItem;
        int ItemCollectionViewIdHomeIconSc20 = 0;

        if ((dirtyFlags & 0x3L) != 0) {




                // With a null item every value keeps its default: null text, video false and
                // collection false. The video image is then hidden and the uncollected icon shows.
                if (Item != null) {
                    // read Item.video
                    itemVideo = Item.isVideo();
                    // read Item.Title
                    itemTitle = Item.getTitle();
                    // read Item.LikeCount
                    itemLikeCount = Item.getLikeCount();
                    // read Item.UserName
                    itemUserName = Item.getUserName();
                    // read Item.Collection
                    ItemCollection = Item.isCollection();
                    // read Item.Header
                    ItemHeader = Item.getHeader();
                }


                // 0x20 marks collected and 0x10 not collected. These bits exist only on the local
                // copy.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (ItemCollection) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read !Item.video
                boolean itemNotVideo = !itemVideo;
                // 0x8 marks a non-video item and 0x4 a video item.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (itemNotVideo) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                    // read !Item.video ? View.GONE : View.VISIBLE
                    itemVideoViewGONEViewVISIBLE = ((itemNotVideo) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Example: isCollection true sets 0x20, so this id is 0, the next is home_icon_sc2, and
        // the choice below selects it. False gives home_icon_sc.
        int ItemCollectionViewIdHomeIconSc = ((dirtyFlags & 0x10L) != 0) ? (com.zaltavia.module_caipu.R.mipmap.home_icon_sc) : 0;
        int ItemCollectionViewIdHomeIconSc2 = ((dirtyFlags & 0x20L) != 0) ? (com.zaltavia.module_caipu.R.mipmap.home_icon_sc2) : 0;
        if ((dirtyFlags & 0x3L) != 0) {

                // read Item.Collection ? home_icon_sc2 : home_icon_sc
                ItemCollectionViewIdHomeIconSc20 = ((ItemCollection) ? (ItemCollectionViewIdHomeIconSc2) : (ItemCollectionViewIdHomeIconSc));
        }
        // Every bound view is set on any change, since a single bit (0x1) stands for the whole
        // item.
        if ((dirtyFlags & 0x3L) != 0) {

            com.zaltavia.frame.common.binding.adapter.image.ImageBindingAdapter.setImageRes(this.collectIcon, ItemCollectionViewIdHomeIconSc20);
            com.zaltavia.frame.common.binding.adapter.image.ImageBindingAdapter.loadCircleImage(this.avatarImage, ItemHeader);
            TextViewBindingAdapter.setText(this.userNameText, itemUserName);
            TextViewBindingAdapter.setText(this.labelText, itemTitle);
            // isVideo true shows mboundView1, and false hides it with GONE so it takes no space.
            this.mboundView1.setVisibility(itemVideoViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.tvLikeCount, itemLikeCount);
        }
    }
}
