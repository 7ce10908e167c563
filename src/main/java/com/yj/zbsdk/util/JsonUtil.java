/*
 * Thin entry points over JsonUtils. Text is parsed into a JSONObject first and parse errors become
 * null. Both fill and parseInto pass the key-only flag, so they behave the same.
 */
package com.yj.zbsdk.util;

import org.json.JSONObject;

/** JSON text or objects into beans (see JsonUtils for the rules); fill and parseInto set the @ResourceKey fields alone. */
public final class JsonUtil {
    private JsonUtil() {
    }

    /** Null for null or unparsable text. */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null) return null;
        try {
            return JsonUtils.fromJson(new JSONObject(json), cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(JSONObject json, Class<T> cls) {
        // Unlike JsonUtils.fromJson, a null object gives null here rather than an empty bean.
        return json == null ? null : JsonUtils.fromJson(json, cls);
    }

    public static void fill(JSONObject json, Object bean) {
        JsonUtils.fill(json, bean, true);
    }

    public static void parseInto(JSONObject json, Object bean) {
        JsonUtils.fill(json, bean, true);
    }
}
