/*
 * Delegates both methods to the ParamsBuilder singleton, so the two classes always produce the
 * same envelope and encoding. It keeps no state of its own.
 */
package com.yj.mcsdk;

import org.json.JSONObject;

/** The same envelope as ParamsBuilder under the names the task reporters use. */
public class RequestParams {
    private static final RequestParams INSTANCE = new RequestParams();

    public static RequestParams getInstance() {
        return INSTANCE;
    }

    public JSONObject getBaseParams() {
        return ParamsBuilder.getInstance().buildBaseParams();
    }

    public String encode(String content) {
        return ParamsBuilder.getInstance().encode(content);
    }
}
