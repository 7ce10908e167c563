/*
 * Registers a provider at the ARouter @Route path whose getFragment returns a new
 * InvitationFragment on every call. initialize, which ARouter runs when it first creates the
 * provider, does nothing.
 */
package com.zaltavia.module_invitation.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.InvitationService
import com.zaltavia.module_invitation.fragment.InvitationFragment

@Route(path = "/moduleInvitation/InvitationFragment", name = "邀请首页")
class InvitationProvider : InvitationService {
    override fun initialize(context: Context) {
    }

    override fun getFragment(): Fragment {
        return InvitationFragment.newInstance()
    }
}
