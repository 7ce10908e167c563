/*
 * Resolves per-app configuration for one codebase that can run as any of the apps listed in
 * SystemEnum. init compares the running package name with each SystemEnum entry and stores the
 * matching id in appId, and the ad and SDK id getters then switch on appId to pick that app's
 * string resource. A group of plain settings is kept in SPUtils under fixed keys, and each of
 * their getters reads SPUtils on every access instead of its backing field. Call init before
 * reading the id getters, because they branch on whatever appId currently holds in storage.
 */
package com.zaltavia.frame.api.config

import com.zaltavia.frame.api.R
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils
import com.zaltavia.utils.sp.SPUtils

/**
 * Singleton, so the in-memory fields below (is_zb_pay and the cached backing fields of the id
 * getters) are shared by every caller in the process, while the SPUtils-backed values are shared
 * through storage.
 */
object ConfigManager {

    /**
     * Plain in-memory flag with no SPUtils key behind it, so it does not outlive the object; init
     * puts it back to false on every call.
     */
    var is_zb_pay: Boolean = false

    /**
     * Picks the app id whose package name matches the running app.
     */
    fun init() {
        is_zb_pay = false
        // Every SystemEnum entry is compared with the current package name. Each match assigns
        // appId again, so if several entries share a package name, the last one in declaration
        // order wins. If none matches, appId keeps whatever SPUtils already held under key_appId.
        SystemEnum.values().joinToString { item ->
            if (AppInfoUtils.getPackageName(Utils.getAppContext()) == item.packgName) {
                // Goes through the appId setter, so the id is written to SPUtils under key_appId
                // as well as to the backing field.
                appId = item.id
            }
            item.name
        }
    }

    /**
     * Prints the names of every constant of enum T to standard output, joined with the default ",
     * " separator; for an enum with constants A and B it prints "A, B". The function is inline
     * with a reified T so that enumValues<T>() can resolve the type at the call site.
     */
    inline fun <reified T : Enum<T>> printAllValues() {
        print(enumValues<T>().joinToString { it.name })
    }

    /**
     * Navigation setting persisted under key_config_navigation. The getter returns what SPUtils
     * holds for that key, or the empty default passed to it when nothing is stored.
     */
    var config_navigation: String = ""
        get() = SPUtils.getInstance().get("key_config_navigation", "")
        set(value) {
            SPUtils.getInstance().put("key_config_navigation", value)
            field = value
        }

    /**
     * Id of the SystemEnum entry this app runs as. init writes it, and every id getter below reads
     * it; each read is a fresh SPUtils lookup of key_appId.
     */
    var appId: String = ""
        get() = SPUtils.getInstance().get("key_appId", "")
        set(value) {
            // Writing here changes which branch every id getter takes on its next read, because
            // none of them keep their own copy of appId.
            SPUtils.getInstance().put("key_appId", value)
            field = value
        }

    /**
     * Package name setting kept under key_app_package; it is not touched by init, which reads the
     * package name from AppInfoUtils instead.
     */
    var app_package_name: String = ""
        get() = SPUtils.getInstance().get("key_app_package", "")
        set(value) {
            SPUtils.getInstance().put("key_app_package", value)
            field = value
        }

    /**
     * Setting kept under key_wechat_app_id; reads always come from SPUtils, with an empty default.
     */
    var wechat_app_id: String = ""
        get() = SPUtils.getInstance().get("key_wechat_app_id", "")
        set(value) {
            SPUtils.getInstance().put("key_wechat_app_id", value)
            field = value
        }

    /**
     * Setting kept under key_qq_number, read from SPUtils each time with an empty default.
     */
    var qq_number: String = ""
        get() = SPUtils.getInstance().get("key_qq_number", "")
        set(value) {
            SPUtils.getInstance().put("key_qq_number", value)
            field = value
        }

    /**
     * Setting kept under key_qq_number_group, read from SPUtils each time with an empty default.
     */
    var qq_number_group: String = ""
        get() = SPUtils.getInstance().get("key_qq_number_group", "")
        set(value) {
            SPUtils.getInstance().put("key_qq_number_group", value)
            field = value
        }

    /**
     * Int setting under key_first_qq; 1 is both the field initialiser and the default SPUtils
     * returns when the key is absent.
     */
    var first_qq: Int = 1
        get() = SPUtils.getInstance().get("key_first_qq", 1)
        set(value) {
            SPUtils.getInstance().put("key_first_qq", value)
            field = value
        }

    /**
     * Boolean setting under key_browse_state, read from SPUtils each time and false until
     * something is stored.
     */
    var browse_state: Boolean = false
        get() = SPUtils.getInstance().get("key_browse_state", false)
        set(value) {
            SPUtils.getInstance().put("key_browse_state", value)
            field = value
        }

    /**
     * umeng.appkey
     */
    var umeng_key: String = "0"
        get() {
            // Each read looks up appId in SPUtils and overwrites the backing field with the
            // matching app's resource string; the first branch whose id equals appId is taken.
            // There is no else branch, so an appId not listed here leaves the field as it was: "0"
            // if no listed id has been seen in this process, otherwise the last value resolved.
            when (appId) {
                SystemEnum.CAIPU.id -> field = ResUtils.getString(R.string.cp_umeng_appkey)
                SystemEnum.KKZ.id -> field = ResUtils.getString(R.string.kkz_umeng_appkey)
                SystemEnum.YWZ.id -> field = ResUtils.getString(R.string.ywz_umeng_appkey)
                SystemEnum.YYQ.id -> field = ResUtils.getString(R.string.yyq_umeng_appkey)
                SystemEnum.YK.id -> field = ResUtils.getString(R.string.yk_umeng_appkey)
                SystemEnum.YZ.id -> field = ResUtils.getString(R.string.yz_umeng_appkey)
                SystemEnum.ZQB.id -> field = ResUtils.getString(R.string.zqb_umeng_appkey)
                SystemEnum.XZ.id -> field = ResUtils.getString(R.string.xz_umeng_appkey)
                SystemEnum.TJZ.id -> field = ResUtils.getString(R.string.tjz_umeng_appkey)
                SystemEnum.ZZB.id -> field = ResUtils.getString(R.string.zzb_umeng_appkey)
                SystemEnum.YW.id -> field = ResUtils.getString(R.string.yw_umeng_appkey)
                SystemEnum.YXJL.id -> field = ResUtils.getString(R.string.yxjl_umeng_appkey)
                SystemEnum.HBKD.id -> field = ResUtils.getString(R.string.hbkd_umeng_appkey)
                SystemEnum.ZQK.id -> field = ResUtils.getString(R.string.zqk_umeng_appkey)
                SystemEnum.YXJL2.id -> field = ResUtils.getString(R.string.yxjl2_umeng_appkey)
                SystemEnum.HBKD2.id -> field = ResUtils.getString(R.string.hbkd2_umeng_appkey)
                SystemEnum.LSDD.id -> field = ResUtils.getString(R.string.lsdd_umeng_appkey)
                SystemEnum.PIA1.id -> field = ResUtils.getString(R.string.pia1_umeng_appkey)
                SystemEnum.LDL.id -> field = ResUtils.getString(R.string.ldl_umeng_appkey)
                SystemEnum.PIA2.id -> field = ResUtils.getString(R.string.pia2_umeng_appkey)
                SystemEnum.PIA3.id -> field = ResUtils.getString(R.string.pia3_umeng_appkey)
            }
            // Returning the field means the value resolved above is kept and becomes the fallback
            // for a later unmatched read. It also means a value assigned through the default
            // setter is returned only while appId matches no branch.
            return field
        }

    /**
     * 穿山甲 开屏 codeid
     */
    var csj_splash_codeid: String = "0"
        get() {
            // Uses the same lookup scheme as umeng_key over the same 21 ids, selecting the
            // *_csj_splash_codeid resource. An unmatched id falls back to the field, which starts
            // at "0".
            when (appId) {
                SystemEnum.CAIPU.id -> field = ResUtils.getString(R.string.cp_csj_splash_codeid)
                SystemEnum.KKZ.id -> field = ResUtils.getString(R.string.kkz_csj_splash_codeid)
                SystemEnum.YWZ.id -> field = ResUtils.getString(R.string.ywz_csj_splash_codeid)
                SystemEnum.YYQ.id -> field = ResUtils.getString(R.string.yyq_csj_splash_codeid)
                SystemEnum.YK.id -> field = ResUtils.getString(R.string.yk_csj_splash_codeid)
                SystemEnum.YZ.id -> field = ResUtils.getString(R.string.yz_csj_splash_codeid)
                SystemEnum.ZQB.id -> field = ResUtils.getString(R.string.zqb_csj_splash_codeid)
                SystemEnum.XZ.id -> field = ResUtils.getString(R.string.xz_csj_splash_codeid)
                SystemEnum.TJZ.id -> field = ResUtils.getString(R.string.tjz_csj_splash_codeid)
                SystemEnum.ZZB.id -> field = ResUtils.getString(R.string.zzb_csj_splash_codeid)
                SystemEnum.YW.id -> field = ResUtils.getString(R.string.yw_csj_splash_codeid)
                SystemEnum.YXJL.id -> field = ResUtils.getString(R.string.yxjl_csj_splash_codeid)
                SystemEnum.HBKD.id -> field = ResUtils.getString(R.string.hbkd_csj_splash_codeid)
                SystemEnum.ZQK.id -> field = ResUtils.getString(R.string.zqk_csj_splash_codeid)
                SystemEnum.YXJL2.id -> field = ResUtils.getString(R.string.yxjl2_csj_splash_codeid)
                SystemEnum.HBKD2.id -> field = ResUtils.getString(R.string.hbkd2_csj_splash_codeid)
                SystemEnum.LSDD.id -> field = ResUtils.getString(R.string.lsdd_csj_splash_codeid)
                SystemEnum.PIA1.id -> field = ResUtils.getString(R.string.pia1_csj_splash_codeid)
                SystemEnum.LDL.id -> field = ResUtils.getString(R.string.ldl_csj_splash_codeid)
                SystemEnum.PIA2.id -> field = ResUtils.getString(R.string.pia2_csj_splash_codeid)
                SystemEnum.PIA3.id -> field = ResUtils.getString(R.string.pia3_csj_splash_codeid)
            }
            return field
        }

    /**
     * 穿山甲信息流 drawAdId
     */
    var drawAdId: String = "0"
        get() {
            // Covers the same 21 ids as csj_splash_codeid plus the 12 from WIFIMMQ to SCZH, each
            // mapped to its own *_csj_draw_video resource. There is no else branch, so an
            // unmatched id returns the previous field value, which starts at "0".
            when (appId) {
                SystemEnum.CAIPU.id -> field = ResUtils.getString(R.string.cp_csj_draw_video)
                SystemEnum.KKZ.id -> field = ResUtils.getString(R.string.kkz_csj_draw_video)
                SystemEnum.YWZ.id -> field = ResUtils.getString(R.string.ywz_csj_draw_video)
                SystemEnum.YYQ.id -> field = ResUtils.getString(R.string.yyq_csj_draw_video)
                SystemEnum.YK.id -> field = ResUtils.getString(R.string.yk_csj_draw_video)
                SystemEnum.YZ.id -> field = ResUtils.getString(R.string.yz_csj_draw_video)
                SystemEnum.ZQB.id -> field = ResUtils.getString(R.string.zqb_csj_draw_video)
                SystemEnum.XZ.id -> field = ResUtils.getString(R.string.xz_csj_draw_video)
                SystemEnum.TJZ.id -> field = ResUtils.getString(R.string.tjz_csj_draw_video)
                SystemEnum.ZZB.id -> field = ResUtils.getString(R.string.zzb_csj_draw_video)
                SystemEnum.YW.id -> field = ResUtils.getString(R.string.yw_csj_draw_video)
                SystemEnum.YXJL.id -> field = ResUtils.getString(R.string.yxjl_csj_draw_video)
                SystemEnum.HBKD.id -> field = ResUtils.getString(R.string.hbkd_csj_draw_video)
                SystemEnum.ZQK.id -> field = ResUtils.getString(R.string.zqk_csj_draw_video)
                SystemEnum.YXJL2.id -> field = ResUtils.getString(R.string.yxjl2_csj_draw_video)
                SystemEnum.HBKD2.id -> field = ResUtils.getString(R.string.hbkd2_csj_draw_video)
                SystemEnum.LSDD.id -> field = ResUtils.getString(R.string.lsdd_csj_draw_video)
                SystemEnum.PIA1.id -> field = ResUtils.getString(R.string.pia1_csj_draw_video)
                SystemEnum.LDL.id -> field = ResUtils.getString(R.string.ldl_csj_draw_video)
                SystemEnum.PIA2.id -> field = ResUtils.getString(R.string.pia2_csj_draw_video)
                SystemEnum.PIA3.id -> field = ResUtils.getString(R.string.pia3_csj_draw_video)
                SystemEnum.WIFIMMQ.id -> field = ResUtils.getString(R.string.wifimmq_csj_draw_video)
                SystemEnum.XKWY.id -> field = ResUtils.getString(R.string.xkwy_csj_draw_video)
                SystemEnum.XZMNQ.id -> field = ResUtils.getString(R.string.xzmnq_csj_draw_video)
                SystemEnum.XQ.id -> field = ResUtils.getString(R.string.xq_csj_draw_video)
                SystemEnum.MLBBGL.id -> field = ResUtils.getString(R.string.mlbbgl_csj_draw_video)
                SystemEnum.JJXLD.id -> field = ResUtils.getString(R.string.jjxld_csj_draw_video)
                SystemEnum.JJLCG.id -> field = ResUtils.getString(R.string.jjlcg_csj_draw_video)
                SystemEnum.WIFIJSGJ.id -> field = ResUtils.getString(R.string.wifijsgj_csj_draw_video)
                SystemEnum.CNSLM.id -> field = ResUtils.getString(R.string.cnslm_csj_draw_video)
                SystemEnum.MMY.id -> field = ResUtils.getString(R.string.mmy_csj_draw_video)
                SystemEnum.KXZH.id -> field = ResUtils.getString(R.string.kxzh_csj_draw_video)
                SystemEnum.SCZH.id -> field = ResUtils.getString(R.string.sczh_csj_draw_video)
            }
            return field
        }

    /**
     * 广点通 gdtXitiaoCodeid
     */
    var gdtXitiaoCodeid: String = ""
        get() {
            // Lists the same ids as drawAdId and adds KKZ47 to the KKZ branch. There is no else
            // branch, so an unlisted id returns the last resolved value, or the empty initialiser
            // if none was ever resolved.
            when (appId) {
                SystemEnum.CAIPU.id -> field = ResUtils.getString(R.string.cp_gdt_xitiao_codeid)
                // A comma in a when branch matches either id, so KKZ and KKZ47 both read
                // R.string.kkz_gdt_xitiao_codeid.
                SystemEnum.KKZ.id, SystemEnum.KKZ47.id -> field = ResUtils.getString(R.string.kkz_gdt_xitiao_codeid)
                SystemEnum.YWZ.id -> field = ResUtils.getString(R.string.ywz_gdt_xitiao_codeid)
                SystemEnum.YYQ.id -> field = ResUtils.getString(R.string.yyq_gdt_xitiao_codeid)
                SystemEnum.YK.id -> field = ResUtils.getString(R.string.yk_gdt_xitiao_codeid)
                SystemEnum.YZ.id -> field = ResUtils.getString(R.string.yz_gdt_xitiao_codeid)
                SystemEnum.ZQB.id -> field = ResUtils.getString(R.string.zqb_gdt_xitiao_codeid)
                SystemEnum.XZ.id -> field = ResUtils.getString(R.string.xz_gdt_xitiao_codeid)
                SystemEnum.TJZ.id -> field = ResUtils.getString(R.string.tjz_gdt_xitiao_codeid)
                SystemEnum.ZZB.id -> field = ResUtils.getString(R.string.zzb_gdt_xitiao_codeid)
                SystemEnum.YW.id -> field = ResUtils.getString(R.string.yw_gdt_xitiao_codeid)
                SystemEnum.YXJL.id -> field = ResUtils.getString(R.string.yxjl_gdt_xitiao_codeid)
                SystemEnum.HBKD.id -> field = ResUtils.getString(R.string.hbkd_gdt_xitiao_codeid)
                SystemEnum.ZQK.id -> field = ResUtils.getString(R.string.zqk_gdt_xitiao_codeid)
                SystemEnum.YXJL2.id -> field = ResUtils.getString(R.string.yxjl2_gdt_xitiao_codeid)
                SystemEnum.HBKD2.id -> field = ResUtils.getString(R.string.hbkd2_gdt_xitiao_codeid)
                SystemEnum.LSDD.id -> field = ResUtils.getString(R.string.lsdd_gdt_xitiao_codeid)
                SystemEnum.PIA1.id -> field = ResUtils.getString(R.string.pia1_gdt_xitiao_codeid)
                SystemEnum.LDL.id -> field = ResUtils.getString(R.string.ldl_gdt_xitiao_codeid)
                SystemEnum.PIA2.id -> field = ResUtils.getString(R.string.pia2_gdt_xitiao_codeid)
                SystemEnum.PIA3.id -> field = ResUtils.getString(R.string.pia3_gdt_xitiao_codeid)
                SystemEnum.WIFIMMQ.id -> field = ResUtils.getString(R.string.wifimmq_gdt_xitiao_codeid)
                SystemEnum.XKWY.id -> field = ResUtils.getString(R.string.xkwy_gdt_xitiao_codeid)
                SystemEnum.XZMNQ.id -> field = ResUtils.getString(R.string.xzmnq_gdt_xitiao_codeid)
                SystemEnum.XQ.id -> field = ResUtils.getString(R.string.xq_gdt_xitiao_codeid)
                SystemEnum.MLBBGL.id -> field = ResUtils.getString(R.string.mlbbgl_gdt_xitiao_codeid)
                SystemEnum.JJXLD.id -> field = ResUtils.getString(R.string.jjxld_gdt_xitiao_codeid)
                SystemEnum.JJLCG.id -> field = ResUtils.getString(R.string.jjlcg_gdt_xitiao_codeid)
                SystemEnum.WIFIJSGJ.id -> field = ResUtils.getString(R.string.wifijsgj_gdt_xitiao_codeid)
                SystemEnum.CNSLM.id -> field = ResUtils.getString(R.string.cnslm_gdt_xitiao_codeid)
                SystemEnum.MMY.id -> field = ResUtils.getString(R.string.mmy_gdt_xitiao_codeid)
                SystemEnum.KXZH.id -> field = ResUtils.getString(R.string.kxzh_gdt_xitiao_codeid)
                SystemEnum.SCZH.id -> field = ResUtils.getString(R.string.sczh_gdt_xitiao_codeid)
            }
            return field
        }

    /**
     * zql  SaleId
     */
    var zql_saleId: String = ""
        get() {
            // Unlike the getters above, this one has an else branch, so the field is replaced on
            // every read and a value assigned through the setter is never returned. KKZ and KKZ47
            // share the kkz resource. For example, an appId equal to LDL.id, or one matching no
            // branch at all, yields R.string.zqb_zql_saleId.
            when (appId) {
                SystemEnum.CAIPU.id -> field = ResUtils.getString(R.string.cp_zql_saleId)
                SystemEnum.KKZ.id, SystemEnum.KKZ47.id -> field = ResUtils.getString(R.string.kkz_zql_saleId)
                SystemEnum.YWZ.id -> field = ResUtils.getString(R.string.ywz_zql_saleId)
                SystemEnum.YYQ.id -> field = ResUtils.getString(R.string.yyq_zql_saleId)
                SystemEnum.YK.id -> field = ResUtils.getString(R.string.yk_zql_saleId)
                SystemEnum.YZ.id -> field = ResUtils.getString(R.string.yz_zql_saleId)
                SystemEnum.ZQB.id -> field = ResUtils.getString(R.string.zqb_zql_saleId)
                SystemEnum.XZ.id -> field = ResUtils.getString(R.string.xz_zql_saleId)
                SystemEnum.TJZ.id -> field = ResUtils.getString(R.string.tjz_zql_saleId)
                SystemEnum.ZZB.id -> field = ResUtils.getString(R.string.zzb_zql_saleId)
                SystemEnum.YW.id -> field = ResUtils.getString(R.string.yw_zql_saleId)
                SystemEnum.YXJL.id -> field = ResUtils.getString(R.string.yxjl_zql_saleId)
                SystemEnum.HBKD.id -> field = ResUtils.getString(R.string.hbkd_zql_saleId)
                SystemEnum.ZQK.id -> field = ResUtils.getString(R.string.zqk_zql_saleId)
                // From here on, each branch reads the zqb resource and gives the same result as
                // the else branch, so these ids share ZQB's sale id.
                SystemEnum.YXJL2.id -> field = ResUtils.getString(R.string.zqb_zql_saleId)
                SystemEnum.HBKD2.id -> field = ResUtils.getString(R.string.zqb_zql_saleId)
                SystemEnum.LSDD.id -> field = ResUtils.getString(R.string.zqb_zql_saleId)
                SystemEnum.PIA1.id -> field = ResUtils.getString(R.string.zqb_zql_saleId)
                SystemEnum.LDL.id -> field = ResUtils.getString(R.string.zqb_zql_saleId)
                SystemEnum.PIA2.id -> field = ResUtils.getString(R.string.zqb_zql_saleId)
                SystemEnum.PIA3.id -> field = ResUtils.getString(R.string.zqb_zql_saleId)
                else -> field = ResUtils.getString(R.string.zqb_zql_saleId)
            }
            return field
        }

    /**
     * zql  key
     */
    var zql_key: String = ""
        get() {
            // Same branches and fallback as zql_saleId, reading the *_zql_key resources. Any appId
            // not matched above resolves to R.string.zqb_zql_key, so the key and sale id for an
            // app always come from the same resource prefix.
            when (appId) {
                SystemEnum.CAIPU.id -> field = ResUtils.getString(R.string.cp_zql_key)
                SystemEnum.KKZ.id, SystemEnum.KKZ47.id -> field = ResUtils.getString(R.string.kkz_zql_key)
                SystemEnum.YWZ.id -> field = ResUtils.getString(R.string.ywz_zql_key)
                SystemEnum.YYQ.id -> field = ResUtils.getString(R.string.yyq_zql_key)
                SystemEnum.YK.id -> field = ResUtils.getString(R.string.yk_zql_key)
                SystemEnum.YZ.id -> field = ResUtils.getString(R.string.yz_zql_key)
                SystemEnum.ZQB.id -> field = ResUtils.getString(R.string.zqb_zql_key)
                SystemEnum.XZ.id -> field = ResUtils.getString(R.string.xz_zql_key)
                SystemEnum.TJZ.id -> field = ResUtils.getString(R.string.tjz_zql_key)
                SystemEnum.ZZB.id -> field = ResUtils.getString(R.string.zzb_zql_key)
                SystemEnum.YW.id -> field = ResUtils.getString(R.string.yw_zql_key)
                SystemEnum.YXJL.id -> field = ResUtils.getString(R.string.yxjl_zql_key)
                SystemEnum.HBKD.id -> field = ResUtils.getString(R.string.hbkd_zql_key)
                SystemEnum.ZQK.id -> field = ResUtils.getString(R.string.zqk_zql_key)
                SystemEnum.YXJL2.id -> field = ResUtils.getString(R.string.zqb_zql_key)
                SystemEnum.HBKD2.id -> field = ResUtils.getString(R.string.zqb_zql_key)
                SystemEnum.LSDD.id -> field = ResUtils.getString(R.string.zqb_zql_key)
                SystemEnum.PIA1.id -> field = ResUtils.getString(R.string.zqb_zql_key)
                SystemEnum.LDL.id -> field = ResUtils.getString(R.string.zqb_zql_key)
                SystemEnum.PIA2.id -> field = ResUtils.getString(R.string.zqb_zql_key)
                SystemEnum.PIA3.id -> field = ResUtils.getString(R.string.zqb_zql_key)
                else -> field = ResUtils.getString(R.string.zqb_zql_key)
            }
            return field
        }

    /**
     * mogu  mogu_appid
     */
    var mogu_appid: String = ""
        get() {
            // Only CAIPU, ZQB, YW, YXJL, HBKD and ZQK have their own mogu_appid resource. Every
            // other id, whether listed below or not, resolves to the zqb one, and the else branch
            // means the field is replaced on every read.
            when (appId) {
                SystemEnum.CAIPU.id -> field = ResUtils.getString(R.string.cp_mogu_appid)
                SystemEnum.ZQB.id -> field = ResUtils.getString(R.string.zqb_mogu_appid)
                SystemEnum.YW.id -> field = ResUtils.getString(R.string.yw_mogu_appid)
                SystemEnum.YXJL.id -> field = ResUtils.getString(R.string.yxjl_mogu_appid)
                SystemEnum.HBKD.id -> field = ResUtils.getString(R.string.hbkd_mogu_appid)
                SystemEnum.ZQK.id -> field = ResUtils.getString(R.string.zqk_mogu_appid)
                // These listed ids read the zqb resource and get the same result the else branch
                // would give.
                SystemEnum.YXJL2.id -> field = ResUtils.getString(R.string.zqb_mogu_appid)
                SystemEnum.HBKD2.id -> field = ResUtils.getString(R.string.zqb_mogu_appid)
                SystemEnum.LSDD.id -> field = ResUtils.getString(R.string.zqb_mogu_appid)
                SystemEnum.PIA1.id -> field = ResUtils.getString(R.string.zqb_mogu_appid)
                SystemEnum.LDL.id -> field = ResUtils.getString(R.string.zqb_mogu_appid)
                SystemEnum.PIA2.id -> field = ResUtils.getString(R.string.zqb_mogu_appid)
                SystemEnum.PIA3.id -> field = ResUtils.getString(R.string.zqb_mogu_appid)
                else -> field = ResUtils.getString(R.string.zqb_mogu_appid)
            }
            return field
        }

    /**
     * mogu  mogu_key
     */
    var mogu_key: String = ""
        get() {
            // Matches mogu_appid branch for branch but reads the *_mogu_appkey resources. This
            // keeps each app's id and key paired: an app that resolves to the zqb mogu_appid also
            // gets the zqb mogu_key.
            when (appId) {
                SystemEnum.CAIPU.id -> field = ResUtils.getString(R.string.cp_mogu_appkey)
                SystemEnum.ZQB.id -> field = ResUtils.getString(R.string.zqb_mogu_appkey)
                SystemEnum.YW.id -> field = ResUtils.getString(R.string.yw_mogu_appkey)
                SystemEnum.YXJL.id -> field = ResUtils.getString(R.string.yxjl_mogu_appkey)
                SystemEnum.HBKD.id -> field = ResUtils.getString(R.string.hbkd_mogu_appkey)
                SystemEnum.ZQK.id -> field = ResUtils.getString(R.string.zqk_mogu_appkey)
                SystemEnum.YXJL2.id -> field = ResUtils.getString(R.string.zqb_mogu_appkey)
                SystemEnum.HBKD2.id -> field = ResUtils.getString(R.string.zqb_mogu_appkey)
                SystemEnum.LSDD.id -> field = ResUtils.getString(R.string.zqb_mogu_appkey)
                SystemEnum.PIA1.id -> field = ResUtils.getString(R.string.zqb_mogu_appkey)
                SystemEnum.LDL.id -> field = ResUtils.getString(R.string.zqb_mogu_appkey)
                SystemEnum.PIA2.id -> field = ResUtils.getString(R.string.zqb_mogu_appkey)
                SystemEnum.PIA3.id -> field = ResUtils.getString(R.string.zqb_mogu_appkey)
                else -> field = ResUtils.getString(R.string.zqb_mogu_appkey)
            }
            // As with every id getter here, each read repeats the SPUtils lookup of appId and a
            // resource lookup, so a change to appId takes effect on the next read with no reset
            // needed.
            return field
        }
}
