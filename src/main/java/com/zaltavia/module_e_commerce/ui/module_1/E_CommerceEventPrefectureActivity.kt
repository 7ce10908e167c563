/*
 * Route activity that shows the event fragment full screen under the shared title bar.
 */
package com.zaltavia.module_e_commerce.ui.module_1

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_e_commerce.ui.E_CommerceFragmentActivity
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_EventFectureFragment

/** 活动专区 as a page of its own. */
@Route(path = "/moduleCoreE_Commerce/E_CommerceEventPrefectureActivity", name = "活动专区")
class E_CommerceEventPrefectureActivity : E_CommerceFragmentActivity() {

    override fun getTitleText(): String = "活动专区"

    /**
     * A new fragment is only added on a first start; the base class checks fl_container.
     */
    override fun createFragment(): Fragment = E_C_EventFectureFragment.newInstance()
}
