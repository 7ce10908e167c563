/*
 * Both public pay overloads unpack their own bean into the same seven strings and meet in the
 * private pay. That method checks the context, the required fields and whether WeChat is
 * installed, in that order, before opening WeChat. A null bean or a missing field returns false
 * through fail, which shows a toast first.
 */
package com.zaltavia.module_share

import android.content.Context
import com.zaltavia.utils.AppInfoUtils
import com.zaltavia.utils.AppOpenUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.WxPayBaseData
import com.zaltavia.utils.bean.ZbWxPayBaseData

/**
 * Starts a WeChat payment with the order's pay parameters (appid, partnerid, prepayid, package,
 * noncestr, timestamp, sign) from the server. Returns whether WeChat was opened: not when the
 * parameters are missing (toast) or WeChat is not installed (toast). The payment's outcome comes
 * back from WeChat, never from here.
 */
class WxPayHelper {

    fun pay(context: Context?, data: ZbWxPayBaseData?): Boolean {
        if (data == null) return fail("支付参数错误")
        return pay(context, data.appid, data.partnerid, data.prepayid, data.packageValue, data.noncestr, data.timestamp, data.sign)
    }

    fun pay(context: Context?, data: WxPayBaseData?): Boolean {
        if (data == null) return fail("支付参数错误")
        return pay(context, data.appid, data.partnerid, data.prepayid, data.packageValue, data.noncestr, data.timestamp, data.sign)
    }

    private fun pay(
        context: Context?, appId: String?, partnerId: String?, prepayId: String?, packageValue: String?,
        nonceStr: String?, timeStamp: String?, sign: String?
    ): Boolean {
        // A null context returns false with no toast, unlike the other failures.
        if (context == null) return false
        // Only these four fields are required; package, noncestr and timestamp are not checked.
        if (appId.isNullOrEmpty() || partnerId.isNullOrEmpty() || prepayId.isNullOrEmpty() || sign.isNullOrEmpty()) {
            return fail("支付参数错误")
        }
        if (!AppInfoUtils.isAppInstalled(context, WECHAT_PACKAGE)) {
            return fail("请先安装微信客户端")
        }
        LogUtils.i(TAG, "wechat pay prepayid=$prepayId package=$packageValue noncestr=$nonceStr timestamp=$timeStamp")
        // The result is whatever AppOpenUtils.openWechat reports.
        return AppOpenUtils.openWechat(context)
    }

    /**
     * Returning false lets each check show its toast and leave in one statement.
     */
    private fun fail(message: String): Boolean {
        ToastUtil.showToast(message)
        return false
    }

    companion object {
        private const val TAG = "WxPayHelper"
        const val WECHAT_PACKAGE = "com.tencent.mm"
    }
}
