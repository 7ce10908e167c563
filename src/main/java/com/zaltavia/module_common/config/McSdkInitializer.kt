/*
 * Installs the MC SDK with an app key and a secret that are chosen from string resources by the
 * configured app id. The when block only picks that pair. The builder chain after it passes the
 * pair, a fixed theme, a title colour and a debug tag to the SDK, and ends with install().
 * ConfigManager.appId is the only input, and any id without a branch uses the zqb pair.
 */
package com.zaltavia.module_common.config

import androidx.core.content.ContextCompat

import com.yj.mcsdk.SDKManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

/**
 * MCSDK 初始化
 */
object McSdkInitializer {

    fun initMcSdk() {
        val appId = ConfigManager.appId
        // appKey and secret are vals that are assigned once in each branch. Kotlin accepts this
        // only because every branch, else included, sets both, so any new branch must also set
        // both or the file will not compile.
        val appKey: String
        val secret: String
        when (appId) {
            SystemEnum.CAIPU.id -> {
                appKey = ResUtils.getString(R.string.cp_mc_appId)
                secret = ResUtils.getString(R.string.cp_mc_key)
            }
            SystemEnum.KKZ.id, SystemEnum.KKZ47.id -> {
                appKey = ResUtils.getString(R.string.kkz_mc_appId)
                secret = ResUtils.getString(R.string.kkz_mc_key)
            }
            SystemEnum.YWZ.id -> {
                appKey = ResUtils.getString(R.string.ywz_mc_appId)
                secret = ResUtils.getString(R.string.ywz_mc_key)
            }
            SystemEnum.YYQ.id -> {
                appKey = ResUtils.getString(R.string.yyq_mc_appId)
                secret = ResUtils.getString(R.string.yyq_mc_key)
            }
            SystemEnum.YK.id -> {
                appKey = ResUtils.getString(R.string.yk_mc_appId)
                secret = ResUtils.getString(R.string.yk_mc_key)
            }
            SystemEnum.YZ.id -> {
                appKey = ResUtils.getString(R.string.yz_mc_appId)
                secret = ResUtils.getString(R.string.yz_mc_key)
            }
            // Seven ids share the zqb pair, and YXJL2 and else also use it. Example: an appId
            // equal to SystemEnum.LDL.id reads zqb_mc_appId and zqb_mc_key.
            SystemEnum.ZQB.id, SystemEnum.HBKD2.id, SystemEnum.LSDD.id, SystemEnum.PIA1.id, SystemEnum.LDL.id, SystemEnum.PIA2.id, SystemEnum.PIA3.id -> {
                appKey = ResUtils.getString(R.string.zqb_mc_appId)
                secret = ResUtils.getString(R.string.zqb_mc_key)
            }
            SystemEnum.XZ.id -> {
                appKey = ResUtils.getString(R.string.xz_mc_appId)
                secret = ResUtils.getString(R.string.xz_mc_key)
            }
            SystemEnum.TJZ.id -> {
                appKey = ResUtils.getString(R.string.tjz_mc_appId)
                secret = ResUtils.getString(R.string.tjz_mc_key)
            }
            SystemEnum.ZZB.id -> {
                appKey = ResUtils.getString(R.string.zzb_mc_appId)
                secret = ResUtils.getString(R.string.zzb_mc_key)
            }
            SystemEnum.YW.id -> {
                appKey = ResUtils.getString(R.string.yw_mc_appId)
                secret = ResUtils.getString(R.string.yw_mc_key)
            }
            SystemEnum.YXJL.id -> {
                appKey = ResUtils.getString(R.string.yxjl_mc_appId)
                secret = ResUtils.getString(R.string.yxjl_mc_key)
            }
            SystemEnum.HBKD.id -> {
                appKey = ResUtils.getString(R.string.hbkd_mc_appId)
                secret = ResUtils.getString(R.string.hbkd_mc_key)
            }
            SystemEnum.ZQK.id -> {
                appKey = ResUtils.getString(R.string.zqk_mc_appId)
                secret = ResUtils.getString(R.string.zqk_mc_key)
            }
            SystemEnum.YXJL2.id -> {
                // Unlike YXJL, YXJL2 does not read the yxjl resources and takes the zqb pair
                // instead.
                appKey = ResUtils.getString(R.string.zqb_mc_appId)
                secret = ResUtils.getString(R.string.zqb_mc_key)
            }
            else -> {
                // Ids with no branch here, such as ZQBOPPO, also get the zqb pair.
                appKey = ResUtils.getString(R.string.zqb_mc_appId)
                secret = ResUtils.getString(R.string.zqb_mc_key)
            }
        }

        // Both the builder and the dt_title_bar colour lookup use Utils.getApplication().
        // install() is the last call, so every setting has to be chained before it.
        SDKManager.builder(Utils.getApplication())
                .themeStyle(R.style.Theme_AppCompat_Light_NoActionBar)
                .themeColor(ContextCompat.getColor(Utils.getApplication(), R.color.dt_title_bar))
                .developerAppKey(appKey)
                .developerAppSecret(secret)
                .floatingWindow(true)
                .openDebug("ceshi")
                .install()
    }

}
