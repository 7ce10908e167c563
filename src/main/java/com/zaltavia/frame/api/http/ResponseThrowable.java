/*
 * ExceptionHandler builds it from a cause with the first constructor and sets message afterwards;
 * RxAdapter uses the second for server codes. getMessage prefers the field and otherwise falls
 * back to the cause's toString.
 */
package com.zaltavia.frame.api.http;

/**
 * An error of a request, with a code (see ExceptionHandler.ERROR) and a message to show.
 */
public class ResponseThrowable extends Exception {

    public int code;
    public String message;

    public ResponseThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public ResponseThrowable(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message != null ? message : super.getMessage();
    }
}
