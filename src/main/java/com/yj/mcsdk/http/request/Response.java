/*
 * Adds the method names isSucceed and getResult on top of the core response. HttpClient.execute
 * returns this type.
 */
package com.yj.mcsdk.http.request;

/** The same response under the names the list and init tasks read. */
public class Response<S, F> extends com.yj.mcsdk.http.core.Response<S, F> {
    public Response(int code, String body) {
        super(code, body);
    }

    public boolean isSucceed() {
        return isSuccessful();
    }

    public Object getResult() {
        // Returns the raw body text unparsed, typed as Object.
        return body;
    }
}
