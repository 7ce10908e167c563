package com.zaltavia.module_common.config

import com.channel.reader.util.ChannelUtils
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_common.R
import com.zaltavia.module_share.ShareHelper
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

/**
 * Picks the per-app key for the current build from ConfigManager.appId and passes it to
 * ShareHelper.share.
 */
object UmengInitHelper {
    fun initUmeng() {
        // Stays empty when no branch matches ConfigManager.appId, and that empty key is still
        // passed to ShareHelper.share below.
        var key = ""
        val appId = ConfigManager.appId
        // Each app id has its own string resource with the key. Adding an app means adding a
        // SystemEnum entry, a resource and a branch here, or the app falls through with an empty
        // key.
        if (appId == SystemEnum.CAIPU.getId()) {
            key = ResUtils.getString(R.string.cp_umeng_appkey)
        } else if (appId == SystemEnum.KKZ.getId()) {
            key = ResUtils.getString(R.string.kkz_umeng_appkey)
        } else if (appId == SystemEnum.YWZ.getId()) {
            key = ResUtils.getString(R.string.ywz_umeng_appkey)
        } else if (appId == SystemEnum.YYQ.getId()) {
            key = ResUtils.getString(R.string.yyq_umeng_appkey)
        } else if (appId == SystemEnum.YK.getId()) {
            key = ResUtils.getString(R.string.yk_umeng_appkey)
        } else if (appId == SystemEnum.YZ.getId()) {
            key = ResUtils.getString(R.string.yz_umeng_appkey)
        } else if (appId == SystemEnum.ZQB.getId()) {
            key = ResUtils.getString(R.string.zqb_umeng_appkey)
        } else if (appId == SystemEnum.XZ.getId()) {
            key = ResUtils.getString(R.string.xz_umeng_appkey)
        } else if (appId == SystemEnum.TJZ.getId()) {
            key = ResUtils.getString(R.string.tjz_umeng_appkey)
        } else if (appId == SystemEnum.ZZB.getId()) {
            key = ResUtils.getString(R.string.zzb_umeng_appkey)
        } else if (appId == SystemEnum.YW.getId()) {
            key = ResUtils.getString(R.string.yw_umeng_appkey)
        } else if (appId == SystemEnum.YXJL.getId()) {
            key = ResUtils.getString(R.string.yxjl_umeng_appkey)
        } else if (appId == SystemEnum.HBKD.getId()) {
            key = ResUtils.getString(R.string.hbkd_umeng_appkey)
        } else if (appId == SystemEnum.ZQK.getId()) {
            key = ResUtils.getString(R.string.zqk_umeng_appkey)
        } else if (appId == SystemEnum.YXJL2.getId()) {
            key = ResUtils.getString(R.string.yxjl2_umeng_appkey)
        } else if (appId == SystemEnum.HBKD2.getId()) {
            key = ResUtils.getString(R.string.hbkd2_umeng_appkey)
        } else if (appId == SystemEnum.LSDD.getId()) {
            key = ResUtils.getString(R.string.lsdd_umeng_appkey)
        } else if (appId == SystemEnum.PIA1.getId()) {
            key = ResUtils.getString(R.string.pia1_umeng_appkey)
        } else if (appId == SystemEnum.LDL.getId()) {
            key = ResUtils.getString(R.string.ldl_umeng_appkey)
        } else if (appId == SystemEnum.PIA2.getId()) {
            key = ResUtils.getString(R.string.pia2_umeng_appkey)
        } else if (appId == SystemEnum.PIA3.getId()) {
            key = ResUtils.getString(R.string.pia3_umeng_appkey)
        } else if (appId == SystemEnum.WIFIMMQ.getId()) {
            key = ResUtils.getString(R.string.wifimmq_umeng_appkey)
        } else if (appId == SystemEnum.XKWY.getId()) {
            key = ResUtils.getString(R.string.xkwy_umeng_appkey)
        } else if (appId == SystemEnum.XZMNQ.getId()) {
            key = ResUtils.getString(R.string.xzmnq_umeng_appkey)
        } else if (appId == SystemEnum.XQ.getId()) {
            key = ResUtils.getString(R.string.xq_umeng_appkey)
        } else if (appId == SystemEnum.MLBBGL.getId()) {
            key = ResUtils.getString(R.string.mlbbgl_umeng_appkey)
        } else if (appId == SystemEnum.JJXLD.getId()) {
            key = ResUtils.getString(R.string.jjxld_umeng_appkey)
        } else if (appId == SystemEnum.JJLCG.getId()) {
            key = ResUtils.getString(R.string.jjlcg_umeng_appkey)
        } else if (appId == SystemEnum.WIFIJSGJ.getId()) {
            key = ResUtils.getString(R.string.wifijsgj_umeng_appkey)
        } else if (appId == SystemEnum.CNSLM.getId()) {
            key = ResUtils.getString(R.string.cnslm_umeng_appkey)
        } else if (appId == SystemEnum.MMY.getId()) {
            key = ResUtils.getString(R.string.mmy_umeng_appkey)
        } else if (appId == SystemEnum.KXZH.getId()) {
            key = ResUtils.getString(R.string.kxzh_umeng_appkey)
        } else if (appId == SystemEnum.SCZH.getId()) {
            key = ResUtils.getString(R.string.sczh_umeng_appkey)
        } else if (appId == SystemEnum.RNMNQ.getId()) {
            key = ResUtils.getString(R.string.rnmnq_umeng_appkey)
        } else if (appId == SystemEnum.HXDDZ.getId()) {
            key = ResUtils.getString(R.string.hxddz_umeng_appkey)
        } else if (appId == SystemEnum.JCXQ.getId()) {
            key = ResUtils.getString(R.string.jcxq_umeng_appkey)
        } else if (appId == SystemEnum.BYDZZ3D.getId()) {
            key = ResUtils.getString(R.string.bydzz3d_umeng_appkey)
        } else if (appId == SystemEnum.BYDSJ.getId()) {
            key = ResUtils.getString(R.string.bydsj_umeng_appkey)
        } else if (appId == SystemEnum.XQDS.getId()) {
            key = ResUtils.getString(R.string.xqds_umeng_appkey)
        } else if (appId == SystemEnum.DTDDZ.getId()) {
            key = ResUtils.getString(R.string.dtddz_umeng_appkey)
        } else if (appId == SystemEnum.TTXXX.getId()) {
            key = ResUtils.getString(R.string.ttxxx_umeng_appkey)
        } else if (appId == SystemEnum.PPBY.getId()) {
            key = ResUtils.getString(R.string.ppby_umeng_appkey)
        } else if (appId == SystemEnum.TTDDZ.getId()) {
            key = ResUtils.getString(R.string.ttddz_umeng_appkey)
        } else if (appId == SystemEnum.HCYTF.getId()) {
            key = ResUtils.getString(R.string.hcytf_umeng_appkey)
        } else if (appId == SystemEnum.QJZ.getId()) {
            key = ResUtils.getString(R.string.qjz_umeng_appkey)
        } else if (appId == SystemEnum.ZQBOPPO.getId()) {
            key = ResUtils.getString(R.string.zqboppo_umeng_appkey)
        } else if (appId == SystemEnum.KKZ47.getId()) {
            key = ResUtils.getString(R.string.kkz47_umeng_appkey)
        }
        // Runs only after the branch chain, so exactly one key (or the empty default) is used.
        // ChannelUtils.getChannel is given "default" as its fallback channel name.
        ShareHelper.share(
                Utils.getAppContext(),
                key,
                false,
                ChannelUtils.getChannel(Utils.getAppContext(), "default")
        )
    }
}
