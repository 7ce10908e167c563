package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * One entry, so the interface key maps uniquely to VideoFragmentProvider within this group.
 */
public class ARouter$$Providers$$module_video implements IProviderGroup {

  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path segment "moduleCoreVideo" matches the group argument, as in every entry in these
    // files.
    providers.put("com.zaltavia.frame.common.provider.IVideoProvider", RouteMeta.build(RouteType.PROVIDER, com.zaltavia.module_video.provider.VideoFragmentProvider.class, "/moduleCoreVideo/VideoDetailsFragment", "moduleCoreVideo", null, -1, Integer.MIN_VALUE));
  }
}
