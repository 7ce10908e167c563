/*
 * Initializes the DyAdApi ad SDK with an app id and secret chosen by ConfigManager.appId, and
 * opens its ad list screen. initSdk reads the pair from per-app string resources and passes it,
 * with the application context, to DyAdApi. showAdList then sets a title and title-bar color on
 * the shared DyAdApi instance and jumps to the list from the top activity with the current user
 * id. initialize is an alias of initSdk.
 */
package com.zaltavia.module_common.config

import com.duoyou.task.openapi.DyAdApi
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.utils.Utils

/**
 * Holds no state of its own, so every initSdk call re-reads ConfigManager.appId and the resources
 * and initializes again.
 */
object DuoyouAdInitializer {

    fun initSdk() {

        // Both start empty, but every branch of the when below, including else, assigns both, so
        // these initial values never reach init.
        var appId = ""
        var appSecret = ""

        // Branches are tested top to bottom and the first matching id wins. Each branch loads the
        // _duoyou_appid and _duoyou_appsecret resources that share the app's prefix, except YXJL2
        // and the fallback.
        when {
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.CAIPU.id -> {
                appId = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.cp_duoyou_appid)
                appSecret = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.cp_duoyou_appsecret)
            }
            // KKZ and KKZ47 share one pair: an appId equal to KKZ47.id loads kkz_duoyou_appid and
            // kkz_duoyou_appsecret.
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.KKZ.id ||
                    ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.KKZ47.id -> {
                appId = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.kkz_duoyou_appid)
                appSecret = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.kkz_duoyou_appsecret)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.YWZ.id -> {
                appId = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.ywz_duoyou_appid)
                appSecret = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.ywz_duoyou_appsecret)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.YYQ.id -> {
                appId = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yyq_duoyou_appid)
                appSecret = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yyq_duoyou_appsecret)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.YK.id -> {
                appId = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yk_duoyou_appid)
                appSecret = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yk_duoyou_appsecret)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.YZ.id -> {
                appId = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yz_duoyou_appid)
                appSecret = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yz_duoyou_appsecret)
            }
            // Seven app ids share the zqb pair. For example, an appId equal to PIA2.id loads
            // zqb_duoyou_appid and zqb_duoyou_appsecret.
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.ZQB.id ||
                    ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.HBKD2.id ||
                    ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.LSDD.id ||
                    ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.PIA1.id ||
                    ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.LDL.id ||
                    ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.PIA2.id ||
                    ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.PIA3.id-> {
                appId = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zqb_duoyou_appid)
                appSecret = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zqb_duoyou_appsecret)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.XZ.id -> {
                appId = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.xz_duoyou_appid)
                appSecret = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.xz_duoyou_appsecret)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.TJZ.id -> {
                appId = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.tjz_duoyou_appid)
                appSecret = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.tjz_duoyou_appsecret)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.ZZB.id -> {
                appId = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zzb_duoyou_appid)
                appSecret = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zzb_duoyou_appsecret)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.YW.id -> {
                appId = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yw_duoyou_appid)
                appSecret = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yw_duoyou_appsecret)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.YXJL.id -> {
                appId = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yxjl_duoyou_appid)
                appSecret = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yxjl_duoyou_appsecret)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.HBKD.id -> {
                appId = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.hbkd_duoyou_appid)
                appSecret = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.hbkd_duoyou_appsecret)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.ZQK.id -> {
                appId = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zqk_duoyou_appid)
                appSecret = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zqk_duoyou_appsecret)
            }
            // YXJL2 does not use a yxjl pair. It loads the same zqb resources as the group above
            // and the else branch.
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.YXJL2.id -> {
                appId = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zqb_duoyou_appid)
                appSecret = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zqb_duoyou_appsecret)
            }
            else -> {
                // Any appId not matched above also falls back to the zqb pair, so init always
                // receives an id and secret read from resources.
                appId = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zqb_duoyou_appid)
                appSecret = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zqb_duoyou_appsecret)
            }

        }
        // This uses the application context, unlike showAdList, which uses the top activity. The
        // fourth argument is whatever com.b.a.a.i.a returns for the application.
        DyAdApi.getDyAdApi().init(Utils.getApplication(),  appId, appSecret,
            com.b.a.a.i.a(Utils.getApplication()), true)
    }

    /** Same as initSdk (the name the findyr home uses). */
    fun initialize() = initSdk()

    /**
     * Opens the ad list from the activity on top of ActivityStack, passing the current user id as
     * a string and the literal 0. The title and bar color are set on the shared DyAdApi instance
     * before the jump.
     */
    fun showAdList() {
        // The title is a fixed literal rather than a resource, so it stays the same whichever app
        // ConfigManager.appId selects.
        DyAdApi.getDyAdApi().setTitle("多游游戏")
        DyAdApi.getDyAdApi().setTitleBarColor(com.zaltavia.module_common.R.color.dt_title_bar)
        DyAdApi.getDyAdApi().jumpAdList(
            ActivityStack.getInstance().topActivity,
            TokenManager.getUseID().toString(),
            0
        )
    }

}
