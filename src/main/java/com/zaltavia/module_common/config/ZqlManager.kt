/*
 * Configures the shared ZQLUIManager instance with a sale id, key and user id chosen by the
 * running app's id, and opens its task screen on top of whichever activity is currently in front.
 * The id and key are both read from string resources whose names carry a per-app prefix. initSdk
 * only sets values and initDefault only opens the screen, so a caller that wants the screen to use
 * this app's credentials runs initSdk first.
 */
package com.zaltavia.module_common.config

import com.sdk.zqluisdk.ZQLUIManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils

/**
 * Kotlin object, so there is one instance per process and both methods act on the single
 * ZQLUIManager instance.
 */
object ZqlManager {

    // Each app id has its own sale id and key; unlisted apps use the zqb ones
    fun initSdk() {
        // Branches are checked from top to bottom and the first matching id wins, so an id listed
        // in more than one branch would always take the earlier one.
        when (ConfigManager.appId) {
            SystemEnum.CAIPU.id -> {
                // Every branch runs the same builder chain and differs only in the two resource
                // ids. The user id is read from TokenManager at call time and converted to a
                // string, so a change of user is picked up only by calling initSdk again.
                ZQLUIManager.getInstance().setSaleId(ResUtils.getString(R.string.cp_zql_saleId)).setKey(ResUtils.getString(R.string.cp_zql_key)).setcUid(TokenManager.getUseID().toString())
            }
            // Both KKZ ids share one sale id and key pair.
            SystemEnum.KKZ.id, SystemEnum.KKZ47.id -> {
                ZQLUIManager.getInstance().setSaleId(ResUtils.getString(R.string.kkz_zql_saleId)).setKey(ResUtils.getString(R.string.kkz_zql_key)).setcUid(TokenManager.getUseID().toString())
            }
            SystemEnum.YWZ.id -> {
                ZQLUIManager.getInstance().setSaleId(ResUtils.getString(R.string.ywz_zql_saleId)).setKey(ResUtils.getString(R.string.ywz_zql_key)).setcUid(TokenManager.getUseID().toString())
            }
            SystemEnum.YYQ.id -> {
                ZQLUIManager.getInstance().setSaleId(ResUtils.getString(R.string.yyq_zql_saleId)).setKey(ResUtils.getString(R.string.yyq_zql_key)).setcUid(TokenManager.getUseID().toString())
            }
            SystemEnum.YK.id -> {
                ZQLUIManager.getInstance().setSaleId(ResUtils.getString(R.string.yk_zql_saleId)).setKey(ResUtils.getString(R.string.yk_zql_key)).setcUid(TokenManager.getUseID().toString())
            }
            SystemEnum.YZ.id -> {
                ZQLUIManager.getInstance().setSaleId(ResUtils.getString(R.string.yz_zql_saleId)).setKey(ResUtils.getString(R.string.yz_zql_key)).setcUid(TokenManager.getUseID().toString())
            }
            // Seven app ids share the zqb pair through this one branch.
            SystemEnum.ZQB.id, SystemEnum.HBKD2.id, SystemEnum.LSDD.id, SystemEnum.PIA1.id, SystemEnum.LDL.id, SystemEnum.PIA2.id, SystemEnum.PIA3.id -> {
                ZQLUIManager.getInstance().setSaleId(ResUtils.getString(R.string.zqb_zql_saleId)).setKey(ResUtils.getString(R.string.zqb_zql_key)).setcUid(TokenManager.getUseID().toString())
            }
            SystemEnum.XZ.id -> {
                ZQLUIManager.getInstance().setSaleId(ResUtils.getString(R.string.xz_zql_saleId)).setKey(ResUtils.getString(R.string.xz_zql_key)).setcUid(TokenManager.getUseID().toString())
            }
            SystemEnum.TJZ.id -> {
                ZQLUIManager.getInstance().setSaleId(ResUtils.getString(R.string.tjz_zql_saleId)).setKey(ResUtils.getString(R.string.tjz_zql_key)).setcUid(TokenManager.getUseID().toString())
            }
            SystemEnum.ZZB.id -> {
                ZQLUIManager.getInstance().setSaleId(ResUtils.getString(R.string.zzb_zql_saleId)).setKey(ResUtils.getString(R.string.zzb_zql_key)).setcUid(TokenManager.getUseID().toString())
            }
            SystemEnum.YW.id -> {
                ZQLUIManager.getInstance().setSaleId(ResUtils.getString(R.string.yw_zql_saleId)).setKey(ResUtils.getString(R.string.yw_zql_key)).setcUid(TokenManager.getUseID().toString())
            }
            SystemEnum.YXJL.id -> {
                ZQLUIManager.getInstance().setSaleId(ResUtils.getString(R.string.yxjl_zql_saleId)).setKey(ResUtils.getString(R.string.yxjl_zql_key)).setcUid(TokenManager.getUseID().toString())
            }
            // HBKD has its own pair, while HBKD2 is grouped with the zqb branch above.
            SystemEnum.HBKD.id -> {
                ZQLUIManager.getInstance().setSaleId(ResUtils.getString(R.string.hbkd_zql_saleId)).setKey(ResUtils.getString(R.string.hbkd_zql_key)).setcUid(TokenManager.getUseID().toString())
            }
            SystemEnum.ZQK.id -> {
                ZQLUIManager.getInstance().setSaleId(ResUtils.getString(R.string.zqk_zql_saleId)).setKey(ResUtils.getString(R.string.zqk_zql_key)).setcUid(TokenManager.getUseID().toString())
            }
            // YXJL2 has its own branch but reads the same zqb resources as the default, unlike
            // YXJL, which reads the yxjl pair.
            SystemEnum.YXJL2.id -> {
                ZQLUIManager.getInstance().setSaleId(ResUtils.getString(R.string.zqb_zql_saleId)).setKey(ResUtils.getString(R.string.zqb_zql_key)).setcUid(TokenManager.getUseID().toString())
            }
            else -> {
                ZQLUIManager.getInstance().setSaleId(ResUtils.getString(R.string.zqb_zql_saleId)).setKey(ResUtils.getString(R.string.zqb_zql_key)).setcUid(TokenManager.getUseID().toString())
            }
        }
    }

    fun initDefault() {
        // Uses the current top of ActivityStack as the host, so the screen opens on top of
        // whichever activity is in front when this runs.
        ZQLUIManager.getInstance().openTask(ActivityStack.getInstance().topActivity)
    }
}
