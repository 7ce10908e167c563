/*
 * Starts other apps through an explicit component or a custom URI scheme. Each public method
 * builds an Intent and hands it to start. start returns whether the launch went through and shows
 * the given toast when no app could take the intent.
 */
package com.zaltavia.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens other apps (WeChat, QQ, dialer); a toast when the app is missing. */
public class AppOpenUtils {
    private static boolean start(Context context, Intent intent, String missing) {
        if (context == null) return false;
        try {
            // Starting an activity from a non-activity context requires NEW_TASK, so application
            // and service contexts get it here.
            if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            ToastUtil.showToast(missing);
            return false;
        }
    }

    public static boolean openWechat(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        return start(context, intent, "请先安装微信");
    }

    /** WeChat straight to its QR scanner. */
    public static boolean toWeChatScanDirect(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
        intent.setAction(Intent.ACTION_VIEW);
        return start(context, intent, "请先安装微信");
    }

    public static boolean openQQChat(Context context, String qq) {
        // The number is put into the URI unchanged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        return start(context, intent, "请先安装QQ");
    }

    public static boolean openQQGroup2(Context context, String groupNumber) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + groupNumber + "&card_type=group&source=qrcode"));
        return start(context, intent, "请先安装QQ");
    }

    public static boolean openCall(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer and places no call, so no call permission is
        // needed.
        return start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)), "无法拨号");
    }
}
