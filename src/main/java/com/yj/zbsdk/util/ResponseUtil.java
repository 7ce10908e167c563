/*
 * Judges an answer by its JSON body as well as the transport result. getJsonField pulls a single
 * value out of the same envelope.
 */
package com.yj.zbsdk.util;

import com.yj.zbsdk.net.http.HttpResponse;

import org.json.JSONObject;

/**
 * Reads the server's answer: {"code":200,"msg":..,"data":..}. Success is a 2xx status with code
 * 200 (or "IsSuccess": true).
 */
public final class ResponseUtil {
    public static boolean isSuccess(HttpResponse<?, ?> response) {
        if (response == null || !response.isSuccessful() || response.getBody() == null) return false;
        try {
            // The body is turned into text with String.valueOf, so any body type works if its
            // string form is the JSON. A body that does not parse counts as a failure.
            JSONObject o = new JSONObject(String.valueOf(response.getBody()));
            // A missing code defaults to -1 and fails, unless IsSuccess is true.
            return o.optInt("code", -1) == 200 || o.optBoolean("IsSuccess", false);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isOk(HttpResponse<?, ?> response) {
        return isSuccess(response);
    }

    /** A field of the answer (top level, else inside "data"), "" when absent. */
    public static String getJsonField(String body, String key) {
        try {
            JSONObject o = new JSONObject(body);
            // A top-level key wins over the same key inside "data". Text that is not JSON also
            // ends in "".
            if (o.has(key)) return o.optString(key);
            JSONObject data = o.optJSONObject("data");
            if (data != null && data.has(key)) return data.optString(key);
        } catch (Exception ignored) {
        }
        return "";
    }
}
