/*
 * Reports the device number and SDK version that ParamsBuilder puts in each request. It reads them
 * on every call and caches nothing.
 */
package com.yj.mcsdk;

import android.provider.Settings;

import com.yj.mcsdk.manager.ContextManager;

/** This device and SDK as the requests name them. */
public class SdkInfo {
    private static final SdkInfo CURRENT = new SdkInfo();

    public static SdkInfo current() {
        return CURRENT;
    }

    public String getDeviceNo() {
        try {
            String id = Settings.Secure.getString(ContextManager.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // Falls back to an empty string when ANDROID_ID is null or reading it throws, so the
            // envelope always has a DeviceNo.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public String getVersion() {
        return ParamsBuilder.VERSION;
    }

    @Override
    public String toString() {
        return "SdkInfo{device=" + getDeviceNo() + ", version=" + getVersion() + "}";
    }
}
