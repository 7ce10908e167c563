/*
 * Provides a property delegate that reads and writes one SharedPreferences entry through readValue
 * and writeValue. Both the key and the preference file are resolved lazily on first access and
 * then reused, so reads and writes through the same delegate always hit the same entry.
 */
package com.zaltavia.frame.common.extensions

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.zaltavia.frame.common.activity.ActivityManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 描述：获取Activity的preference对象的委托类
 * KeyProvider是延迟求值的，用来求得一个key值，但是这里要注意，读取和写入的KeyProvider要相同，最终相同的key值才能对应相同的value
 */
class ActivityPreference<T : Any>(private val keyProvider: ()->String,
                                  private val clazz: Class<out T>,
                                  private val defaultValue:T,
                                  private val name: String = "save_canch"
) : ReadWriteProperty<Any?, T> {
    /**
     * Opened through the application of the activity ActivityManager reports as current at first
     * access, so an activity must exist by then; later accesses reuse this instance.
     */
    private val prefs: SharedPreferences by lazy {
        val activity: Activity = ActivityManager.getInstance().currentActivity()
        activity.application.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * keyProvider runs once per delegate, so a later change in what it would return is ignored.
     */
    private val key: String by lazy { keyProvider() }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readValue(key,defaultValue,clazz,prefs)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        writeValue(key,value,prefs)
    }
}
