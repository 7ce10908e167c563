/*
 * Builds the JSON envelope that every SDK request carries, reading the app key, user id and device
 * number at call time. Its list and init variants add an empty BusParam.
 */
package com.yj.mcsdk;

import com.yj.mcsdk.manager.ConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request envelope of the SDK: DeveloperAppKey, DeveloperUserId, DeviceNo, ReqTime, Version
 * (+ BusParam). encode() is where the body would be encrypted; it is sent as plain JSON here.
 */
public class ParamsBuilder {
    private static final ParamsBuilder INSTANCE = new ParamsBuilder();
    static final String VERSION = "1.0.0";

    public static ParamsBuilder getInstance() {
        return INSTANCE;
    }

    public JSONObject buildBaseParams() {
        JSONObject o = new JSONObject();
        try {
            o.put("DeveloperAppKey", ConfigManager.getInstance().getAppKey());
            // This is an empty string until SDKManager.setUserId is called.
            o.put("DeveloperUserId", SDKManager.get().getUserId());
            o.put("DeviceNo", SdkInfo.current().getDeviceNo());
            // A new timestamp in milliseconds is taken on every call, so an envelope must be built
            // for each request and not reused.
            o.put("ReqTime", System.currentTimeMillis());
            o.put("Version", VERSION);
        } catch (JSONException ignored) {
        }
        return o;
    }

    public JSONObject buildListParams() {
        JSONObject o = buildBaseParams();
        try {
            // Replaces any existing BusParam, so list requests send {} as their business
            // parameters.
            o.put("BusParam", new JSONObject());
        } catch (JSONException ignored) {
        }
        return o;
    }

    public String buildInitParams() {
        return buildListParams().toString();
    }

    public String encode(String content) {
        return content;
    }
}
