/*
 * Starts WeChat's launcher activity by explicit component, with an extra that asks for its scan
 * screen. If the start fails, a toast is shown instead.
 */
package com.yj.zbsdk.support;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.yj.zbsdk.util.ToastUtil2;

/** Opens WeChat's QR scanner (a toast when WeChat is missing). */
public final class WeChatScanner {
    public static void scan(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            // NEW_TASK starts WeChat in its own task rather than on top of the caller's.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil2.show("请先安装微信");
        }
    }
}
