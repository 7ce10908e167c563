package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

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
  }
}
