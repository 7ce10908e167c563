/*
 * Registered with ARouter under its @Route path as a WebMessageService, this provider returns a
 * new WebMessage1Fragment from every getFragment call. Its initialize hook does nothing.
 */
package com.zaltavia.module_invitation.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.WebMessageService
import com.zaltavia.module_invitation.fragment.WebMessage1Fragment

@Route(path = "/moduleInvitation/WebMessage1Fragment",name = "H5消息1")
class WebMessage1Provider : WebMessageService {

    override fun getFragment(): Fragment {
        return WebMessage1Fragment.newInstance()
    }

    override fun initialize(context: Context?) {
    }
}
