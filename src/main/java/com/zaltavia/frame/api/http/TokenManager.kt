/*
 * Every read goes straight to SPUtils, so nothing is cached and a save is seen by the next read.
 * Missing strings read as "" and missing ints as 0; saving null stores "", so saveToken(null)
 * leaves isLogin() false. The app token and the ZB token with its own user id sit under separate
 * keys and are wiped together by clear.
 */
package com.zaltavia.frame.api.http

import com.zaltavia.utils.sp.SPUtils

/**
 * The login state, kept in SPUtils' "login_data_file" so it survives a restart; clearing that file
 * logs out. Each value can be read both as a property (`TokenManager.useID`) and through its
 * function (`TokenManager.getUseID()`); the property accessors carry other JVM names so both fit.
 */
object TokenManager {

    private const val KEY_TOKEN = SPUtils.KEY_TOKEN
    private const val KEY_USER_ID = "key_user_id"
    private const val KEY_APP_ID = "key_app_id"
    private const val KEY_ZB_TOKEN = "key_zb_token"
    private const val KEY_ZB_USER_ID = "key_zb_user_id"
    private const val KEY_ALIAS = "key_alias"
    private const val KEY_NICKNAME = "key_nickname"
    private const val KEY_HEADIMGURL = "key_headimgurl"

    private fun sp(): SPUtils = SPUtils.getInstance(SPUtils.LOGIN_FILE)

    /**
     * The elvis guards against a null from SPUtils, so callers always get a non-null String.
     */
    private fun string(key: String): String = sp().get(key, "") ?: ""

    private fun int(key: String): Int = sp().get(key, 0) ?: 0

    fun getToken(): String = string(KEY_TOKEN)

    fun saveToken(token: String?) = sp().put(KEY_TOKEN, token ?: "")

    val token: String
        @JvmName("tokenValue") get() = getToken()

    fun getUseID(): Int = int(KEY_USER_ID)

    fun saveUserID(id: Int) = sp().put(KEY_USER_ID, id)

    val useID: Int
        @JvmName("useIDValue") get() = getUseID()

    fun getAppId(): String = string(KEY_APP_ID)

    fun saveAppId(appId: String?) = sp().put(KEY_APP_ID, appId ?: "")

    val appId: String
        @JvmName("appIdValue") get() = getAppId()

    fun getZBToken(): String = string(KEY_ZB_TOKEN)

    fun saveZBToken(token: String?) = sp().put(KEY_ZB_TOKEN, token ?: "")

    /**
     * Reads 0 until saveZBUserID has stored an id.
     */
    fun getZBUseID(): Int = int(KEY_ZB_USER_ID)

    fun saveZBUserID(id: Int) = sp().put(KEY_ZB_USER_ID, id)

    fun getAlias(): String = string(KEY_ALIAS)

    fun setAlias(alias: String?) = sp().put(KEY_ALIAS, alias ?: "")

    var alias: String?
        @JvmName("aliasValue") get() = getAlias()
        @JvmName("aliasAssign") set(value) = setAlias(value)

    fun getNickname(): String = string(KEY_NICKNAME)

    fun setNickname(nickname: String?) = sp().put(KEY_NICKNAME, nickname ?: "")

    var nickname: String?
        @JvmName("nicknameValue") get() = getNickname()
        @JvmName("nicknameAssign") set(value) = setNickname(value)

    /**
     * Unlike the other values it has no function twin, so Java sees the plain getHeadimgurl and
     * setHeadimgurl.
     */
    var headimgurl: String?
        get() = string(KEY_HEADIMGURL)
        set(value) = sp().put(KEY_HEADIMGURL, value ?: "")

    /**
     * Logged in means only that the app token is non-empty; the ZB token plays no part.
     */
    fun isLogin(): Boolean = getToken().isNotEmpty()

    /** Forgets the whole login state. */
    fun clear() = sp().clear()
}
