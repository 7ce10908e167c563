/*
 * ARouter resolves the @Route path to this provider, and getFragment then hands back a new
 * WebCircleFragment each time. The initialize hook, which runs when the provider is created, is
 * left empty.
 */
package com.zaltavia.module_invitation.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.WebCircleService
import com.zaltavia.module_invitation.fragment.WebCircleFragment

@Route(path = "/moduleInvitation/WebCircleFragment",name = "H5圈子")
class WebCircleProvider : WebCircleService {

    override fun getFragment(): Fragment {
        return WebCircleFragment.newInstance()
    }

    override fun initialize(context: Context?) {
    }
}
