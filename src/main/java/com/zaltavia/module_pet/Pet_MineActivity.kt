/*
 * Shows Pet_MineFragment as its own routed page through the shared fragment host.
 */
package com.zaltavia.module_pet

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_pet.fragment.Pet_MineFragment

@Route(path = "/moduleCore_Pet/Pet_MineActivity", name = "宠物我的")
class Pet_MineActivity : Pet_FragmentHostActivity() {
    override fun createFragment(): Fragment = Pet_MineFragment.newInstance()
}
