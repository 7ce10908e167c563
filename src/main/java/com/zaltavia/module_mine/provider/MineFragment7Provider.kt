/*
 * An ARouter-registered MineService that supplies MineFragment7 to any caller that resolves the
 * provider by its route path.
 */
package com.zaltavia.module_mine.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.MineService
import com.zaltavia.module_mine.fragment.MineFragment7

@Route(path = "/moduleMine/MineFragment7", name = "个人中心7")
class MineFragment7Provider : MineService {

    /**
     * Unlike the sibling providers, this uses a getInstance factory rather than newInstance or
     * create.
     */
    override fun getFragment(): Fragment {
        return MineFragment7.getInstance()
    }

    /**
     * Intentionally has no setup steps.
     */
    override fun init(context: Context) {
    }
}
