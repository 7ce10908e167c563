/*
 * The route path drops the 2 in this class name, so lookups use SleepPictureFragment. getFragment
 * returns a new fragment-package SleepPictureFragment on each call.
 */
package com.zaltavia.module_sleep.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.SleepService

/** A sleep tab (助眠图片), fetched by MainActivity by path. */
@Route(path = "/moduleSleep/SleepPictureFragment", name = "助眠图片")
class SleepPictureFragment2 : SleepService {
    override fun getFragment(): Fragment = com.zaltavia.module_sleep.fragment.SleepPictureFragment.newInstance()

    override fun init(context: Context) {
    }
}
