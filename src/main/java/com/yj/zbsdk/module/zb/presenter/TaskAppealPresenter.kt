/*
 * Sends the appeal-related HTTP requests for one task, each with the ADManager token in an
 * authorization header and each handled asynchronously through ResponseCallback. The cancel and
 * platform-apply calls append an appeal id to their URL. On success they show a toast, post
 * ZB_LIST_REFRESH_KEY on the EventBus, and may finish the hosting screen, which requires context
 * to be an Activity. uploadTaskJson posts a JSON body and reports its outcome to a ResultListener.
 * The methods share nothing but the constructor arguments and can be called in any order.
 */
package com.yj.zbsdk.module.zb.presenter

import android.app.Activity
import android.content.Context
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.manager.ADManager
import com.yj.zbsdk.net.HttpClient
import com.yj.zbsdk.net.JsonRequestBody
import com.yj.zbsdk.net.http.HttpResponse
import com.yj.zbsdk.net.http.ResponseCallback
import com.yj.zbsdk.util.EventBus
import com.yj.zbsdk.util.ResponseUtil
import com.yj.zbsdk.util.ToastUtil2

/**
 * description：申诉逻辑
 */
class TaskAppealPresenter(private val context: Context, private val userTaskId: String? = "") {
    interface SimpleCallback {
        fun onComplete()
    }

    /**
     * Receives the outcome of uploadTaskJson: onSuccess fires only when ResponseUtil reports
     * success, and onFailure only from the callback's failure path, so a response that arrives but
     * is not successful triggers neither.
     */
    interface ResultListener {
        fun onSuccess()

        fun onFailure()
    }

    /**
     * userTaskId is concatenated directly onto the info URL, so the default "" requests the bare
     * base URL and a null id is appended as the text "null".
     */
    fun submitUserTask() {
        HttpClient.get(ApiUrls.appealInfoUrl() + userTaskId)
            .header("authorization", ADManager.getInstance().token).enqueue(object : ResponseCallback<String>() {
                override fun onResponse(httpResponse: HttpResponse<String, String>) {
                    if (ResponseUtil.isSuccess(httpResponse)) {
                        val jsonString = httpResponse.body.toString()

                    }
                }
            })
    }

    /**
     * The appeal id is appended raw to the cancel URL. On success the method posts the refresh
     * event and then finishes the screen, so list screens listening for ZB_LIST_REFRESH_KEY update
     * before the user returns to them.
     */
    fun cancelAppeal(appealId: String) {
        /**
         * 申诉单号
         */
        HttpClient.post(ApiUrls.cancelAppealUrl() + appealId).header("authorization", ADManager.getInstance().token)
            .enqueue(object : ResponseCallback<String>(context, "撤销中") {
                override fun onResponse(httpResponse: HttpResponse<String, String>) {
                    if (ResponseUtil.isSuccess(httpResponse)) {
                        val jsonString = httpResponse.body.toString()
                        ToastUtil2.show("撤销成功！")
                        EventBus.getInstance().post("ZB_LIST_REFRESH_KEY", "")
                        (context as Activity).finish()
                    }
                }

            })
    }

    /**
     * b decides whether the screen closes after a successful request: only an exact true finishes
     * the Activity, while false or null keep it open and still post the refresh event.
     */
    fun submitAppeal(appeal_id: String, b:Boolean? = true) {

        /**
         * 申诉单号
         */
        HttpClient.post(ApiUrls.applyPlatformUrl() + appeal_id).header("authorization", ADManager.getInstance().token)
            .enqueue(object : ResponseCallback<String>(context, "申请中") {
                override fun onResponse(httpResponse: HttpResponse<String, String>) {
                    if (ResponseUtil.isSuccess(httpResponse)) {
                        val jsonString = httpResponse.body.toString()
                        ToastUtil2.show("申请成功！")
                        EventBus.getInstance().post("ZB_LIST_REFRESH_KEY", "")
                        if(b == true){
                            (context as Activity).finish()
                        }
                    }
                }

            })
    }

    /**
     * The json string is sent unchanged as the request body and the listener is invoked from the
     * async callback, so callers must not assume it runs before this method returns.
     */
    fun uploadTaskJson(json: String, listener: ResultListener) {
        HttpClient.post(ApiUrls.addAppealReasonUrl()).header("authorization", ADManager.getInstance().token)
            .body(JsonRequestBody(json)).enqueue(object : ResponseCallback<String>() {
                override fun onResponse(httpResponse: HttpResponse<String, String>) {
                    if (ResponseUtil.isSuccess(httpResponse)) {
                        val jsonString = httpResponse.body.toString()
                        listener.onSuccess()
                    }
                }


                override fun onFailure() {
                    listener.onFailure()
                }
            })
    }

}
