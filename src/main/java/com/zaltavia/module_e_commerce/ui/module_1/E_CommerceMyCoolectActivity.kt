/*
 * Route activity for 我的收藏. It fills the shared title-bar page with an empty-list fragment that
 * carries the 暂无收藏 message.
 */
package com.zaltavia.module_e_commerce.ui.module_1

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_e_commerce.ui.E_CommerceFragmentActivity
import com.zaltavia.module_e_commerce.ui.module_1.fragment.E_C_EmptyListFragment

/** The mine page's collection: the details page's collect mark is not kept, so the page shows the empty state. */
@Route(path = "/moduleCoreE_Commerce/E_CommerceMyCoolectActivity", name = "我的收藏")
class E_CommerceMyCoolectActivity : E_CommerceFragmentActivity() {

    override fun getTitleText(): String = "我的收藏"

    /**
     * The message goes into the fragment's arguments, so it is kept when the fragment is
     * recreated.
     */
    override fun createFragment(): Fragment = E_C_EmptyListFragment.newInstance("暂无收藏")
}
