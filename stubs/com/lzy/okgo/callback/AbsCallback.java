// Stands in for OkGo 3's com.lzy.okgo.callback.AbsCallback (not served here): no-op defaults so a caller
// overrides only onSuccess.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Callback<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onError(Response<T> response) {
        if (response.getException() != null) {
            android.util.Log.w("OkGo", "request failed", response.getException());
        }
    }

    @Override
    public void onFinish() {
    }
}
