/*
 * Lets the tab host get the v2 chart page through BellsService, naming the fragment by its full
 * name because this provider has the same simple name.
 */
package com.zaltavia.module_bells.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.BellsService

/** The 铃声2-排行榜 tab's page (MainActivity finds this provider by its path). */
@Route(path = "/moduleCoreBells/Bells2RankFragment", name = "铃声2-排行榜")
class Bells2RankFragment : BellsService {
    /**
     * No setup is needed; the page is built in getFragment.
     */
    override fun init(context: Context) {
    }

    override fun getFragment(): Fragment = com.zaltavia.module_bells.fragment.Bells2RankFragment.newInstance()
}
