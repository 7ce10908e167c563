package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$module_micro_mall implements IRouteRoot {

  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // The key must match the group name used in the provider paths of module_micro_mall,
    // "Modulecore_Micro_Mall".
    routes.put("Modulecore_Micro_Mall", ARouter$$Group$$Modulecore_Micro_Mall.class);
  }
}
