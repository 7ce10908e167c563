// Stand-in for the Moku task-wall SDK (com.fendasz.moku.planet), which cannot be had here.
// getTaskList reports, on the main looper, a successful load of an empty task list.
package com.fendasz.moku.planet.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fendasz.moku.planet.entity.ApiDataCallBack;
import com.fendasz.moku.planet.source.bean.ClientSampleTaskData;

import java.util.ArrayList;
import java.util.List;

public class ApiDataHelper {
    /** Type code passed back with the task list. */
    public static final int TYPE_TASK_LIST = 0;

    private static final ApiDataHelper INSTANCE = new ApiDataHelper();

    public static ApiDataHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void getTaskList(Context context, ApiDataCallBack<? super List<ClientSampleTaskData>> callBack) {
        if (callBack == null) return;
        new Handler(Looper.getMainLooper()).post(() -> callBack.success(TYPE_TASK_LIST, new ArrayList<ClientSampleTaskData>()));
    }

    public void closeDisposable() {
    }
}
