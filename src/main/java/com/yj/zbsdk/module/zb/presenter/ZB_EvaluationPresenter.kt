/*
 * Sends evaluation requests for a task. One call fetches the evaluation list for an id, and one
 * posts a new evaluation as a JSON body. Both carry the token from ADManager and are answered
 * asynchronously by private callbacks. Each callback acts only when ResponseUtil reports success,
 * so a failed reply causes no visible effect.
 */
package com.yj.zbsdk.module.zb.presenter

import android.content.Context
import com.yj.zbsdk.ApiUrls
import com.yj.zbsdk.manager.ADManager
import com.yj.zbsdk.module.zb.ZB_TaskEvaluationActivity
import com.yj.zbsdk.net.HttpClient
import com.yj.zbsdk.net.JsonRequestBody
import com.yj.zbsdk.net.http.HttpResponse
import com.yj.zbsdk.net.http.ResponseCallback
import com.yj.zbsdk.util.ActivityStack
import com.yj.zbsdk.util.EventBus
import com.yj.zbsdk.util.ResponseUtil
import com.yj.zbsdk.util.ToastUtil2

/**
 * desc   : 评价相关逻辑
 */
class ZB_EvaluationPresenter(private val context: Context) {

    fun fetchEvaluation(id: String) {
        // The id is concatenated directly onto the list URL, with no separator added.
        HttpClient.get(ApiUrls.discussListUrl() + id)
            .addHeader("authorization", ADManager.getInstance().token)
            .enqueue(EvaluationFetchCallback())
    }

    fun submitEvaluation(json: String) {
        HttpClient.post(ApiUrls.discussUrl())
            .setBody(JsonRequestBody(json))
            .addHeader("authorization", ADManager.getInstance().token)
            .enqueue(EvaluationSubmitCallback())
    }

    private class EvaluationFetchCallback : ResponseCallback<String>() {
        override fun onResponse(response: HttpResponse<String, String>) {
            if (ResponseUtil.isSuccess(response)) {
                val rsp = response.body().toString()
                // 结果暂未使用
            }
        }
    }

    private class EvaluationSubmitCallback : ResponseCallback<String>() {
        /**
         * On success the steps run in order: confirm with a toast, close the evaluation activity,
         * then post ZB_LIST_REFRESH_KEY with an empty payload on the event bus for listeners on
         * that key.
         */
        override fun onResponse(response: HttpResponse<String, String>) {
            if (ResponseUtil.isSuccess(response)) {
                ToastUtil2.show("评价成功")
                ActivityStack.getInstance().finishActivity(ZB_TaskEvaluationActivity::class.java)
                EventBus.getInstance().post("ZB_LIST_REFRESH_KEY", "")
            }
        }
    }
}
