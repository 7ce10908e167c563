/*
 * Tracks changes as bits in mDirtyFlags: 0x1 means the item was replaced, 0x2 means a full
 * invalidate. setItem and invalidateAll set bits and request a rebind. executeBindings later takes
 * and clears the flags under the lock, then updates the title and icon if any bit was set.
 */
package com.zaltavia.module_mine.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.bumptech.glide.Glide;
import com.zaltavia.module_mine.BR;
import com.zaltavia.module_mine.data.UserCenterConfigData;

/**
 * Binds a game entry: its title to the text and its image url (already prefixed with the upload
 * host by the adapter) to the icon. Slots: 0 root, 1 icon, 2 title.
 */
public class ItemMineGameBindingImpl extends ItemMineGameBinding {

    /**
     * Starts with all bits set, so nothing counts as clean before the first binding. The
     * constructor's invalidateAll then replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemMineGameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ItemMineGameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        this.ivGameIcon.setTag(null);
        this.tvGameTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so it drops any pending 0x1. That is harmless, because
            // 0x2 alone still passes the 0x3 mask and everything is rebound.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.item == variableId) {
            setItem((UserCenterConfigData.Game) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable UserCenterConfigData.Game item) {
        this.mItem = item;
        synchronized (this) {
            // executeBindings reads and clears the flags under the same lock. A bit set here is
            // therefore either seen by the pass in progress or left for the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared before binding, so a setItem that arrives mid-pass sets a
            // fresh bit and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        UserCenterConfigData.Game item = mItem;
        if ((dirtyFlags & 0x3L) != 0) {
            String title = item != null ? item.getName() : null;
            String img = item != null ? item.getImg() : null;
            tvGameTitle.setText(title);
            // A null or empty url skips the load and leaves the icon as it is. A null item still
            // sets the title to null.
            if (img != null && !img.isEmpty()) {
                Glide.with(ivGameIcon).load(img).into(ivGameIcon);
            }
        }
    }
}
