/*
 * Builds and runs blocking HTTP POST requests. A Request collects query parameters, an optional
 * tag and a StringBody, and execute appends the parameters to the URL, writes the body as UTF-8
 * JSON, reads the response text and wraps it with its status code in a Response. While a request
 * runs it sits in a shared list, so cancel(tag) on another thread can disconnect its connection.
 * execute removes it from that list and disconnects in its finally block on every path.
 */
package com.yj.mcsdk.http;

import com.yj.mcsdk.http.request.Response;
import com.yj.mcsdk.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Synchronous POSTs (call off the main thread); params go in the query string, the body as JSON text. */
public final class HttpClient {
    /**
     * The list is synchronized for single calls, but iterating it is not atomic, so cancel holds
     * the list's lock for the whole loop.
     */
    private static final List<Request> RUNNING = Collections.synchronizedList(new ArrayList<Request>());

    private HttpClient() {
    }

    public static Request request(String url) {
        return new Request(url);
    }

    /**
     * request and post build the same object, and execute always uses POST.
     */
    public static Request post(String url) {
        return new Request(url);
    }

    /** Disconnects the requests running under this tag. */
    public static void cancel(Object tag) {
        synchronized (RUNNING) {
            for (Request r : RUNNING) {
                // A null tag never matches. A request that has not opened its connection yet is
                // skipped and goes on to run.
                if (tag != null && tag.equals(r.tag) && r.connection != null) r.connection.disconnect();
            }
        }
    }

    public static final class Request {
        private final String url;
        /**
         * Insertion order is kept in the query string, and a repeated key replaces the earlier
         * value while keeping its position.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private StringBody body;
        private Object tag;
        /**
         * Volatile so that cancel, running on another thread, sees the connection that execute
         * assigns.
         */
        private volatile HttpURLConnection connection;

        Request(String url) {
            this.url = url;
        }

        public Request tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Request body(StringBody body) {
            this.body = body;
            return this;
        }

        public Request param(String key, String value) {
            // A null value is stored as an empty string, so URLEncoder.encode never gets null.
            params.put(key, value == null ? "" : value);
            return this;
        }

        /** Returns the response, or null when the request could not be made. */
        public <S, F> Response<S, F> execute(Class<S> success, Class<F> failure) {
            RUNNING.add(this);
            try {
                StringBuilder u = new StringBuilder(url);
                String sep = url.contains("?") ? "&" : "?";
                for (Map.Entry<String, String> e : params.entrySet()) {
                    u.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    sep = "&";
                }
                connection = (HttpURLConnection) new URL(u.toString()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // With no body an empty payload is written, but the JSON content type is still
                // sent.
                byte[] out = (body == null ? "" : body.getContent()).getBytes(StandardCharsets.UTF_8);
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(out);
                }
                int code = connection.getResponseCode();
                // For codes of 400 and above getInputStream throws, so the error stream is read
                // instead. It can be null, and read then returns "".
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                String text = read(in);
                LogUtil.debug(url + " -> " + code + " " + text);
                return new Response<>(code, text);
            } catch (IOException e) {
                LogUtil.debug(url + " failed: " + e);
                return null;
            } finally {
                RUNNING.remove(this);
                if (connection != null) connection.disconnect();
            }
        }

        private static String read(InputStream in) throws IOException {
            if (in == null) return "";
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
            in.close();
            // The bytes are decoded only after all of them are collected, so a multibyte UTF-8
            // character split across two reads stays intact.
            return new String(bo.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
