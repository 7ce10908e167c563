/*
 * Registers the MineZbFragment screen as a MineService behind an ARouter route path, so it can be
 * fetched by path string.
 */
package com.zaltavia.module_mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.MineService
import com.zaltavia.module_mine.fragment.MineZbFragment

@Route(path = "/moduleMine/MineZbFragment", name = "个人中心-众包")
class MineZbFragmentProvider : MineService {

    /**
     * Forwards each call to MineZbFragment.create.
     */
    override fun getFragment(): Fragment {
        return MineZbFragment.create()
    }

    /**
     * No setup is performed before fragments are requested.
     */
    override fun init(context: Context) {
    }
}
