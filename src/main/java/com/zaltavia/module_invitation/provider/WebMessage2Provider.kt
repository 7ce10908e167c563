/*
 * Serves WebMessage2Fragment through ARouter. Looking up the @Route path yields this
 * WebMessageService, whose getFragment creates a new fragment on every call, while initialize
 * stays empty.
 */
package com.zaltavia.module_invitation.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.WebMessageService
import com.zaltavia.module_invitation.fragment.WebMessage2Fragment

@Route(path = "/moduleInvitation/WebMessage2Fragment",name = "H5消息2")
class WebMessage2Provider : WebMessageService {

    override fun getFragment(): Fragment {
        return WebMessage2Fragment.newInstance()
    }

    override fun initialize(context: Context?) {
    }
}
