/*
 * Fills the header_menu_details views from a MenuDetailsViewModel. Its titleField drives the
 * label, and its DetailData drives the cover, avatar, user name, title, like count, summary,
 * collect icon and the visibility of the classify row. Setters and observable callbacks only set
 * bits in mDirtyFlags under the object's lock and request a rebind. executeBindings later takes
 * and clears those bits and refreshes only the view groups whose bits are set. The two observable
 * fields are watched through registration slots 0 and 1, and the collect icon's click reaches the
 * model through one reused MenuDetailsClickListener.
 */
package com.zaltavia.module_caipu.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavia.module_caipu.BR;
import com.zaltavia.module_caipu.R;
import com.zaltavia.module_caipu.data.FoodDataDetailData;
import com.zaltavia.module_caipu.mvvm.viewmodel.MenuDetailsViewModel;
import com.zaltavia.view.DrawableCenterTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class HeaderMenuDetailsBindingImpl extends HeaderMenuDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have an id but no binding expression go to binding-array slots 12 to 23.
        // Slots 0 to 11 hold the views that carry expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_header, 12);
        sViewsWithIds.put(R.id.box_more_info, 13);
        sViewsWithIds.put(R.id.btnComment, 14);
        sViewsWithIds.put(R.id.btnCollect, 15);
        // sd_banner at slot 16 reaches the base class as cvBanner, and viewDetails at slot 20
        // becomes viewDetailsText. Field names follow the constructor, not these ids.
        sViewsWithIds.put(R.id.sd_banner, 16);
        sViewsWithIds.put(R.id.fl_banner, 17);
        sViewsWithIds.put(R.id.fLStep, 18);
        sViewsWithIds.put(R.id.rvStep, 19);
        sViewsWithIds.put(R.id.viewDetails, 20);
        sViewsWithIds.put(R.id.cv_comment_ad, 21);
        sViewsWithIds.put(R.id.layout_comment_ad, 22);
        sViewsWithIds.put(R.id.view_remment, 23);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView10;
    /**
     * Created once and reused across rebinds. Each pass only repoints it at the current model.
     */
    private MenuDetailsClickListener mViewModelOnCollectClickAndroidViewViewOnClickListener;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x8. The bits mean: 0x1 titleField changed, 0x2 DetailData
     * changed, 0x4 model replaced, 0x8 full refresh.
     */
    private long mDirtyFlags = -1L;

    public HeaderMenuDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the size of the binding array, covering slots 0 to 23.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private HeaderMenuDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: 0 for titleField and 1 for DetailData, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 2
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[15]
                , (LinearLayout) bindings[14]
                , (CardView) bindings[21]
                , (LinearLayout) bindings[18]
                , (FrameLayout) bindings[17]
                , (ImageView) bindings[4]
                , (TextView) bindings[3]
                , (CircleImageView) bindings[6]
                , (ImageView) bindings[1]
                , (FrameLayout) bindings[22]
                , (RecyclerView) bindings[11]
                , (RecyclerView) bindings[19]
                , (CardView) bindings[16]
                , (TextView) bindings[5]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[2]
                , (DrawableCenterTextView) bindings[20]
                , (View) bindings[12]
                , (View) bindings[23]
                , (View) bindings[9]
        );
        // These views were found through their binding tags, and clearing the tags frees them for
        // other use.
        this.imageView5.setTag(null);
        this.labelText.setTag(null);
        this.ivAvatar.setTag(null);
        this.ivDetails.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.rvHeaderList.setTag(null);
        this.tvLikeCount.setTag(null);
        this.tvSummary.setTag(null);
        this.tvUserName.setTag(null);
        this.typeInfoText.setTag(null);
        this.viewSeparator.setTag(null);
        // Stores this binding on the root so it can later be looked up from the view.
        setRootTag(root);
        // Schedules the first full bind. The views stay empty until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, because 0x8 alone is enough: it lies in every refresh
            // mask (0xd, 0xc, 0xe), so every view group is rebuilt on the next pass.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any change is waiting, including the constructor's initial 0x8.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the viewModel variable is handled. Any other id returns false, so the caller can
        // tell it was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((MenuDetailsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MenuDetailsViewModel ViewModel) {
        // The field is written before the flag is set under the lock, and executeBindings reads it
        // only after taking the flags, so it sees the new model.
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x4 lies in all three masks, so a new model rebinds the title, the detail views and
            // the click listener.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Unknown slots report no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitleField((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeViewModelDetailData((ObservableField<FoodDataDetailData.BusData>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTitleField(ObservableField<String> ViewModelTitleField, int fieldId) {
        // ObservableField.set reports its change with BR._all, so only that id marks the field
        // dirty. Returning true asks for a rebind, while false asks for nothing.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDetailData(ObservableField<FoodDataDetailData.BusData> ViewModelDetailData, int fieldId) {
        // Sets 0x2, so only the 0xe group, the views fed by DetailData, is rebuilt.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the flags in one locked step, so a change that arrives while views
            // are being set is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String ViewModelDetailDataUserName = null;
        String ViewModelDetailDataLikeCount = null;
        String ViewModelTitleFieldGet = null;
        boolean ViewModelDetailDataCollect = false;
        java.lang.String viewModelDetailDataContentFoodClassify = null;
        java.lang.String viewModelDetailDataCoverImage = null;
        int viewModelDetailDataContentFoodClassifyViewGONEViewVISIBLE = 0;
        MenuDetailsClickListener viewModelOnCollectClickAndroidViewViewOnClickListener = null;
        FoodDataDetailData.BusData viewModelDetailDataGet = null;
        ObservableField<FoodDataDetailData.BusData> ViewModelDetailData = null;
        java.lang.String viewModelDetailDataSummary = null;
        // Read once into a local so the whole pass uses one model, even if setViewModel runs
        // meanwhile.
        MenuDetailsViewModel viewModel = mViewModel;
        int viewModelDetailDataSummaryViewGONEViewVISIBLE = 0;
        int ViewModelDetailDataCollectViewIdHomeIconSc20 = 0;
        java.lang.String viewModelDetailDataTitle = null;
        String ViewModelDetailDataHeader = null;
        ObservableField<String> ViewModelTitleField = null;
        boolean viewModelDetailDataContentFoodClassifyEmpty = false;
        boolean viewModelDetailDataSummaryEmpty = false;

        // 0xf covers every input bit. The bits from 0x10 to 0x200 are only ever set on this local
        // copy, to carry the branch choices made below.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.titleField
                        ViewModelTitleField = viewModel.getTitleField();
                    }
                    // Moves slot 0's listener to the current titleField. A null model passes null,
                    // which drops the old registration so the previous model's field no longer
                    // triggers rebinds.
                    updateRegistration(0, ViewModelTitleField);


                    if (ViewModelTitleField != null) {
                        // read viewModel.titleField.get()
                        ViewModelTitleFieldGet = ViewModelTitleField.get();
                    }
            }
            if ((dirtyFlags & 0xcL) != 0) {

                    // read ViewModel::onCollectClick
                    if (viewModel != null) {
                        if (mViewModelOnCollectClickAndroidViewViewOnClickListener == null) {
                            mViewModelOnCollectClickAndroidViewViewOnClickListener = new MenuDetailsClickListener();
                        }
                        viewModelOnCollectClickAndroidViewViewOnClickListener = mViewModelOnCollectClickAndroidViewViewOnClickListener.setValue(viewModel);
                    }
            }

            if ((dirtyFlags & 0xeL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.DetailData
                        ViewModelDetailData = viewModel.getDetailData();
                    }
                    // Same as slot 0, for DetailData: a new model's field replaces the old one,
                    // and null unregisters it.
                    updateRegistration(1, ViewModelDetailData);


                    if (ViewModelDetailData != null) {
                        // read viewModel.DetailData.get()
                        viewModelDetailDataGet = ViewModelDetailData.get();
                    }


                    // If the model, DetailData or its value is null, every detail value keeps its
                    // default: null strings and false for Collect.
                    if (viewModelDetailDataGet != null) {
                        // read DetailData.CoverImage
                        viewModelDetailDataCoverImage = viewModelDetailDataGet.getCoverImage();
                        // read DetailData.ContentFoodClassify
                        viewModelDetailDataContentFoodClassify = viewModelDetailDataGet.getContentFoodClassify();
                        // read DetailData.Collect
                        ViewModelDetailDataCollect = viewModelDetailDataGet.getCollect();
                        // read DetailData.Title
                        viewModelDetailDataTitle = viewModelDetailDataGet.getTitle();
                        // read DetailData.Summary
                        viewModelDetailDataSummary = viewModelDetailDataGet.getSummary();
                        // read DetailData.Header
                        ViewModelDetailDataHeader = viewModelDetailDataGet.getHeader();
                        // read DetailData.UserName
                        ViewModelDetailDataUserName = viewModelDetailDataGet.getUserName();
                        // read DetailData.LikeCount
                        ViewModelDetailDataLikeCount = viewModelDetailDataGet.getLikeCount();
                    }

                // Records the icon branch: 0x20 when collected, 0x10 when not. The icon id is
                // resolved from these bits further down.
                if ((dirtyFlags & 0xeL) != 0) {
                    if (ViewModelDetailDataCollect) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read TextUtils.isEmpty(DetailData.ContentFoodClassify)
                    viewModelDetailDataContentFoodClassifyEmpty = TextUtils.isEmpty(viewModelDetailDataContentFoodClassify);
                    // read TextUtils.isEmpty(DetailData.Summary)
                    viewModelDetailDataSummaryEmpty = TextUtils.isEmpty(viewModelDetailDataSummary);
                // isEmpty treats null and zero length alike. Bits 0x200 and 0x100 record empty and
                // non-empty classify, and 0x80 and 0x40 do the same for the summary. These values
                // are computed for any dirty bit but only applied when 0xe is set, so a title-only
                // change leaves the detail views untouched.
                if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModelDetailDataContentFoodClassifyEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModelDetailDataSummaryEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read TextUtils.isEmpty(DetailData.ContentFoodClassify) ? View.GONE : View.VISIBLE
                    viewModelDetailDataContentFoodClassifyViewGONEViewVISIBLE = ((viewModelDetailDataContentFoodClassifyEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read TextUtils.isEmpty(DetailData.Summary) ? View.GONE : View.VISIBLE
                    viewModelDetailDataSummaryViewGONEViewVISIBLE = ((viewModelDetailDataSummaryEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }

        // Each id is nonzero only when its branch bit was set. For Collect true, 0x20 gives
        // home_icon_sc2 on the next line while this one is 0, and the choice below picks
        // home_icon_sc2. Collect false gives home_icon_sc.
        int ViewModelDetailDataCollectViewIdHomeIconSc = ((dirtyFlags & 0x10L) != 0) ? (com.zaltavia.module_caipu.R.mipmap.home_icon_sc) : 0;
        int ViewModelDetailDataCollectViewIdHomeIconSc2 = ((dirtyFlags & 0x20L) != 0) ? (com.zaltavia.module_caipu.R.mipmap.home_icon_sc2) : 0;
        if ((dirtyFlags & 0xeL) != 0) {

                // read Collect ? home_icon_sc2 : home_icon_sc
                ViewModelDetailDataCollectViewIdHomeIconSc20 = ((ViewModelDetailDataCollect) ? (ViewModelDetailDataCollectViewIdHomeIconSc2) : (ViewModelDetailDataCollectViewIdHomeIconSc));
        }
        // Example: a null or empty ContentFoodClassify sets GONE on mboundView10, rvHeaderList and
        // viewSeparator together, and non-empty text makes all three VISIBLE. An empty Summary
        // hides only tvSummary.
        if ((dirtyFlags & 0xeL) != 0) {

            com.zaltavia.frame.common.binding.adapter.image.ImageBindingAdapter.setImageRes(this.imageView5, ViewModelDetailDataCollectViewIdHomeIconSc20);
            // Header and CoverImage are passed on as read, nulls included. How a null shows is up
            // to ImageBindingAdapter.
            com.zaltavia.frame.common.binding.adapter.image.ImageBindingAdapter.loadCircleImage(this.ivAvatar, ViewModelDetailDataHeader);
            com.zaltavia.frame.common.binding.adapter.image.ImageBindingAdapter.loadImage(this.ivDetails, viewModelDetailDataCoverImage);
            this.mboundView10.setVisibility(viewModelDetailDataContentFoodClassifyViewGONEViewVISIBLE);
            this.rvHeaderList.setVisibility(viewModelDetailDataContentFoodClassifyViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.tvLikeCount, ViewModelDetailDataLikeCount);
            TextViewBindingAdapter.setText(this.tvSummary, viewModelDetailDataSummary);
            this.tvSummary.setVisibility(viewModelDetailDataSummaryViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.tvUserName, ViewModelDetailDataUserName);
            TextViewBindingAdapter.setText(this.typeInfoText, viewModelDetailDataTitle);
            this.viewSeparator.setVisibility(viewModelDetailDataContentFoodClassifyViewGONEViewVISIBLE);
        }
        // Only this group reads titleField, so a titleField change alone (0x1) updates labelText
        // and nothing else.
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.labelText, ViewModelTitleFieldGet);
        }
        // With a null model the local listener stays null, so this removes any earlier click
        // handler.
        if ((dirtyFlags & 0xcL) != 0) {

            this.imageView5.setOnClickListener(viewModelOnCollectClickAndroidViewViewOnClickListener);
        }
    }

    /**
     * Forwards clicks to the model's onCollectClick. One instance is kept per binding and
     * repointed through setValue.
     */
    public static class MenuDetailsClickListener implements android.view.View.OnClickListener {
        private MenuDetailsViewModel value;

        /**
         * Returns null for a null model, so the caller installs no listener at all.
         */
        public MenuDetailsClickListener setValue(MenuDetailsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Depends on setValue having stored a non-null model. The binding installs this
            // listener only after such a call.
            this.value.onCollectClick(arg0);
        }
    }
}
