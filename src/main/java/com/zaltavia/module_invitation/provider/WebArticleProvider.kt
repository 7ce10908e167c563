/*
 * Exposes WebArticleFragment through ARouter. The @Route path lets callers look this provider up,
 * and each getFragment call builds a fresh fragment. initialize, which runs once on creation, is
 * empty.
 */
package com.zaltavia.module_invitation.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.WebArticleService
import com.zaltavia.module_invitation.fragment.WebArticleFragment

@Route(path = "/moduleInvitation/WebArticleFragment",name = "H5文章")
class WebArticleProvider : WebArticleService {
    override fun getFragment(): Fragment {
        return WebArticleFragment.newInstance()
    }

    override fun initialize(context: Context?) {
    }
}
