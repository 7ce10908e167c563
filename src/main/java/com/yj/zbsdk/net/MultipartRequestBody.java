/*
 * Form-data body assembled through its nested Builder and then fixed. The outer class only
 * forwards content type, length and writing to the built MultipartBody.
 */
package com.yj.zbsdk.net;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** multipart/form-data body; files are sent as application/octet-stream parts. */
public class MultipartRequestBody extends RequestBody {
    private final MultipartBody delegate;

    private MultipartRequestBody(MultipartBody delegate) {
        this.delegate = delegate;
    }

    public static Builder builder() {
        return new Builder();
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

    public static class Builder {
        /**
         * FORM is set once here, so every body is multipart/form-data, with one boundary chosen
         * per builder.
         */
        private final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public Builder addFormDataPart(String name, File file) {
            // The part's filename is the file's own name, and a null file throws here. The file's
            // bytes are read from disk only when the body is written.
            builder.addFormDataPart(name, file.getName(),
                    RequestBody.create(MediaType.get("application/octet-stream"), file));
            return this;
        }

        public Builder addFormDataPart(String name, String value) {
            builder.addFormDataPart(name, value == null ? "" : value);
            return this;
        }

        public MultipartRequestBody build() {
            // OkHttp's build rejects a builder with no parts, so at least one addFormDataPart call
            // must come first.
            return new MultipartRequestBody(builder.build());
        }
    }
}
