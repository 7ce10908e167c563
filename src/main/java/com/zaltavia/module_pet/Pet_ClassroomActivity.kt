/*
 * Hosts the classroom fragment as a standalone routed page, relying on Pet_FragmentHostActivity to
 * add it once.
 */
package com.zaltavia.module_pet

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_pet.fragment.PetClassroomFragment

@Route(path = "/moduleCore_Pet/PetClassroomActivity", name = "宠物课堂")
class Pet_ClassroomActivity : Pet_FragmentHostActivity() {
    override fun createFragment(): Fragment = PetClassroomFragment.newInstance()
}
