/*
 * Request body that forwards type, length and writing to one OkHttp body created once from the
 * given string.
 */
package com.yj.zbsdk.net;

import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** A request body of JSON text (application/json; charset=utf-8). */
public class JsonRequestBody extends RequestBody {
    private final RequestBody delegate;

    public JsonRequestBody(String json) {
        // The JSON text is sent exactly as passed and is not parsed or checked here; null sends a
        // zero-length body.
        delegate = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json == null ? "" : json);
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        delegate.writeTo(sink);
    }
}
