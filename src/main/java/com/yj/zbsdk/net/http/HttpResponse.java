/*
 * Holds the outcome of one HTTP exchange as an immutable status code plus success and failure
 * bodies. Callers test isSuccessful, or its alias isSuccess, and then read getBody or body.
 */
package com.yj.zbsdk.net.http;

/**
 * Result of one HTTP exchange: the status code and the body text. S is the body type on success,
 * F on failure; the SDK reads both as String.
 */
public class HttpResponse<S, F> {
    private final int code;
    private final S body;
    private final F failedBody;

    public HttpResponse(int code, S body, F failedBody) {
        this.code = code;
        this.body = body;
        this.failedBody = failedBody;
    }

    public int getCode() {
        return code;
    }

    /** True for a 2xx status. */
    public boolean isSuccessful() {
        // The range is half-open: 200 through 299 succeed, while 199 or a 300 redirect take the
        // failure path in ResponseCallback.onResponse.
        return code >= 200 && code < 300;
    }

    public boolean isSuccess() {
        return isSuccessful();
    }

    /** The body text (also given for a non-2xx status). */
    public S getBody() {
        return body;
    }

    public S body() {
        return body;
    }

    public F getFailedBody() {
        return failedBody;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", body=" + body + "}";
    }
}
