/*
 * Points the chosen default sound at a file by path. The write-settings permission is checked
 * first, and each outcome is reported by a toast and by the return value.
 */
package com.zaltavia.utils;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;

/** Sets a downloaded audio file as ringtone (type: RingtoneManager.TYPE_RINGTONE/NOTIFICATION/ALARM). */
public class RingUtils {
    public static boolean setMyRingtone(Context context, int type, String path) {
        if (context == null || path == null) return false;
        try {
            if (!Settings.System.canWrite(context)) {
                ToastUtil.showToast("请授予修改系统设置权限");
                return false;
            }
            // The stored value is a file URI, so the file has to stay at this path.
            RingtoneManager.setActualDefaultRingtoneUri(context, type, Uri.fromFile(new File(path)));
            ToastUtil.showToast("设置成功");
            return true;
        } catch (RuntimeException e) {
            ToastUtil.showToast("设置失败");
            return false;
        }
    }
}
