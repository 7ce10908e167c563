/*
 * Maps an ARouter path to a MineService whose getFragment yields MineFragment, so the screen can
 * be reached through route lookup.
 */
package com.zaltavia.module_mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.MineService
import com.zaltavia.module_mine.fragment.MineFragment

@Route(path = "/moduleMine/MineFragment", name = "个人中心")
class MineFragmentProvider : MineService {

    /**
     * Builds the fragment through MineFragment.newInstance on each call.
     */
    override fun getFragment(): Fragment {
        return MineFragment.newInstance()
    }

    /**
     * Empty, so no context-dependent setup happens.
     */
    override fun init(context: Context) {
    }
}
