/*
 * Holds one lazily built OkHttpClient shared by all requests, plus a main-thread Handler for
 * delivery. init replaces the client, client() builds a default on first use, cancel searches that
 * client's dispatcher by tag, and post(Runnable) is the delivery path the request builders use.
 */
package com.yj.zbsdk.net;

import android.os.Handler;
import android.os.Looper;

import com.yj.zbsdk.net.http.ParamRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The SDK's HTTP entry: every static factory returns a request builder for one URL; the verb
 * named by the factory (get/request/newRequest/newBuilder/getRequest = GET, post/paramRequest =
 * POST) decides how params are sent. Runs on OkHttp; callbacks come back on the main thread.
 */
public final class HttpClient {
    private static volatile OkHttpClient client;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HttpClient() {
    }

    /** Sets the connect/read timeouts (ms) the SDK was installed with. */
    public static synchronized void init(long connectTimeoutMs, long readTimeoutMs) {
        // Replacing the client does not move calls already made: they keep running on the old
        // client, and cancel will not find them.
        client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                .build();
    }

    public static OkHttpClient client() {
        // Double-checked on a volatile field, so concurrent first calls build only one client.
        // Without init, both timeouts are 8000 ms.
        if (client == null) {
            synchronized (HttpClient.class) {
                if (client == null) init(8000, 8000);
            }
        }
        return client;
    }

    static void runOnMain(Runnable r) {
        // Runs inline when already on the main thread and queues otherwise, so a callback may run
        // before the caller's next line.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }

    public static ParamRequest.ParamRequestBuilder get(String url) {
        return new ParamRequest.ParamRequestBuilder(url, "GET");
    }

    public static ParamRequest.ParamRequestBuilder request(String url) {
        return get(url);
    }

    public static ParamRequest.ParamRequestBuilder newRequest(String url) {
        return get(url);
    }

    public static ParamRequest.ParamRequestBuilder newBuilder(String url) {
        return get(url);
    }

    public static ParamRequest.ParamRequestBuilder getRequest(String url) {
        return get(url);
    }

    public static ParamRequest.ParamRequestBuilder post(String url) {
        return new ParamRequest.ParamRequestBuilder(url, "POST");
    }

    public static ParamRequest.ParamRequestBuilder paramRequest(String url) {
        return post(url);
    }

    /** Cancels every queued or running call whose tag equals the given one. */
    public static void cancel(Object tag) {
        // A null tag cancels nothing. Matching uses equals, so an equal but distinct tag object
        // also cancels.
        if (tag == null) return;
        OkHttpClient c = client();
        for (Call call : c.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : c.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public static void cancelTag(Object tag) {
        cancel(tag);
    }

    /** Used by the request builder to deliver on the main thread. */
    public static void post(Runnable r) {
        runOnMain(r);
    }
}
