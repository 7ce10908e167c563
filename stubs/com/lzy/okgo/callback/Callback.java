// Stands in for OkGo 3's com.lzy.okgo.callback.Callback (not served here): request lifecycle callbacks
// (main thread) plus the body conversion run on the I/O thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    /**
     * Takes no argument here, while OkGo 3's onStart receives the Request.
     */
    void onStart();

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    T convertResponse(okhttp3.Response response) throws Throwable;
}
