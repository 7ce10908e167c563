package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_joke.MainActivity;
import com.zaltavia.module_joke.router.JokeHomeFragment;

import java.util.Map;

/**
 * Route table for the "moduleCoreJOKE" group. The keys keep the upper-case "JOKE", but the stored
 * group is "modulecorejoke".
 */
public class ARouter$$Group$$moduleCoreJOKE implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This is a provider route despite the "Fragment" name. It resolves to a JokeHomeFragment
    // instance.
    atlas.put("/moduleCoreJOKE/HomeFragment", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, JokeHomeFragment.class, "/modulecorejoke/homefragment", "modulecorejoke", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreJOKE/MainActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, MainActivity.class, "/modulecorejoke/mainactivity", "modulecorejoke", null, -1, Integer.MIN_VALUE));
  }
}
