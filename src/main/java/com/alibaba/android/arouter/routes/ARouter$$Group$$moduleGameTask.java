package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_task.activity.LbGameActivity;
import com.zaltavia.module_task.activity.TaskActivity;
import com.zaltavia.module_task.activity.ZbWebViewActivity;

import java.util.Map;

/**
 * Route table for the "moduleGameTask" group. It contains only ACTIVITY routes, each with no
 * declared parameters, priority -1 and extra Integer.MIN_VALUE.
 */
public class ARouter$$Group$$moduleGameTask implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys must start with "/moduleGameTask/". The stored path is the lower-cased form, for
    // example "/modulegametask/lbgameactivity".
    atlas.put("/moduleGameTask/LbGameActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, LbGameActivity.class, "/modulegametask/lbgameactivity", "modulegametask", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleGameTask/TaskActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, TaskActivity.class, "/modulegametask/taskactivity", "modulegametask", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleGameTask/ZbWebViewActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, ZbWebViewActivity.class, "/modulegametask/zbwebviewactivity", "modulegametask", null, -1, Integer.MIN_VALUE));
  }
}
