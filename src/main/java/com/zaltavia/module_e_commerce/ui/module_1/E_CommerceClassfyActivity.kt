/*
 * Route activity that shows the classify fragment full screen under the shared title bar, titled
 * 分类.
 */
package com.zaltavia.module_e_commerce.ui.module_1

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_e_commerce.ui.E_CommerceFragmentActivity
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_ClassfyFragment

/** 分类 as a page of its own. */
@Route(path = "/moduleCoreE_Commerce/E_CommerceClassfyActivity", name = "分类")
class E_CommerceClassfyActivity : E_CommerceFragmentActivity() {

    /**
     * The subclasses supply their title text through getTitleText.
     */
    override fun getTitleText(): String = "分类"

    override fun createFragment(): Fragment = E_C_ClassfyFragment.newInstance()
}
