package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_bells.BellsClassfyActivity;
import com.zaltavia.module_bells.BellsHomeFMActivity;
import com.zaltavia.module_bells.BellsHomeMain1Activity;
import com.zaltavia.module_bells.BellsMainActivity;
import com.zaltavia.module_bells.provider.Bells2MainFragment;
import com.zaltavia.module_bells.provider.Bells2RankFragment;
import com.zaltavia.module_bells.provider.BellsClassifyFragment;
import com.zaltavia.module_bells.provider.BellsHomeFMMainFragment;
import com.zaltavia.module_bells.provider.BellsHomeMain1Fragment;
import com.zaltavia.module_bells.provider.HomeFragmentProvider;

import java.util.Map;

/**
 * Route table for the "moduleCoreBells" group: 10 entries, 6 of them providers and 4 activities.
 */
public class ARouter$$Group$$moduleCoreBells implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All keys keep "moduleCoreBells" in camel case, while RouteMeta stores the lowercased path
    // and group "modulecorebells". The null, -1 and Integer.MIN_VALUE arguments are the
    // parameter-type map, priority and extra, and they are the same on every route.
    atlas.put("/moduleCoreBells/Bells2MainFragment", RouteMeta.build(RouteType.PROVIDER, Bells2MainFragment.class, "/modulecorebells/bells2mainfragment", "modulecorebells", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreBells/Bells2RankFragment", RouteMeta.build(RouteType.PROVIDER, Bells2RankFragment.class, "/modulecorebells/bells2rankfragment", "modulecorebells", null, -1, Integer.MIN_VALUE));
    // "Classfy" in this key differs from "Classify" in the fragment key below. The two spellings
    // are separate paths, so a caller has to use each one exactly as written.
    atlas.put("/moduleCoreBells/BellsClassfyActivity", RouteMeta.build(RouteType.ACTIVITY, BellsClassfyActivity.class, "/modulecorebells/bellsclassfyactivity", "modulecorebells", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreBells/BellsClassifyFragment", RouteMeta.build(RouteType.PROVIDER, BellsClassifyFragment.class, "/modulecorebells/bellsclassifyfragment", "modulecorebells", null, -1, Integer.MIN_VALUE));
    // The path says "FMMainActivity" but the destination class is BellsHomeFMActivity. The key,
    // not the class name, is what callers navigate by.
    atlas.put("/moduleCoreBells/BellsHomeFMMainActivity", RouteMeta.build(RouteType.ACTIVITY, BellsHomeFMActivity.class, "/modulecorebells/bellshomefmmainactivity", "modulecorebells", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreBells/BellsHomeFMMainFragment", RouteMeta.build(RouteType.PROVIDER, BellsHomeFMMainFragment.class, "/modulecorebells/bellshomefmmainfragment", "modulecorebells", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreBells/BellsHomeMain1Activity", RouteMeta.build(RouteType.ACTIVITY, BellsHomeMain1Activity.class, "/modulecorebells/bellshomemain1activity", "modulecorebells", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreBells/BellsHomeMain1Fragment", RouteMeta.build(RouteType.PROVIDER, BellsHomeMain1Fragment.class, "/modulecorebells/bellshomemain1fragment", "modulecorebells", null, -1, Integer.MIN_VALUE));
    // The bare "HomeFragment" path maps to HomeFragmentProvider as a provider, and "MainActivity"
    // maps to BellsMainActivity. Both keys are short, so any new route in this group needs a
    // distinct path to avoid overwriting them.
    atlas.put("/moduleCoreBells/HomeFragment", RouteMeta.build(RouteType.PROVIDER, HomeFragmentProvider.class, "/modulecorebells/homefragment", "modulecorebells", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleCoreBells/MainActivity", RouteMeta.build(RouteType.ACTIVITY, BellsMainActivity.class, "/modulecorebells/mainactivity", "modulecorebells", null, -1, Integer.MIN_VALUE));
  }
}
