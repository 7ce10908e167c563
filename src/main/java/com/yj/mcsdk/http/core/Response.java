/*
 * Holds the status code and body text of a finished HTTP request. Success means any 2xx code.
 */
package com.yj.mcsdk.http.core;

/** A finished request: HTTP success and the body text. */
public class Response<S, F> {
    protected final int code;
    protected final String body;

    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccessful() {
        // Example: 200 and 204 give true, while 301, 404 and 500 give false.
        return code >= 200 && code < 300;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
