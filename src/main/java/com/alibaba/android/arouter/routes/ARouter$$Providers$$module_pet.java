package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.zaltavia.module_pet.provider.PetHomeFragment;
import com.zaltavia.module_pet.provider.PetMineFragment;
import com.zaltavia.module_pet.provider.PetStoreFragment;
import com.zaltavia.module_pet.provider.PetWallpaperFragment;

import java.util.Map;

/**
 * Provider index for module_pet, using the same IBaseProvider key as the mall and part-time
 * groups.
 */
public class ARouter$$Providers$$module_pet implements IProviderGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Each put below replaces this one under the same key. Only the path keeps this entry
    // distinct.
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, com.zaltavia.module_pet.provider.PetClassroomProvider.class, "/moduleCore_Pet/PetClassroomFragment", "moduleCore_Pet", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, PetHomeFragment.class, "/moduleCore_Pet/Pet_HomeFragment", "moduleCore_Pet", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, PetMineFragment.class, "/moduleCore_Pet/Pet_MineFragment", "moduleCore_Pet", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, PetStoreFragment.class, "/moduleCore_Pet/Pet_StoreFragment", "moduleCore_Pet", null, -1, Integer.MIN_VALUE));
    // Surviving entry for the key in this map. If another module's loadInto runs later on the same
    // map, it will replace it.
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, PetWallpaperFragment.class, "/moduleCore_Pet/Pet_WallpaperFragment", "moduleCore_Pet", null, -1, Integer.MIN_VALUE));
  }
}
