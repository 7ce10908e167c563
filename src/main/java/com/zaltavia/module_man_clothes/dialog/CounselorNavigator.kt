/*
 * Opens WeChat for the user and returns the result of AppOpenUtils.openWechat unchanged.
 */
package com.zaltavia.module_man_clothes.dialog

import android.content.Context
import com.zaltavia.utils.AppOpenUtils

/**
 * Takes the user to the stylist: the stylist is reached on WeChat (the number was just copied), so
 * WeChat is opened; without WeChat the user is told to install it.
 */
object CounselorNavigator {
    fun openCounselor(context: Context): Boolean = AppOpenUtils.openWechat(context)
}
