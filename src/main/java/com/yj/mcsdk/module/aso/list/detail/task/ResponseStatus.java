/*
 * Binds success, code and message from a server answer through JsonBinder; fields the JSON does
 * not set keep false and "".
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.annotation.JsonField;

import org.json.JSONObject;

/** The status part of an SDK answer: ResponseStatus {IsSuccess, Code, Msg} (or those keys at the top). */
public class ResponseStatus {
    @JsonField(name = "IsSuccess")
    private boolean success;
    @JsonField(name = "Code")
    private String code = "";
    @JsonField(name = "Msg")
    private String message = "";

    public ResponseStatus(JSONObject root) {
        // optJSONObject gives null when the key is missing or not an object, so {ResponseStatus:
        // {IsSuccess: true}} binds the inner object and {IsSuccess: false, Msg: x} binds the root.
        JSONObject s = root.optJSONObject("ResponseStatus");
        com.yj.mcsdk.util.JsonBinder.bind(s != null ? s : root, this);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ResponseStatus{success=" + success + ", code=" + code + ", message=" + message + "}";
    }
}
