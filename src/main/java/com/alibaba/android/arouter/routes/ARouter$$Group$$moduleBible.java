package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_bible.MainActivity;
import com.zaltavia.module_bible.provider.BibleModuleProvider;

import java.util.Map;

/**
 * Route table for the "moduleBible" group, with two entries.
 */
public class ARouter$$Group$$moduleBible implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group key "/moduleBible" is camel case, but the stored group is "modulebible". Provider
    // and activity routes share the one map, with the provider under a "Fragment" path.
    atlas.put("/moduleBible/BibleFragment", RouteMeta.build(RouteType.PROVIDER, BibleModuleProvider.class, "/modulebible/biblefragment", "modulebible", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleBible/BibleMainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/modulebible/biblemainactivity", "modulebible", null, -1, Integer.MIN_VALUE));
  }
}
