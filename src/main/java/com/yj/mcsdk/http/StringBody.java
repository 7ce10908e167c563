/*
 * Holds a request body string and turns null into "", so getContent never returns null.
 */
package com.yj.mcsdk.http;

/** A request body sent as is (the SDK's encoded JSON). */
public class StringBody {
    private final String content;

    public StringBody(String content) {
        this.content = content == null ? "" : content;
    }

    public String getContent() {
        return content;
    }
}
