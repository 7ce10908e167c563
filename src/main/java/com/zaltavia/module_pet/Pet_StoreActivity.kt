/*
 * Shows the shop list fragment as its own routed page, passing the shop title to the fragment.
 */
package com.zaltavia.module_pet

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_pet.fragment.Pet_StoreListFragment

@Route(path = "/moduleCore_Pet/Pet_StoreActivity", name = "宠物商店")
class Pet_StoreActivity : Pet_FragmentHostActivity() {
    override fun createFragment(): Fragment = Pet_StoreListFragment.newInstance("宠物商店")
}
