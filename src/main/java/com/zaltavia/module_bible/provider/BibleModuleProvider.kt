/*
 * Registered with ARouter at /moduleBible/BibleFragment as the BibleService. init does nothing,
 * and each getFragment call returns a new HomeFragment.
 */
package com.zaltavia.module_bible.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.BibleService
import com.zaltavia.module_bible.fragment.HomeFragment

@Route(path = "/moduleBible/BibleFragment", name = "圣经模块首页")
class BibleModuleProvider : BibleService {

    override fun init(context: Context) {

    }

    override fun getFragment(): Fragment = HomeFragment.create()
}
