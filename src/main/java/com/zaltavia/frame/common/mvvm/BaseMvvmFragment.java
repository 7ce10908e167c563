/*
 * Adds data binding and a view model to BaseFragment through its createContentView and
 * onContentReady steps. The content is bound, or plainly inflated, inside BaseFragment's
 * container. Then, before any view hook, the view model is built and put into the binding, its UI
 * events are observed against the view's lifecycle, and its onCreate is called, followed by the
 * observer hooks. After that the view model follows the fragment's start, resume, pause, stop and
 * destroy callbacks, each guarded against a null view model.
 */
package com.zaltavia.frame.common.mvvm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;

/**
 * BaseFragment with data binding and a view model (see BaseMvvmActivity for how they are found).
 * The binding may be null (no binding class for the layout, or {@link #useDataBinding()} false):
 * the layout is then inflated plainly. The view model's UI state events drive the loading dialog
 * and the init-loading/error/network-error views. Observer hooks (observeData, observeViewModel,
 * initObservers, initObserver, observeLiveData, observeViewModels, initViewObservable, bindViewModel)
 * are called once after {@link #initData()}.
 */
public abstract class BaseMvvmFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseFragment {
    /**
     * Null when there is no layout, when useDataBinding is false, or when binding threw; the
     * plainly inflated view is the content then.
     */
    protected V binding;
    protected VM viewModel;
    /** Second name of {@link #viewModel}: the same instance. */
    protected VM mViewModel;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        int layoutId = resolveLayoutId();
        // If every layout hook returns 0, there is no content and no binding.
        if (layoutId == 0) {
            return null;
        }
        if (useDataBinding()) {
            try {
                // Not attached here; BaseFragment.onCreateView adds the root to its container.
                binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
            } catch (RuntimeException e) {
                binding = null;
            }
        }
        if (binding != null) {
            // The lifecycle owner is the fragment itself, not getViewLifecycleOwner.
            binding.setLifecycleOwner(this);
            return binding.getRoot();
        }
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    protected void onContentReady() {
        // Both run from onViewCreated before initView and initData, so the observer hooks already
        // see the view model while the view hooks have not run yet.
        initViewModel();
        callObserverHooks();
    }

    @SuppressWarnings("unchecked")
    protected void initViewModel() {
        Class<VM> cls = getViewModelClass();
        if (cls == null) {
            // Index 1 is VM in <V, VM>.
            cls = ViewModels.typeArgument(this, BaseMvvmFragment.class, 1);
        }
        // requireActivity throws when detached; this runs from onViewCreated, where the fragment
        // is attached.
        viewModel = (VM) ViewModels.create(this, requireActivity().getApplication(), getViewModelFactory(), cls);
        mViewModel = viewModel;
        if (viewModel == null) {
            return;
        }
        int variableId = getVariableId();
        if (binding != null && variableId > 0) {
            binding.setVariable(variableId, viewModel);
        }
        BaseViewModel.UIChangeLiveData uc = viewModel.getUC();
        // Observed with the view's lifecycle owner, so these observers go away with the view, and
        // a recreated view adds a fresh set instead of stacking duplicates.
        uc.getShowLoadingDialogEvent().observe(getViewLifecycleOwner(), show -> showLoadingDialog(Boolean.TRUE.equals(show)));
        uc.getShowInitLoadViewEvent().observe(getViewLifecycleOwner(), show -> showInitLoadView(Boolean.TRUE.equals(show)));
        uc.getShowErrorViewEvent().observe(getViewLifecycleOwner(), show -> showErrorView(Boolean.TRUE.equals(show)));
        uc.getShowNetworkErrViewEvent().observe(getViewLifecycleOwner(), show -> showNetworkErrorView(Boolean.TRUE.equals(show)));
        uc.getShowNoDataViewEvent().observe(getViewLifecycleOwner(), show -> showNoDataView(Boolean.TRUE.equals(show)));
        uc.getFinishActivityEvent().observe(getViewLifecycleOwner(), v -> {
            // Finishes the host activity only while one is attached.
            if (getActivity() != null) getActivity().finish();
        });
        // Called after the observers are attached, so events sent from onCreate are seen.
        viewModel.onCreate();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /** The observer hooks, once, right after the view model (subclasses often override initData without super). */
    private void callObserverHooks() {
        observeData();
        observeViewModel();
        initObservers();
        initObserver();
        observeLiveData();
        observeViewModels();
        initViewObservable();
        bindViewModel();
        subscribeData();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (viewModel != null) viewModel.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) viewModel.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewModel != null) viewModel.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (viewModel != null) viewModel.onStop();
    }

    @Override
    public void onDestroy() {
        // onDestroy is forwarded only when the fragment itself is destroyed, whereas
        // initViewModel, and with it viewModel.onCreate, runs again for each new view.
        if (viewModel != null) viewModel.onDestroy();
        super.onDestroy();
    }

    public V getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
    }

    //region binding and view model hooks (first non-null / non-zero wins)
    public boolean useDataBinding() {
        return true;
    }

    public Class<VM> getViewModelClass() {
        Class<VM> c = onBindViewModel();
        // onBindViewModel wins over provideViewModelClass; if both return null, initViewModel
        // falls back to the generic argument.
        return c != null ? c : provideViewModelClass();
    }

    public Class<VM> onBindViewModel() {
        return null;
    }

    public Class<VM> provideViewModelClass() {
        return null;
    }

    public ViewModelProvider.Factory getViewModelFactory() {
        // All six hooks are called to fill the array; the first non-null in this order wins, and
        // the result is null if there is none.
        ViewModelProvider.Factory[] all = {createViewModelFactory(), onBindViewModelFactory(), provideViewModelFactory(),
                provideFactory(), createFactory(), getFactory()};
        for (ViewModelProvider.Factory f : all) {
            if (f != null) return f;
        }
        return null;
    }

    public ViewModelProvider.Factory createViewModelFactory() {
        return null;
    }

    public ViewModelProvider.Factory onBindViewModelFactory() {
        return null;
    }

    public ViewModelProvider.Factory provideViewModelFactory() {
        return null;
    }

    public ViewModelProvider.Factory provideFactory() {
        return null;
    }

    public ViewModelProvider.Factory createFactory() {
        return null;
    }

    public ViewModelProvider.Factory getFactory() {
        return null;
    }

    public int getVariableId() {
        // All four are evaluated; the first non-zero wins, and 0 means no binding variable.
        int[] all = {getBindingVariable(), getBindingVariableId(), onBindVariableId(), getViewModelId2()};
        for (int id : all) {
            if (id != 0) return id;
        }
        return 0;
    }

    public int getBindingVariable() {
        return 0;
    }

    public int getBindingVariableId() {
        return 0;
    }

    public int onBindVariableId() {
        return 0;
    }

    public int getViewModelId2() {
        return 0;
    }
    //endregion

    //region observer hooks
    protected void observeData() {
    }

    protected void observeViewModel() {
    }

    protected void initObservers() {
    }

    protected void initObserver() {
    }

    protected void observeLiveData() {
    }

    protected void observeViewModels() {
    }

    protected void initViewObservable() {
    }

    protected void bindViewModel() {
    }

    protected void subscribeData() {
    }
    //endregion
}
