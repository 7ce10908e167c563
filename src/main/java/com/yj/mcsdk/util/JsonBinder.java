/*
 * Maps JSON objects onto Java objects by reflection. parse prefers a constructor that takes a
 * JSONObject; otherwise it uses the no-argument constructor and lets bind copy each @JsonField
 * instance field. fromJson parses the text first. Failures are logged through LogUtil.debug and
 * become null or a skipped field rather than exceptions.
 */
package com.yj.mcsdk.util;

import com.yj.mcsdk.annotation.JsonField;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Fills @JsonField fields from a JSONObject (a missing key leaves the field as it is). */
public final class JsonBinder {
    private JsonBinder() {
    }

    public static void bind(JSONObject json, Object target) {
        if (json == null || target == null) return;
        // Walks up to but not including Object, so annotated fields in superclasses are filled
        // too.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                JsonField a = f.getAnnotation(JsonField.class);
                // A JSON null counts as a missing key, and static fields are never written even
                // when annotated.
                if (a == null || Modifier.isStatic(f.getModifiers()) || !json.has(a.name()) || json.isNull(a.name())) continue;
                f.setAccessible(true);
                try {
                    Class<?> t = f.getType();
                    String k = a.name();
                    // The opt getters coerce values, so a string "12" fills an int with 12 and an
                    // unconvertible value fills 0 (NaN for double and float). Any other field type
                    // gets the raw JSON value; if that does not fit, set throws, and the catch
                    // logs it and leaves the field unchanged.
                    if (t == int.class || t == Integer.class) f.set(target, json.optInt(k));
                    else if (t == long.class || t == Long.class) f.set(target, json.optLong(k));
                    else if (t == double.class || t == Double.class) f.set(target, json.optDouble(k));
                    else if (t == float.class || t == Float.class) f.set(target, (float) json.optDouble(k));
                    else if (t == boolean.class || t == Boolean.class) f.set(target, toBoolean(json.opt(k)));
                    else if (t == String.class) f.set(target, json.optString(k));
                    else f.set(target, json.opt(k));
                } catch (Exception e) {
                    LogUtil.debug("JsonBinder " + f.getName() + ": " + e);
                }
            }
        }
    }

    private static boolean toBoolean(Object v) {
        if (v instanceof Boolean) return (Boolean) v;
        // A number is true when its int part is non-zero, so 0.5 is false and 2 is true; a string
        // is true only for "true" in any case or "1".
        if (v instanceof Number) return ((Number) v).intValue() != 0;
        return v != null && ("true".equalsIgnoreCase(v.toString()) || "1".equals(v.toString()));
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return parse(new JSONObject(json), type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T parse(JSONObject json, Class<T> type) {
        try {
            for (Constructor<?> c : type.getDeclaredConstructors()) {
                // The first such constructor found wins and bind is skipped, so the class must
                // fill itself from the object.
                if (c.getParameterTypes().length == 1 && c.getParameterTypes()[0] == JSONObject.class) {
                    c.setAccessible(true);
                    return type.cast(c.newInstance(json));
                }
            }
            Constructor<T> c = type.getDeclaredConstructor();
            c.setAccessible(true);
            T t = c.newInstance();
            bind(json, t);
            return t;
        } catch (Exception e) {
            LogUtil.debug("JsonBinder " + type.getName() + ": " + e);
            return null;
        }
    }
}
