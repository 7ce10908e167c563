/*
 * Provides a nullable property delegate over one SharedPreferences entry, passing its key, class
 * and default to readValue and writeValue. Key and preference file are resolved lazily on first
 * access. The secondary constructor takes the class from a default value's runtime class; the
 * primary one leaves the default null.
 */
package com.zaltavia.frame.common.extensions

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import com.zaltavia.frame.common.activity.ActivityManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * SharedPreferences委托
 *  KeyProvider是延迟求值的，用来求得一个key值，但是这里要注意，读取和写入的KeyProvider要相同，最终相同的key值才能对应相同的value
 */
class SP<T : Any>(
    private val keyProvider: () -> String,
    private val clazz: Class<out T>,
    private val name: String = "save_canch"
) : ReadWriteProperty<Any?, T?> {

    /**
     * The cast is unchecked because the runtime class of defaultValue is used as Class<T>.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(keyProvider: () -> String, defaultValue: T, name: String = "save_canch") : this(
        keyProvider,
        defaultValue::class.java as Class<T>,
        name
    ) {
        this.defaultValue = defaultValue
    }

    /**
     * Set only by the secondary constructor, after the primary one has run; otherwise reads pass
     * null as the default.
     */
    private var defaultValue: T? = null

    private val prefs: SharedPreferences by lazy {
        // Uses the current activity itself as the context, resolved once on first access.
        ActivityManager.getInstance().currentActivity().getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    private val key: String by lazy { keyProvider() }

    @Keep
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        return readValue(key, defaultValue, clazz, prefs)
    }

    @Keep
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        // A null value is handed to writeValue unchanged.
        writeValue(key, value, prefs)
    }
}
