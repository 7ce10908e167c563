/*
 * Base view model that owns a model object, collects Rx subscriptions and publishes screen-state
 * events. Subscriptions enter through accept or addSubscribe and are disposed together in
 * onCleared, which also clears the model when it is a Repository. The show methods post Boolean
 * values to lazily created events in UIChangeLiveData, which the hosting screen observes. The
 * empty lifecycle hooks are for subclasses to fill.
 */
package com.zaltavia.frame.common.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.zaltavia.frame.common.event.SingleLiveEvent;
import com.zaltavia.frame.common.mvvm.model.Repository;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Base of the app's view models. Holds the model (a repository or service), gathers the Rx
 * subscriptions (it is a Consumer of Disposable: callers write
 * {@code observable.doOnSubscribe(this).subscribe(observer)}), and posts the UI state events the
 * base activity and fragment observe (loading dialog, init-loading, error and network-error views,
 * finish).
 */
public class BaseViewModel<M> extends AndroidViewModel implements Consumer<Disposable> {
    /**
     * Set at construction and null when the one-argument constructor is used.
     */
    protected M model;
    /** Second name of {@link #model}. */
    protected M mModel;
    protected Application application;
    /** True until the first request completed; BaseObserver shows the error views only then. */
    public boolean firstLoad = true;

    /**
     * Holds every subscription added through accept or addSubscribe; clear() disposes them and
     * leaves the container open for new ones.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Created on the first getUC call.
     */
    private UIChangeLiveData uc;

    public BaseViewModel(@NonNull Application application) {
        this(application, null);
    }

    public BaseViewModel(@NonNull Application application, M model) {
        super(application);
        this.application = application;
        this.model = model;
        this.mModel = model;
    }

    public M getModel() {
        return model;
    }

    /** Returns liveData itself, or a new event when it is null. */
    public <T> SingleLiveEvent<T> createLiveData(SingleLiveEvent<T> liveData) {
        // A non-null event is returned as it is, so its existing observers stay attached; a new
        // event starts with none.
        if (liveData == null) {
            liveData = new SingleLiveEvent<>();
        }
        return liveData;
    }

    public UIChangeLiveData getUC() {
        if (uc == null) {
            uc = new UIChangeLiveData();
        }
        return uc;
    }

    //region subscriptions
    @Override
    public void accept(Disposable disposable) {
        // Rx calls this as soon as a stream is subscribed, before any item or error arrives, so
        // even a stream that fails at once is recorded.
        addSubscribe(disposable);
    }

    public void addSubscribe(Disposable disposable) {
        // A null disposable is ignored rather than added.
        if (disposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    public void clearSubscribes() {
        // Disposes current subscriptions but keeps the view model usable; onCleared does the same
        // at the end of its life.
        compositeDisposable.clear();
    }
    //endregion

    //region UI state
    public void showLoadingDialog(boolean show) {
        // showLoading and hideLoading post true and false to this one event.
        getUC().getShowLoadingDialogEvent().postValue(show);
    }

    public void showLoading() {
        showLoadingDialog(true);
    }

    public void hideLoading() {
        showLoadingDialog(false);
    }

    public void showInitLoadView(boolean show) {
        getUC().getShowInitLoadViewEvent().postValue(show);
    }

    public void showErrorView(boolean show) {
        getUC().getShowErrorViewEvent().postValue(show);
    }

    public void showNetworkErrorView(boolean show) {
        getUC().getShowNetworkErrViewEvent().postValue(show);
    }

    public void showNoDataView(boolean show) {
        getUC().getShowNoDataViewEvent().postValue(show);
    }

    public void finishActivity() {
        // There is no payload; observers act on the firing alone.
        getUC().getFinishActivityEvent().postValue(null);
    }
    //endregion

    //region lifecycle hooks (called by the base activity/fragment)
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
    //endregion

    @Override
    protected void onCleared() {
        super.onCleared();
        // Subscriptions are disposed first and the model is cleared after, so the streams stop
        // before the repository they may use is cleared.
        compositeDisposable.clear();
        // A null model, or one that is not a Repository, is left alone.
        if (model instanceof Repository) {
            ((Repository) model).clear();
        }
    }

    /** The UI state events of a view model. */
    public static final class UIChangeLiveData {
        private SingleLiveEvent<Boolean> showLoadingDialogEvent;
        private SingleLiveEvent<Boolean> showInitLoadViewEvent;
        private SingleLiveEvent<Boolean> showErrorViewEvent;
        private SingleLiveEvent<Boolean> showNetworkErrViewEvent;
        private SingleLiveEvent<Boolean> showNoDataViewEvent;
        private SingleLiveEvent<Void> finishActivityEvent;

        /**
         * Returns e unchanged when it is already set; each getter stores the result back, so the
         * first call creates the event and later calls return that same one.
         */
        private static <T> SingleLiveEvent<T> create(SingleLiveEvent<T> e) {
            return e == null ? new SingleLiveEvent<>() : e;
        }

        public SingleLiveEvent<Boolean> getShowLoadingDialogEvent() {
            return showLoadingDialogEvent = create(showLoadingDialogEvent);
        }

        public SingleLiveEvent<Boolean> getShowInitLoadViewEvent() {
            return showInitLoadViewEvent = create(showInitLoadViewEvent);
        }

        public SingleLiveEvent<Boolean> getShowErrorViewEvent() {
            return showErrorViewEvent = create(showErrorViewEvent);
        }

        public SingleLiveEvent<Boolean> getShowNetworkErrViewEvent() {
            return showNetworkErrViewEvent = create(showNetworkErrViewEvent);
        }

        public SingleLiveEvent<Boolean> getShowNoDataViewEvent() {
            return showNoDataViewEvent = create(showNoDataViewEvent);
        }

        public SingleLiveEvent<Void> getFinishActivityEvent() {
            return finishActivityEvent = create(finishActivityEvent);
        }
    }
}
