/*
 * Chooses an app key string resource according to which app the build is configured as, then
 * passes that key to ShareHelper.share. The share call also gets the application context, a false
 * flag and the resolved channel. The single method reads ConfigManager.appId once and walks an
 * if/else-if chain that compares it against SystemEnum ids, so the first matching branch decides
 * the key. Nothing is stored between calls, and each call repeats both the lookup and the share
 * call. When no id matches, the key keeps its initial value and ShareHelper.share still runs.
 */
package com.zaltavia.module_common.config

import com.channel.reader.util.ChannelUtils
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

/**
 * Singleton with initUmeng as its only member and no fields, so calls share no state through this
 * object.
 */
object UmengInitHelper {
    /**
     * No flag records an earlier call, so calling this a second time resolves the key again and
     * runs ShareHelper.share again with the same arguments.
     */
    fun initUmeng() {
        // Only a matching branch below overwrites this; with no match the initial value reaches
        // ShareHelper.share unchanged.
        var key = ""
        // Read into a local once, so every comparison in the chain tests the same value instead of
        // reading the property again for each branch.
        val appId = ConfigManager.appId
        // Branch order only matters if two SystemEnum entries share an id, and then the earlier
        // branch wins. Example: appId equal to SystemEnum.ZQB.id fails the first six tests and
        // sets key from R.string.zqb_umeng_appkey.
        if (appId == SystemEnum.CAIPU.id) {
            key = ResUtils.getString(R.string.cp_umeng_appkey)
        } else if (appId == SystemEnum.KKZ.id) {
            key = ResUtils.getString(R.string.kkz_umeng_appkey)
        } else if (appId == SystemEnum.YWZ.id) {
            key = ResUtils.getString(R.string.ywz_umeng_appkey)
        } else if (appId == SystemEnum.YYQ.id) {
            key = ResUtils.getString(R.string.yyq_umeng_appkey)
        } else if (appId == SystemEnum.YK.id) {
            key = ResUtils.getString(R.string.yk_umeng_appkey)
        } else if (appId == SystemEnum.YZ.id) {
            key = ResUtils.getString(R.string.yz_umeng_appkey)
        } else if (appId == SystemEnum.ZQB.id) {
            key = ResUtils.getString(R.string.zqb_umeng_appkey)
        } else if (appId == SystemEnum.XZ.id) {
            key = ResUtils.getString(R.string.xz_umeng_appkey)
        } else if (appId == SystemEnum.TJZ.id) {
            key = ResUtils.getString(R.string.tjz_umeng_appkey)
        } else if (appId == SystemEnum.ZZB.id) {
            key = ResUtils.getString(R.string.zzb_umeng_appkey)
        } else if (appId == SystemEnum.YW.id) {
            key = ResUtils.getString(R.string.yw_umeng_appkey)
        } else if (appId == SystemEnum.YXJL.id) {
            key = ResUtils.getString(R.string.yxjl_umeng_appkey)
        } else if (appId == SystemEnum.HBKD.id) {
            key = ResUtils.getString(R.string.hbkd_umeng_appkey)
        } else if (appId == SystemEnum.ZQK.id) {
            key = ResUtils.getString(R.string.zqk_umeng_appkey)
        } else if (appId == SystemEnum.YXJL2.id) {
            // YXJL2 reads its own key resource here, separate from YXJL above, whereas
            // XWAdInitHelper.initXWAd gives YXJL2 the zqb credentials.
            key = ResUtils.getString(R.string.yxjl2_umeng_appkey)
        } else if (appId == SystemEnum.HBKD2.id) {
            key = ResUtils.getString(R.string.hbkd2_umeng_appkey)
        } else if (appId == SystemEnum.LSDD.id) {
            key = ResUtils.getString(R.string.lsdd_umeng_appkey)
        } else if (appId == SystemEnum.PIA1.id) {
            key = ResUtils.getString(R.string.pia1_umeng_appkey)
        } else if (appId == SystemEnum.LDL.id) {
            key = ResUtils.getString(R.string.ldl_umeng_appkey)
        } else if (appId == SystemEnum.PIA2.id) {
            key = ResUtils.getString(R.string.pia2_umeng_appkey)
        } else if (appId == SystemEnum.PIA3.id) {
            key = ResUtils.getString(R.string.pia3_umeng_appkey)
        } else if (appId == SystemEnum.WIFIMMQ.id) {
            key = ResUtils.getString(R.string.wifimmq_umeng_appkey)
        } else if (appId == SystemEnum.XKWY.id) {
            key = ResUtils.getString(R.string.xkwy_umeng_appkey)
        } else if (appId == SystemEnum.XZMNQ.id) {
            key = ResUtils.getString(R.string.xzmnq_umeng_appkey)
        } else if (appId == SystemEnum.XQ.id) {
            key = ResUtils.getString(R.string.xq_umeng_appkey)
        } else if (appId == SystemEnum.MLBBGL.id) {
            key = ResUtils.getString(R.string.mlbbgl_umeng_appkey)
        } else if (appId == SystemEnum.JJXLD.id) {
            key = ResUtils.getString(R.string.jjxld_umeng_appkey)
        } else if (appId == SystemEnum.JJLCG.id) {
            key = ResUtils.getString(R.string.jjlcg_umeng_appkey)
        } else if (appId == SystemEnum.WIFIJSGJ.id) {
            key = ResUtils.getString(R.string.wifijsgj_umeng_appkey)
        } else if (appId == SystemEnum.CNSLM.id) {
            key = ResUtils.getString(R.string.cnslm_umeng_appkey)
        } else if (appId == SystemEnum.MMY.id) {
            key = ResUtils.getString(R.string.mmy_umeng_appkey)
        } else if (appId == SystemEnum.KXZH.id) {
            key = ResUtils.getString(R.string.kxzh_umeng_appkey)
        } else if (appId == SystemEnum.SCZH.id) {
            key = ResUtils.getString(R.string.sczh_umeng_appkey)
        } else if (appId == SystemEnum.RNMNQ.id) {
            key = ResUtils.getString(R.string.rnmnq_umeng_appkey)
        } else if (appId == SystemEnum.HXDDZ.id) {
            key = ResUtils.getString(R.string.hxddz_umeng_appkey)
        } else if (appId == SystemEnum.JCXQ.id) {
            key = ResUtils.getString(R.string.jcxq_umeng_appkey)
        } else if (appId == SystemEnum.BYDZZ3D.id) {
            key = ResUtils.getString(R.string.bydzz3d_umeng_appkey)
        } else if (appId == SystemEnum.BYDSJ.id) {
            key = ResUtils.getString(R.string.bydsj_umeng_appkey)
        } else if (appId == SystemEnum.XQDS.id) {
            key = ResUtils.getString(R.string.xqds_umeng_appkey)
        } else if (appId == SystemEnum.DTDDZ.id) {
            key = ResUtils.getString(R.string.dtddz_umeng_appkey)
        } else if (appId == SystemEnum.TTXXX.id) {
            key = ResUtils.getString(R.string.ttxxx_umeng_appkey)
        } else if (appId == SystemEnum.PPBY.id) {
            key = ResUtils.getString(R.string.ppby_umeng_appkey)
        } else if (appId == SystemEnum.TTDDZ.id) {
            key = ResUtils.getString(R.string.ttddz_umeng_appkey)
        } else if (appId == SystemEnum.HCYTF.id) {
            key = ResUtils.getString(R.string.hcytf_umeng_appkey)
        } else if (appId == SystemEnum.QJZ.id) {
            key = ResUtils.getString(R.string.qjz_umeng_appkey)
        } else if (appId == SystemEnum.ZQBOPPO.id) {
            key = ResUtils.getString(R.string.zqboppo_umeng_appkey)
        } else if (appId == SystemEnum.KKZ47.id) {
            // KKZ47 has its own kkz47 key here, while XWAdInitHelper.initXWAd groups KKZ47 with
            // KKZ and uses the kkz credentials.
            key = ResUtils.getString(R.string.kkz47_umeng_appkey)
        }
        // Utils.getAppContext() is called twice, once as the share target and once for the channel
        // lookup, which also receives "default" as its second argument.
        ShareHelper.share(
                Utils.getAppContext(),
                key,
                false,
                ChannelUtils.getChannel(Utils.getAppContext(), "default")
        )
    }
}
