/*
 * Subscribers of a stream composed with exceptionTransformer only ever receive ResponseThrowable
 * errors, whether the failure came from a body code or from the network.
 */
package com.zaltavia.frame.api.http;

import com.zaltavia.frame.api.dto.RespDTO;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers every request goes through: {@code .compose(schedulersTransformer())} runs it on
 * the io scheduler and delivers on the main thread; {@code .compose(exceptionTransformer())} turns
 * a RespDTO whose code is not {@link #SUCCESS_CODE} into a ResponseThrowable with the server's
 * code and message, and any other error into a ResponseThrowable through ExceptionHandler.
 */
public class RxAdapter {

    public static final int SUCCESS_CODE = 200;

    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        // unsubscribeOn moves disposal work to io as well, so cancelling a running call does not
        // do that work on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> exceptionTransformer() {
        return upstream -> upstream
                .map(RxAdapter::checkResponse)
                .onErrorResumeNext((Throwable e) -> Observable.error(ExceptionHandler.handleException(e)));
    }

    /**
     * Only RespDTO bodies are checked; other types such as ZbTaskListData or E_C_RespDTO pass
     * through untouched. E.g. code 200 returns value, while code 401 throws ResponseThrowable(401,
     * message), which handleException then keeps as it is.
     */
    private static <T> T checkResponse(T value) throws ResponseThrowable {
        if (value instanceof RespDTO) {
            RespDTO<?> resp = (RespDTO<?>) value;
            if (resp.code != SUCCESS_CODE) {
                throw new ResponseThrowable(resp.code, resp.message);
            }
        }
        return value;
    }
}
