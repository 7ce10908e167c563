/*
 * Routed through ARouter by its @Route path, this WebMineService builds a new WebMine1Fragment on
 * each getFragment call. Its initialize hook does nothing when ARouter creates the provider.
 */
package com.zaltavia.module_invitation.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.WebMineService
import com.zaltavia.module_invitation.fragment.WebMine1Fragment

@Route(path = "/moduleInvitation/WebMine1Fragment",name = "H5个人中心1")
class WebMine1Provider : WebMineService {
    override fun getFragment(): Fragment {
        return WebMine1Fragment.newInstance()
    }

    override fun initialize(context: Context?) {
    }
}
