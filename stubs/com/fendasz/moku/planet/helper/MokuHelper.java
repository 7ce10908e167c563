// Stand-in for the Moku task-wall SDK (com.fendasz.moku.planet), which cannot be had here.
// Initialising and starting record nothing; opening a task's page opens nothing.
package com.fendasz.moku.planet.helper;

import android.content.Context;

import com.fendasz.moku.planet.exception.MokuException;

public class MokuHelper {
    public static void initSdk(Context context) {
    }

    public static void initOaid(String oaid) throws MokuException {
    }

    public static void startSdk(Context context, String userId, String appId, String appSecret) throws MokuException {
    }

    public static void startMokuDetailActivity(Context context, Integer taskDataId) {
    }
}
