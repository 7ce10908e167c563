/*
 * Exposes the pet classroom to the router as an ECommerceService at
 * "/moduleCore_Pet/PetClassroomFragment". getFragment returns a new PetClassroomFragment on every
 * call, and init does nothing with the context.
 */
package com.zaltavia.module_pet.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_pet.fragment.Pet_HomeFragment
import com.zaltavia.module_pet.fragment.PetClassroomFragment

@Route(path = "/moduleCore_Pet/PetClassroomFragment", name = "宠物课堂")
class PetClassroomProvider : ECommerceService {

    override fun getFragment(): Fragment {
        // The classroom tab (PET_CLASSROOM); the home is Pet_HomeFragment's own provider.
        return PetClassroomFragment.newInstance()
    }
    override fun init(context: Context) {

    }

}
