/*
 * The default methods form a chain, so a subclass may override at any level: onException calls
 * onError, onError calls onFailure(Exception), and that calls the no-argument onFailure, which
 * does nothing. The dialog field is the only mutable state. onStart creates it and onFinish clears
 * it, so the two are expected in pairs for each request.
 */
package com.yj.zbsdk.net.http;

import android.app.Activity;
import android.content.Context;

import com.yj.zbsdk.dialog.WaitingDialog;

import org.json.JSONException;

/**
 * Callback of an async request, called on the main thread. A finished exchange goes to
 * onResponse (by default: onSuccess for a 2xx status, else onFailure); a failed one (no
 * connection, cancelled, an exception thrown by onResponse) to onException, which by default
 * goes on to onError and onFailure. onFinish comes last either way. With a context and loading
 * text a waiting dialog shows while the request runs.
 */
public abstract class ResponseCallback<T> {
    private final Context context;
    private final String loadingText;
    private WaitingDialog dialog;

    public ResponseCallback() {
        this(null, null);
    }

    public ResponseCallback(Context context, String loadingText) {
        this.context = context;
        this.loadingText = loadingText;
    }

    /** Called by the request before it is sent (main thread). */
    public void onStart() {
        // The dialog needs a live Activity window. An application context or a finishing activity
        // runs the request without one, and a failed show leaves dialog null so onFinish skips it.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            try {
                dialog = new WaitingDialog(context);
                dialog.setMessage(loadingText);
                dialog.show();
            } catch (RuntimeException ignored) {
                dialog = null;
            }
        }
    }

    public void onResponse(HttpResponse<String, String> response) throws JSONException {
        // A null response is handled like a non-2xx one, and onFailure receives null because no
        // exception was thrown.
        if (response != null && response.isSuccessful()) onSuccess(response);
        else onFailure(null);
    }

    public void onSuccess(HttpResponse<String, String> response) {
    }

    public void onException(Exception e) {
        onError(e);
    }

    public void onError(Exception e) {
        onFailure(e);
    }

    public void onFailure(Exception e) {
        onFailure();
    }

    public void onFailure() {
    }

    public void onFinish() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
            }
            // Clearing the field makes a second onFinish do nothing.
            dialog = null;
        }
    }
}
