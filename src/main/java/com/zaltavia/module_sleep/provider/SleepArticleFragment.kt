/*
 * ARouter builds this provider from its path, and getFragment returns a new fragment on each call.
 * The fragment class is named in full because it shares this provider's simple name.
 */
package com.zaltavia.module_sleep.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.SleepService

/** A sleep tab (助眠文档), fetched by MainActivity by path. */
@Route(path = "/moduleSleep/SleepArticleFragment", name = "助眠文档")
class SleepArticleFragment : SleepService {
    override fun getFragment(): Fragment = com.zaltavia.module_sleep.fragment.SleepArticleFragment.newInstance()

    override fun init(context: Context) {
    }
}
