package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_pet.Pet_AddPetMainActivity;
import com.zaltavia.module_pet.Pet_ClassroomActivity;
import com.zaltavia.module_pet.Pet_DetailsActivity;
import com.zaltavia.module_pet.Pet_HomeMainActivity;
import com.zaltavia.module_pet.Pet_IllustratedHandbookActivity;
import com.zaltavia.module_pet.Pet_MineActivity;
import com.zaltavia.module_pet.Pet_MyOrderActivity;
import com.zaltavia.module_pet.Pet_StoreActivity;
import com.zaltavia.module_pet.Pet_StoreDetailsActivity;
import com.zaltavia.module_pet.Pet_WallpaperActivity;
import com.zaltavia.module_pet.provider.PetClassroomProvider;
import com.zaltavia.module_pet.provider.PetHomeFragment;
import com.zaltavia.module_pet.provider.PetStoreFragment;
import com.zaltavia.module_pet.provider.PetWallpaperFragment;
import com.zaltavia.module_pet.provider.PetMineFragment;

import java.util.Map;

/**
 * Route table for the "moduleCore_Pet" group. Keys must start with "/moduleCore_Pet/". The stored
 * group is lower-cased to "modulecore_pet".
 */
public class ARouter$$Group$$moduleCore_Pet implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key names here do not follow the class names. This key uses "PetClassroomActivity" for
    // Pet_ClassroomActivity, and other keys keep the "Pet_" prefix. Callers must use each key
    // exactly as written.
    atlas.put("/moduleCore_Pet/PetClassroomActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, Pet_ClassroomActivity.class, "/modulecore_pet/petclassroomactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    // The PROVIDER type means navigation returns a PetClassroomProvider instance, not a Fragment.
    atlas.put("/moduleCore_Pet/PetClassroomFragment", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, PetClassroomProvider.class, "/modulecore_pet/petclassroomfragment", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCore_Pet/PetDetailsActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, Pet_DetailsActivity.class, "/modulecore_pet/petdetailsactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    // The key "Pet_AddPet" has no "Activity" suffix and maps to Pet_AddPetMainActivity. Callers
    // must use this shorter key.
    atlas.put("/moduleCore_Pet/Pet_AddPet", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, Pet_AddPetMainActivity.class, "/modulecore_pet/pet_addpet", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCore_Pet/Pet_HomeActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, Pet_HomeMainActivity.class, "/modulecore_pet/pet_homeactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    // Each "*Fragment" key in this group is PROVIDER-typed. Callers receive the provider instance
    // and obtain any Fragment through it.
    atlas.put("/moduleCore_Pet/Pet_HomeFragment", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, PetHomeFragment.class, "/modulecore_pet/pet_homefragment", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCore_Pet/Pet_IllustratedHandbookActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, Pet_IllustratedHandbookActivity.class, "/modulecore_pet/pet_illustratedhandbookactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCore_Pet/Pet_MineActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, Pet_MineActivity.class, "/modulecore_pet/pet_mineactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCore_Pet/Pet_MineFragment", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, PetMineFragment.class, "/modulecore_pet/pet_minefragment", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCore_Pet/Pet_MyOrderActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, Pet_MyOrderActivity.class, "/modulecore_pet/pet_myorderactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCore_Pet/Pet_StoreActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, Pet_StoreActivity.class, "/modulecore_pet/pet_storeactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCore_Pet/Pet_StoreDetailsActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, Pet_StoreDetailsActivity.class, "/modulecore_pet/pet_storedetailsactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCore_Pet/Pet_StoreFragment", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, PetStoreFragment.class, "/modulecore_pet/pet_storefragment", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCore_Pet/Pet_WallpaperActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, Pet_WallpaperActivity.class, "/modulecore_pet/pet_wallpaperactivity", "modulecore_pet", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCore_Pet/Pet_WallpaperFragment", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, PetWallpaperFragment.class, "/modulecore_pet/pet_wallpaperfragment", "modulecore_pet", null, -1, Integer.MIN_VALUE));
  }
}
