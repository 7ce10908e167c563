/*
 * One instance holds the theme resource id and theme colour given at setup. A themeStyle of 0
 * means none is set, and applyTheme(Activity) then leaves the activity's theme as it is. The
 * static applyTheme(String) is unrelated to the stored theme: it turns tip text containing "<"
 * into styled HTML text.
 */
package com.yj.mcsdk.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;

/** The theme style and colour install() was given; SDK screens and rows take them from here. */
public class ThemeStyleManager {
    private static final ThemeStyleManager INSTANCE = new ThemeStyleManager();
    private int themeStyle;
    /**
     * This colour is used until setThemeColor replaces it.
     */
    private int themeColor = Color.parseColor("#FF5A3C");

    public static ThemeStyleManager getInstance() {
        return INSTANCE;
    }

    public void setThemeStyle(int themeStyle) {
        this.themeStyle = themeStyle;
    }

    public int getThemeStyle() {
        return themeStyle;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public int getThemeColor() {
        return themeColor;
    }

    /** Sets the configured theme on an SDK screen (before its super.onCreate). */
    public void applyTheme(Activity activity) {
        // setTheme only takes effect before the activity's super.onCreate and setContentView,
        // which is why the SDK screens call this first.
        if (themeStyle != 0) activity.setTheme(themeStyle);
    }

    /** Server tip texts may carry simple HTML (colour marks); shown as styled text. */
    public static CharSequence applyTheme(String text) {
        if (text == null) return "";
        // Any "<" triggers HTML parsing, so plain text such as "a < b" is parsed too. null gives
        // "".
        return text.contains("<") ? Html.fromHtml(text) : text;
    }
}
