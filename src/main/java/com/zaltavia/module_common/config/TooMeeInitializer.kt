/*
 * Starts the SDK behind TooMeeManager with a channel id and token chosen by ConfigManager.appId.
 * initChannel resolves the pair from per-app string resources and hands it to initTooMee.
 * initTooMee initializes TooMeeManager with the top activity, the current user id, the token, a
 * device string and an image loader, then sets a webview flag and starts the manager. The mapping
 * from appId to resource prefix matches DuoyouAdInitializer, including the zqb fallback.
 */
package com.zaltavia.module_common.config

import android.content.Context
import com.toomee.mengplus.common.TooMeeConstans
import com.toomee.mengplus.common.widget.TooMeeImageLoader
import com.toomee.mengplus.manager.TooMeeManager
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.activity.ActivityStack
import com.zaltavia.utils.DeviceIdUtils
import android.widget.ImageView

/**
 * Keeps no state, so each initChannel call re-reads appId and the resources and runs both init and
 * start again.
 */
object TooMeeInitializer {

    /**
     * Every branch, including else, ends by calling initTooMee, so one call to initChannel leads
     * to exactly one initialization.
     */
    fun initChannel(){

        // Branches are tested top to bottom and the first match wins. Each branch reads the
        // _jxw_channel and _jxw_token resources that share the app's prefix and passes them as the
        // id and token.
        when {
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.CAIPU.id -> {
                val TA_APP_ID = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.cp_jxw_channel)
                val TA_APP_TOKEN = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.cp_jxw_token)
                initTooMee(TA_APP_ID, TA_APP_TOKEN)
            }
            // KKZ47 shares the kkz pair with KKZ: either id loads kkz_jxw_channel and
            // kkz_jxw_token.
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.KKZ.id ||
                    ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.KKZ47.id -> {
                val TA_APP_ID = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.kkz_jxw_channel)
                val TA_APP_TOKEN = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.kkz_jxw_token)
                initTooMee(TA_APP_ID, TA_APP_TOKEN)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.YWZ.id -> {
                val TA_APP_ID = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.ywz_jxw_channel)
                val TA_APP_TOKEN = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.ywz_jxw_token)
                initTooMee(TA_APP_ID, TA_APP_TOKEN)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.YYQ.id -> {
                val TA_APP_ID = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yyq_jxw_channel)
                val TA_APP_TOKEN = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yyq_jxw_token)
                initTooMee(TA_APP_ID, TA_APP_TOKEN)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.YK.id -> {
                val TA_APP_ID = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yk_jxw_channel)
                val TA_APP_TOKEN = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yk_jxw_token)
                initTooMee(TA_APP_ID, TA_APP_TOKEN)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.YZ.id -> {
                val TA_APP_ID = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yz_jxw_channel)
                val TA_APP_TOKEN = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yz_jxw_token)
                initTooMee(TA_APP_ID, TA_APP_TOKEN)
            }
            // Seven ids share the zqb pair. For example, an appId equal to LDL.id reads
            // zqb_jxw_channel and zqb_jxw_token.
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.ZQB.id ||
                    ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.HBKD2.id ||
                    ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.LSDD.id ||
                    ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.PIA1.id ||
                    ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.LDL.id ||
                    ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.PIA2.id ||
                    ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.PIA3.id-> {
                val TA_APP_ID = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zqb_jxw_channel)
                val TA_APP_TOKEN = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zqb_jxw_token)
                initTooMee(TA_APP_ID, TA_APP_TOKEN)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.XZ.id -> {
                val TA_APP_ID = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.xz_jxw_channel)
                val TA_APP_TOKEN = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.xz_jxw_token)
                initTooMee(TA_APP_ID, TA_APP_TOKEN)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.TJZ.id -> {
                val TA_APP_ID = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.tjz_jxw_channel)
                val TA_APP_TOKEN = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.tjz_jxw_token)
                initTooMee(TA_APP_ID, TA_APP_TOKEN)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.ZZB.id -> {
                val TA_APP_ID = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zzb_jxw_channel)
                val TA_APP_TOKEN = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zzb_jxw_token)
                initTooMee(TA_APP_ID, TA_APP_TOKEN)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.YW.id -> {
                val TA_APP_ID = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yw_jxw_channel)
                val TA_APP_TOKEN = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yw_jxw_token)
                initTooMee(TA_APP_ID, TA_APP_TOKEN)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.YXJL.id -> {
                val TA_APP_ID = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yxjl_jxw_channel)
                val TA_APP_TOKEN = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.yxjl_jxw_token)
                initTooMee(TA_APP_ID, TA_APP_TOKEN)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.HBKD.id -> {
                val TA_APP_ID = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.hbkd_jxw_channel)
                val TA_APP_TOKEN = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.hbkd_jxw_token)
                initTooMee(TA_APP_ID, TA_APP_TOKEN)
            }
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.ZQK.id -> {
                val TA_APP_ID = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zqk_jxw_channel)
                val TA_APP_TOKEN = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zqk_jxw_token)
                initTooMee(TA_APP_ID, TA_APP_TOKEN)
            }
            // YXJL2 reads the zqb pair, not a yxjl one, the same as the group above and the else
            // branch.
            ConfigManager.appId == com.zaltavia.frame.api.enum_.SystemEnum.YXJL2.id -> {
                val TA_APP_ID = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zqb_jxw_channel)
                val TA_APP_TOKEN = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zqb_jxw_token)
                initTooMee(TA_APP_ID, TA_APP_TOKEN)
            }
            else -> {
                // Any appId that no branch matches also falls back to the zqb pair, so initTooMee
                // is reached even for unlisted apps.
                val TA_APP_ID = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zqb_jxw_channel)
                val TA_APP_TOKEN = com.zaltavia.utils.ResUtils.getString(com.zaltavia.module_common.R.string.zqb_jxw_token)
                initTooMee(TA_APP_ID, TA_APP_TOKEN)
            }

        }


    }

    /**
     * id becomes the channel argument and token the token argument. The user id is not a
     * parameter: it is read from TokenManager at call time and converted with toString.
     */
    fun initTooMee(id: String, token: String) {

        // The context is whichever activity is on top of ActivityStack at call time, and the same
        // object is later passed to start.
        val mContext: Context = ActivityStack.getInstance().topActivity
        // The arguments are the context, the channel id, the user id, the token, the device string
        // and the image loader. For example, if getDeviceId returned abc, the device string would
        // be oaid,abc|android_id,abc.
        TooMeeManager.init(
            mContext,
            id,
            TokenManager.getUseID().toString(),
            token,
            "oaid," + DeviceIdUtils.getDeviceId() + "|android_id," +DeviceIdUtils.getDeviceId(),
            object : TooMeeImageLoader{
                override fun loadImage(
                    imageDrawable: Int,
                    imageView: ImageView?,
                    errorView: Int
                ) {

                }

                override fun loadImage(path: String?, imageView: ImageView?) {

                }

            })
        // This is set after init and before start, so the flag already holds false when start
        // runs. It is assigned on TooMeeConstans itself rather than on an instance.
        TooMeeConstans.IS_OPEN_WEBVIEW_ONPAUSE = false
        // start runs last, with the same context that init received.
        TooMeeManager.start(mContext)

    }

}
