package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_e_commerce.router.ECommerceFragment;
import com.zaltavia.module_e_commerce.router.ECommerceClassifyFragment;
import com.zaltavia.module_e_commerce.router.ECommerceEventPrefectureFragment;
import com.zaltavia.module_e_commerce.router.ECommerceMineFragment;
import com.zaltavia.module_e_commerce.router.ECommerce1MainFragment;
import com.zaltavia.module_e_commerce.router.ECommerce1InfantFragment;
import com.zaltavia.module_e_commerce.router.ECommerce1EventPrefectureFragment;
import com.zaltavia.module_e_commerce.router.ECommerce1MineFragment;
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceClassfyActivity;
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceDetailsActivity;
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceEventPrefectureActivity;
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceMainActivity;
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceMyCoolectActivity;
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceMyOrderActivity;
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceSearchActivity;
import com.zaltavia.module_e_commerce.ui.module_1.E_CommerceWebActivity;
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_DetailsActivity;
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_EventPrefectureActivity;
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_InfantActivity;
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_MainActivity;
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_MineActivity;
import com.zaltavia.module_e_commerce.ui.module_2.E_Commerce_1_SearchActivity;

import java.util.Map;

/**
 * Route table for the "moduleCoreE_Commerce" group. ARouter loads it into its shared route map the
 * first time any path in this group is requested. Each path belongs to the group named by its
 * first segment, so every key here must start with "/moduleCoreE_Commerce/". A key with another
 * prefix would never be found through this group.
 */
public class ARouter$$Group$$moduleCoreE_Commerce implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map keys keep their original case, while the path and group passed to RouteMeta are
    // lower-cased. For example, "/moduleCoreE_Commerce/E_CommerceClassfyActivity" is stored with
    // path "/modulecoree_commerce/e_commerceclassfyactivity". Callers must use the mixed-case key
    // exactly as written. The null parameter map means no extras are declared for injection.
    // Priority -1 and extra Integer.MIN_VALUE are the values shared by every entry.
    atlas.put("/moduleCoreE_Commerce/E_CommerceClassfyActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, E_CommerceClassfyActivity.class, "/modulecoree_commerce/e_commerceclassfyactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    // Although the path ends in "Fragment", the type is PROVIDER. Navigating here returns a
    // provider instance, not a Fragment, so callers must cast to the provider's interface. The key
    // spelling "Classfy" differs from the class name "Classify"; callers depend on the key, so
    // renaming it would break lookups.
    atlas.put("/moduleCoreE_Commerce/E_CommerceClassfyFragment", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, ECommerceClassifyFragment.class, "/modulecoree_commerce/e_commerceclassfyfragment", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_CommerceDetailsActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, E_CommerceDetailsActivity.class, "/modulecoree_commerce/e_commercedetailsactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_CommerceEventPrefectureActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, E_CommerceEventPrefectureActivity.class, "/modulecoree_commerce/e_commerceeventprefectureactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_CommerceEventPrefectureFragment", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, ECommerceEventPrefectureFragment.class, "/modulecoree_commerce/e_commerceeventprefecturefragment", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    // Keys must be unique. A second put with the same key silently replaces the earlier RouteMeta,
    // and nothing reports the clash.
    atlas.put("/moduleCoreE_Commerce/E_CommerceFragment", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, ECommerceFragment.class, "/modulecoree_commerce/e_commercefragment", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_CommerceMainActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, E_CommerceMainActivity.class, "/modulecoree_commerce/e_commercemainactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_CommerceMineFragment", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, ECommerceMineFragment.class, "/modulecoree_commerce/e_commerceminefragment", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    // "Coolect" is spelled this way in both the key and the class. Any caller string must match
    // this spelling exactly.
    atlas.put("/moduleCoreE_Commerce/E_CommerceMyCoolectActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, E_CommerceMyCoolectActivity.class, "/modulecoree_commerce/e_commercemycoolectactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_CommerceMyOrderActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, E_CommerceMyOrderActivity.class, "/modulecoree_commerce/e_commercemyorderactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_CommerceSearchActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, E_CommerceSearchActivity.class, "/modulecoree_commerce/e_commercesearchactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_CommerceWebActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, E_CommerceWebActivity.class, "/modulecoree_commerce/e_commercewebactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    // The "_1_" keys route to classes in the module_2 package, while the keys without "_1_" route
    // to module_1. Moving a class between these packages needs only the import changed, not the
    // key.
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_DetailsActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, E_Commerce_1_DetailsActivity.class, "/modulecoree_commerce/e_commerce_1_detailsactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, E_Commerce_1_EventPrefectureActivity.class, "/modulecoree_commerce/e_commerce_1_eventprefectureactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_EventPrefectureFragment", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, ECommerce1EventPrefectureFragment.class, "/modulecoree_commerce/e_commerce_1_eventprefecturefragment", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_InfantActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, E_Commerce_1_InfantActivity.class, "/modulecoree_commerce/e_commerce_1_infantactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_InfantFragment", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, ECommerce1InfantFragment.class, "/modulecoree_commerce/e_commerce_1_infantfragment", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_MainActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, E_Commerce_1_MainActivity.class, "/modulecoree_commerce/e_commerce_1_mainactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    // This is a PROVIDER entry like the other "Fragment" paths. The key says "MainFragment" but
    // the target class is ECommerce1MainFragment, so the key and class names are not derived from
    // each other.
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_MainFragment", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, ECommerce1MainFragment.class, "/modulecoree_commerce/e_commerce_1_mainfragment", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_MineActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, E_Commerce_1_MineActivity.class, "/modulecoree_commerce/e_commerce_1_mineactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_MineFragment", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, ECommerce1MineFragment.class, "/modulecoree_commerce/e_commerce_1_minefragment", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreE_Commerce/E_Commerce_1_SearchActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, E_Commerce_1_SearchActivity.class, "/modulecoree_commerce/e_commerce_1_searchactivity", "modulecoree_commerce", null, -1, Integer.MIN_VALUE));
  }
}
