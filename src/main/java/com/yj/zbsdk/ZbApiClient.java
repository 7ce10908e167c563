/*
 * Sends the SDK's task requests to the server and reports each outcome through a listener. Task
 * lists, task details and "my tasks" use GET with the ADManager token in an authorization header.
 * CPA listing, start, cancel, confirm, ad-click reporting and proof submission instead take the
 * envelope from buildBaseParams, put their own fields under "BusParam", encrypt the JSON text with
 * encryptParams and POST it with an appKey header. encryptParams reloads the appKey and sessionKey
 * fields from ADManager, so it runs before the header that reads appKey is set. On failure,
 * listeners get null, an empty list or false, and an error toast numbered 1 to 4 names the stage
 * that failed.
 */
package com.yj.zbsdk;

import android.os.Build;
import android.os.SystemClock;

import com.yj.zbsdk.annotation.Keep;
import com.yj.zbsdk.cpa.CpaTask;
import com.yj.zbsdk.cpa.CpaTaskInfo;
import com.yj.zbsdk.data.TaskResponseResult;
import com.yj.zbsdk.data.ZbTaskInfoImpl;
import com.yj.zbsdk.data.aso_home.AsoTaskInfoImpl;
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskImpl;
import com.yj.zbsdk.data.zb_taskdetails.ZbTaskDetailsImpl;
import com.yj.zbsdk.manager.ADManager;
import com.yj.zbsdk.manager.ActivityNavigator;
import com.yj.zbsdk.net.http.HttpResponse;
import com.yj.zbsdk.net.http.ResponseCallback;
import com.yj.zbsdk.net.HttpClient;
import com.yj.zbsdk.net.EncryptedBody;
import com.yj.zbsdk.util.ToastHelper;
import com.yj.zbsdk.util.DateUtils2;
import com.yj.zbsdk.util.DeviceUtil;
import com.yj.zbsdk.util.DeviceInfoUtil;
import com.yj.zbsdk.util.SimulatorUtil;
import com.yj.zbsdk.util.JsonUtil;
import com.yj.zbsdk.util.LogUtil2;
import com.yj.zbsdk.util.NetworkUtil;
import com.yj.zbsdk.util.RootUtil;
import com.yj.zbsdk.util.AppUtil;
import com.yj.zbsdk.util.CryptoUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZbApiClient {
    /**
     * Shared client returned by getInstance; set on the first call and reused afterwards.
     */
    private static ZbApiClient instance;
    /**
     * Null until encryptParams first runs, then reloaded from ADManager on each call; the POST
     * methods send it as the appKey header.
     */
    private String appKey = null;
    /**
     * Reloaded from ADManager by encryptParams; only its last four characters feed the encryption
     * key.
     */
    private String sessionKey = null;

    /**
     * Creates the client on the first call and returns that same object on every later call.
     */
    @Keep
    public static ZbApiClient getInstance() {
        if (instance == null){
            instance = new ZbApiClient();
        }
        return instance;
    }

    //通用
    public JSONObject buildBaseParams() throws JSONException {
        // Builds a new envelope for each request with the developer app key and user id, the
        // device number and the request time from their helpers, plus a fixed Version. The POST
        // methods add "BusParam" to this object. getCpaTaskList sends it without one. A
        // JSONException declared by put reaches the caller's outer catch.
        JSONObject params = new JSONObject();
        params.put("DeveloperAppKey", ADManager.getInstance().getAppKey());
        params.put("DeveloperUserId", ADManager.getInstance().getUserId());
        params.put("DeviceNo", DeviceUtil.getDeviceNo());
        params.put("ReqTime", DateUtils2.getCurrentTime());
        params.put("Version",204);
        return params;
    }


    /**
     * Returns the base envelope plus a "BusParam" snapshot of device, network, battery and uptime
     * facts, as JSON text. If anything while gathering throws, the method returns an empty string
     * instead, so callers must treat "" as failure.
     */
    public String buildDeviceInfoJson() {
        try {
            JSONObject data =  ZbApiClient.getInstance().buildBaseParams();
            JSONObject busParam = new JSONObject();
            // The BusParam object is attached before it is filled; JSONObject keeps the reference,
            // so the fields added below still appear in the text that toString produces.
            data.put("BusParam", busParam);
            busParam.put("DeviceOsVer", Build.VERSION.RELEASE); //设备版本
            busParam.put("DeviceBrand",  Build.BRAND); //设备品牌

            // 1 means Wi-Fi; any state in which isWifi returns false, including no connection, is
            // sent as 2.
            busParam.put("NetType", NetworkUtil.isWifi() ? 1 : 2); //网络类型
            busParam.put("BSSID", NetworkUtil.getBssid()); //wiff的物理地址
            busParam.put("DeviceMsg", Build.VERSION.SDK_INT); //设备SDK 版本
            busParam.put("IsSimulator",SimulatorUtil.isSimulator()); //是否模拟器
            busParam.put("IsRoot",RootUtil.isRoot()); //是否root
            busParam.put("CpuInfo",DeviceInfoUtil.getCpuInfo()); //cpu 信息
            busParam.put("DeviceManufacturer",Build.MANUFACTURER); //设备厂商
            busParam.put("IsSim",DeviceInfoUtil.hasSim()); //是否安装sim 卡
            busParam.put("DeveloperAppPackName",ActivityNavigator.getContext().getApplicationInfo().packageName); //开发者包名
            busParam.put("DeviceTypeName",Build.MODEL);//设备型号
            // This flag and the other status flags at the end of the block are fixed at false
            // here; none of them is measured on the device.
            busParam.put("TamperStatus",false);//设备是否被篡改
            // Negated, so true reports that the device information does not match.
            busParam.put("InfoMismatchingStatus",!DeviceInfoUtil.isInfoMatching());//设备信息是否被修改
            busParam.put("BootTimeStatus",false);//是否设置开机时间
            busParam.put("LimitMismatchingStatus",false);//限制包名异常
            busParam.put("BatteryAbnormalStatus",false);//是否开启极端省电模式或者电池信息异常
            busParam.put("Morethan12HoursStatus",false);//是否当前时间大于现实开机时间的12小时的文件
            // elapsedRealtime counts milliseconds since boot; integer division keeps whole
            // seconds, for example 7,265,900 ms becomes 7265.
            busParam.put("BootTime", SystemClock.elapsedRealtime()/1000);// 开机时间
            busParam.put("IsCharging",DeviceInfoUtil.isCharging()); //是否充电
            busParam.put("RemainingBattery",DeviceInfoUtil.getRemainingBattery());//剩余电量(%)
            // A constant 3600 seconds, sent the same on every device.
            busParam.put("ScreenActivation",60*60);//屏幕激活时间(秒)

            return data.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取推广任务list
     * 参数：page 页码
     *      keywords 搜索关键词
     */
    public void getZbTaskList(int page, String keywords, SDKManager.ZbTaskLoadedListener zbTaskLoadedListener) {
        // Fetches one page of tasks with "page" and "keywords" query parameters. On success the
        // listener gets a ZbTaskInfoImpl built from the response's "data" object. In every other
        // case it gets null.
        try {
            HttpClient.get(ApiUrls.getZbList())
                    .param("page",page)
                    .param("keywords",keywords)
                    .setHeader("authorization", ADManager.getInstance().getToken())
                    .perform(new ResponseCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            // Stage 1: the HTTP exchange did not succeed, so the body is not read.
                            if (!response.isSuccessful()){
                                zbTaskLoadedListener.onLoaded(null);
                                ToastHelper.getInstance().showError("失败1:"+ApiUrls.getAsoTaskList());
                            }else{
                                try {
                                    LogUtil2.debug(response.getBody());
                                    // The body is parsed into TaskResponseResult only to read the
                                    // success flag and message; the task data is read again from
                                    // the raw JSON below.
                                    TaskResponseResult taskResponseResult = JsonUtil.fromJson(response.getBody(), TaskResponseResult.class);
                                    // A body that cannot be mapped yields null and shows no
                                    // message; a server-side failure shows the server's own
                                    // message.
                                    if (taskResponseResult == null || !taskResponseResult.isSuccess()) {
                                        zbTaskLoadedListener.onLoaded(null);
                                        if (taskResponseResult != null) {
                                            ToastHelper.getInstance().showMessage(taskResponseResult.getMsg());
                                        }
                                        return;
                                    }

                                    JSONObject result = new JSONObject(response.getBody());
                                    // optJSONObject returns null when "data" is missing or is not
                                    // an object, so ZbTaskInfoImpl can receive null.
                                    zbTaskLoadedListener.onLoaded(new ZbTaskInfoImpl(result.optJSONObject("data")));
                                } catch (Exception e) {
                                    zbTaskLoadedListener.onLoaded(null);
                                    ToastHelper.getInstance().showError("失败2:"+ApiUrls.getZbList());
                                }
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastHelper.getInstance().showError("失败3:"+ApiUrls.getZbList());
                            zbTaskLoadedListener.onLoaded(null);
                        }
                    });
        }catch (Exception e){
            zbTaskLoadedListener.onLoaded(null);
            ToastHelper.getInstance().showError("失败4:"+ApiUrls.getZbList());
        }
    }


    /**
     * 获取任务详情 isOk 为 true 时取下一个任务；否则 preOrSurf 为 0 取当前任务，其他取上一个任务
     *
     */
    public void getTaskDetails(String id, boolean isOk, int preOrSurf, SDKManager.ZbTaskDetailsListener zbTaskDetailsListener) {
        // Picks the endpoint. isOk=true always gives the next task, whatever preOrSurf is. With
        // isOk=false, preOrSurf 0 gives the current task, and any other value, such as 1 or -1,
        // gives the previous one. The id is appended with no separator, and a null id becomes the
        // text "null".
        String url;
        if(isOk){
            url = ApiUrls.getAsoTaskDetailsNextTask()+ id;
        }else {
            if( preOrSurf==0) {
                url = ApiUrls.getAsoTaskDetails() + id;
            }else {
                url = ApiUrls.getAsoTaskDetailsPrevTask() + id;
            }
        }

        try {
            // No query parameters; the task is chosen by the URL alone, with the same token header
            // as the list calls.
            HttpClient.get(url)
                    .setHeader("authorization", ADManager.getInstance().getToken())
                    .perform(new ResponseCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            if (!response.isSuccessful()){
                                zbTaskDetailsListener.onZbTaskDetailsLoaded(null);
                                ToastHelper.getInstance().showError("失败1:"+ApiUrls.getAsoTaskDetails());
                            }else{
                                try {
                                    LogUtil2.debug(response.getBody());
                                    TaskResponseResult taskResponseResult = JsonUtil.fromJson(response.getBody(), TaskResponseResult.class);
                                    // Same two-step check as the list calls: failure gives null
                                    // plus the server's message if one was parsed.
                                    if (taskResponseResult == null || !taskResponseResult.isSuccess()) {
                                        zbTaskDetailsListener.onZbTaskDetailsLoaded(null);
                                        if (taskResponseResult != null) {
                                            ToastHelper.getInstance().showMessage(taskResponseResult.getMsg());
                                        }
                                        return;
                                    }
                                    JSONObject result = new JSONObject(response.getBody());
                                    // Only the "data" object is passed on; a missing "data" gives
                                    // ZbTaskDetailsImpl a null.
                                    zbTaskDetailsListener.onZbTaskDetailsLoaded(new ZbTaskDetailsImpl(result.optJSONObject("data")));
                                } catch (Exception e) {
                                    zbTaskDetailsListener.onZbTaskDetailsLoaded(null);
                                    ToastHelper.getInstance().showError("失败2:"+ApiUrls.getAsoTaskDetails());
                                }
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastHelper.getInstance().showError("失败3:"+ApiUrls.getAsoTaskDetails());
                            zbTaskDetailsListener.onZbTaskDetailsLoaded(null);
                        }
                    });
        }catch (Exception e){
            zbTaskDetailsListener.onZbTaskDetailsLoaded(null);
            ToastHelper.getInstance().showError("失败4:"+ApiUrls.getAsoTaskDetails());
        }
    }

    /**
     * params
     *  page     页码
     *  status   任务状态
     */
    public <T> void  getMyTaskList(int page,String status, SDKManager.ZbMyTaskListener listener) {
        // Loads one page of the user's own tasks, filtered by the status text, and passes the
        // result to listener.onZbMyTaskLoaded.
        String url = ApiUrls.getMyTaskList();
        try {
            HttpClient.get(url)
                    .param("page",page)
                    .param("status",status)
                    .setHeader("authorization", ADManager.getInstance().getToken())
                    .perform(new ResponseCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            if (!response.isSuccessful()){
                                listener.onZbMyTaskLoaded(null);
                                ToastHelper.getInstance().showError("失败1:"+ApiUrls.getAsoTaskDetails());
                            }else{
                                try {
                                    LogUtil2.debug(response.getBody());
                                    // Unlike the other GET calls, the success flag is not checked
                                    // and the whole root object, not "data", goes to ZbMyTaskImpl.
                                    // A server-side failure body therefore still produces a
                                    // ZbMyTaskImpl.
                                    JSONObject result = new JSONObject(response.getBody());
                                    listener.onZbMyTaskLoaded(new ZbMyTaskImpl(result));
                                } catch (Exception e) {
                                    listener.onZbMyTaskLoaded(null);
                                    ToastHelper.getInstance().showError("失败2:"+ApiUrls.getAsoTaskDetails());
                                }
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastHelper.getInstance().showError("失败3:"+ApiUrls.getAsoTaskDetails());
                            listener.onZbMyTaskLoaded(null);
                        }
                    });
        }catch (Exception e){
            listener.onZbMyTaskLoaded(null);
            ToastHelper.getInstance().showError("失败4:"+ApiUrls.getAsoTaskDetails());
        }
    }


    /**
     * Same flow as getZbTaskList against the ASO list endpoint: searchContent is sent as
     * "keywords", and the "data" object becomes an AsoTaskInfoImpl, or the listener gets null.
     */
    public void getAsoTaskList(int page, String searchContent, SDKManager.AsoTaskListener asoTaskListener) {
        try {
            HttpClient.get(ApiUrls.getAsoTaskList())
                    .param("page",page)
                    .param("keywords",searchContent)
                    .setHeader("authorization",ADManager.getInstance().getToken())
                    .perform(new ResponseCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            if (!response.isSuccessful()){
                                asoTaskListener.onAsoTaskLoaded(null);
                                ToastHelper.getInstance().showError("失败1:"+ApiUrls.getAsoTaskList());
                            }else{
                                try {
                                    LogUtil2.debug(response.getBody());
                                    TaskResponseResult taskResponseResult = JsonUtil.fromJson(response.getBody(), TaskResponseResult.class);
                                    if (taskResponseResult == null || !taskResponseResult.isSuccess()) {
                                        asoTaskListener.onAsoTaskLoaded(null);
                                        if (taskResponseResult != null) {
                                            ToastHelper.getInstance().showMessage(taskResponseResult.getMsg());
                                        }
                                        return;
                                    }
                                    JSONObject result = new JSONObject(response.getBody());
                                    asoTaskListener.onAsoTaskLoaded(new AsoTaskInfoImpl(result.optJSONObject("data")));
                                } catch (Exception e) {
                                    asoTaskListener.onAsoTaskLoaded(null);
                                    ToastHelper.getInstance().showError("失败2:"+ApiUrls.getZbList());
                                }
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastHelper.getInstance().showError("失败3:"+ApiUrls.getZbList());
                            asoTaskListener.onAsoTaskLoaded(null);
                        }
                    });
        }catch (Exception e){
            asoTaskListener.onAsoTaskLoaded(null);
            ToastHelper.getInstance().showError("失败4:"+ApiUrls.getZbList());
        }
    }

    /**
     * 请求cpa task
     * @param cpaTasksListener
     */
    public void getCpaTaskList(SDKManager.CpaTaskListListener cpaTasksListener) {

        // Created before the request and filled only inside the response handler, so the listener
        // always receives this list, possibly empty, and never null.
        ArrayList<CpaTaskInfo> cpaTasks=new ArrayList<>();
        String url = ApiUrls.getCpaTaskList();
        String params;
        String requestBodyParams;
        try {
            // The base envelope is sent as is, with no BusParam.
            params = buildBaseParams().toString();
            // Must precede the setHeader call below, because encryptParams loads the appKey field
            // that the header reads.
            requestBodyParams = encryptParams(params);

            HttpClient.post(url)
                    .body(new EncryptedBody(requestBodyParams))
                    .setHeader("appKey",appKey)
                    .perform(new ResponseCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            if (!response.isSuccessful()){
                                ToastHelper.getInstance().showError("失败1:"+url);
                                // HTTP failure delivers the still-empty list.
                                cpaTasksListener.onCpaTasksLoaded(cpaTasks);
                            }else{
                                try {
                                    TaskResponseResult taskResponseResult = JsonUtil.fromJson(response.getBody(), TaskResponseResult.class);
                                    // Server-reported failure returns here, but the finally block
                                    // below still delivers the empty list.
                                    if (taskResponseResult == null || !taskResponseResult.isSuccess()) {
                                        ToastHelper.getInstance().showError("失败 : " +url);
                                        return;
                                    }
                                    JSONObject result = new JSONObject(response.getBody());
                                    // Tasks come from the response's "BusParam" array, not "data";
                                    // a missing array skips the loop and leaves the list empty.
                                    JSONArray jsonArray=result.optJSONArray("BusParam");
                                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                        // optJSONObject returns null for an entry that is not an
                                        // object, and that null is passed to CpaTask unchanged.
                                        cpaTasks.add(new CpaTask(jsonArray.optJSONObject(i)));
                                    }
                                    //已安装但未在进行中的任务从列表中移除
                                    boolean isInstall=false;
                                    // Drops tasks whose app is installed but which are not
                                    // underway. Decrementing i after a removal re-checks the
                                    // element that shifted into that slot: with [A, B, C] and B
                                    // dropped at i=1, i returns to 0, the loop moves it to 1, and
                                    // C is checked next.
                                    for (int i = 0; i <cpaTasks.size() ; i++) {
                                        isInstall= AppUtil.isInstalled(cpaTasks.get(i).getPackageName());
                                        if (isInstall && !cpaTasks.get(i).isUnderway()){
                                                cpaTasks.remove(i);
                                                i--;
                                        }
                                    }
                                } catch (JSONException e) {
                                    ToastHelper.getInstance().showError("失败2:"+url);
                                }finally {
                                    cpaTasksListener.onCpaTasksLoaded(cpaTasks);
                                }
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastHelper.getInstance().showError("失败3:"+url);
                            cpaTasksListener.onCpaTasksLoaded(cpaTasks);
                        }
                    });
        }catch (Exception e){
            cpaTasksListener.onCpaTasksLoaded(cpaTasks);
            ToastHelper.getInstance().showError("失败4:"+url);
        }
    }

    /**
     *开始任务
     */
    public void startTask(int taskId,SDKManager.ActionListener actionListener){
        // Posts BusParam {TaskId} to the start endpoint. The listener gets true only when the
        // response parses and reports success; every failure gives false. A null listener is
        // allowed.
        String url = ApiUrls.getStartTask();
        String requestBodyParams;

        try {
            JSONObject fullSdkParams = buildBaseParams();
            JSONObject busParam = new JSONObject();
            busParam.put("TaskId", taskId);
            fullSdkParams.put("BusParam", busParam);
            requestBodyParams = encryptParams(fullSdkParams.toString());

            HttpClient.post(url)
                    .body(new EncryptedBody(requestBodyParams))
                    .setHeader("appKey", appKey)
                    .perform(new ResponseCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            // Starts false and is set true only on a parsed success, so HTTP
                            // failure and parse errors both report false.
                            Boolean successs = false;
                            if (!response.isSuccessful()){
                                ToastHelper.getInstance().showError("失败1:"+url);
                            }else{
                                try {
                                    TaskResponseResult taskResponseResult = JsonUtil.fromJson(response.getBody(), TaskResponseResult.class);
                                    if (taskResponseResult != null && taskResponseResult.isSuccess()) {
                                        successs = true;
                                    } else {
                                        successs = false;
                                    }
                                } catch (Exception e) {
                                    ToastHelper.getInstance().showError("失败2:"+url);
                                }
                            }
                            // One listener call after either branch, whether or not a toast was
                            // shown.
                            if (actionListener != null) {
                                actionListener.onAction(successs);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastHelper.getInstance().showError("失败3:"+url);
                            if (actionListener != null) {
                                actionListener.onAction(false);
                            }
                        }
                    });
        }catch (Exception e){
            if (actionListener != null) {
                actionListener.onAction(false);
            }
            ToastHelper.getInstance().showError("失败4:"+ApiUrls.getTaskOperation());
        }
    }

    /**
     *用户取消任务
     * @param actionListener
     */
    public void cancelTask(int taskId,SDKManager.ActionListener actionListener){
        // Same request and result handling as startTask, sent to the cancel endpoint.
        String url = ApiUrls.getCancelTask();
        String requestBodyParams;
        try {
            JSONObject fullSdkParams = buildBaseParams();
            JSONObject busParam = new JSONObject();
            busParam.put("TaskId", taskId);
            fullSdkParams.put("BusParam", busParam);
            requestBodyParams = encryptParams(fullSdkParams.toString());

            HttpClient.post(url)
                    .body(new EncryptedBody(requestBodyParams))
                    .setHeader("appKey", appKey)
                    .perform(new ResponseCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            Boolean successs = false;
                            if (!response.isSuccessful()){
                                ToastHelper.getInstance().showError("失败1:"+url);
                            }else{
                                try {
                                    TaskResponseResult taskResponseResult = JsonUtil.fromJson(response.getBody(), TaskResponseResult.class);
                                    if (taskResponseResult != null && taskResponseResult.isSuccess()) {
                                        successs = true;
                                    } else {
                                        successs = false;
                                    }
                                } catch (Exception e) {
                                    ToastHelper.getInstance().showError("失败2:"+url);
                                }
                            }
                            if (actionListener != null) {
                                actionListener.onAction(successs);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastHelper.getInstance().showError("失败3:"+url);
                            if (actionListener != null) {
                                actionListener.onAction(false);
                            }
                        }
                    });
        }catch (Exception e){
            if (actionListener != null) {
                actionListener.onAction(false);
            }
            ToastHelper.getInstance().showError("失败4:"+ApiUrls.getCancelTask());
        }
    }

    /**
     *用户确认任务
     * @param actionListener
     */
    public void confirmTask(int taskId,SDKManager.ActionListener actionListener){
        // Same request and result handling as startTask, sent to the confirm endpoint.
        String url = ApiUrls.getConfirmTask();
        String requestBodyParams;
        try {
            JSONObject fullSdkParams = buildBaseParams();
            JSONObject busParam = new JSONObject();
            busParam.put("TaskId", taskId);
            fullSdkParams.put("BusParam", busParam);
            requestBodyParams = encryptParams(fullSdkParams.toString());

            HttpClient.post(url)
                    .body(new EncryptedBody(requestBodyParams))
                    .setHeader("appKey", appKey)
                    .perform(new ResponseCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            Boolean successs = false;
                            if (!response.isSuccessful()){
                                ToastHelper.getInstance().showError("失败1:"+url);
                            }else{
                                try {
                                    TaskResponseResult taskResponseResult = JsonUtil.fromJson(response.getBody(), TaskResponseResult.class);
                                    if (taskResponseResult != null && taskResponseResult.isSuccess()) {
                                        successs = true;
                                    } else {
                                        successs = false;
                                    }
                                } catch (Exception e) {
                                    ToastHelper.getInstance().showError("失败2:"+url);
                                }
                            }
                            if (actionListener != null) {
                                actionListener.onAction(successs);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastHelper.getInstance().showError("失败3:"+url);
                            if (actionListener != null) {
                                actionListener.onAction(false);
                            }
                        }
                    });
        }catch (Exception e){
            if (actionListener != null) {
                actionListener.onAction(false);
            }
            ToastHelper.getInstance().showError("失败4:"+ApiUrls.getCancelTask());
        }
    }

    /**
     *用户点击广告，上报服务器
     * @param adUrl
     */
    public void reportAdClick(String adUrl, SDKManager.BooleanListener booleanListener){
        // Posts BusParam {AdUrl} to the ad-click endpoint and reports through
        // BooleanListener.onResult, which gets true only on a parsed server success and false
        // otherwise. A null listener is allowed.
        String url = ApiUrls.getAdClick();
        String requestBodyParams;
        try {
            JSONObject fullSdkParams = buildBaseParams();
            JSONObject busParam = new JSONObject();
            busParam.put("AdUrl", adUrl);
            fullSdkParams.put("BusParam", busParam);
            requestBodyParams = encryptParams(fullSdkParams.toString());

            HttpClient.post(url)
                    .body(new EncryptedBody(requestBodyParams))
                    .setHeader("appKey", appKey)
                    .perform(new ResponseCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            Boolean successs = false;
                            if (!response.isSuccessful()){
                                ToastHelper.getInstance().showError("失败1:"+url);
                            }else{
                                try {
                                    TaskResponseResult taskResponseResult = JsonUtil.fromJson(response.getBody(), TaskResponseResult.class);
                                    if (taskResponseResult != null && taskResponseResult.isSuccess()) {
                                        successs = true;
                                    } else {
                                        successs = false;
                                    }
                                } catch (Exception e) {
                                    ToastHelper.getInstance().showError("失败2:"+url);
                                }
                            }
                            if (booleanListener != null) {
                                booleanListener.onResult(successs);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastHelper.getInstance().showError("失败3:"+url);
                            if (booleanListener != null) {
                                booleanListener.onResult(false);
                            }
                        }
                    });
        }catch (Exception e){
            if (booleanListener != null) {
                booleanListener.onResult(false);
            }
            ToastHelper.getInstance().showError("失败4:"+ApiUrls.getAdClick());
        }

    }


    /**
     * 提交任务截图
     * @param taskId
     * @param step
     * @param sreenshotPaths 每一个资源文件的地址
     * @param resultCallback
     */
    public void submitTaskProof(int taskId, int step, ArrayList<String> sreenshotPaths, final ResultCallback resultCallback){
        // Posts BusParam with BoostStep, TaskId and ScreenshotPaths to the submit endpoint.
        // resultCallback gets true only when the server reports success and false on every other
        // outcome.
        String url = ApiUrls.getSubmitTask();
        String requestBodyParams;
        try {
            JSONObject fullSdkParams = buildBaseParams();
            JSONObject busParam = new JSONObject();
            busParam.put("BoostStep", step);
            busParam.put("TaskId", taskId);
            JSONArray paths = new JSONArray();
            // A null path list is sent as an empty array rather than failing the request.
            if (sreenshotPaths != null){
                for (int i = 0; i < sreenshotPaths.size(); i++) {
                    // Writing at index i keeps the array in the same order as the caller's list.
                    paths.put(i, sreenshotPaths.get(i));
                }
            }
            busParam.put("ScreenshotPaths", paths);
            fullSdkParams.put("BusParam", busParam);
            // Encrypted before the log line below, which writes the plain JSON.
            requestBodyParams = encryptParams(fullSdkParams.toString());
            LogUtil2.debug(fullSdkParams.toString());

            HttpClient.post(url)
                    .body(new EncryptedBody(requestBodyParams))
                    .setHeader("appKey", appKey)
                    .perform(new ResponseCallback<String>() {
                        @Override
                        public void onResponse(HttpResponse<String, String> response) {
                            Boolean successs = false;
                            if (!response.isSuccessful()){
                                ToastHelper.getInstance().showError("失败1:"+ApiUrls.getAsoTaskList());
                            }else{
                                try {
                                    TaskResponseResult taskResponseResult = JsonUtil.fromJson(response.getBody(), TaskResponseResult.class);
                                    if (taskResponseResult != null && taskResponseResult.isSuccess()) {
                                        successs = true;
                                    } else {
                                        // Server-side failure shows the server's message and code,
                                        // and the callback still receives false.
                                        ToastHelper.getInstance().showError("失败 : " + taskResponseResult.getMsg() + " " + taskResponseResult.getCode());
                                    }
                                } catch (Exception e) {
                                    ToastHelper.getInstance().showError("失败2:"+ApiUrls.getAsoTaskList());
                                }
                            }
                            // The callback is optional; a null one is skipped.
                            if (resultCallback != null){
                                resultCallback.onResult(successs);
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastHelper.getInstance().showError("失败3:"+ApiUrls.getAsoTaskList());
                            if (resultCallback != null){
                                resultCallback.onResult(false);
                            }
                        }
                    });
        }catch (Exception e) {
            ToastHelper.getInstance().showError("失败4:"+ApiUrls.getAsoTaskList());
            if (resultCallback != null){
                resultCallback.onResult(false);
            }
        }
    }




    /**
     * Reloads appKey and sessionKey from ADManager, builds the key from the first four characters
     * of appKey and the last four of sessionKey, and encrypts params with CryptoUtil.
     */
    public String encryptParams(String params){
        sessionKey = ADManager.getInstance().getSessionKey();
        appKey = ADManager.getInstance().getAppKey();
        // 密钥由 appKey 前 4 位与 sessionKey 后 4 位拼接而成
        String keyIn = this.appKey.substring(0,4) + this.sessionKey.substring(this.sessionKey.length() -4 ,this.sessionKey.length());
        // The returned text is what the POST methods wrap in EncryptedBody as the request body.
        String requestBodyParams = CryptoUtil.encrypt(params, keyIn);
        return requestBodyParams;
    }


    /**
     * Single-result callback used by submitTaskProof: true only when the server reports success,
     * false on every other outcome.
     */
    public interface ResultCallback{
        void onResult(boolean result);
    }

}
