/*
 * Registers an ARouter-discoverable BellsService that supplies the bells home screen as a fragment
 * from HomeFragment.getInstance(), while the context it is given goes unused.
 */
package com.zaltavia.module_bells.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.BellsService
import com.zaltavia.module_bells.fragment.HomeFragment

@Route(path = "/moduleCoreBells/HomeFragment", name = "铃声首页")
class HomeFragmentProvider : BellsService {

    override fun createFragment(): Fragment {
        return HomeFragment.getInstance()
    }

    override fun initContext(context: Context) {
    }
}
