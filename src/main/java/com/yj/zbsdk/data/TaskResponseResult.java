/*
 * Holds the status part of a server reply.
 */
package com.yj.zbsdk.data;

import com.yj.zbsdk.annotation.ResourceKey;

import java.io.Serializable;

/** Result head of an answer: success when code is 200 (or IsSuccess is true). */
public class TaskResponseResult implements Serializable {
    @ResourceKey("IsSuccess")
    private boolean isSuccessFlag;
    @ResourceKey("code")
    private String code;
    @ResourceKey("msg")
    private String msg;

    public boolean isSuccess() {
        // Either condition is enough: IsSuccess false with code "200" still succeeds, and a null
        // code with the flag false fails.
        return isSuccessFlag || "200".equals(code);
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }
}
