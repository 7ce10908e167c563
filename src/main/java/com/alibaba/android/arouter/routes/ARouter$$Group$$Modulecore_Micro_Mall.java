package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_micro_mall.MainActivity;
import com.zaltavia.module_micro_mall.Micro_Mall_AgreementActivity;
import com.zaltavia.module_micro_mall.Micro_Mall_BusinessCardActivity;
import com.zaltavia.module_micro_mall.Micro_Mall_BusinessDistrictActivity;
import com.zaltavia.module_micro_mall.Micro_Mall_Deails_1_Activity;
import com.zaltavia.module_micro_mall.Micro_Mall_DetailsActivity;
import com.zaltavia.module_micro_mall.Micro_Mall_EnterActivity;
import com.zaltavia.module_micro_mall.Micro_Mall_MineActivity;
import com.zaltavia.module_micro_mall.Micro_Mall_SearchActivity;
import com.zaltavia.module_micro_mall.provider.BusinessCardRouteProvider;
import com.zaltavia.module_micro_mall.provider.EnterHomeRouteProvider;
import com.zaltavia.module_micro_mall.provider.HomeRouteProvider;
import com.zaltavia.module_micro_mall.provider.MineRouteProvider;

import java.util.Map;

/**
 * Fills the route table for the "Modulecore_Micro_Mall" group. It does nothing but put entries
 * into the caller's map, so loading it twice just overwrites the same 13 keys with equal values.
 */
public class ARouter$$Group$$Modulecore_Micro_Mall implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Every entry keys the atlas by the mixed-case path, while the RouteMeta carries an
        // all-lowercase copy of that path and the group "modulecore_micro_mall". Lookups go by the
        // key exactly as written, so a caller must use this casing. The null leaves the route with
        // no parameter-type map, -1 is its priority, and Integer.MIN_VALUE is its extra value;
        // every route in this group uses the same three.
        atlas.put("/Modulecore_Micro_Mall/BusinessCardActivity", RouteMeta.build(RouteType.ACTIVITY, Micro_Mall_BusinessCardActivity.class, "/modulecore_micro_mall/businesscardactivity", "modulecore_micro_mall", null, -1, Integer.MIN_VALUE));
        // Routes named "...Fragment" register the provider class with RouteType.PROVIDER rather
        // than a fragment type. Callers therefore get a provider object back, not a Fragment
        // instance.
        atlas.put("/Modulecore_Micro_Mall/BusinessCardFragment", RouteMeta.build(RouteType.PROVIDER, BusinessCardRouteProvider.class, "/modulecore_micro_mall/businesscardfragment", "modulecore_micro_mall", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Micro_Mall/Micro_Mall_AgreementActivity", RouteMeta.build(RouteType.ACTIVITY, Micro_Mall_AgreementActivity.class, "/modulecore_micro_mall/micro_mall_agreementactivity", "modulecore_micro_mall", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Micro_Mall/Micro_Mall_BusinessDistrictActivity", RouteMeta.build(RouteType.ACTIVITY, Micro_Mall_BusinessDistrictActivity.class, "/modulecore_micro_mall/micro_mall_businessdistrictactivity", "modulecore_micro_mall", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Micro_Mall/Micro_Mall_Deails_1_Activity", RouteMeta.build(RouteType.ACTIVITY, Micro_Mall_Deails_1_Activity.class, "/modulecore_micro_mall/micro_mall_deails_1_activity", "modulecore_micro_mall", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Micro_Mall/Micro_Mall_DetailsActivity", RouteMeta.build(RouteType.ACTIVITY, Micro_Mall_DetailsActivity.class, "/modulecore_micro_mall/micro_mall_detailsactivity", "modulecore_micro_mall", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Micro_Mall/Micro_Mall_EnterActivity", RouteMeta.build(RouteType.ACTIVITY, Micro_Mall_EnterActivity.class, "/modulecore_micro_mall/micro_mall_enteractivity", "modulecore_micro_mall", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Micro_Mall/Micro_Mall_EnterFragment", RouteMeta.build(RouteType.PROVIDER, EnterHomeRouteProvider.class, "/modulecore_micro_mall/micro_mall_enterfragment", "modulecore_micro_mall", null, -1, Integer.MIN_VALUE));
        // The key says HomeActivity but the destination is this module's MainActivity. Renaming
        // either side must leave this key unchanged, or navigation to it stops resolving.
        atlas.put("/Modulecore_Micro_Mall/Micro_Mall_HomeActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/modulecore_micro_mall/micro_mall_homeactivity", "modulecore_micro_mall", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Micro_Mall/Micro_Mall_HomeFragment", RouteMeta.build(RouteType.PROVIDER, HomeRouteProvider.class, "/modulecore_micro_mall/micro_mall_homefragment", "modulecore_micro_mall", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Micro_Mall/Micro_Mall_MineActivity", RouteMeta.build(RouteType.ACTIVITY, Micro_Mall_MineActivity.class, "/modulecore_micro_mall/micro_mall_mineactivity", "modulecore_micro_mall", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Micro_Mall/Micro_Mall_MineFragment", RouteMeta.build(RouteType.PROVIDER, MineRouteProvider.class, "/modulecore_micro_mall/micro_mall_minefragment", "modulecore_micro_mall", null, -1, Integer.MIN_VALUE));
        // Map.put replaces on a repeated key, so if two entries ever shared a path, the one
        // written later would win with no error. Each key here must stay unique.
        atlas.put("/Modulecore_Micro_Mall/Micro_Mall_SearchActivity", RouteMeta.build(RouteType.ACTIVITY, Micro_Mall_SearchActivity.class, "/modulecore_micro_mall/micro_mall_searchactivity", "modulecore_micro_mall", null, -1, Integer.MIN_VALUE));
    }
}
