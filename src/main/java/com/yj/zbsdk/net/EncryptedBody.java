/*
 * Request body that forwards every call to one fixed OkHttp body built from a string, so content
 * type and length come from that body.
 */
package com.yj.zbsdk.net;

import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** A request body carrying already encrypted text as it is (text/plain). */
public class EncryptedBody extends RequestBody {
    private final RequestBody delegate;

    public EncryptedBody(String text) {
        // A null string becomes an empty body of length 0. The text is encoded as UTF-8, so the
        // length counts bytes, not characters.
        delegate = RequestBody.create(MediaType.get("text/plain; charset=utf-8"), text == null ? "" : text);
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
