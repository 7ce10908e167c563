package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.zaltavia.module_mine.provider.MineFragment2Provider;
import com.zaltavia.module_mine.provider.MineFragment5Provider;
import com.zaltavia.module_mine.provider.MineFragment6Provider;
import com.zaltavia.module_mine.provider.MineFragment7Provider;

import java.util.Map;

/**
 * Provider index for module_mine, keyed by the provider interface name.
 */
public class ARouter$$Providers$$module_mine implements IProviderGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Six puts on the same key: a Map keeps one value per key, so each put replaces the one
    // before. The first five are reachable only through their paths.
    providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(RouteType.PROVIDER, com.zaltavia.module_mine.provider.MineFragmentProvider.class, "/moduleMine/MineFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(RouteType.PROVIDER, MineFragment2Provider.class, "/moduleMine/MineFragment2", "moduleMine", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(RouteType.PROVIDER, MineFragment5Provider.class, "/moduleMine/MineFragment5", "moduleMine", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(RouteType.PROVIDER, MineFragment6Provider.class, "/moduleMine/MineFragment6", "moduleMine", null, -1, Integer.MIN_VALUE));
    // The -1 and Integer.MIN_VALUE arguments are passed identically in every entry in these files.
    providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(RouteType.PROVIDER, MineFragment7Provider.class, "/moduleMine/MineFragment7", "moduleMine", null, -1, Integer.MIN_VALUE));
    // The last put wins, so lookup by interface name yields MineZbFragmentProvider.
    providers.put("com.zaltavia.frame.common.provider.IMineProvider", RouteMeta.build(RouteType.PROVIDER, com.zaltavia.module_mine.provider.MineZbFragmentProvider.class, "/moduleMine/MineZbFragment", "moduleMine", null, -1, Integer.MIN_VALUE));
  }
}
