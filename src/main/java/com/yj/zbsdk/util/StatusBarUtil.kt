/*
 * Makes the status bar transparent with content laid out beneath it, and can switch the status bar
 * icons to dark. setTransparentStatusBar first sets the translucent flag. On API 21+ it swaps that
 * flag for a transparent bar colour and full-screen layout flags. On API 24+ it also zeroes a
 * hidden tint field in the decor view through reflection, then delegates icon colour to
 * setLightStatusBar. Below API 23, icon colour is changed only through brand-specific reflection
 * helpers. Any reflection failure is printed and ignored, leaving the bar as it was.
 */
package com.yj.zbsdk.util

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import java.lang.reflect.Method

/**
 * description：状态栏工具类
 */
object StatusBarUtil {
    /**
     * 设置透明状态栏
     */
    @SuppressLint("PrivateApi")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun setTransparentStatusBar(activity: Activity, dark: Boolean = false) {
        //for Kitkat and upper versions
        val window = activity.window
        //透明状态栏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )
        // From API 21 the translucent flag is cleared because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // together with a transparent statusBarColor gives the same look without the system's dim
        // overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps
            // the insets reported to the layout constant.
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Reads an internal decor view field through reflection; if the class or field is
                // absent, the exception is printed and the rest of the setup continues.
                val windowManager = Class.forName("com.android.internal.policy.DecorView")
                val field = windowManager.getDeclaredField("mSemiTransparentStatusBarColor")
                field.isAccessible = true
                field.setInt(window.decorView, Color.TRANSPARENT)
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        // Runs last because assigning systemUiVisibility there replaces the whole flag set chosen
        // above rather than adding to it.
        setLightStatusBar(activity, dark)
    }

    /**
     * Returns at once when dark is false, so this method only switches dark icons on and never
     * switches them back.
     */
    fun setLightStatusBar(activity: Activity, dark: Boolean) {
        if (!dark) return
        // API 23 added SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which tells the system to draw dark status
        // bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = activity.window
            val decorView = window.decorView
            val flag = if (dark) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = flag
        } else {
            // Older releases lack that flag, so Build.BRAND is matched exactly and
            // case-sensitively against two brand values, and each match hands off to its own
            // reflection helper.
            when (Build.BRAND) {
                "Xiaomi" -> {
                    setMiuiStatusBarDark(activity, dark)
                    return
                }

                "Meizu" -> {
                    setMeizuStatusBarDark(activity, dark)
                    return
                }
            }
            val window = activity.window
            val decorView = window.decorView
            val flag = if (dark) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE else View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = flag
        }
    }

    @SuppressLint("PrivateApi")
    private fun setMiuiStatusBarDark(activity: Activity, dark: Boolean) {
        val window = activity.window
        val clazz: Class<*> = window.javaClass
        try {
            val darkModeFlag: Int
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            darkModeFlag = field.getInt(layoutParams)
            val setExtraFlagsMethod: Method =
                clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE)
            if (dark) {
                setExtraFlagsMethod.invoke(window, darkModeFlag, darkModeFlag) //状态栏透明且黑色字体
            } else {
                setExtraFlagsMethod.invoke(window, 0, darkModeFlag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the dark-icon bit from one hidden field of the window attributes and sets or clears it
     * in a second field holding flags.
     */
    private fun setMeizuStatusBarDark(activity: Activity, dark: Boolean) {
        try {
            val window = activity.window
            val lp = window.attributes
            val darkFlag = lp.javaClass
                .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            darkFlag.isAccessible = true
            val meizuFlags = lp.javaClass
                .getDeclaredField("meizuFlags")
            meizuFlags.isAccessible = true
            val bit = darkFlag.getInt(lp)
            var value = meizuFlags.getInt(lp)
            // Example: flags 0b0100 with bit 0b0001 become 0b0101 when dark is true; when dark is
            // false the bit is masked out and the result stays 0b0100.
            value = if (dark) {
                value or bit
            } else {
                value and bit.inv()
            }
            // The field is written only when the computed value differs from the current one.
            if (meizuFlags.getInt(lp) != value) {
                meizuFlags.setInt(lp, value)
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
