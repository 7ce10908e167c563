/*
 * Base RxJava observer that ties one request's lifecycle to a view model's loading, error and
 * refresh UI. onSubscribe can open a loading dialog, and onNext passes each value to six empty
 * hooks, of which a subclass overrides the one it uses. onError and onComplete close the dialog
 * and the initial loading view. Errors are first mapped by ExceptionHandler, then shown as a
 * toast, a full-page error view or a stop-refresh or load-more-fail event, depending on the
 * constructor used, the view model's firstLoad flag and, for refresh view models, the current
 * page.
 */
package com.zaltavia.frame.common.mvvm;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.zaltavia.frame.api.http.ExceptionHandler;
import com.zaltavia.frame.api.http.ResponseThrowable;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.utils.ToastUtil;

public abstract class BaseObserver<T> implements Observer<T> {

    /**
     * Null with the no-argument constructor; then onError only toasts, onComplete does nothing,
     * and showDialog stays false, so onSubscribe never uses it.
     */
    private BaseViewModel viewModel;
    /**
     * True only with the single-argument constructor; it lets a failure during the first load
     * replace the page with an error view.
     */
    private boolean isloading;
    private boolean showDialog;

    public BaseObserver(){}

    public BaseObserver(BaseViewModel viewModel) {
        this.viewModel = viewModel;
        this.isloading = true;
    }

    public BaseObserver(BaseViewModel viewModel, boolean showDialog) {
        this.showDialog=showDialog;
        this.viewModel = viewModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if(showDialog){
            viewModel.showLoadingDialog(true);
        }
    }

    @Override
    public void onError(Throwable e) {
        ResponseThrowable responseThrowable = ExceptionHandler.handleException(e);
        if (viewModel != null) {
            if(showDialog){
                ToastUtil.showToast(responseThrowable.message);
            }else if (viewModel.firstLoad && isloading) {
                // Timeout, network and HTTP codes get the network error view; any other code gets
                // the generic error view.
                if (responseThrowable.code == ExceptionHandler.ERROR.TIMEOUT_ERROR || responseThrowable.code == ExceptionHandler.ERROR.NETWORD_ERROR
                        || responseThrowable.code == ExceptionHandler.ERROR.HTTP_ERROR) {
                    viewModel.showNetworkErrorView(true);
                } else {
                    viewModel.showErrorView(true);
                }
            } else {
                // For errors after the first load: on page 1 the refresh spinner is stopped and a
                // toast is shown, while a later page only reports load-more failure, without a
                // toast.
                if (viewModel instanceof BaseRefreshViewModel) {
                    BaseRefreshViewModel refreshViewModel = (BaseRefreshViewModel) viewModel;
                    if (refreshViewModel.page == 1) {
                        refreshViewModel.postStopRefresh();
                        ToastUtil.showToast(responseThrowable.message);
                    } else {
                        refreshViewModel.postLoadMoreFail();
                    }
                } else {
                    ToastUtil.showToast(responseThrowable.message);
                }
            }
            // Every error path that has a view model closes both the dialog and the initial
            // loading view.
            viewModel.showLoadingDialog(false);
            viewModel.showInitLoadView(false);
        }else {
            ToastUtil.showToast(responseThrowable.message);
        }
    }

    @Override
    public void onComplete() {
        if (viewModel != null) {
            viewModel.showLoadingDialog(false);
            viewModel.showInitLoadView(false);
            // firstLoad is cleared only on completion, so after an error the next failure is still
            // treated as a first load and shows the full-page view.
            viewModel.firstLoad = false;
            if (viewModel instanceof BaseRefreshViewModel) {
                BaseRefreshViewModel refreshViewModel = (BaseRefreshViewModel) viewModel;
                // Only a page-1 completion stops the refresh spinner here; for later pages,
                // finishing load-more is left to setData.
                if (refreshViewModel.page == 1) {
                    refreshViewModel.postStopRefresh();
                }
            }
        }
    }

    /** Hands the value to the success hook the subclass overrides (each module names it differently). */
    @Override
    public void onNext(T t) {
        // All six hooks are called in order for every value, so a subclass that overrides two of
        // them handles the value twice.
        onSuccess(t);
        onResult(t);
        handleResponse(t);
        onResponse(t);
        handleData(t);
        onWallpapers(t);
    }

    public void onSuccess(T t) {
    }

    public void onResult(T t) {
    }

    public void handleResponse(T t) {
    }

    public void onResponse(T t) {
    }

    public void handleData(T t) {
    }

    public void onWallpapers(T t) {
    }
}
