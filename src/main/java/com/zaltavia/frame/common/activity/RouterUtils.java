/*
 * Both ARouter paths and explicit classes lead to a started activity, and both send extras through
 * putObj, so the receiver reads the single key "obj" whatever was passed. Intents started from a
 * context that is not an Activity get FLAG_ACTIVITY_NEW_TASK, which Android requires outside an
 * activity.
 */
package com.zaltavia.frame.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

/**
 * Navigation helpers. The passed object goes into the extra "obj" (a String, int, long, boolean,
 * Parcelable or Serializable as it is; several objects as an Object[] array); a web page gets
 * "url" and "title" and opens in /common/BaseWebActivity.
 */
public class RouterUtils {
    public static final String KEY_OBJ = "obj";
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final String WEB_PATH = "/common/BaseWebActivity";

    //region ARouter paths
    public static void navigateTo(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    public static void navigate(String path) {
        navigateTo(path);
    }

    /**
     * obj goes through putObj, so its stored type decides which Bundle getter the target must use.
     */
    public static void navigateToWithObject(String path, Object obj) {
        Postcard p = ARouter.getInstance().build(path);
        Bundle b = new Bundle();
        putObj(b, obj);
        p.with(b).navigation();
    }

    /** Opens path with the int extra "obj" (the tab or task index). */
    public static void navigateToUserTask(String path, int index) {
        ARouter.getInstance().build(path).withInt(KEY_OBJ, index).navigation();
    }
    //endregion

    //region explicit activities
    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(intent(context, cls));
    }

    public static void startActivityWithObject(Context context, Class<?> cls, Object obj) {
        Intent intent = intent(context, cls);
        Bundle b = new Bundle();
        putObj(b, obj);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    public static void startActivityWithObjects(Context context, Class<?> cls, Object... objs) {
        Intent intent = intent(context, cls);
        // The varargs array travels as one Serializable Object[]; each element must itself be
        // Serializable for the extra to be written.
        intent.putExtra(KEY_OBJ, (Serializable) objs);
        context.startActivity(intent);
    }

    public static void startActivityForResult2(Context context, Class<?> cls, int requestCode) {
        Intent intent = new Intent(context, cls);
        // Only an Activity can receive a result; any other context just starts the screen, so
        // requestCode is never delivered.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent(context, cls));
        }
    }

    /** Opens url in the base web page with the given title. */
    public static void openWebPage(Context context, String title, String url) {
        try {
            ARouter.getInstance().build(WEB_PATH).withString(KEY_TITLE, title).withString(KEY_URL, url).navigation(context);
        } catch (RuntimeException e) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.zaltavia.frame.common.mvvm.BaseWebActivity");
            intent.putExtra(KEY_TITLE, title);
            intent.putExtra(KEY_URL, url);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    //endregion

    private static Intent intent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    static void putObj(Bundle b, Object obj) {
        // A null obj adds no extra at all, so the receiver finds the key absent.
        if (obj == null) {
            return;
        }
        // Order matters: String, Integer, Long and Boolean are all Serializable, and a class may
        // be both Parcelable and Serializable, so the specific puts come first. E.g. 5 is stored
        // with putInt and must be read with getInt; an object that fits none of these is stored as
        // its toString().
        if (obj instanceof String) b.putString(KEY_OBJ, (String) obj);
        else if (obj instanceof Integer) b.putInt(KEY_OBJ, (Integer) obj);
        else if (obj instanceof Long) b.putLong(KEY_OBJ, (Long) obj);
        else if (obj instanceof Boolean) b.putBoolean(KEY_OBJ, (Boolean) obj);
        else if (obj instanceof Parcelable) b.putParcelable(KEY_OBJ, (Parcelable) obj);
        else if (obj instanceof Serializable) b.putSerializable(KEY_OBJ, (Serializable) obj);
        else b.putString(KEY_OBJ, obj.toString());
    }
}
