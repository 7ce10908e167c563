/*
 * Converts objects to and from JSON through one Gson instance shared by all callers. GsonToList
 * parses element by element, so each item becomes cls and not a raw map.
 */
package com.zaltavia.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/** JSON with one shared Gson. */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String GsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /** A JSON array as a list of cls (empty for null/blank/invalid input). */
    public static <T> List<T> GsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null || json.trim().isEmpty()) {
            return list;
        }
        try {
            // Invalid or non-array JSON throws into the empty catch. A bad element ends the loop,
            // and the items already added are kept.
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement e : array) {
                list.add(GSON.fromJson(e, cls));
            }
        } catch (RuntimeException ignored) {
        }
        return list;
    }
}
