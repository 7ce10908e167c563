/*
 * Registers a MineService under an ARouter path, so lookups by that path return this provider and,
 * through it, the MineFragment2 screen.
 */
package com.zaltavia.module_mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.MineService
import com.zaltavia.module_mine.fragment.MineFragment2

@Route(path = "/moduleMine/MineFragment2", name = "个人中心2")
class MineFragment2Provider : MineService {

    /**
     * Calls the fragment's create factory on every invocation.
     */
    override fun getFragment(): Fragment {
        return MineFragment2.create()
    }

    /**
     * Left empty, so no setup is needed before getFragment.
     */
    override fun init(context: Context) {
    }
}
