/*
 * A Handler on a given Looper whose handleMessage defers to Handler's default, which does nothing.
 */
package com.yj.zbsdk.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 绑定指定 Looper 的任务 Handler，消息按默认方式处理。
 */
public class TaskHandler extends Handler {

    TaskHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
