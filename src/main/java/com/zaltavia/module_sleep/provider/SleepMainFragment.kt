/*
 * ARouter creates this provider from its path, and every getFragment call returns a new fragment.
 * The fragment class is fully qualified because it has the same simple name as the provider.
 */
package com.zaltavia.module_sleep.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.SleepService

/** A sleep tab (助眠), fetched by MainActivity by path. */
@Route(path = "/moduleSleep/SleepMainFragment", name = "助眠")
class SleepMainFragment : SleepService {
    override fun getFragment(): Fragment = com.zaltavia.module_sleep.fragment.SleepMainFragment.newInstance()

    override fun init(context: Context) {
    }
}
