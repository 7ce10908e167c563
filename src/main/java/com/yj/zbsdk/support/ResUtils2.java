/*
 * Gives static access to strings, colors, dimensions and asset text through the context held by
 * AppContextHolder, so callers need no Context of their own. Most lookups go through
 * getAppResources; getDrawable and the single-argument getColor use ContextCompat instead, while
 * the other two getColor overloads read from the Context or View they are given. A bad resource ID
 * surfaces as the Resources lookup exception, but asset reading swallows IOException.
 */
package com.yj.zbsdk.support;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ArrayRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.yj.zbsdk.util.AppContextHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ResUtils2 {

    public static Resources getAppResources() {
        return AppContextHolder.getContext().getResources();
    }

    public static Drawable getDrawable(@DrawableRes int drawableId) {
        return ContextCompat.getDrawable(AppContextHolder.getContext(), drawableId);
    }

    public static String getString(@StringRes int stringId) {
        return getAppResources().getString(stringId);
    }

    /**
     * Android 兼容性
     * getResources().getColor(int id) 替换
     */
    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(AppContextHolder.getContext(), id);
    }

    public static int getColor(Context context, @ColorRes int id) {
        // Resolves against the passed context's own resources, so that context's configuration
        // applies rather than the held application context's.
        return context.getResources().getColor(id);
    }


    public static int getColor(View view, @ColorRes int id) {
        return view.getContext().getResources().getColor(id);
    }

    public static float getDimension(@DimenRes int id) {
        return getAppResources().getDimension(id);
    }

    public static String[] getStringArray(@ArrayRes int id) {
        return getAppResources().getStringArray(id);
    }

    public static boolean getBoolean(@BoolRes int id) {
        return getAppResources().getBoolean(id);
    }

    public static int getInteger(@IntegerRes int id) {
        return getAppResources().getInteger(id);
    }

    public static String readAssetText(String fileName) {
        StringBuilder result = new StringBuilder();
        try {
            AssetManager assets = AppContextHolder.getContext().getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(assets.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without separators, so an asset holding "a\nb" comes back as
                // "ab"; if opening or reading fails, whatever was read so far, possibly an empty
                // string, is returned.
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
