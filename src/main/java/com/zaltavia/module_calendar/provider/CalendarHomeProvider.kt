/*
 * Registers the calendar tab with ARouter under its path. Every getFragment call builds a new
 * CalendarHomeFragment, and init has nothing to set up, so the provider keeps no state between
 * calls.
 */
package com.zaltavia.module_calendar.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.CalendarService
import com.zaltavia.module_calendar.fragment.CalendarHomeFragment

/** The calendar tab (page type CALENDAR_1), fetched by MainActivity by path. */
@Route(path = "/moduleCarlendar/CarlendarHomeFragment", name = "日历")
class CalendarHomeProvider : CalendarService {
    override fun getFragment(): Fragment = CalendarHomeFragment.newInstance()

    override fun init(context: Context) {
    }
}
