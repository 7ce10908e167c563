/*
 * Adds data binding and a view model to BaseActivity by overriding its content, content-ready and
 * observer steps. initContentView sets the layout, bound or plain. onContentReady then builds the
 * view model, puts it into the binding and observes its UI events before calling its onCreate.
 * From then on the view model follows the activity's start, resume, pause, stop and destroy
 * callbacks. The binding and the view model may each be null, and every method that uses them
 * checks first.
 */
package com.zaltavia.frame.common.mvvm;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;

/**
 * BaseActivity with data binding and a view model. The layout is bound with DataBindingUtil when
 * {@link #useDataBinding()}; when no binding class knows it (binding null) the plain layout is set.
 * The view model comes from {@code new ViewModelProvider(this, factory).get(class)}: the class from
 * getViewModelClass/onBindViewModel or the second generic argument, the factory from
 * getViewModelFactory/createViewModelFactory/onBindViewModelFactory (or a reflective one).
 * It is bound to the variable getVariableId/getBindingVariable/onBindVariableId, and its UI state
 * events (loading dialog, init loading, error, network error, finish) are observed.
 */
public abstract class BaseMvvmActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends BaseActivity {
    /**
     * Null when useDataBinding is false, the layout id is 0, or binding threw; the plain layout is
     * used then.
     */
    protected V binding;
    protected VM viewModel;
    /** Second name of {@link #viewModel}: the same instance. */
    protected VM mViewModel;

    @Override
    protected void initContentView() {
        int layoutId = getLayoutId();
        // With no layout id, neither a binding nor content is set here.
        if (layoutId == 0) {
            return;
        }
        if (useDataBinding()) {
            try {
                // A RuntimeException from binding is caught and leads to the plain-layout fallback
                // below.
                binding = DataBindingUtil.setContentView(this, layoutId);
            } catch (RuntimeException e) {
                binding = null;
            }
        }
        if (binding == null) {
            // DataBindingUtil.setContentView sets the layout before binding it; set it only if that did not happen
            android.view.ViewGroup content = findViewById(android.R.id.content);
            if (content == null || content.getChildCount() == 0) {
                setContentView(layoutId);
            }
        } else {
            // With the activity as lifecycle owner, LiveData used in binding expressions updates
            // the views only while the activity is active.
            binding.setLifecycleOwner(this);
        }
    }

    @Override
    protected void onContentReady() {
        initViewModel();
    }

    @SuppressWarnings("unchecked")
    protected void initViewModel() {
        Class<VM> cls = getViewModelClass();
        if (cls == null) {
            // Index 1 is VM in <V, VM>, so when no hook names a class, the view model class comes
            // from the subclass's generic declaration.
            cls = ViewModels.typeArgument(this, BaseMvvmActivity.class, 1);
        }
        // A null factory from the hooks is passed through unchanged.
        viewModel = (VM) ViewModels.create(this, getApplication(), getViewModelFactory(), cls);
        mViewModel = viewModel;
        // A null view model skips the binding variable, the UI events and onCreate; the lifecycle
        // forwards below then do nothing.
        if (viewModel == null) {
            return;
        }
        int variableId = getVariableId();
        // The variable id must be positive; if every hook returns 0, the view model is not put
        // into the binding.
        if (binding != null && variableId > 0) {
            binding.setVariable(variableId, viewModel);
        }
        // Observers are attached before onCreate, so UI events the view model sends from onCreate
        // reach them.
        registerUIChangeEvents();
        viewModel.onCreate();
    }

    private void registerUIChangeEvents() {
        BaseViewModel.UIChangeLiveData uc = viewModel.getUC();
        // Boolean.TRUE.equals maps a null value to false, so a null event hides the view.
        uc.getShowLoadingDialogEvent().observe(this, show -> showLoadingDialog(Boolean.TRUE.equals(show)));
        uc.getShowInitLoadViewEvent().observe(this, show -> showInitLoadView(Boolean.TRUE.equals(show)));
        uc.getShowErrorViewEvent().observe(this, show -> showErrorView(Boolean.TRUE.equals(show)));
        uc.getShowNetworkErrViewEvent().observe(this, show -> showNetworkErrorView(Boolean.TRUE.equals(show)));
        uc.getShowNoDataViewEvent().observe(this, show -> showNoDataView(Boolean.TRUE.equals(show)));
        // Any value, null included, finishes the activity.
        uc.getFinishActivityEvent().observe(this, v -> finish());
    }

    @Override
    protected void callObserverHooks() {
        observeViewModel();
        observeData();
        initObservers();
        initObserver();
        initViewObservable();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (viewModel != null) viewModel.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (viewModel != null) viewModel.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (viewModel != null) viewModel.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (viewModel != null) viewModel.onStop();
    }

    @Override
    protected void onDestroy() {
        // The view model's onDestroy runs before the platform's, and the binding is released only
        // after both.
        if (viewModel != null) viewModel.onDestroy();
        super.onDestroy();
        if (binding != null) binding.unbind();
    }

    public V getBinding() {
        return binding;
    }

    public VM getViewModel() {
        return viewModel;
    }

    //region binding and view model hooks (first non-null / non-zero wins)
    public boolean useDataBinding() {
        // Returning false always uses the plain layout.
        return true;
    }

    public Class<VM> getViewModelClass() {
        // onBindViewModel wins over viewModelClass; overriding getViewModelClass itself bypasses
        // both.
        Class<VM> c = onBindViewModel();
        return c != null ? c : viewModelClass();
    }

    public Class<VM> viewModelClass() {
        return null;
    }

    public Class<VM> onBindViewModel() {
        return null;
    }

    public ViewModelProvider.Factory getViewModelFactory() {
        // The first non-null of createViewModelFactory, onBindViewModelFactory and
        // viewModelFactory wins; later hooks are not called once one returns a factory.
        ViewModelProvider.Factory f = createViewModelFactory();
        if (f == null) f = onBindViewModelFactory();
        return f != null ? f : viewModelFactory();
    }

    public ViewModelProvider.Factory viewModelFactory() {
        return null;
    }

    public ViewModelProvider.Factory createViewModelFactory() {
        return null;
    }

    public ViewModelProvider.Factory onBindViewModelFactory() {
        return null;
    }

    public int getVariableId() {
        // The first non-zero of getBindingVariable, getBindingVariableId and onBindVariableId
        // wins; 0 means no binding variable.
        int id = getBindingVariable();
        if (id == 0) id = getBindingVariableId();
        return id != 0 ? id : onBindVariableId();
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
    //endregion

    @Override
    protected void afterInitData() {
        loadData();
    }

    /** Loads the page's data after initData (and on retry). */
    protected void loadData() {
    }

    //region observer hooks
    protected void observeViewModel() {
    }

    protected void observeData() {
    }

    protected void initObservers() {
    }

    protected void initObserver() {
    }

    protected void initViewObservable() {
    }
    //endregion
}
