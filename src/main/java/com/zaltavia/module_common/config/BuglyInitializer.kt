/*
 * Chooses the Bugly AppId for the running app and starts crash reporting with it. initBugly reads
 * ConfigManager.appId, compares it against SystemEnum ids in a fixed if/else chain, loads the
 * matching string resource through ResUtils, and passes that value with the application context to
 * BuglyReporter.initBugly. ConfigManager must be initialised before this runs, since its appId
 * drives the whole selection; AppInitializer.init calls ConfigManager.init first for that reason.
 */
package com.zaltavia.module_common.config

import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_bugly.BuglyReporter
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

/**
 * Bugly 初始化
 * 按 ConfigManager.appId 匹配 APP 标识，传入对应的 Bugly AppId
 */
object BuglyInitializer {

    /**
     * Only the first branch whose id equals appId is taken, so if two SystemEnum entries ever
     * shared an id, the earlier branch in this chain would win.
     */
    fun initBugly() {
        // Read once into a local, so every comparison below uses the same value.
        val appId = ConfigManager.appId
        // Starts empty and stays empty when appId matches none of the listed ids; that empty value
        // is still passed to BuglyReporter below, and no error is raised here.
        var buglyAppId = ""

        // Example: if ConfigManager.appId equals SystemEnum.CAIPU.id, this first branch loads
        // R.string.cp_bugly_appid and all later comparisons are skipped.
        if (appId == SystemEnum.CAIPU.id) {
            buglyAppId = ResUtils.getString(R.string.cp_bugly_appid)
        } else if (appId == SystemEnum.KKZ.id || appId == SystemEnum.KKZ47.id) {
            buglyAppId = ResUtils.getString(R.string.kkz_bugly_appid)
        } else if (appId == SystemEnum.YWZ.id) {
            buglyAppId = ResUtils.getString(R.string.ywz_bugly_appid)
        } else if (appId == SystemEnum.YYQ.id) {
            buglyAppId = ResUtils.getString(R.string.yyq_bugly_appid)
        } else if (appId == SystemEnum.YK.id) {
            buglyAppId = ResUtils.getString(R.string.yk_bugly_appid)
        } else if (appId == SystemEnum.YZ.id) {
            buglyAppId = ResUtils.getString(R.string.yz_bugly_appid)
        } else if (appId == SystemEnum.ZQB.id) {
            buglyAppId = ResUtils.getString(R.string.zqb_bugly_appid)
        } else if (appId == SystemEnum.XZ.id) {
            buglyAppId = ResUtils.getString(R.string.xz_bugly_appid)
        } else if (appId == SystemEnum.TJZ.id) {
            buglyAppId = ResUtils.getString(R.string.tjz_bugly_appid)
        } else if (appId == SystemEnum.ZZB.id) {
            buglyAppId = ResUtils.getString(R.string.zzb_bugly_appid)
        } else if (appId == SystemEnum.YW.id) {
            buglyAppId = ResUtils.getString(R.string.yw_bugly_appid)
        } else if (appId == SystemEnum.YXJL.id) {
            buglyAppId = ResUtils.getString(R.string.yxjl_bugly_appid)
        } else if (appId == SystemEnum.HBKD.id) {
            buglyAppId = ResUtils.getString(R.string.hbkd_bugly_appid)
        } else if (appId == SystemEnum.ZQK.id) {
            buglyAppId = ResUtils.getString(R.string.zqk_bugly_appid)
        } else if (appId == SystemEnum.YXJL2.id) {
            buglyAppId = ResUtils.getString(R.string.yxjl2_bugly_appid)
        } else if (appId == SystemEnum.HBKD2.id) {
            buglyAppId = ResUtils.getString(R.string.hbkd2_bugly_appid)
        } else if (appId == SystemEnum.LSDD.id) {
            buglyAppId = ResUtils.getString(R.string.lsdd_bugly_appid)
        } else if (appId == SystemEnum.PIA1.id) {
            buglyAppId = ResUtils.getString(R.string.pia1_bugly_appid)
        } else if (appId == SystemEnum.LDL.id) {
            buglyAppId = ResUtils.getString(R.string.ldl_bugly_appid)
        } else if (appId == SystemEnum.PIA2.id) {
            buglyAppId = ResUtils.getString(R.string.pia2_bugly_appid)
        } else if (appId == SystemEnum.PIA3.id) {
            buglyAppId = ResUtils.getString(R.string.pia3_bugly_appid)
        } else if (appId == SystemEnum.WIFIMMQ.id) {
            buglyAppId = ResUtils.getString(R.string.wifimmq_bugly_appid)
        } else if (appId == SystemEnum.XKWY.id) {
            buglyAppId = ResUtils.getString(R.string.xkwy_bugly_appid)
        } else if (appId == SystemEnum.XZMNQ.id) {
            buglyAppId = ResUtils.getString(R.string.xzmnq_bugly_appid)
        } else if (appId == SystemEnum.XQ.id) {
            buglyAppId = ResUtils.getString(R.string.xq_bugly_appid)
        } else if (appId == SystemEnum.MLBBGL.id) {
            buglyAppId = ResUtils.getString(R.string.mlbbgl_bugly_appid)
        } else if (appId == SystemEnum.JJXLD.id) {
            buglyAppId = ResUtils.getString(R.string.jjxld_bugly_appid)
        } else if (appId == SystemEnum.JJLCG.id) {
            buglyAppId = ResUtils.getString(R.string.jjlcg_bugly_appid)
        } else if (appId == SystemEnum.WIFIJSGJ.id) {
            buglyAppId = ResUtils.getString(R.string.wifijsgj_bugly_appid)
        } else if (appId == SystemEnum.CNSLM.id) {
            buglyAppId = ResUtils.getString(R.string.cnslm_bugly_appid)
        } else if (appId == SystemEnum.MMY.id) {
            buglyAppId = ResUtils.getString(R.string.mmy_bugly_appid)
        } else if (appId == SystemEnum.KXZH.id) {
            buglyAppId = ResUtils.getString(R.string.kxzh_bugly_appid)
        } else if (appId == SystemEnum.SCZH.id) {
            buglyAppId = ResUtils.getString(R.string.sczh_bugly_appid)
        } else if (appId == SystemEnum.RNMNQ.id) {
            buglyAppId = ResUtils.getString(R.string.rnmnq_bugly_appid)
        } else if (appId == SystemEnum.HXDDZ.id) {
            buglyAppId = ResUtils.getString(R.string.hxddz_bugly_appid)
        } else if (appId == SystemEnum.JCXQ.id) {
            buglyAppId = ResUtils.getString(R.string.jcxq_bugly_appid)
        } else if (appId == SystemEnum.BYDZZ3D.id) {
            buglyAppId = ResUtils.getString(R.string.bydzz3d_bugly_appid)
        } else if (appId == SystemEnum.BYDSJ.id) {
            buglyAppId = ResUtils.getString(R.string.bydsj_bugly_appid)
        } else if (appId == SystemEnum.XQDS.id) {
            buglyAppId = ResUtils.getString(R.string.xqds_bugly_appid)
        } else if (appId == SystemEnum.DTDDZ.id) {
            buglyAppId = ResUtils.getString(R.string.dtddz_bugly_appid)
        } else if (appId == SystemEnum.TTXXX.id) {
            buglyAppId = ResUtils.getString(R.string.ttxxx_bugly_appid)
        } else if (appId == SystemEnum.PPBY.id) {
            buglyAppId = ResUtils.getString(R.string.ppby_bugly_appid)
        } else if (appId == SystemEnum.TTDDZ.id) {
            buglyAppId = ResUtils.getString(R.string.ttddz_bugly_appid)
        } else if (appId == SystemEnum.HCYTF.id) {
            buglyAppId = ResUtils.getString(R.string.hcytf_bugly_appid)
        } else if (appId == SystemEnum.QJZ.id) {
            buglyAppId = ResUtils.getString(R.string.qjz_bugly_appid)
        } else if (appId == SystemEnum.ZQBOPPO.id) {
            buglyAppId = ResUtils.getString(R.string.zqb_bugly_appid)
        }

        // Reached on every path, whether or not an id matched, so reporter initialisation is
        // attempted even with the empty fallback.
        BuglyReporter.initBugly(Utils.getAppContext(), buglyAppId)
    }
}
