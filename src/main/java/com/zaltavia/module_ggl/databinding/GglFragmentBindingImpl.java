/*
 * Concrete binding for ggl_fragment. The static id table gives each view id a slot, mapBindings
 * fills a 12-slot array from the inflated tree, and the constructor casts the slots into the
 * parent's fields. Dirty flags record whether a rebind is pending, but executeBindings has no
 * expressions to apply and only clears them.
 */
package com.zaltavia.module_ggl.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.zaltavia.module_ggl.BR;
import com.zaltavia.module_ggl.R;
import com.zaltavia.module_ggl.mvvm.viewmodel.GglViewModel;
import com.zaltavia.module_ggl.view.CoinFlyFrameLayout;
import com.zaltavia.module_ggl.view.NewScratchView;

/** Binds ggl_fragment's views by id (slot 0 root, 1..11 the views); the view model binds no expressions. */
public class GglFragmentBindingImpl extends GglFragmentBinding {

    /**
     * These slot numbers are the bindings array indexes that the private constructor casts; slot 0
     * is the root itself.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.scratch_view, 2);
        sViewsWithIds.put(R.id.coin_fly_layout, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
        sViewsWithIds.put(R.id.tv_content, 5);
        sViewsWithIds.put(R.id.tv_balance, 6);
        sViewsWithIds.put(R.id.tv_free_cards, 7);
        sViewsWithIds.put(R.id.btn_no_cards, 8);
        sViewsWithIds.put(R.id.btn_withdraw, 9);
        sViewsWithIds.put(R.id.guide_ad_container, 10);
        sViewsWithIds.put(R.id.feed_ad_container, 11);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to the
     * invalidate-all bit.
     */
    private long mDirtyFlags = -1L;

    public GglFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array size, the root plus eleven ids; null means there are no included
        // layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private GglFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (NewScratchView) bindings[2],
                (CoinFlyFrameLayout) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6],
                (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[9], (FrameLayout) bindings[10],
                (FrameLayout) bindings[11]);
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view, after the line above cleared its layout tag, so
        // the view maps back to this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the invalidate-all flag; setViewModel adds the 0x1 bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock as the writers, so a caller on another thread sees the latest
        // flags.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false for any other id tells the caller that the variable does not belong to
        // this layout.
        if (BR.viewModel == variableId) {
            setViewModel((GglViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable GglViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // No view reads the model; the notification only informs listeners of the binding that the
        // property changed.
        notifyPropertyChanged(BR.viewModel);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no binding expressions, executing the bindings only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
}
