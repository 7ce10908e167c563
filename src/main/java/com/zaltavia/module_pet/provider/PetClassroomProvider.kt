package com.zaltavia.module_pet.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ECommerceService
import com.zaltavia.module_pet.fragment.Pet_HomeFragment

/**
 * Exposed through the router as an ECommerceService; callers get a fragment by path, not by class.
 */
@Route(path = "/moduleCore_Pet/PetClassroomFragment", name = "宠物课堂")
class PetClassroomProvider : ECommerceService {

    override fun getFragment(): Fragment {
        // Hands out Pet_HomeFragment, not PetClassroomFragment, despite the route path.
        return Pet_HomeFragment.newInstance()
    }
    override fun init(context: Context) {

    }

}
