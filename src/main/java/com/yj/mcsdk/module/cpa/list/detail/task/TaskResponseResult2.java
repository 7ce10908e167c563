/*
 * Holds the server's reply to a step report, success flag, message and code, each filled by
 * JsonBinder from the JSON key named in its @JsonField; pushStep and releaseTask count only
 * isSuccess true as success.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.annotation.JsonField;

import java.io.Serializable;

public class TaskResponseResult2 implements Serializable {
    private static final long serialVersionUID = 6073778433506899306L;

    @JsonField(name = "IsSuccess")
    private boolean isSuccess;
    @JsonField(name = "Msg")
    private String msg;
    @JsonField(name = "Code")
    private String code;

    public boolean isSuccess() { return isSuccess; }

    public String getMsg() { return msg; }

    public String getCode() { return code; }

    @Override
    public String toString() {
        return "TaskResponseResult{" +
                "isSuccess=" + isSuccess +
                ", msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
