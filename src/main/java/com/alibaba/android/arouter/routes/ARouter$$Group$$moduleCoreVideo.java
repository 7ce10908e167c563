package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_video.VideoMainActivity;
import com.zaltavia.module_video.VideoMainListActivity;
import com.zaltavia.module_video.provider.VideoFragmentProvider;

import java.util.Map;

/**
 * Route table for the "moduleCoreVideo" group. Keys must start with "/moduleCoreVideo/".
 */
public class ARouter$$Group$$moduleCoreVideo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key names "VideoDetailsActivity", but the target is VideoMainActivity. Callers depend on
    // the key, so renaming the class leaves this path unchanged.
    atlas.put("/moduleCoreVideo/VideoDetailsActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, VideoMainActivity.class, "/modulecorevideo/videodetailsactivity", "modulecorevideo", null, -1, Integer.MIN_VALUE));
    // This provider route returns a VideoFragmentProvider instance rather than a Fragment.
    atlas.put("/moduleCoreVideo/VideoDetailsFragment", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, VideoFragmentProvider.class, "/modulecorevideo/videodetailsfragment", "modulecorevideo", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreVideo/VideoMainListActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, VideoMainListActivity.class, "/modulecorevideo/videomainlistactivity", "modulecorevideo", null, -1, Integer.MIN_VALUE));
  }
}
