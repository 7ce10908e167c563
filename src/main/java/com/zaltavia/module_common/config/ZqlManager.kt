package com.zaltavia.module_common.config

import com.sdk.zqluisdk.g
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.enum_.SystemEnum
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils

object ZqlManager {

    // Each app id has its own sale id and key; unlisted apps use the zqb ones
    fun initSdk() {
        // The id is read on every call, so initSdk() follows whatever ConfigManager reports at
        // that moment. Calling it again re-runs the chain with the current user id.
        when (ConfigManager.getAppId()) {
            SystemEnum.CAIPU.id -> {
                // The chain order is fixed: sale id to a(), key to b(), then the user id as a
                // string to c(). Each branch only swaps the string resource pair.
                g.a().a(ResUtils.getString(R.string.cp_zql_saleId)).b(ResUtils.getString(R.string.cp_zql_key)).c(TokenManager.getUseID().toString())
            }
            // KKZ and KKZ47 share one sale id and key pair.
            SystemEnum.KKZ.id, SystemEnum.KKZ47.id -> {
                g.a().a(ResUtils.getString(R.string.kkz_zql_saleId)).b(ResUtils.getString(R.string.kkz_zql_key)).c(TokenManager.getUseID().toString())
            }
            SystemEnum.YWZ.id -> {
                g.a().a(ResUtils.getString(R.string.ywz_zql_saleId)).b(ResUtils.getString(R.string.ywz_zql_key)).c(TokenManager.getUseID().toString())
            }
            SystemEnum.YYQ.id -> {
                g.a().a(ResUtils.getString(R.string.yyq_zql_saleId)).b(ResUtils.getString(R.string.yyq_zql_key)).c(TokenManager.getUseID().toString())
            }
            SystemEnum.YK.id -> {
                g.a().a(ResUtils.getString(R.string.yk_zql_saleId)).b(ResUtils.getString(R.string.yk_zql_key)).c(TokenManager.getUseID().toString())
            }
            SystemEnum.YZ.id -> {
                g.a().a(ResUtils.getString(R.string.yz_zql_saleId)).b(ResUtils.getString(R.string.yz_zql_key)).c(TokenManager.getUseID().toString())
            }
            // These seven app ids reuse the zqb pair rather than having their own resources.
            SystemEnum.ZQB.id, SystemEnum.HBKD2.id, SystemEnum.LSDD.id, SystemEnum.PIA1.id, SystemEnum.LDL.id, SystemEnum.PIA2.id, SystemEnum.PIA3.id -> {
                g.a().a(ResUtils.getString(R.string.zqb_zql_saleId)).b(ResUtils.getString(R.string.zqb_zql_key)).c(TokenManager.getUseID().toString())
            }
            SystemEnum.XZ.id -> {
                g.a().a(ResUtils.getString(R.string.xz_zql_saleId)).b(ResUtils.getString(R.string.xz_zql_key)).c(TokenManager.getUseID().toString())
            }
            SystemEnum.TJZ.id -> {
                g.a().a(ResUtils.getString(R.string.tjz_zql_saleId)).b(ResUtils.getString(R.string.tjz_zql_key)).c(TokenManager.getUseID().toString())
            }
            SystemEnum.ZZB.id -> {
                g.a().a(ResUtils.getString(R.string.zzb_zql_saleId)).b(ResUtils.getString(R.string.zzb_zql_key)).c(TokenManager.getUseID().toString())
            }
            SystemEnum.YW.id -> {
                g.a().a(ResUtils.getString(R.string.yw_zql_saleId)).b(ResUtils.getString(R.string.yw_zql_key)).c(TokenManager.getUseID().toString())
            }
            SystemEnum.YXJL.id -> {
                g.a().a(ResUtils.getString(R.string.yxjl_zql_saleId)).b(ResUtils.getString(R.string.yxjl_zql_key)).c(TokenManager.getUseID().toString())
            }
            SystemEnum.HBKD.id -> {
                g.a().a(ResUtils.getString(R.string.hbkd_zql_saleId)).b(ResUtils.getString(R.string.hbkd_zql_key)).c(TokenManager.getUseID().toString())
            }
            SystemEnum.ZQK.id -> {
                g.a().a(ResUtils.getString(R.string.zqk_zql_saleId)).b(ResUtils.getString(R.string.zqk_zql_key)).c(TokenManager.getUseID().toString())
            }
            // YXJL2 takes the zqb pair, not the yxjl pair used by YXJL.
            SystemEnum.YXJL2.id -> {
                g.a().a(ResUtils.getString(R.string.zqb_zql_saleId)).b(ResUtils.getString(R.string.zqb_zql_key)).c(TokenManager.getUseID().toString())
            }
            else -> {
                // Any app id not matched above also falls back to the zqb pair, so a new
                // SystemEnum entry needs its own branch to get separate credentials.
                g.a().a(ResUtils.getString(R.string.zqb_zql_saleId)).b(ResUtils.getString(R.string.zqb_zql_key)).c(TokenManager.getUseID().toString())
            }
        }
    }

    fun initDefault() {
        // Passes whatever activity is on top of ActivityStack at call time, so the result depends
        // on when this is called.
        g.a().a(ActivityStack.getInstance().topActivity)
    }
}
