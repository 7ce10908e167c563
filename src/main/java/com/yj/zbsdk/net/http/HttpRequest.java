/*
 * Turns the builder's state into an OkHttp request and delivers the result. Setters only fill maps
 * and fields, and buildRequest reads them in one pass, choosing where params go by method and
 * body. enqueue sends asynchronously and routes every outcome through HttpClient.post, so on the
 * main thread callbacks see onStart, then onResponse or onException, then onFinish. execute(Class,
 * Class) blocks instead.
 */
package com.yj.zbsdk.net.http;

import com.yj.zbsdk.net.HttpClient;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** One HTTP request as built by HttpClient's factories. */
public class HttpRequest {

    private HttpRequest() {
    }

    /**
     * Request builder. GET sends params in the query; POST sends them as a form unless a body was
     * set (then they go in the query). Every setter returns the builder.
     */
    public static class Builder {
        protected final String url;
        protected final String method;
        /**
         * LinkedHashMap keeps params in insertion order, which is their order in the query or
         * form. Repeating a key overwrites its value but keeps its first position.
         */
        protected final Map<String, String> params = new LinkedHashMap<>();
        protected final Map<String, String> headers = new LinkedHashMap<>();
        protected RequestBody body;
        protected String textBody;
        protected Object tag;

        protected Builder(String url, String method) {
            this.url = url;
            this.method = method;
        }

        public Builder param(String key, Object value) {
            // Values go through String.valueOf, so 3 becomes "3", and null becomes an empty value
            // rather than being dropped.
            params.put(key, value == null ? "" : String.valueOf(value));
            return this;
        }

        public Builder addParam(String key, Object value) {
            return param(key, value);
        }

        public Builder header(String key, String value) {
            headers.put(key, value == null ? "" : value);
            return this;
        }

        public Builder setHeader(String key, String value) {
            return header(key, value);
        }

        public Builder addHeader(String key, String value) {
            return header(key, value);
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder setBody(RequestBody body) {
            return body(body);
        }

        /**
         * The text is used only for a non-GET request with no params and no RequestBody, as
         * buildRequest's last branch shows.
         */
        public Builder setBody(String text) {
            this.textBody = text;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        Request buildRequest() {
            // HttpUrl.get throws IllegalArgumentException on a malformed URL. enqueue turns that
            // into onException, and execute turns it into null.
            HttpUrl parsed = HttpUrl.get(url);
            HttpUrl.Builder ub = parsed.newBuilder();
            RequestBody rb = null;
            if ("GET".equals(method)) {
                for (Map.Entry<String, String> e : params.entrySet()) ub.addQueryParameter(e.getKey(), e.getValue());
            } else if (body != null) {
                rb = body;
                for (Map.Entry<String, String> e : params.entrySet()) ub.addQueryParameter(e.getKey(), e.getValue());
            } else if (!params.isEmpty() || textBody == null) {
                FormBody.Builder fb = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) fb.add(e.getKey(), e.getValue());
                rb = fb.build();
            } else {
                rb = RequestBody.create(MediaType.get("text/plain; charset=utf-8"), textBody);
            }
            Request.Builder b = new Request.Builder().url(ub.build()).method(method, rb);
            // header() replaces any value with the same name, so each name is sent once.
            for (Map.Entry<String, String> e : headers.entrySet()) b.header(e.getKey(), e.getValue());
            if (tag != null) b.tag(tag);
            return b.build();
        }

        /** Sends the request asynchronously; results come on the main thread. */
        public void enqueue(final ResponseCallback<?> callback) {
            final Request request;
            try {
                request = buildRequest();
            } catch (RuntimeException e) {
                // Build failures still reach the callback on the main thread, with onFinish after
                // onException, but onStart is never called.
                HttpClient.post(() -> {
                    if (callback != null) {
                        callback.onException(e);
                        callback.onFinish();
                    }
                });
                return;
            }
            // From the main thread this runs inline, and otherwise it is queued before any result
            // can be. Either way onStart comes before the other callbacks.
            if (callback != null) HttpClient.post(callback::onStart);
            HttpClient.client().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    HttpClient.post(() -> {
                        if (callback == null) return;
                        try {
                            callback.onException(e);
                        } finally {
                            callback.onFinish();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The body is read here on OkHttp's thread, so only the finished text is
                    // passed to the main thread.
                    final HttpResponse<String, String> result = toResponse(response);
                    HttpClient.post(() -> {
                        if (callback == null) return;
                        try {
                            callback.onResponse(result);
                        } catch (Exception e) {
                            callback.onException(e);
                        } finally {
                            callback.onFinish();
                        }
                    });
                }
            });
        }

        public void perform(ResponseCallback<?> callback) {
            enqueue(callback);
        }

        public void send(ResponseCallback<?> callback) {
            enqueue(callback);
        }

        public void execute(ResponseCallback<?> callback) {
            enqueue(callback);
        }

        /** Sends the request on the calling thread; null when it could not be sent. */
        public <S, F> HttpResponse<S, F> execute(Class<S> successType, Class<F> failedType) {
            try {
                Response response = HttpClient.client().newCall(buildRequest()).execute();
                @SuppressWarnings("unchecked")
                HttpResponse<S, F> r = (HttpResponse<S, F>) toResponse(response);
                return r;
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }

        /**
         * Reads the whole body as text and always closes the response. If reading fails, the text
         * is empty.
         */
        static HttpResponse<String, String> toResponse(Response response) {
            String text;
            try {
                text = response.body() == null ? "" : response.body().string();
            } catch (IOException e) {
                text = "";
            } finally {
                response.close();
            }
            // A non-2xx response also passes the text as the third argument, so a 404 with body
            // "not found" gives (404, "not found", "not found"); a 200 gives null there.
            return new HttpResponse<>(response.code(), text, response.isSuccessful() ? null : text);
        }
    }
}
