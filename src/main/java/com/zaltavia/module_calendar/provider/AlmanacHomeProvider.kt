/*
 * Registers the almanac tab with ARouter under its path. getFragment returns a new
 * AlmanacHomeFragment on each call, and init does nothing, so the provider holds no state.
 */
package com.zaltavia.module_calendar.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.CalendarService
import com.zaltavia.module_calendar.fragment.AlmanacHomeFragment

/** The almanac tab (page type CALENDAR_2), fetched by MainActivity by path. */
@Route(path = "/moduleCarlendar/AlmanacHomeFragment", name = "黄历")
class AlmanacHomeProvider : CalendarService {
    override fun getFragment(): Fragment = AlmanacHomeFragment.newInstance()

    override fun init(context: Context) {
    }
}
