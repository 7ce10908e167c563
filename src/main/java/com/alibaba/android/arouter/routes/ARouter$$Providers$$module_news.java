package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Single entry, so the interface-name key maps to exactly this provider with nothing overwriting
 * it.
 */
public class ARouter$$Providers$$module_news implements IProviderGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The group "moduleNews" matches the first path segment of "/moduleNews/NewsHomeFragment".
    providers.put("com.zaltavia.frame.common.provider.INewsProvider", RouteMeta.build(RouteType.PROVIDER, com.zaltavia.module_news.provider.NewsHomeProvider.class, "/moduleNews/NewsHomeFragment", "moduleNews", null, -1, Integer.MIN_VALUE));
  }
}
