/*
 * Singleton that stores a theme resource id and a title colour. applyTheme pushes the theme onto
 * an activity, and fromHtml turns HTML into styled text on any API level.
 */
package com.yj.zbsdk.manager;

import android.app.Activity;
import android.os.Build;
import android.text.Html;

/** Theme style and title colour given to SDKManager.Builder, applied to each SDK activity. */
public class ThemeStyleManager {
    private static final ThemeStyleManager INSTANCE = new ThemeStyleManager();
    private int themeStyleId;
    /**
     * Default value that getThemeColor returns until setTitleColor replaces it.
     */
    private int titleColor = 0xFF2088FE;

    public static ThemeStyleManager getInstance() {
        return INSTANCE;
    }

    public void setThemeStyleId(int id) {
        themeStyleId = id;
    }

    public int getThemeStyleId() {
        return themeStyleId;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public int getThemeColor() {
        return titleColor;
    }

    /** Sets the theme style (when one was given) on the activity. */
    public void applyTheme(Activity activity) {
        // Zero means no theme was given, so the activity keeps its own theme. setTheme only
        // affects views inflated after this call.
        if (themeStyleId != 0) activity.setTheme(themeStyleId);
    }

    public static CharSequence fromHtml(String html) {
        // API 24 and later use the overload that takes flags, and older releases only have the
        // single-argument form. null becomes empty text in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
        return Html.fromHtml(html == null ? "" : html);
    }
}
