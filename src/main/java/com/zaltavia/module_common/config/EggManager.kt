/*
 * Initialises the pceggs work-wall SDK and opens its ad wall with credentials chosen per app.
 * initWorkWall registers the application and a file provider authority built from the package
 * name. initPcEgg maps ConfigManager.appId to a pid/key pair of string resources and hands them,
 * with the user id and device id, to PceggsWallUtils.loadAd. The object keeps no state of its own;
 * both methods read global singletons each time they run.
 */
package com.zaltavia.module_common.config

import com.pceggs.workwall.util.PceggsWallUtils
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.module_common.R
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.DeviceIdUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

object EggManager {

    /**
     * Registers the application with the SDK and gives it a FileProvider authority formed as
     * package name plus ".pcddfileprovider", so package com.example.app yields
     * com.example.app.pcddfileprovider, which is expected to match the authority the app declares
     * for its provider.
     */
    fun initWorkWall() {
        PceggsWallUtils.init(Utils.getApplication())

        PceggsWallUtils.setAuthorities(AppInfoUtils.getPackageName(Utils.getAppContext()) + ".pcddfileprovider")
    }

    /**
     * 初始化蛋蛋
     */
    fun initPcEgg() {
        val appId = ConfigManager.appId
        // Both are vals assigned once in every branch, else included, so any new branch must set
        // both or the code will not compile.
        val pid: String
        val key: String
        // Branches are checked in this order; unknown apps fall back to the zqb credentials
        when (appId) {
            // CAIPU resolves to the kkz pair, the same resources as the KKZ branch below.
            SystemEnum.CAIPU.id -> {
                pid = ResUtils.getString(R.string.kkz_pc_egg_pid)
                key = ResUtils.getString(R.string.kkz_pc_egg_key)
            }
            SystemEnum.KKZ.id,SystemEnum.KKZ47.id -> {
                pid = ResUtils.getString(R.string.kkz_pc_egg_pid)
                key = ResUtils.getString(R.string.kkz_pc_egg_key)
            }
            SystemEnum.YWZ.id -> {
                pid = ResUtils.getString(R.string.ywz_pc_egg_pid)
                key = ResUtils.getString(R.string.ywz_pc_egg_key)
            }
            SystemEnum.YYQ.id -> {
                pid = ResUtils.getString(R.string.yyq_pc_egg_pid)
                key = ResUtils.getString(R.string.yyq_pc_egg_key)
            }
            SystemEnum.YK.id -> {
                pid = ResUtils.getString(R.string.yk_pc_egg_pid)
                key = ResUtils.getString(R.string.yk_pc_egg_key)
            }
            SystemEnum.YZ.id -> {
                pid = ResUtils.getString(R.string.yz_pc_egg_pid)
                key = ResUtils.getString(R.string.yz_pc_egg_key)
            }
            // All ids here share the zqb pair, as do YXJL2 and the else branch, so an id listed
            // here gets the same credentials as an unlisted one.
            SystemEnum.ZQB.id,
            SystemEnum.HBKD2.id,
            SystemEnum.LSDD.id,
            SystemEnum.PIA1.id,
            SystemEnum.LDL.id,
            SystemEnum.PIA2.id,
            SystemEnum.PIA3.id -> {
                pid = ResUtils.getString(R.string.zqb_pc_egg_pid)
                key = ResUtils.getString(R.string.zqb_pc_egg_key)
            }
            SystemEnum.XZ.id -> {
                pid = ResUtils.getString(R.string.xz_pc_egg_pid)
                key = ResUtils.getString(R.string.xz_pc_egg_key)
            }
            SystemEnum.TJZ.id -> {
                pid = ResUtils.getString(R.string.tjz_pc_egg_pid)
                key = ResUtils.getString(R.string.tjz_pc_egg_key)
            }
            SystemEnum.ZZB.id -> {
                pid = ResUtils.getString(R.string.zzb_pc_egg_pid)
                key = ResUtils.getString(R.string.zzb_pc_egg_key)
            }
            SystemEnum.YW.id -> {
                pid = ResUtils.getString(R.string.yw_pc_egg_pid)
                key = ResUtils.getString(R.string.yw_pc_egg_key)
            }
            SystemEnum.YXJL.id -> {
                pid = ResUtils.getString(R.string.yxjl_pc_egg_pid)
                key = ResUtils.getString(R.string.yxjl_pc_egg_key)
            }
            SystemEnum.HBKD.id -> {
                pid = ResUtils.getString(R.string.hbkd_pc_egg_pid)
                key = ResUtils.getString(R.string.hbkd_pc_egg_key)
            }
            SystemEnum.ZQK.id -> {
                pid = ResUtils.getString(R.string.zqk_pc_egg_pid)
                key = ResUtils.getString(R.string.zqk_pc_egg_key)
            }
            SystemEnum.YXJL2.id -> {
                pid = ResUtils.getString(R.string.zqb_pc_egg_pid)
                key = ResUtils.getString(R.string.zqb_pc_egg_key)
            }
            else -> {
                pid = ResUtils.getString(R.string.zqb_pc_egg_pid)
                key = ResUtils.getString(R.string.zqb_pc_egg_key)
            }
        }
        // Uses the current top activity as host, passes TokenManager's user id as a string, and
        // sends the same device id in both of the last two arguments.
        PceggsWallUtils.loadAd(
            ActivityStack.getInstance().topActivity,
            pid,
            key,
            TokenManager.getUseID().toString(),
            DeviceIdUtils.getDeviceId(),
            DeviceIdUtils.getDeviceId()
        )
    }
}
