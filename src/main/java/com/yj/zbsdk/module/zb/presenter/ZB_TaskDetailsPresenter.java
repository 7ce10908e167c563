/*
 * Runs the task-detail network calls: toggling focus, applying for a task, uploading one file,
 * compressing and uploading a batch of screenshots, and submitting a JSON result. Results come
 * back through ApplyListener or UploadListener. applyTask and uploadFile also store their outcome
 * in the public fields taskId and uploadedPath before calling the listener. The batch path
 * compresses on a background thread and posts each upload to the main thread. Each reply fills a
 * shared list of server paths, which notifyImagesUploaded checks after every reply.
 */
package com.yj.zbsdk.module.zb.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yj.zbsdk.ApiUrls;
import com.yj.zbsdk.dialog.WaitingDialog;
import com.yj.zbsdk.manager.ADManager;
import com.yj.zbsdk.manager.ActivityNavigator;
import com.yj.zbsdk.net.HttpClient;
import com.yj.zbsdk.net.JsonRequestBody;
import com.yj.zbsdk.net.MultipartRequestBody;
import com.yj.zbsdk.net.http.HttpRequest;
import com.yj.zbsdk.net.http.HttpResponse;
import com.yj.zbsdk.net.http.ParamRequest;
import com.yj.zbsdk.net.http.ResponseCallback;
import com.yj.zbsdk.util.ImageCompressor;
import com.yj.zbsdk.util.ResponseUtil;
import com.yj.zbsdk.util.ToastHelper;
import com.yj.zbsdk.util.ToastUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ZB_TaskDetailsPresenter {
    private Context context;
    /**
     * The resource URL plus the "Path" field from the last successful uploadFile; it stays empty
     * until one succeeds.
     */
    public String uploadedPath = "";
    /**
     * The "id" field of the last successful applyTask reply.
     */
    public String taskId = "";
    public ZB_TaskDetailsPresenter(Context context) {
        this.context = context;
    }

    /**
     * Sends a GET to focusUrl() or cancelFocusUrl() with the id appended directly, with no
     * separator. It uses the context argument rather than the field, and the reply body is not
     * read.
     */
    public void fetchTask(Context context , boolean isFocus, String id){
        ((HttpRequest.Builder) HttpClient.getRequest((isFocus ? ApiUrls.focusUrl() :  ApiUrls.cancelFocusUrl())  + id).addHeader("authorization", ADManager.getInstance().getAuthToken()))
                .enqueue(new ResponseCallback<String>(context , "加载中") {
                    @Override
                    public void onResponse(HttpResponse<String, String> response) {
                    }
                });
    }

public interface ApplyListener {
    void onApplySuccess();
}
    /**
     * The dialog is shown before the request and cancelled in onFinish, whatever the outcome.
     * taskId is set before the listener runs, so the listener can read it.
     */
    public void applyTask(String id, ApplyListener listener) {

        // 构造 HTTP 请求

        WaitingDialog waitingDialog = WaitingDialog.builder(context).setMessage("申请中，请稍候...");
        waitingDialog.show();
        ParamRequest.ParamRequestBuilder requestBuilder = (ParamRequest.ParamRequestBuilder) HttpClient.paramRequest(ApiUrls.applyTaskUrl() + id)
                .addHeader("authorization", ADManager.getInstance().getAuthToken());
        requestBuilder.enqueue(new ResponseCallback<String>() {
            @Override
            public void onResponse(HttpResponse<String, String> response) {
                // 在此处处理响应结果
                String body = response.getBody();
                if (ResponseUtil.isSuccess(response)){
                    taskId = ResponseUtil.getJsonField(body, "id");
                    ToastUtil2.show("申请成功！");
                    listener.onApplySuccess();
                }
            }

            @Override
            public void onFinish() {
                // 在此处处理请求结束后的操作
                if(waitingDialog.isShowing()){
                    waitingDialog.cancel();
                }
            }
        });
    }


    /**
     * Sends the file at path as the multipart part "file". Success here is judged by
     * ResponseUtil.isOk, not isSuccess. uploadedPath is set before the listener runs.
     */
    public void uploadFile(String path, ApplyListener listener){
        WaitingDialog waitingDialog = WaitingDialog.builder(context).setMessage("上传中，请稍候...");
        waitingDialog.show();
        ((ParamRequest.ParamRequestBuilder) ((ParamRequest.ParamRequestBuilder) HttpClient.paramRequest(ApiUrls.uploadImageUrl())
                .addHeader("authorization",  ADManager.getInstance().getAuthToken())).setBody(
                        MultipartRequestBody.builder()
                                .addFormDataPart("file", new File(path))
                                .build()
                ))

                .enqueue(new ResponseCallback<String>() {

                    @Override
                    public void onResponse(HttpResponse resp) {
                        // 在此处处理响应结果

                        if (ResponseUtil.isOk(resp)){
                            String body = resp.getBody().toString();
                            Log.e("test1" , ApiUrls.resourceUrl() + body);
                            // The server's relative Path is prefixed with the resource URL. For
                            // example, a base of B and a Path of p/a.jpg give Bp/a.jpg.
                            uploadedPath = ApiUrls.resourceUrl() + ResponseUtil.getJsonField(body, "Path");
                            listener.onApplySuccess();
                            ToastUtil2.show("上传成功！");
                        }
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

    public interface UploadListener {
        /**
         * The paths are the raw Path values, without the resource URL prefix, in the same order as
         * the local images; an empty string marks an image that failed. finish is true only when
         * no entry is empty.
         */
        void onImagesUploaded(List<String> uploadedImagePaths , boolean finish) throws JSONException;
    }

    /**
     * Each call starts with a new result list, so separate batches never share slots.
     */
    public void compressImages(List<String> localImagePaths, UploadListener listener) {
        List<String> uploadedImagePaths = new ArrayList<>();
        new Thread(() -> {
            compressImageList(localImagePaths, uploadedImagePaths, listener);
        }).start();
    }
    private void compressImageList(List<String> localImagePaths, List<String> uploadedImagePaths, UploadListener listener) {
        for (int i = 0; i < localImagePaths.size(); i++) {
            // The name is built from the user id, task id and image index, for example
            // files/U_T_0_screenshot.jpg. The same task and index reuse the same file.
            String compressedPath = ActivityNavigator.getAppContext().getFilesDir().getPath() + "/" + ADManager.getInstance().getUserId() +"_" + ADManager.getInstance().getTaskId() + "_" +  i + "_screenshot.jpg" ;
            boolean b = ImageCompressor.compress(localImagePaths.get(i), 480, 800, 80, compressedPath);
            // If compression fails, the original file is uploaded instead, so the batch keeps one
            // entry per image.
            if (!b){
                compressedPath = localImagePaths.get(i);
                ToastHelper.getInstance().show("压缩失败");
            }
            // 切换到主线程上传
            String finalCompressedPath = compressedPath;
            // Posts from this one thread run on the main looper in the order they were sent. Each
            // upload therefore reserves its slot in order, so slot i belongs to image i.
            new Handler(Looper.getMainLooper()).post(() -> {
                uploadCompressedImage(finalCompressedPath, uploadedImagePaths, localImagePaths, listener);
            });
        }
    }

    private void uploadCompressedImage(String compressedPath, List<String> uploadedImagePaths, List<String> localImagePaths, UploadListener listener) {
        // The null placeholder reserves this image's slot until its reply arrives; replies can
        // come back in any order.
        int index = uploadedImagePaths.size();
        uploadedImagePaths.add(null);
        ((ParamRequest.ParamRequestBuilder) HttpClient.paramRequest(ApiUrls.uploadImageUrl())
                .setBody(MultipartRequestBody.builder()
                        .addFormDataPart("file", new File(compressedPath))
                        .build())
        ).enqueue(new ResponseCallback<String>() {
            @Override
            public void onResponse(HttpResponse<String, String> response) throws JSONException {
                if (ResponseUtil.isOk(response)) {
                    String body = response.getBody().toString();
                    String path = ResponseUtil.getJsonField(body, "Path");
                    // A missing Path is stored as an empty string, so it counts as a failure and
                    // never stays null.
                    uploadedImagePaths.set(index, path != null ? path : "");
                } else {
                    uploadedImagePaths.set(index, "");
                }
                notifyImagesUploaded(uploadedImagePaths, localImagePaths, listener);
            }

            @Override
            public void onError(Exception e) {
                uploadedImagePaths.set(index, "");
                // onError cannot throw JSONException, so the exception is logged here.
                try {
                    notifyImagesUploaded(uploadedImagePaths, localImagePaths, listener);
                } catch (JSONException ex) {
                    Log.e("upload", "notify failed", ex);
                }
            }
        });
    }

    private void notifyImagesUploaded(List<String> uploadedImagePaths, List<String> localImagePaths, UploadListener listener) throws JSONException {
        // Answers once every image is back: finish only when all of them uploaded.
        if (uploadedImagePaths.size() < localImagePaths.size() || uploadedImagePaths.contains(null)) return;
        listener.onImagesUploaded(uploadedImagePaths, !uploadedImagePaths.contains(""));
    }

    /**
     * info is sent unchanged as a JSON body to commitTaskUrl() with the auth token. The listener
     * runs only on a successful reply, and only a network error shows a toast.
     */
    public void submitTask(String info,ApplyListener listener){
        WaitingDialog waitingDialog = WaitingDialog.builder(context).setMessage("提交中，请稍候...");
        waitingDialog.show();


        ParamRequest.ParamRequestBuilder body = (ParamRequest.ParamRequestBuilder) ((ParamRequest.ParamRequestBuilder) HttpClient.paramRequest(ApiUrls.commitTaskUrl())
                .addHeader("authorization", ADManager.getInstance().getAuthToken())).setBody(
                        new JsonRequestBody(info)
                );
        body.enqueue(new ResponseCallback<String>() {
            @Override
            public void onResponse(HttpResponse resp) {
                // 在此处处理响应结果

                if (ResponseUtil.isSuccess(resp)){
                    String body = resp.getBody().toString();
                    listener.onApplySuccess();
                }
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
