/*
 * Registered under a router path, it returns a new HomeFragment from each getFragment call, and
 * its init does nothing, so callers need no setup first.
 */
package com.zaltavia.module_box.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.BoxService
import com.zaltavia.module_box.fragment.HomeFragment

/** The tool box tab (page type CALENDAR_3), fetched by MainActivity by path. */
@Route(path = "/moduleModuleBox/BoxHomeFragment", name = "工具箱")
class BoxHomeProvider : BoxService {
    override fun getFragment(): Fragment = HomeFragment.newInstance()

    override fun init(context: Context) {
    }
}
