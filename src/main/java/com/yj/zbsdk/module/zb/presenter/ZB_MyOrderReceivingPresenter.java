/*
 * Sends one request for a task id to the giveUpTaskUrl endpoint with the current auth token. The
 * caller's SubmitListener is told only when ResponseUtil judges the reply a success.
 */
package com.yj.zbsdk.module.zb.presenter;

import android.content.Context;
import android.util.Log;

import com.yj.zbsdk.ApiUrls;
import com.yj.zbsdk.dialog.WaitingDialog;
import com.yj.zbsdk.manager.ADManager;
import com.yj.zbsdk.net.HttpClient;
import com.yj.zbsdk.net.http.HttpResponse;
import com.yj.zbsdk.net.http.ParamRequest;
import com.yj.zbsdk.net.http.ResponseCallback;
import com.yj.zbsdk.util.ResponseUtil;
import com.yj.zbsdk.util.ToastUtil2;

public class ZB_MyOrderReceivingPresenter {

    private Context context;

    public ZB_MyOrderReceivingPresenter(Context context) {
        this.context = context;
    }

    public interface SubmitListener {
        void onSuccess();
    }
    /**
     * The URL is giveUpTaskUrl() followed by "/" and the id, so the id "42" gives
     * giveUpTaskUrl()/42. A reply judged unsuccessful calls no listener and shows no toast, while
     * a network error shows a retry toast. The listener must be non-null for a successful reply.
     */
    public void submitOrder(String taskId,SubmitListener listener) {
        WaitingDialog waitingDialog = WaitingDialog.builder(context).setMessage("提交中，请稍候...");
        ParamRequest.ParamRequestBuilder requestBuilder = (ParamRequest.ParamRequestBuilder) HttpClient.paramRequest(ApiUrls.giveUpTaskUrl() + "/" + taskId)
                .addHeader("authorization", ADManager.getInstance().getAuthToken());
        requestBuilder.enqueue(new ResponseCallback<String>() {

            @Override
            public void onResponse(HttpResponse resp) {
                // 在此处处理响应结果

                if (ResponseUtil.isSuccess(resp)){
                    String body = resp.getBody().toString();
                    Log.e("test1" , ApiUrls.resourceUrl() + body);
                    listener.onSuccess();
                    ToastUtil2.show("提交成功！");
                }
                // The dialog is cancelled only if it is showing, after either a reply or an error.
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.cancel();
                }
            }

            @Override
            public void onError(Exception e) {
                // 在此处处理错误
                ToastUtil2.show("失败，请重试");
                if (waitingDialog != null && waitingDialog.isShowing()) {
                    waitingDialog.cancel();
                }
            }


        });
    }
}
