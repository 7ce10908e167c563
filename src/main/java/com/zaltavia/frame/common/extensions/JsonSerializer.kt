/*
 * Holds replaceable conversion hooks so a JSON library can be plugged in. toJson and fromJson call
 * whatever hook is assigned at call time; the defaults only call toString or return the input
 * string.
 */
package com.zaltavia.frame.common.extensions

// json序列化辅助

/**
 * 转换成json的处理逻辑，默认是调用toString方法
 */
var toStringFunc:(obj:Any?)->String = { obj -> obj.toString() }
/**
 * 从json转换成对象的处理逻辑，这里一般的处理做法，应该是调用第三方类库，比如gson等进行处理操作
 */
var fromJsonFunc:(String?, Class<*>)-> Any? = { str, _ -> str }

/**
 * 将对象转成json字符串
 */
fun toJson(obj: Any?): String {
    return try {
        toStringFunc(obj)
    } catch (e: Throwable) {
        obj.toString()
    }
}

/**
 * 从json字符串还原成对象
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> fromJson(str: String?, clazz: Class<T>): T? {
    val obj = fromJsonFunc(str, clazz)
    // A null hook result gives null; otherwise the cast is unchecked, so a wrong type fails only
    // where the caller uses it.
    if (obj is Any) return obj as T? else return null
}

/**
 * 使用内联函数来简化调用，增强可读性
 */
inline fun <reified T : Any> fromJson(str: String?): T? {
    return fromJson(str, T::class.java)
}
