/*
 * Lets the tab host get the v1 category page through the BellsService interface without depending
 * on the fragment class.
 */
package com.zaltavia.module_bells.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.BellsService
import com.zaltavia.module_bells.fragment.BellsHomeClassfyFragment1

/** The 铃声1-分类 tab's page (MainActivity finds this provider by its path). */
@Route(path = "/moduleCoreBells/BellsClassifyFragment", name = "铃声1-分类")
class BellsClassifyFragment : BellsService {
    /**
     * No setup is needed, because the page is built entirely in getFragment.
     */
    override fun init(context: Context) {
    }

    /**
     * Each call builds a new fragment instance.
     */
    override fun getFragment(): Fragment = BellsHomeClassfyFragment1.newInstance()
}
