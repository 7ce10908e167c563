/*
 * Maps typed values onto SharedPreferences in one scheme shared by writeValue and readValue.
 * Primitive types use their native slots, a Double is stored as its decimal string, and any other
 * object is stored as Gson JSON. A reader must pass the class the writer used; on a mismatch the
 * cast fails and the default comes back.
 */
package com.zaltavia.frame.common.extensions

import android.content.SharedPreferences
import com.google.gson.Gson

private val prefsGson by lazy { Gson() }

/**
 * The value under key read as clazz (String, Int, Long, Float, Double, Boolean; any other class is
 * stored as JSON), or defaultValue when nothing is stored.
 */
@Suppress("UNCHECKED_CAST")
fun <T> readValue(key: String, defaultValue: T, clazz: Class<*>, prefs: SharedPreferences): T {
    // Absent keys return at once, so a null defaultValue is handed back without ever being cast.
    if (!prefs.contains(key)) return defaultValue
    return try {
        when (clazz) {
            String::class.java -> prefs.getString(key, defaultValue as String?) as T
            Int::class.java, Int::class.javaObjectType -> prefs.getInt(key, (defaultValue as Int?) ?: 0) as T
            Long::class.java, Long::class.javaObjectType -> prefs.getLong(key, (defaultValue as Long?) ?: 0L) as T
            Float::class.java, Float::class.javaObjectType -> prefs.getFloat(key, (defaultValue as Float?) ?: 0f) as T
            Boolean::class.java, Boolean::class.javaObjectType -> prefs.getBoolean(key, (defaultValue as Boolean?) ?: false) as T
            // Double has no native slot. For example, 2.5 is stored as "2.5", and stored text that
            // does not parse gives defaultValue.
            Double::class.java, Double::class.javaObjectType -> (prefs.getString(key, null)?.toDoubleOrNull() ?: defaultValue) as T
            else -> prefsGson.fromJson(prefs.getString(key, null), clazz) as T ?: defaultValue
        }
    } catch (e: RuntimeException) {
        // Catches a ClassCastException from a type mismatch as well as Gson's JsonSyntaxException
        // from malformed JSON.
        defaultValue
    }
}

/** Stores value under key in the form readValue reads (null removes it). */
fun writeValue(key: String, value: Any?, prefs: SharedPreferences) {
    val editor = prefs.edit()
    when (value) {
        null -> editor.remove(key)
        is String -> editor.putString(key, value)
        is Int -> editor.putInt(key, value)
        is Long -> editor.putLong(key, value)
        is Float -> editor.putFloat(key, value)
        is Boolean -> editor.putBoolean(key, value)
        is Double -> editor.putString(key, value.toString())
        else -> editor.putString(key, prefsGson.toJson(value))
    }
    editor.apply()
}
