/*
 * A holder for ParamRequestBuilder, which passes url and method straight to its superclass
 * constructor. The outer class cannot be created.
 */
package com.yj.zbsdk.net.http;

/** A request that carries params; its builder is the one all HttpClient factories return. */
public class ParamRequest {

    private ParamRequest() {
    }

    public static class ParamRequestBuilder extends HttpRequest.Builder {
        public ParamRequestBuilder(String url, String method) {
            super(url, method);
        }
    }
}
