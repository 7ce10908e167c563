/*
 * Reads the task wall's credentials from string resources on each access and opens the wall.
 * launch always refreshes the user id and OAID first, so both entry points pass the current user
 * to the SDK.
 */
package com.zaltavia.module_common.config

import com.component.dly.xzzq_ywsdk.YwSDK
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.module_common.R
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ResUtils

/**
 * The YW (鱼玩) trial-task wall: its media app id and secret (also used to sign the CPA list
 * requests of the findyr demo tasks) and action 17, which opens the wall.
 */
object UpdateInitializer {
    val appid: String
        get() = ResUtils.getString(R.string.yw_sdk_appid)

    val appSecret: String
        get() = ResUtils.getString(R.string.yw_sdk_appsecret)

    /** Tells the SDK the user and device (AppInitializer; again before each opening). */
    fun initUpdate() {
        YwSDK.refreshMediaUserId(TokenManager.getUseID().toString())
        YwSDK.refreshOaid(DeviceIdUtils.getOaid())
    }

    /** Action 17 (ActionRouter). */
    fun checkUpdate() = launch()

    /** Action 17 (personal centre). */
    fun update() = launch()

    /** Opens the task wall on the screen in front. */
    fun launch() {
        initUpdate()
        // The wall opens over ActivityStack's top activity, so it appears on whichever screen is
        // in front when the action runs.
        YwSDK_WebActivity.open(ActivityStack.getInstance().topActivity, "", 0)
    }
}
