/*
 * Maps org.json values onto bean fields by reflection. fromJson creates the bean through
 * newInstance and hands it to fill, which walks the class and its superclasses and passes each
 * matching JSON value to convert. convert chooses a conversion by the field's declared type, calls
 * fromJson for nested objects and calls itself for list elements, so nesting works to any depth. A
 * value that fails to convert never throws to the caller.
 */
package com.yj.zbsdk.util;

import com.yj.zbsdk.annotation.ResourceKey;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON to plain beans by field name (or the @ResourceKey name), tolerant of the server's loose
 * types: numbers and text convert both ways, "1"/1/"true" read as true, nested objects and lists
 * of beans (by the list's element type) are filled in turn. Null JSON gives an empty bean / list.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static <T> T fromJson(JSONObject json, Class<T> cls) {
        // A bean is still returned when json is null. Only a class that newInstance cannot create
        // gives null.
        T bean = newInstance(cls);
        if (json != null && bean != null) fill(json, bean);
        return bean;
    }

    public static <T> List<T> fromJson(JSONArray array, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            Object v = array.opt(i);
            @SuppressWarnings("unchecked")
            T item = (T) convert(v, cls, null);
            // Elements that convert to null are dropped. For a bean class, [{"a":1}, null, "x"]
            // yields one item, because JSONObject.NULL and a plain string both convert to null.
            if (item != null) list.add(item);
        }
        return list;
    }

    /**
     * parse, parseObject, parseArray and parseList are plain aliases of the two fromJson methods.
     */
    public static <T> T parse(JSONObject json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public static <T> T parseObject(JSONObject json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public static <T> List<T> parseArray(JSONArray array, Class<T> cls) {
        return fromJson(array, cls);
    }

    public static <T> List<T> parseList(JSONArray array, Class<T> cls) {
        return fromJson(array, cls);
    }

    /** Sets each field of the bean (and its superclasses) that has a value in the JSON. */
    public static void fill(JSONObject json, Object bean) {
        fill(json, bean, false);
    }

    /** As fill; with keysOnly, only the @ResourceKey fields are set. */
    static void fill(JSONObject json, Object bean, boolean keysOnly) {
        if (json == null || bean == null) return;
        // Subclass fields are filled first, then each superclass up to but not including Object,
        // so private fields declared in superclasses are reached too.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Static, transient and compiler-made fields, such as an inner class's outer
                // reference, are never set.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                ResourceKey key = f.getAnnotation(ResourceKey.class);
                if (keysOnly && key == null) continue;
                String name = key != null ? key.value() : f.getName();
                // An absent key or a JSON null leaves the field's current value, so defaults set
                // by the bean survive.
                if (!json.has(name) || json.isNull(name)) continue;
                try {
                    Object v = convert(json.opt(name), f.getType(), f.getGenericType());
                    // A null result is skipped only for primitives, because Field.set rejects null
                    // there. An object field is set to null, so an unknown enum name clears it.
                    if (v == null && f.getType().isPrimitive()) continue;
                    // Needed so that private fields can be written.
                    f.setAccessible(true);
                    f.set(bean, v);
                } catch (Exception ignored) {
                    // a value of another shape leaves the field as it was
                }
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object v, Class<?> type, Type generic) {
        // JSONObject.NULL counts as null, so it never reaches a String field as text.
        if (v == null || v == JSONObject.NULL) return null;
        // Any value becomes text: 12 gives "12", and a nested object gives its JSON text.
        if (type == String.class || type == CharSequence.class) return String.valueOf(v);
        // Goes through toNumber and truncates. "1.9" sets an int to 1, true sets it to 1, and
        // non-numeric text gives null.
        if (type == int.class || type == Integer.class) return toNumber(v) == null ? null : toNumber(v).intValue();
        if (type == long.class || type == Long.class) return toNumber(v) == null ? null : toNumber(v).longValue();
        if (type == double.class || type == Double.class) return toNumber(v) == null ? null : toNumber(v).doubleValue();
        if (type == float.class || type == Float.class) return toNumber(v) == null ? null : toNumber(v).floatValue();
        if (type == boolean.class || type == Boolean.class) {
            if (v instanceof Boolean) return v;
            String s = String.valueOf(v).trim();
            // Only a real Boolean, "1" or "true" in any case reads as true. 1 and "1" pass, but
            // 1.0 (text "1.0") and "yes" read as false; a boolean field is never left null.
            return "1".equals(s) || "true".equalsIgnoreCase(s);
        }
        // JSON containers are kept raw only when their shape matches the field; otherwise the
        // result is null.
        if (type == JSONObject.class) return v instanceof JSONObject ? v : null;
        if (type == JSONArray.class) return v instanceof JSONArray ? v : null;
        // Object fields take the raw org.json value.
        if (type == Object.class) return v;
        if (List.class.isAssignableFrom(type)) {
            JSONArray arr = v instanceof JSONArray ? (JSONArray) v : null;
            // A list may also arrive as JSON text, such as "[1,2]". Text that is not an array
            // gives null.
            if (arr == null && v instanceof String) {
                try {
                    arr = new JSONArray((String) v);
                } catch (Exception e) {
                    return null;
                }
            }
            if (arr == null) return null;
            Class<?> elem = Object.class;
            // The element type comes from the field's generic type. List<Foo> and List<? extends
            // Foo> give Foo, while a raw List or List<List<Foo>> keeps Object and stores raw
            // values.
            if (generic instanceof ParameterizedType) {
                Type t = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (t instanceof Class) elem = (Class<?>) t;
                else if (t instanceof java.lang.reflect.WildcardType) {
                    Type[] ub = ((java.lang.reflect.WildcardType) t).getUpperBounds();
                    if (ub.length > 0 && ub[0] instanceof Class) elem = (Class<?>) ub[0];
                }
            }
            List list = new ArrayList();
            // Unlike the array fromJson, null elements are kept, so the list always has the JSON
            // array's length.
            for (int i = 0; i < arr.length(); i++) list.add(convert(arr.opt(i), elem, null));
            return list;
        }
        if (type.isEnum()) {
            // Constants match by exact, case-sensitive name; no match gives null.
            for (Object c : type.getEnumConstants()) if (((Enum) c).name().equals(String.valueOf(v))) return c;
            return null;
        }
        // Any other type is treated as a bean and filled recursively. A non-object value gives
        // null.
        if (v instanceof JSONObject) return fromJson((JSONObject) v, type);
        return null;
    }

    private static Number toNumber(Object v) {
        // Numbers pass through unchanged, and booleans map to 1 and 0.
        if (v instanceof Number) return (Number) v;
        if (v instanceof Boolean) return ((Boolean) v) ? 1 : 0;
        try {
            String s = String.valueOf(v).trim();
            if (s.isEmpty()) return null;
            try {
                // Whole numbers parse as Long first, so large ids keep full precision. "12" gives
                // 12L and "1.5" falls through to Double 1.5. "abc" fails both, and the outer catch
                // returns null.
                return Long.parseLong(s);
            } catch (NumberFormatException notLong) {
                return Double.parseDouble(s);
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static <T> T newInstance(Class<T> cls) {
        try {
            // Uses the no-argument constructor even when it is private.
            java.lang.reflect.Constructor<T> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            // Kotlin beans without a no-arg constructor: allocate without one
            try {
                // allocateInstance creates the object without running any constructor or field
                // initializer, so fields start at zero, false or null unless the JSON sets them.
                // If this fallback also fails, the result is null.
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field f = unsafeClass.getDeclaredField("theUnsafe");
                f.setAccessible(true);
                Object unsafe = f.get(null);
                @SuppressWarnings("unchecked")
                T t = (T) unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe, cls);
                return t;
            } catch (Exception e2) {
                return null;
            }
        }
    }
}
