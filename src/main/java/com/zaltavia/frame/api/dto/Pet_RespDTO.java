/*
 * Same shape and Gson mapping as E_C_RespDTO, with msg also read from "message". Because it is not
 * a RespDTO, RxAdapter never checks its code, so a failed answer reaches the subscriber as data.
 */
package com.zaltavia.frame.api.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The response envelope of an outside content API: {code, msg, data}.
 */
public class Pet_RespDTO<T> implements Serializable {

    public int code;

    @SerializedName(value = "msg", alternate = {"message"})
    public String msg;

    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
