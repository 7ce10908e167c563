package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.zaltavia.module_micro_mall.provider.EnterHomeRouteProvider;
import com.zaltavia.module_micro_mall.provider.HomeRouteProvider;
import com.zaltavia.module_micro_mall.provider.MineRouteProvider;

import java.util.Map;

/**
 * Registers this module's providers into the shared provider index, keyed by the interface name
 * each provider is looked up by.
 */
public class ARouter$$Providers$$module_micro_mall implements IProviderGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // All four puts share one key, so each overwrites the last. Only the final entry
    // (MineRouteProvider) stays reachable by interface name; the others resolve only by path.
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, com.zaltavia.module_micro_mall.provider.BusinessCardRouteProvider.class, "/Modulecore_Micro_Mall/BusinessCardFragment", "Modulecore_Micro_Mall", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, EnterHomeRouteProvider.class, "/Modulecore_Micro_Mall/Micro_Mall_EnterFragment", "Modulecore_Micro_Mall", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, HomeRouteProvider.class, "/Modulecore_Micro_Mall/Micro_Mall_HomeFragment", "Modulecore_Micro_Mall", null, -1, Integer.MIN_VALUE));
    // This is the entry a by-interface lookup finds, because it is the last put on the shared key.
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, MineRouteProvider.class, "/Modulecore_Micro_Mall/Micro_Mall_MineFragment", "Modulecore_Micro_Mall", null, -1, Integer.MIN_VALUE));
  }
}
