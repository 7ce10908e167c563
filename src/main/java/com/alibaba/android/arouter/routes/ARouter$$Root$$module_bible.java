package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root index mapping a group name to its group class, so routes in that group are loaded when
 * first needed.
 */
public class ARouter$$Root$$module_bible implements IRouteRoot {

  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("moduleBible", ARouter$$Group$$moduleBible.class);
  }
}
