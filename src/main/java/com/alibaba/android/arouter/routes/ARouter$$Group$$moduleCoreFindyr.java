package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_findyr.DemoTaskActivity;
import com.zaltavia.module_findyr.FindyrMainActivity;
import com.zaltavia.module_findyr.SearchTaskActivity;
import com.zaltavia.module_findyr.ZqlTaskActivity;
import com.zaltavia.module_findyr.router.CrowdsourcingRouteService;
import com.zaltavia.module_findyr.router.FindyrRouteService;

import java.util.Map;

/**
 * Route table for the "moduleCoreFindyr" group. Every key must start with "/moduleCoreFindyr/" to
 * be resolved through this group.
 */
public class ARouter$$Group$$moduleCoreFindyr implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moduleCoreFindyr/DemoTaskActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, DemoTaskActivity.class, "/modulecorefindyr/demotaskactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // The key reads "Corowdsourcing" while the class is CrowdsourcingRouteService. Callers must
    // use the key's spelling. Navigation returns the service instance, not a Fragment.
    atlas.put("/moduleCoreFindyr/FindyrCorowdsourcingFragment", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, CrowdsourcingRouteService.class, "/modulecorefindyr/findyrcorowdsourcingfragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    // Because this route is PROVIDER-typed, resolving it yields a FindyrRouteService instance.
    // Callers must not expect a Fragment.
    atlas.put("/moduleCoreFindyr/FindyrFragment", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, FindyrRouteService.class, "/modulecorefindyr/findyrfragment", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/FindyrMainActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, FindyrMainActivity.class, "/modulecorefindyr/findyrmainactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/SearchTaskActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, SearchTaskActivity.class, "/modulecorefindyr/searchtaskactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreFindyr/ZqlTaskActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, ZqlTaskActivity.class, "/modulecorefindyr/zqltaskactivity", "modulecorefindyr", null, -1, Integer.MIN_VALUE));
  }
}
