/*
 * Picks the ad-network credentials for the running app variant and starts the ad SDK with them. A
 * single `when` on `ConfigManager.appId` selects one branch, and that branch fills seven local
 * strings: six come from string resources sharing a per-app prefix, and one is a literal package
 * name. After the match, the package name is written to `ConfigManager`. An empty gdt id is
 * replaced by a value from `SPUtils`. `AdSdkUtils.init` is called only when both csj values are
 * non-empty. `initAdConfig` keeps no state between calls, so each call re-reads everything and
 * overwrites `ConfigManager.app_package_name` again.
 */
package com.zaltavia.module_common.config

import android.app.Application
import android.text.TextUtils
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.module_ad.utils.AdSdkUtils
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.sp.SPUtils

/**
 * Holds no fields of its own, so the only lasting effects of a call are the write to
 * `ConfigManager.app_package_name` and whatever `AdSdkUtils.init` does. Calling `initAdConfig`
 * twice repeats both steps in full.
 */
object AdConfig {
    /**
     * Control runs in three stages in a fixed order: select the credentials for the current id,
     * publish the package name, then patch the gdt id and conditionally start the SDK. Each stage
     * reads locals set by the one before it, so reordering them would hand empty strings to later
     * steps. `ConfigManager.appId` is read only here, so its value at call time alone decides the
     * branch.
     */
    fun initAdConfig() {
        // These seven locals start empty so that an id matching no branch leaves every one of them
        // empty. With all of them empty, the csj check below skips SDK init entirely.
        var csjAppId = ""
        var csjAppName = ""
        var gdtAppId = ""
        var sigmobAppId = ""
        var sigmobAppKey = ""
        var ruishiAppId = ""
        var appPackageName = ""

        // Kotlin tests the branches top to bottom and runs only the first whose `SystemEnum` id
        // equals `ConfigManager.appId`. If two enum entries shared an id, the later branch could
        // never run. There is no `else`, so an unknown id is not an error; it just leaves the
        // defaults in place.
        when (ConfigManager.appId) {
            // Each branch follows one pattern: a resource prefix (here `cp_`) joined to the fixed
            // suffixes `_csj_appid`, `_csj_appname`, `_gdt_appid`, `_sigmob_appid`,
            // `_sigmob_appkey` and `_ruishi_appid`. Adding an app means adding an id check, all
            // six resources and a package literal. A missing resource fails the build, because
            // `R.string` names are checked at compile time.
            SystemEnum.CAIPU.id -> {
                //菜谱
                csjAppId = ResUtils.getString(R.string.cp_csj_appid)
                csjAppName = ResUtils.getString(R.string.cp_csj_appname)
                // If this resource is empty, the value is not used as-is. It is swapped for the
                // cached or default gdt id before init.
                gdtAppId = ResUtils.getString(R.string.cp_gdt_appid)

                // The sigmob id and key are read from the same prefix as a pair. Unlike gdt,
                // neither has a fallback if empty, so an empty value is passed to the SDK
                // unchanged.
                sigmobAppId = ResUtils.getString(R.string.cp_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.cp_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.cp_ruishi_appid)

                // Unlike the other six values, the package name is a string literal, not a
                // resource. Changing it means editing this file rather than resource files, and it
                // is stored in `ConfigManager` even when the SDK is not started.
                appPackageName = "jinricaipu"
            }
            // This branch mirrors the one above with the `kkz_` prefix. For example, when `appId`
            // equals `SystemEnum.KKZ.id`, all six values come from `kkz_*` resources and the
            // package name becomes "KanKanZhuan".
            SystemEnum.KKZ.id -> {
                //看看赚
                csjAppId = ResUtils.getString(R.string.kkz_csj_appid)
                csjAppName = ResUtils.getString(R.string.kkz_csj_appname)
                gdtAppId = ResUtils.getString(R.string.kkz_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.kkz_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.kkz_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.kkz_ruishi_appid)

                // The literal's exact case and spelling are stored as-is in
                // `ConfigManager.app_package_name`. No normalisation happens anywhere in this
                // method.
                appPackageName = "KanKanZhuan"
            }
            SystemEnum.YWZ.id -> {
                //语文赚
                csjAppId = ResUtils.getString(R.string.ywz_csj_appid)
                csjAppName = ResUtils.getString(R.string.ywz_csj_appname)
                gdtAppId = ResUtils.getString(R.string.ywz_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.ywz_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.ywz_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.ywz_ruishi_appid)

                appPackageName = "YuWenZhuan"
            }
            SystemEnum.YYQ.id -> {
                //悦游钱
                csjAppId = ResUtils.getString(R.string.yyq_csj_appid)
                csjAppName = ResUtils.getString(R.string.yyq_csj_appname)
                gdtAppId = ResUtils.getString(R.string.yyq_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.yyq_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.yyq_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.yyq_ruishi_appid)

                appPackageName = "YueYouQian"
            }
            SystemEnum.YK.id -> {
                //游刊
                csjAppId = ResUtils.getString(R.string.yk_csj_appid)
                csjAppName = ResUtils.getString(R.string.yk_csj_appname)
                gdtAppId = ResUtils.getString(R.string.yk_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.yk_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.yk_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.yk_ruishi_appid)

                appPackageName = "YouKan"
            }
            SystemEnum.YZ.id -> {
                //游赚
                csjAppId = ResUtils.getString(R.string.yz_csj_appid)
                csjAppName = ResUtils.getString(R.string.yz_csj_appname)
                gdtAppId = ResUtils.getString(R.string.yz_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.yz_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.yz_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.yz_ruishi_appid)

                appPackageName = "YouZhuan"
            }
            // This branch's gdt resource, `zqb_gdt_appid`, is also the default for the `SPUtils`
            // lookup after the `when`. Editing that resource therefore changes the fallback gdt id
            // for every app whose own gdt resource is empty, not only for this one.
            SystemEnum.ZQB.id -> {
                //ZhuanQianBang
                csjAppId = ResUtils.getString(R.string.zqb_csj_appid)
                csjAppName = ResUtils.getString(R.string.zqb_csj_appname)
                // For this app, an empty `zqb_gdt_appid` would be replaced by the cached value,
                // or, if nothing is cached, by the same empty resource again.
                gdtAppId = ResUtils.getString(R.string.zqb_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.zqb_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.zqb_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.zqb_ruishi_appid)

                appPackageName = "ZhuanQianBang"
            }
            // The `xz_` prefix here and the `xzmnq_` prefix further down are separate resource
            // sets tied to separate enum ids. Sharing a name stem does not share values.
            SystemEnum.XZ.id -> {
                //XianZhuan
                csjAppId = ResUtils.getString(R.string.xz_csj_appid)
                csjAppName = ResUtils.getString(R.string.xz_csj_appname)
                gdtAppId = ResUtils.getString(R.string.xz_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.xz_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.xz_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.xz_ruishi_appid)

                appPackageName = "XianZhuan"
            }
            SystemEnum.TJZ.id -> {
                //淘兼职
                csjAppId = ResUtils.getString(R.string.tjz_csj_appid)
                csjAppName = ResUtils.getString(R.string.tjz_csj_appname)
                gdtAppId = ResUtils.getString(R.string.tjz_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.tjz_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.tjz_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.tjz_ruishi_appid)

                appPackageName = "TaoJianZhi"
            }
            SystemEnum.ZZB.id -> {
                //掌赚宝
                csjAppId = ResUtils.getString(R.string.zzb_csj_appid)
                csjAppName = ResUtils.getString(R.string.zzb_csj_appname)
                gdtAppId = ResUtils.getString(R.string.zzb_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.zzb_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.zzb_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.zzb_ruishi_appid)

                appPackageName = "ZhangZhuanBao"
            }
            // `YW`, `YK` and `YZ` are distinct ids with distinct prefixes. A value shared between
            // them has to be repeated in each prefix's resources.
            SystemEnum.YW.id -> {
                //游玩
                csjAppId = ResUtils.getString(R.string.yw_csj_appid)
                csjAppName = ResUtils.getString(R.string.yw_csj_appname)
                gdtAppId = ResUtils.getString(R.string.yw_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.yw_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.yw_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.yw_ruishi_appid)

                appPackageName = "YouWan"
            }
            SystemEnum.YXJL.id -> {
                //游戏精灵
                csjAppId = ResUtils.getString(R.string.yxjl_csj_appid)
                csjAppName = ResUtils.getString(R.string.yxjl_csj_appname)
                gdtAppId = ResUtils.getString(R.string.yxjl_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.yxjl_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.yxjl_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.yxjl_ruishi_appid)

                appPackageName = "YouXiJingLing"
            }
            // `HBKD` here and `HBKD2` below read different resource prefixes (`hbkd_` and
            // `hbkd2_`). They also set different package literals, so the two builds are
            // configured independently.
            SystemEnum.HBKD.id -> {
                //红包口袋
                csjAppId = ResUtils.getString(R.string.hbkd_csj_appid)
                csjAppName = ResUtils.getString(R.string.hbkd_csj_appname)
                gdtAppId = ResUtils.getString(R.string.hbkd_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.hbkd_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.hbkd_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.hbkd_ruishi_appid)

                appPackageName = "HongBaoKouDai"
            }
            SystemEnum.ZQK.id -> {
                //赚钱卡
                csjAppId = ResUtils.getString(R.string.zqk_csj_appid)
                csjAppName = ResUtils.getString(R.string.zqk_csj_appname)
                gdtAppId = ResUtils.getString(R.string.zqk_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.zqk_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.zqk_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.zqk_ruishi_appid)

                appPackageName = "ZhuanQianKa"
            }
            // This is the second variant of the `yxjl` set. Its resources carry the `yxjl2_`
            // prefix, and its package literal ends in "2", which keeps it apart from the `YXJL`
            // branch.
            SystemEnum.YXJL2.id -> {
                //游戏精灵2
                csjAppId = ResUtils.getString(R.string.yxjl2_csj_appid)
                csjAppName = ResUtils.getString(R.string.yxjl2_csj_appname)
                gdtAppId = ResUtils.getString(R.string.yxjl2_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.yxjl2_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.yxjl2_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.yxjl2_ruishi_appid)

                appPackageName = "YouXiJingLing2"
            }
            SystemEnum.HBKD2.id -> {
                //红包口袋2
                csjAppId = ResUtils.getString(R.string.hbkd2_csj_appid)
                csjAppName = ResUtils.getString(R.string.hbkd2_csj_appname)
                gdtAppId = ResUtils.getString(R.string.hbkd2_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.hbkd2_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.hbkd2_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.hbkd2_ruishi_appid)

                appPackageName = "HongBaoKouDai2"
            }
            SystemEnum.LSDD.id -> {
                //LingShengDingDing
                csjAppId = ResUtils.getString(R.string.lsdd_csj_appid)
                csjAppName = ResUtils.getString(R.string.lsdd_csj_appname)
                gdtAppId = ResUtils.getString(R.string.lsdd_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.lsdd_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.lsdd_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.lsdd_ruishi_appid)

                appPackageName = "LingShengDingDing"
            }
            // The `PIA1`, `PIA2` and `PIA3` branches differ only in their digit. Each digit
            // selects its own `piaN_` resources and a package literal "PiaN", so copying one
            // branch to make another means changing all seven occurrences of the digit.
            SystemEnum.PIA1.id -> {
                //pia1
                csjAppId = ResUtils.getString(R.string.pia1_csj_appid)
                csjAppName = ResUtils.getString(R.string.pia1_csj_appname)
                gdtAppId = ResUtils.getString(R.string.pia1_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.pia1_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.pia1_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.pia1_ruishi_appid)

                appPackageName = "Pia1"
            }
            SystemEnum.LDL.id -> {
                //来电乐
                csjAppId = ResUtils.getString(R.string.ldl_csj_appid)
                csjAppName = ResUtils.getString(R.string.ldl_csj_appname)
                gdtAppId = ResUtils.getString(R.string.ldl_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.ldl_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.ldl_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.ldl_ruishi_appid)

                appPackageName = "LaiDianLe"
            }
            SystemEnum.PIA2.id -> {
                //pia2
                csjAppId = ResUtils.getString(R.string.pia2_csj_appid)
                csjAppName = ResUtils.getString(R.string.pia2_csj_appname)
                gdtAppId = ResUtils.getString(R.string.pia2_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.pia2_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.pia2_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.pia2_ruishi_appid)

                appPackageName = "Pia2"
            }
            SystemEnum.PIA3.id -> {
                //pia3
                csjAppId = ResUtils.getString(R.string.pia3_csj_appid)
                csjAppName = ResUtils.getString(R.string.pia3_csj_appname)
                gdtAppId = ResUtils.getString(R.string.pia3_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.pia3_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.pia3_sigmob_appkey)

                ruishiAppId = ResUtils.getString(R.string.pia3_ruishi_appid)

                appPackageName = "Pia3"
            }
            // From here on, some assignments lack a space after `=`. This is formatting only and
            // has no effect on the values.
            SystemEnum.WIFIMMQ.id -> {
                //WIFIMMQ
                csjAppId = ResUtils.getString(R.string.wifimmq_csj_appid)
                csjAppName = ResUtils.getString(R.string.wifimmq_csj_appname)
                gdtAppId = ResUtils.getString(R.string.wifimmq_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.wifimmq_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.wifimmq_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.wifimmq_ruishi_appid)

                appPackageName = "Wifimmq"
            }
            SystemEnum.XKWY.id -> {
                //Xkwy
                csjAppId = ResUtils.getString(R.string.xkwy_csj_appid)
                csjAppName = ResUtils.getString(R.string.xkwy_csj_appname)
                gdtAppId = ResUtils.getString(R.string.xkwy_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.xkwy_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.xkwy_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.xkwy_ruishi_appid)

                appPackageName = "Xkwy"
            }
            // Uses the `xzmnq_` prefix, which is independent of the `xz_` branch above despite the
            // shared start of the name.
            SystemEnum.XZMNQ.id -> {
                //Xzmnq
                csjAppId = ResUtils.getString(R.string.xzmnq_csj_appid)
                csjAppName = ResUtils.getString(R.string.xzmnq_csj_appname)
                gdtAppId = ResUtils.getString(R.string.xzmnq_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.xzmnq_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.xzmnq_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.xzmnq_ruishi_appid)

                appPackageName = "Xzmnq"
            }
            // The same seven-value pattern continues for every remaining branch. Only the prefix
            // and the package literal change between them.
            SystemEnum.XQ.id -> {
                //Xq
                csjAppId = ResUtils.getString(R.string.xq_csj_appid)
                csjAppName = ResUtils.getString(R.string.xq_csj_appname)
                gdtAppId = ResUtils.getString(R.string.xq_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.xq_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.xq_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.xq_ruishi_appid)

                appPackageName = "Xq"
            }
            SystemEnum.MLBBGL.id -> {
                //Mlbbgl
                csjAppId = ResUtils.getString(R.string.mlbbgl_csj_appid)
                csjAppName = ResUtils.getString(R.string.mlbbgl_csj_appname)
                gdtAppId = ResUtils.getString(R.string.mlbbgl_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.mlbbgl_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.mlbbgl_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.mlbbgl_ruishi_appid)

                appPackageName = "Mlbbgl"
            }
            SystemEnum.JJXLD.id -> {
                //Jjxld
                csjAppId = ResUtils.getString(R.string.jjxld_csj_appid)
                csjAppName = ResUtils.getString(R.string.jjxld_csj_appname)
                gdtAppId = ResUtils.getString(R.string.jjxld_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.jjxld_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.jjxld_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.jjxld_ruishi_appid)

                appPackageName = "Jjxld"
            }
            SystemEnum.JJLCG.id -> {
                //Jjlcg
                csjAppId = ResUtils.getString(R.string.jjlcg_csj_appid)
                csjAppName = ResUtils.getString(R.string.jjlcg_csj_appname)
                gdtAppId = ResUtils.getString(R.string.jjlcg_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.jjlcg_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.jjlcg_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.jjlcg_ruishi_appid)

                appPackageName = "Jjlcg"
            }
            SystemEnum.WIFIJSGJ.id -> {
                //Wifijsgj
                csjAppId = ResUtils.getString(R.string.wifijsgj_csj_appid)
                csjAppName = ResUtils.getString(R.string.wifijsgj_csj_appname)
                gdtAppId = ResUtils.getString(R.string.wifijsgj_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.wifijsgj_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.wifijsgj_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.wifijsgj_ruishi_appid)

                appPackageName = "Wifijsgj"
            }
            SystemEnum.CNSLM.id -> {
                //Cnslm
                csjAppId = ResUtils.getString(R.string.cnslm_csj_appid)
                csjAppName = ResUtils.getString(R.string.cnslm_csj_appname)
                gdtAppId = ResUtils.getString(R.string.cnslm_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.cnslm_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.cnslm_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.cnslm_ruishi_appid)

                appPackageName = "Cnslm"
            }
            SystemEnum.MMY.id -> {
                //Mmy
                csjAppId = ResUtils.getString(R.string.mmy_csj_appid)
                csjAppName = ResUtils.getString(R.string.mmy_csj_appname)
                gdtAppId = ResUtils.getString(R.string.mmy_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.mmy_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.mmy_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.mmy_ruishi_appid)

                appPackageName = "Mmy"
            }
            SystemEnum.KXZH.id -> {
                //Kxzh
                csjAppId = ResUtils.getString(R.string.kxzh_csj_appid)
                csjAppName = ResUtils.getString(R.string.kxzh_csj_appname)
                gdtAppId = ResUtils.getString(R.string.kxzh_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.kxzh_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.kxzh_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.kxzh_ruishi_appid)

                appPackageName = "Kxzh"
            }
            SystemEnum.SCZH.id -> {
                //Sczh
                csjAppId = ResUtils.getString(R.string.sczh_csj_appid)
                csjAppName = ResUtils.getString(R.string.sczh_csj_appname)
                gdtAppId = ResUtils.getString(R.string.sczh_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.sczh_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.sczh_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.sczh_ruishi_appid)

                appPackageName = "Sczh"
            }
            SystemEnum.RNMNQ.id -> {
                //Rnmnq
                csjAppId = ResUtils.getString(R.string.rnmnq_csj_appid)
                csjAppName = ResUtils.getString(R.string.rnmnq_csj_appname)
                gdtAppId = ResUtils.getString(R.string.rnmnq_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.rnmnq_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.rnmnq_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.rnmnq_ruishi_appid)

                appPackageName = "Rnmnq"
            }
            SystemEnum.HXDDZ.id -> {
                //Hxddz
                csjAppId = ResUtils.getString(R.string.hxddz_csj_appid)
                csjAppName = ResUtils.getString(R.string.hxddz_csj_appname)
                gdtAppId = ResUtils.getString(R.string.hxddz_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.hxddz_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.hxddz_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.hxddz_ruishi_appid)

                appPackageName = "Hxddz"
            }
            SystemEnum.JCXQ.id -> {
                //Jcxq
                csjAppId = ResUtils.getString(R.string.jcxq_csj_appid)
                csjAppName = ResUtils.getString(R.string.jcxq_csj_appname)
                gdtAppId = ResUtils.getString(R.string.jcxq_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.jcxq_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.jcxq_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.jcxq_ruishi_appid)

                appPackageName = "Jcxq"
            }
            // Digits inside a prefix, such as the `3d` in `bydzz3d_`, are part of the resource
            // names. They are also mirrored in the package literal "Bydzz3d".
            SystemEnum.BYDZZ3D.id -> {
                //Bydzz3d
                csjAppId = ResUtils.getString(R.string.bydzz3d_csj_appid)
                csjAppName = ResUtils.getString(R.string.bydzz3d_csj_appname)
                gdtAppId = ResUtils.getString(R.string.bydzz3d_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.bydzz3d_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.bydzz3d_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.bydzz3d_ruishi_appid)

                appPackageName = "Bydzz3d"
            }
            SystemEnum.BYDSJ.id -> {
                //Bydsj
                csjAppId = ResUtils.getString(R.string.bydsj_csj_appid)
                csjAppName = ResUtils.getString(R.string.bydsj_csj_appname)
                gdtAppId = ResUtils.getString(R.string.bydsj_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.bydsj_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.bydsj_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.bydsj_ruishi_appid)

                appPackageName = "Bydsj"
            }
            SystemEnum.XQDS.id -> {
                //Xqds
                csjAppId = ResUtils.getString(R.string.xqds_csj_appid)
                csjAppName = ResUtils.getString(R.string.xqds_csj_appname)
                gdtAppId = ResUtils.getString(R.string.xqds_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.xqds_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.xqds_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.xqds_ruishi_appid)

                appPackageName = "Xqds"
            }
            SystemEnum.DTDDZ.id -> {
                //Dtddz
                csjAppId = ResUtils.getString(R.string.dtddz_csj_appid)
                csjAppName = ResUtils.getString(R.string.dtddz_csj_appname)
                gdtAppId = ResUtils.getString(R.string.dtddz_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.dtddz_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.dtddz_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.dtddz_ruishi_appid)

                appPackageName = "Dtddz"
            }
            SystemEnum.TTXXX.id -> {
                //Ttxxx
                csjAppId = ResUtils.getString(R.string.ttxxx_csj_appid)
                csjAppName = ResUtils.getString(R.string.ttxxx_csj_appname)
                gdtAppId = ResUtils.getString(R.string.ttxxx_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.ttxxx_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.ttxxx_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.ttxxx_ruishi_appid)

                appPackageName = "Ttxxx"
            }
            SystemEnum.PPBY.id -> {
                //Ppby
                csjAppId = ResUtils.getString(R.string.ppby_csj_appid)
                csjAppName = ResUtils.getString(R.string.ppby_csj_appname)
                gdtAppId = ResUtils.getString(R.string.ppby_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.ppby_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.ppby_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.ppby_ruishi_appid)

                appPackageName = "Ppby"
            }
            SystemEnum.TTDDZ.id -> {
                //Ttddz
                csjAppId = ResUtils.getString(R.string.ttddz_csj_appid)
                csjAppName = ResUtils.getString(R.string.ttddz_csj_appname)
                gdtAppId = ResUtils.getString(R.string.ttddz_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.ttddz_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.ttddz_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.ttddz_ruishi_appid)

                appPackageName = "Ttddz"
            }
            SystemEnum.HCYTF.id -> {
                //Hcytf
                csjAppId = ResUtils.getString(R.string.hcytf_csj_appid)
                csjAppName = ResUtils.getString(R.string.hcytf_csj_appname)
                gdtAppId = ResUtils.getString(R.string.hcytf_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.hcytf_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.hcytf_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.hcytf_ruishi_appid)

                appPackageName = "Hcytf"
            }
            SystemEnum.QJZ.id -> {
                //Qjz
                csjAppId = ResUtils.getString(R.string.qjz_csj_appid)
                csjAppName = ResUtils.getString(R.string.qjz_csj_appname)
                gdtAppId = ResUtils.getString(R.string.qjz_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.qjz_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.qjz_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.qjz_ruishi_appid)

                appPackageName = "Qjz"
            }
            // This id is separate from `ZQB` and reads its own `zqboppo_` resources. Its gdt
            // fallback is still the shared default taken from `zqb_gdt_appid`.
            SystemEnum.ZQBOPPO.id -> {
                //Zqboppo
                csjAppId = ResUtils.getString(R.string.zqboppo_csj_appid)
                csjAppName = ResUtils.getString(R.string.zqboppo_csj_appname)
                gdtAppId = ResUtils.getString(R.string.zqboppo_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.zqboppo_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.zqboppo_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.zqboppo_ruishi_appid)

                appPackageName = "Zqboppo"
            }
            // This is the last branch. Any id beyond it, or not listed above, falls out of the
            // `when` with all seven locals still empty.
            SystemEnum.KKZ47.id -> {
                //Kkz47
                csjAppId = ResUtils.getString(R.string.kkz47_csj_appid)
                csjAppName = ResUtils.getString(R.string.kkz47_csj_appname)
                gdtAppId = ResUtils.getString(R.string.kkz47_gdt_appid)

                sigmobAppId = ResUtils.getString(R.string.kkz47_sigmob_appid)
                sigmobAppKey = ResUtils.getString(R.string.kkz47_sigmob_appkey)

                ruishiAppId =ResUtils.getString(R.string.kkz47_ruishi_appid)

                appPackageName = "Kkz47"
            }
        }

        // Written unconditionally and before the csj check, so an unmatched id stores an empty
        // package name, overwriting any earlier one. A matched app stores its literal even if SDK
        // init is later skipped.
        ConfigManager.app_package_name = appPackageName

        // Cached GDT app id, used when the current app has none of its own
        val gdtAppIdNew: String = SPUtils.getInstance().get("key_gdt_appid", ResUtils.getString(R.string.zqb_gdt_appid))
        // Only gdt gets this substitution. Empty sigmob and ruishi values pass through unchanged.
        // A gdt value made only of spaces is not empty, so it is kept rather than replaced.
        if (gdtAppId.isEmpty()) {
            gdtAppId = gdtAppIdNew
        }

        // `TextUtils.isEmpty` is true for null or zero length, so both csj values must have text.
        // For example, if the `XQ` branch yields an empty `xq_csj_appname`, init is skipped, while
        // `ConfigManager.app_package_name` has already been set to "Xq".
        if (!TextUtils.isEmpty(csjAppId) && !TextUtils.isEmpty(csjAppName)) {
            // The `Application` comes from `Utils` rather than a parameter, so it must be
            // available before this method runs with a matched id.
            val application: Application = Utils.getApplication()
            // All six arguments are plain strings passed by position: csj id, csj name, gdt id,
            // sigmob id, sigmob key, ruishi id. Swapping any two would still compile and would
            // hand the wrong value to the SDK without any error.
            AdSdkUtils.init(application, csjAppId, csjAppName, gdtAppId, sigmobAppId, sigmobAppKey, ruishiAppId)
        }
    }
}
