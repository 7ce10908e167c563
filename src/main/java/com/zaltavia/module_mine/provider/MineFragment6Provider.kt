/*
 * Provides MineFragment6 through the MineService interface, registered under an ARouter path so it
 * can be resolved by route string.
 */
package com.zaltavia.module_mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.MineService
import com.zaltavia.module_mine.fragment.MineFragment6

@Route(path = "/moduleMine/MineFragment6", name = "个人中心6")
class MineFragment6Provider : MineService {

    /**
     * Delegates each call to MineFragment6.newInstance.
     */
    override fun getFragment(): Fragment {
        return MineFragment6.newInstance()
    }

    /**
     * Does nothing, so the provider is usable immediately after lookup.
     */
    override fun init(context: Context) {
    }
}
