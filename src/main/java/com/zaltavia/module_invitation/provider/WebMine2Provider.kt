/*
 * ARouter maps the @Route path to this WebMineService. getFragment returns whatever
 * WebMine2Fragment.newInstance gives, and initialize, run on creation, is left empty.
 */
package com.zaltavia.module_invitation.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.WebMineService
import com.zaltavia.module_invitation.fragment.WebMine2Fragment

@Route(path = "/moduleInvitation/WebMine2Fragment",name = "H5个人中心2")
class WebMine2Provider : WebMineService {
    override fun getFragment(): Fragment {
        return WebMine2Fragment.newInstance()
    }

    override fun initialize(context: Context?) {
    }
}
