/*
 * Fills the almanac header from HomeViewModel.result. Setting the view model, or a change of the
 * observed field, raises a dirty bit and requests a rebind. executeBindings then takes and clears
 * those bits, re-registers the field and writes the four texts. Every flag read and write happens
 * under the object's lock, so a change that lands while bindings run raises the bits again and is
 * applied in the next pass.
 */
package com.zaltavia.module_joke.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import com.zaltavia.module_joke.BR;
import com.zaltavia.module_joke.R;
import com.zaltavia.module_joke.data.AlanacData;
import com.zaltavia.module_joke.mvvm.viewmodel.HomeViewModel;

/**
 * Binds joke_header_home (slot 0 root, 1..4 the texts): viewModel.result (an ObservableField, local
 * field 0) gives "yangli xingqi", yinli, 宜 and 忌.
 */
public class JokeHeaderHomeBindingImpl extends JokeHeaderHomeBinding {

    /**
     * Maps each text view's id to its slot in the bindings array; slot 0 is the root, which needs
     * no id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_joke_date, 1);
        sViewsWithIds.put(R.id.tv_joke_yinli, 2);
        sViewsWithIds.put(R.id.tv_joke_yi, 3);
        sViewsWithIds.put(R.id.tv_joke_ji, 4);
    }

    /** 0x1: viewModel.result, 0x2: viewModel, 0x4: all. */
    private long mDirtyFlags = -1L;

    public JokeHeaderHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four texts listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private JokeHeaderHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3],
                (TextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass writes all four texts (empty ones) even before
        // a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        if (BR.viewModel == variableId) {
            setViewModel((HomeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable HomeViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-object change of local field 0, the result field, counts; any other change
        // is ignored and returns false.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HomeViewModel viewModel = mViewModel;
        ObservableField<AlanacData.Result> field = viewModel != null ? viewModel.getResult() : null;
        // Runs before the dirty check, so the listener always follows the current view model's
        // field and leaves a field that has been replaced.
        updateRegistration(0, field);
        // The mask 0x7 covers all three flags; if none is set, the texts already match.
        if ((dirtyFlags & 0x7L) == 0) {
            return;
        }
        AlanacData.Result result = field != null ? field.get() : null;
        // trim drops the joining space when xingqi is empty; a null result clears all four texts.
        tvJokeDate.setText(result == null ? "" : (result.getYangli() + " " + result.getXingqi()).trim());
        tvJokeYinli.setText(result == null ? "" : result.getYinli());
        tvJokeYi.setText(result == null ? "" : result.getYi());
        tvJokeJi.setText(result == null ? "" : result.getJi());
    }
}
