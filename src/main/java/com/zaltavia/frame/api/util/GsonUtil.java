/*
 * Wraps one shared Gson that turns objects into JSON and back, including lists and string-keyed
 * maps whose element class is given at run time.
 */
package com.zaltavia.frame.api.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON to and from objects with one shared Gson (nulls are left out, as Gson does by default).
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> GsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return list;
        }
        // Elements are read one by one with cls because a List<T> type is erased at run time. JSON
        // that is not an array makes getAsJsonArray throw.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }

    public static <T> Map<String, T> GsonToMaps(String json, Class<T> cls) {
        // The parameterized type makes the map values cls objects rather than Gson's generic maps.
        return gson.fromJson(json, TypeToken.getParameterized(Map.class, String.class, cls).getType());
    }
}
