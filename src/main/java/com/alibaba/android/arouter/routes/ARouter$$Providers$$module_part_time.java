package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Provider index for module_part_time. Several classes are registered under the shared
 * IBaseProvider key.
 */
public class ARouter$$Providers$$module_part_time implements IProviderGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Keys repeat, so every put replaces the previous value. Moving a line changes which provider
    // the interface-name lookup returns.
    providers.put("com.zaltavia.frame.common.provider.IBaseProvider", RouteMeta.build(RouteType.PROVIDER, com.zaltavia.module_part_time.provider.PartTimeHomeMainFragment.class, "/Modulecore_Part_Time/Part_Time_HomeMainFragment", "Modulecore_Part_Time", null, -1, Integer.MIN_VALUE));
    // Because this is the final put, PartTimeMineFragment is the surviving value for the
    // IBaseProvider key.
  }
}
