package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.zaltavia.module_task.provider.TaskCenterFragment2Provider;
import com.zaltavia.module_task.provider.TaskCenterFragment3Provider;
import com.zaltavia.module_task.provider.TaskCenterFragment4Provider;

import java.util.Map;

/**
 * Provider index for module_task, keyed by the ITaskCenterProvider interface name.
 */
public class ARouter$$Providers$$module_task implements IProviderGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // All four entries collide on one key. After loadInto only TaskCenterFragment4Provider remains
    // under it.
    providers.put("com.zaltavia.frame.common.provider.ITaskCenterProvider", RouteMeta.build(RouteType.PROVIDER, com.zaltavia.module_task.provider.TaskCenterFragmentProvider.class, "/moduleGameTaskCenter/TaskCenterFragment", "moduleGameTaskCenter", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.ITaskCenterProvider", RouteMeta.build(RouteType.PROVIDER, TaskCenterFragment2Provider.class, "/moduleGameTaskCenter/TaskCenterFragment2", "moduleGameTaskCenter", null, -1, Integer.MIN_VALUE));
    providers.put("com.zaltavia.frame.common.provider.ITaskCenterProvider", RouteMeta.build(RouteType.PROVIDER, TaskCenterFragment3Provider.class, "/moduleGameTaskCenter/TaskCenterFragment3", "moduleGameTaskCenter", null, -1, Integer.MIN_VALUE));
    // The last put determines the by-interface result, so adding or reordering entries changes
    // that result.
    providers.put("com.zaltavia.frame.common.provider.ITaskCenterProvider", RouteMeta.build(RouteType.PROVIDER, TaskCenterFragment4Provider.class, "/moduleGameTaskCenter/TaskCenterFragment4", "moduleGameTaskCenter", null, -1, Integer.MIN_VALUE));
  }
}
