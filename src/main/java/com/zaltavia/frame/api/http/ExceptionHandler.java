/*
 * Each failure of a request is classified by its type into a ResponseThrowable whose code says
 * what went wrong and whose message is a fixed user-facing Chinese text.
 * RxAdapter.exceptionTransformer routes every error here, including the ResponseThrowable it
 * builds itself for a non-200 body code. The branches are tested in order and the first match
 * wins.
 */
package com.zaltavia.frame.api.http;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Maps any error of a request to a ResponseThrowable. Codes 1002 (connection), 1003 (HTTP status)
 * and 1006 (timeout) are network errors; the server's own codes pass through unchanged.
 */
public class ExceptionHandler {

    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int SERVICE_UNAVAILABLE = 503;

    public static ResponseThrowable handleException(Throwable e) {
        ResponseThrowable ex;
        // Only a missing message is filled in, with the unknown-error text; e.g. a
        // ResponseThrowable(500, null) built from a body keeps code 500 rather than becoming
        // HTTP_ERROR.
        if (e instanceof ResponseThrowable) {
            ex = (ResponseThrowable) e;
            if (ex.message == null) {
                ex.message = "未知错误";
            }
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex = new ResponseThrowable(e, ERROR.HTTP_ERROR);
            // The status picks only the message; the code is always HTTP_ERROR. E.g. status 404
            // gives 1003 with the not-found text, while 502 falls to the default generic network
            // text.
            switch (httpException.code()) {
                case UNAUTHORIZED:
                    ex.message = "操作未授权";
                    break;
                case FORBIDDEN:
                    ex.message = "请求被拒绝";
                    break;
                case NOT_FOUND:
                    ex.message = "资源不存在";
                    break;
                case REQUEST_TIMEOUT:
                    ex.message = "服务器执行超时";
                    break;
                case INTERNAL_SERVER_ERROR:
                    ex.message = "服务器内部错误";
                    break;
                case SERVICE_UNAVAILABLE:
                    ex.message = "服务器不可用";
                    break;
                default:
                    ex.message = "网络错误";
                    break;
            }
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException
                || e instanceof IllegalStateException) {
            // IllegalStateException is counted as a parse failure too, whatever raised it.
            ex = new ResponseThrowable(e, ERROR.PARSE_ERROR);
            ex.message = "解析错误";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ResponseThrowable(e, ERROR.NETWORD_ERROR);
            ex.message = "连接失败";
        } else if (e instanceof SSLException) {
            ex = new ResponseThrowable(e, ERROR.SSL_ERROR);
            ex.message = "证书验证失败";
        } else if (e instanceof SocketTimeoutException
                || e instanceof java.util.concurrent.TimeoutException) {
            ex = new ResponseThrowable(e, ERROR.TIMEOUT_ERROR);
            ex.message = "连接超时";
        } else if (e instanceof java.io.IOException) {
            ex = new ResponseThrowable(e, ERROR.NETWORD_ERROR);
            ex.message = "网络错误";
        } else {
            ex = new ResponseThrowable(e, ERROR.UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }

    /**
     * Error codes of requests that did not get a server answer.
     */
    public static class ERROR {
        /** unknown error */
        public static final int UNKNOWN = 1000;
        /** the answer could not be parsed */
        public static final int PARSE_ERROR = 1001;
        /** no connection */
        public static final int NETWORD_ERROR = 1002;
        /** HTTP status error */
        public static final int HTTP_ERROR = 1003;
        /** certificate error */
        public static final int SSL_ERROR = 1005;
        /** timeout */
        public static final int TIMEOUT_ERROR = 1006;
    }
}
