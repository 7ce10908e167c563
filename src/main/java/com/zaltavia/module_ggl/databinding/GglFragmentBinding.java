/*
 * Abstract data-binding class for the scratch card layout. It exposes the layout's views as final
 * fields that the constructor sets once and keeps the view model in mViewModel; its inflate and
 * bind factories go through DataBindingUtil. GglFragmentBindingImpl supplies the concrete view
 * lookup and setViewModel.
 */
package com.zaltavia.module_ggl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_ggl.R;
import com.zaltavia.module_ggl.mvvm.viewmodel.GglViewModel;
import com.zaltavia.module_ggl.view.CoinFlyFrameLayout;
import com.zaltavia.module_ggl.view.NewScratchView;

/** Binding of ggl_fragment: the scratch card screen (variable viewModel). */
public abstract class GglFragmentBinding extends ViewDataBinding {
    /**
     * All eleven view fields come from GglFragmentBindingImpl's id table; NonNull promises that
     * the layout contains each of those ids.
     */
    @NonNull public final ImageView ivBack;
    @NonNull public final NewScratchView scratchView;
    @NonNull public final CoinFlyFrameLayout coinFlyLayout;
    @NonNull public final TextView tvTitle;
    @NonNull public final TextView tvContent;
    @NonNull public final TextView tvBalance;
    @NonNull public final TextView tvFreeCards;
    @NonNull public final TextView btnNoCards;
    @NonNull public final TextView btnWithdraw;
    @NonNull public final FrameLayout guideAdContainer;
    @NonNull public final FrameLayout feedAdContainer;

    /**
     * Bindable marks the view model for change notifications; the subclass's setViewModel writes
     * this field and notifies BR.viewModel.
     */
    @Bindable
    protected GglViewModel mViewModel;

    /**
     * localFieldCount is the number of observable fields the binding watches; the subclass passes
     * 0 because no expression observes anything.
     */
    protected GglFragmentBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivBack,
            NewScratchView scratchView, CoinFlyFrameLayout coinFlyLayout, TextView tvTitle, TextView tvContent,
            TextView tvBalance, TextView tvFreeCards, TextView btnNoCards, TextView btnWithdraw,
            FrameLayout guideAdContainer, FrameLayout feedAdContainer) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.ivBack = ivBack;
        this.scratchView = scratchView;
        this.coinFlyLayout = coinFlyLayout;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.tvBalance = tvBalance;
        this.tvFreeCards = tvFreeCards;
        this.btnNoCards = btnNoCards;
        this.btnWithdraw = btnWithdraw;
        this.guideAdContainer = guideAdContainer;
        this.feedAdContainer = feedAdContainer;
    }

    /**
     * GglFragmentBindingImpl implements this by storing the model and setting a dirty bit, so the
     * binding counts as having pending work.
     */
    public abstract void setViewModel(@Nullable GglViewModel viewModel);

    @Nullable
    public GglViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * DataBindingUtil resolves the binding through DataBinderMapperImpl, so the inflated root must
     * carry the expected layout tag or inflation throws.
     */
    @NonNull
    public static GglFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.ggl_fragment, root, attachToRoot);
    }

    /**
     * The generic result is typed as this class, so the view must be the root of a ggl_fragment
     * layout.
     */
    public static GglFragmentBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
