/*
 * Drives the VIP purchase screen with three asynchronous requests, each carrying the ADManager
 * token. One loads the buyer purchase view, one loads the employer purchase view, and one creates
 * an order. The vipId and amount fields hold state that the screen sets before calling
 * createOrder, which sends them as form parameters. Each callback parses the data object of the
 * reply and hands a typed result to the listener given with the request.
 */
package com.yj.zbsdk.module.zb.presenter

import android.content.Context
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.data.zb_vip.Zb_CreateOrderData
import com.yj.zbsdk.data.zb_vip.Zb_HasVipInfoData
import com.yj.zbsdk.data.zb_vip.Zb_SendPowerData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipData
import com.yj.zbsdk.data.zb_vip.Zb_SendVipRuleData
import com.yj.zbsdk.data.zb_vip.Zb_VipData
import com.yj.zbsdk.data.zb_vip.Zb_VipRuleData
import com.yj.zbsdk.manager.ADManager
import com.yj.zbsdk.module.OrderFinishListener
import com.yj.zbsdk.net.HttpClient
import com.yj.zbsdk.net.http.HttpResponse
import com.yj.zbsdk.net.http.ResponseCallback
import com.yj.zbsdk.util.JsonUtils
import org.json.JSONObject

/**
 * desc   : VIP购买页面相关逻辑
 */
class ZB_VipPresenter(private val context: Context) {
    /**
     * Sent as vip_id by createOrder. It stays an empty string until the caller sets it.
     */
    var vipId: String = ""

    /**
     * Sent as amount by createOrder exactly as stored, with no format check in this class.
     */
    var amount: String = ""

    interface VipDataListener {
        fun onVipDataLoaded(data: Zb_VipData)
    }

    interface SendVipListener {
        fun onSendVipLoaded(data: Zb_SendVipData)
    }

    private class VipDataResponseCallback(private val listener: VipDataListener) :
        ResponseCallback<String>() {
        override fun onResponse(response: HttpResponse<String, String>) {
            val rsp = response.body().toString()
            val root = JSONObject(rsp)
            // The top-level data object is mapped first. Its nested has_vip_info and vip_rule
            // objects are then mapped separately and assigned onto the result. A missing key makes
            // getJSONObject throw before the listener is called.
            val data: Zb_VipData = JsonUtils.fromJson(root.getJSONObject("data"), Zb_VipData::class.java)
            data.has_vip_info =
                JsonUtils.fromJson(
                    root.getJSONObject("data").getJSONObject("has_vip_info"),
                    Zb_HasVipInfoData::class.java
                )
            data.vip_rule = JsonUtils.fromJson(
                root.getJSONObject("data").getJSONObject("vip_rule"),
                Zb_VipRuleData::class.java
            )
            listener.onVipDataLoaded(data)
        }
    }

    private class SendVipResponseCallback(private val listener: SendVipListener) :
        ResponseCallback<String>() {
        override fun onResponse(response: HttpResponse<String, String>) {
            val rsp = response.body().toString()
            val root = JSONObject(rsp)
            val data: Zb_SendVipData = JsonUtils.fromJson(root.getJSONObject("data"), Zb_SendVipData::class.java)
            data.has_vip_info =
                JsonUtils.fromJson(
                    root.getJSONObject("data").getJSONObject("has_vip_info"),
                    Zb_HasVipInfoData::class.java
                )
            // power and vips are JSON arrays, so these two calls map them into lists of
            // Zb_SendPowerData and Zb_SendVipRuleData.
            data.power = JsonUtils.fromJson(
                root.getJSONObject("data").getJSONArray("power"),
                Zb_SendPowerData::class.java
            )
            data.vips = JsonUtils.fromJson(
                root.getJSONObject("data").getJSONArray("vips"),
                Zb_SendVipRuleData::class.java
            )
            listener.onSendVipLoaded(data)
        }
    }

    fun createOrder(type:String, listener: OrderFinishListener){
        // The order is posted as form parameters rather than a JSON body. Unlike the other
        // callbacks here, its callback is built with the context and a loading message.
        HttpClient.post(ApiUrls.createOrderUrl())
            .addParam("type", type)
            .addParam("vip_id", vipId)
            .addParam("amount", amount)
            .addHeader("authorization", ADManager.getInstance().token)
            .enqueue(object : ResponseCallback<String>(context, "加载中") {
                override fun onResponse(response: HttpResponse<String, String>) {
                    val rsp = response.body().toString()
                    val root = JSONObject(rsp)
                    val data = JsonUtils.fromJson(
                        root.getJSONObject("data"),
                        Zb_CreateOrderData::class.java
                    )
                    listener.onfinish(data)
                }
            })
    }

    fun loadVipData(listener: VipDataListener) {
    //获取充值页面的vip信息
        HttpClient.get(ApiUrls.vipBuyViewUrl())
            .addHeader("authorization", ADManager.getInstance().token)
            .enqueue(VipDataResponseCallback(listener))
    }

    /**
     * Follows the same flow as loadVipData but uses the employer endpoint, and
     * SendVipResponseCallback parses the reply into Zb_SendVipData.
     */
    fun loadSendVipData(listener: SendVipListener) {
        //获取充值页面的vip信息
        HttpClient.get(ApiUrls.employerVipBuyViewUrl())
            .addHeader("authorization", ADManager.getInstance().token)
            .enqueue(SendVipResponseCallback(listener))
    }
}
