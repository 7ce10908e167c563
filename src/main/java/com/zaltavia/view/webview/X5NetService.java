/*
 * Calls QbSdk.initX5Environment on the IntentService worker thread for each intent it receives,
 * with no callback. Any Throwable is swallowed, so a failed start ends the service quietly.
 */
package com.zaltavia.view.webview;

import android.app.IntentService;
import android.content.Intent;

import com.tencent.smtt.sdk.QbSdk;

/** Starts the X5 web engine in the background (QbSdk.initX5Environment); does nothing when it is absent. */
public class X5NetService extends IntentService {
    public X5NetService() {
        super("X5NetService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            QbSdk.initX5Environment(getApplicationContext(), null);
        } catch (Throwable ignored) {
        }
    }
}
