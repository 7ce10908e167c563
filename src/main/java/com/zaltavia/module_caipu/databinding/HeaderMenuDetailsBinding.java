/*
 * Declares the view handles and the view-model slot for the header_menu_details layout, plus
 * static entry points that build a binding from it. Every inflate overload and bind passes this
 * layout's resource id to DataBindingUtil or ViewDataBinding and casts the result to this type, so
 * that layout must map to a subclass of it. A subclass hands every view to the constructor and
 * implements setViewModel, and getViewModel returns whatever the subclass stored in mViewModel.
 */
package com.zaltavia.module_caipu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavia.module_caipu.R;
import com.zaltavia.module_caipu.mvvm.viewmodel.MenuDetailsViewModel;
import com.zaltavia.view.DrawableCenterTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Each public view field is final and set once in the constructor, so a binding keeps pointing at
 * the views of the one layout instance it was built from.
 */
public abstract class HeaderMenuDetailsBinding extends ViewDataBinding {
    @NonNull
  public final LinearLayout boxMoreInfo;
    @NonNull
  public final LinearLayout btnCollect;
    @NonNull
  public final LinearLayout btnComment;
    @NonNull
  public final CardView cvBanner;
    @NonNull
  public final CardView cvCommentAd;
    @NonNull
  public final LinearLayout fLStep;
    @NonNull
  public final FrameLayout flBanner;
    @NonNull
  public final ImageView imageView5;
    @NonNull
  public final TextView labelText;
    @NonNull
  public final CircleImageView ivAvatar;
    @NonNull
  public final ImageView ivDetails;
    @NonNull
  public final FrameLayout layoutCommentAd;
    @NonNull
  public final RecyclerView rvHeaderList;
    @NonNull
  public final RecyclerView rvStep;
    @NonNull
  public final TextView tvLikeCount;
    @NonNull
  public final TextView tvSummary;
    @NonNull
  public final TextView tvUserName;
    @NonNull
  public final TextView typeInfoText;
    @NonNull
  public final DrawableCenterTextView viewDetailsText;
    @NonNull
  public final View viewHeader;
    @NonNull
  public final View viewRemment;
    @NonNull
  public final View viewSeparator;
  @Bindable
  protected MenuDetailsViewModel mViewModel;

  /**
   * Arguments are matched by position, not by name, and this parameter order differs from the
   * field order (cvBanner comes after rvStep). A subclass must pass views in exactly this order,
   * because swapping two views of the same type would compile and silently bind the wrong view.
   */
  protected HeaderMenuDetailsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout boxMoreInfo, LinearLayout btnCollect, LinearLayout btnComment,
      CardView cvCommentAd, LinearLayout fLStep, FrameLayout flBanner, ImageView imageView5,
      TextView labelText, CircleImageView ivAvatar, ImageView ivDetails, FrameLayout layoutCommentAd,
      RecyclerView rvHeaderList, RecyclerView rvStep, CardView cvBanner, TextView tvLikeCount, TextView tvSummary,
      TextView tvUserName, TextView typeInfoText, DrawableCenterTextView viewDetailsText, View viewHeader,
      View viewRemment, View viewSeparator) {
    // _localFieldCount tells the base class how many observable slots the subclass will fill with
    // updateRegistration.
    super(_bindingComponent, _root, _localFieldCount);
    this.boxMoreInfo = boxMoreInfo;
    this.btnCollect = btnCollect;
    this.btnComment = btnComment;
    this.cvBanner = cvBanner;
    this.cvCommentAd = cvCommentAd;
    this.fLStep = fLStep;
    this.flBanner = flBanner;
    this.imageView5 = imageView5;
    this.labelText = labelText;
    this.ivAvatar = ivAvatar;
    this.ivDetails = ivDetails;
    this.layoutCommentAd = layoutCommentAd;
    this.rvHeaderList = rvHeaderList;
    this.rvStep = rvStep;
    this.tvLikeCount = tvLikeCount;
    this.tvSummary = tvSummary;
    this.tvUserName = tvUserName;
    this.typeInfoText = typeInfoText;
    this.viewDetailsText = viewDetailsText;
    this.viewHeader = viewHeader;
    this.viewRemment = viewRemment;
    this.viewSeparator = viewSeparator;
  }

  /**
   * Implementations store the model in mViewModel so getViewModel returns it. Null is accepted.
   */
  public abstract void setViewModel(@Nullable MenuDetailsViewModel viewModel);

  @Nullable
  public MenuDetailsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static HeaderMenuDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered on DataBindingUtil, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static HeaderMenuDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // attachToRoot decides whether the inflated view is added to root. When it is false, root only
    // supplies layout params.
    return (HeaderMenuDetailsBinding) DataBindingUtil.inflate(inflater, com.zaltavia.module_caipu.R.layout.header_menu_details, root, attachToRoot, component);
  }
  @NonNull
  public static HeaderMenuDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static HeaderMenuDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
    // Inflates with no parent, so no parent layout params are applied and nothing is attached.
    return (HeaderMenuDetailsBinding) DataBindingUtil.inflate(inflater, com.zaltavia.module_caipu.R.layout.header_menu_details, null, false, component);
  }
  public static HeaderMenuDetailsBinding bind(@NonNull View view) {
    // The view must already be inflated from header_menu_details, because the layout id passed
    // along decides how its child views are looked up.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static HeaderMenuDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (HeaderMenuDetailsBinding)bind(component, view, com.zaltavia.module_caipu.R.layout.header_menu_details);
  }
}
