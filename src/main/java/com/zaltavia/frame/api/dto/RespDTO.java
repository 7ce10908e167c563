/*
 * Every answer from the app's backend is parsed into this. RxAdapter.exceptionTransformer treats
 * code 200 as success and turns any other code, with message, into a ResponseThrowable, so
 * subscribers only see data on success.
 */
package com.zaltavia.frame.api.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The response envelope of the app's own backend: {code, message, data}.
 */
public class RespDTO<T> implements Serializable {

    public int code;

    /**
     * Gson reads the text from "message" or "msg" and writes it as "message"; getMsg returns this
     * same field.
     */
    @SerializedName(value = "message", alternate = {"msg"})
    public String message;

    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RespDTO{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
