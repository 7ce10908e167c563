/*
 * Configures the ZB SDK from the configured app id and later passes the logged-in user to it.
 * initZbSdk maps the id to a numeric app index and key, stores both in this object's public fields
 * and initializes the SDK. saveUser reads appIndex back into the user JSON. initZbSdk therefore
 * has to run first, or app_id is sent as 0, the field's starting value.
 */
package com.zaltavia.module_common.config

import androidx.core.content.ContextCompat

import com.yj.zbsdk.SDKManager
import com.zaltavia.frame.api.bean.LoginZbData
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R
import com.zaltavia.utils.Utils
import org.json.JSONObject

/**
 * ZBSDK 初始化
 */
object ZbSdkInitializer {

    /**
     * Only initZbSdk writes this field. The table sets values from 1 to 15, but no branch uses 4.
     */
    var appIndex = 0
    var appKey = ""

    fun initZbSdk() {
        val appId = ConfigManager.appId
        // Each branch has just one id, so KKZ47 and any other unlisted id fall into else and get
        // index 1 and the same key as ZQB.
        when (appId) {
            SystemEnum.CAIPU.id -> {
                appIndex = 14
                appKey = "YOUR_ZB_APP_KEY_14"
            }
            SystemEnum.ZQB.id -> {
                appIndex = 1
                appKey = "YOUR_ZB_APP_KEY_1"
            }
            SystemEnum.YYQ.id -> {
                appIndex = 2
                appKey = "YOUR_ZB_APP_KEY_2"
            }
            SystemEnum.JJXLD.id -> {
                appIndex = 3
                appKey = "YOUR_ZB_APP_KEY_3"
            }
            SystemEnum.HBKD.id -> {
                appIndex = 5
                appKey = "YOUR_ZB_APP_KEY_5"
            }
            SystemEnum.HBKD2.id -> {
                appIndex = 6
                appKey = "YOUR_ZB_APP_KEY_6"
            }
            SystemEnum.HXDDZ.id -> {
                appIndex = 7
                appKey = "YOUR_ZB_APP_KEY_7"
            }
            SystemEnum.KKZ.id -> {
                appIndex = 8
                appKey = "YOUR_ZB_APP_KEY_8"
            }
            SystemEnum.CNSLM.id -> {
                appIndex = 9
                appKey = "YOUR_ZB_APP_KEY_9"
            }
            SystemEnum.XQDS.id -> {
                appIndex = 10
                appKey = "YOUR_ZB_APP_KEY_10"
            }
            SystemEnum.XKWY.id -> {
                appIndex = 11
                appKey = "YOUR_ZB_APP_KEY_11"
            }
            SystemEnum.XQ.id -> {
                appIndex = 12
                appKey = "YOUR_ZB_APP_KEY_12"
            }
            SystemEnum.XZMNQ.id -> {
                appIndex = 13
                appKey = "YOUR_ZB_APP_KEY_13"
            }
            SystemEnum.YWZ.id -> {
                appIndex = 15
                appKey = "YOUR_ZB_APP_KEY_15"
            }
            else -> {
                appIndex = 1
                appKey = "YOUR_ZB_APP_KEY_1"
            }
        }
        // Built after the when block, so the SDK gets the same appIndex and appKey that stay
        // stored on the object for saveUser.
        SDKManager
                .builder(Utils.getApplication())
                .setThemeStyleId(R.style.Theme_AppCompat_Light_NoActionBar)
                .setTitleColor(ContextCompat.getColor(Utils.getApplication(), R.color.dt_title_bar))
                .setAppId(appIndex)
                .setAppKey(appKey)
                .enableCrashReport(true)
                .setChannel("ceshi")
                .initialize()
    }

    /**
     * Hands the crowd user of the app's own login (module_mine) to the SDK, which needs it before
     * any of its task calls.
     */
    fun saveUser(info: LoginZbData.Info, androidId: String, oaid: String, utdId: String, openid: String) {
        // Builds the JSON with chained put calls and passes it on as a string. A null name or
        // head_img becomes an empty string, and zql_saleId and zql_key are read from ConfigManager
        // at call time. Example: after initZbSdk ran for YYQ, app_id is 2.
        SDKManager.get().saveUserInfo(JSONObject().put("app_user_id", info.id).put("app_id", appIndex)
            .put("name", info.name ?: "").put("head_img", info.head_img ?: "").put("android_id", androidId)
            .put("oa_id", oaid).put("utd_id", utdId).put("zql_saleId", ConfigManager.zql_saleId)
            .put("zql_key", ConfigManager.zql_key).put("openid", openid).toString())
    }
}
