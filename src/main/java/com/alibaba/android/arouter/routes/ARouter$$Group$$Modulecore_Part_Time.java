package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.module_part_time.Part_Time_AvocationActivity;
import com.zaltavia.module_part_time.Part_Time_AvocationDetailsActivity;
import com.zaltavia.module_part_time.Part_Time_HomeIdeaDetailsActivity;
import com.zaltavia.module_part_time.Part_Time_HomeMainActivity;
import com.zaltavia.module_part_time.Part_Time_MineActivity;
import com.zaltavia.module_part_time.Part_Time_PrivateLetterActivity;
import com.zaltavia.module_part_time.Part_Time_Publish_BlogActivity;
import com.zaltavia.module_part_time.Part_Time_Q_A_Details2Activity;
import com.zaltavia.module_part_time.Part_Time_Q_A_DetailsActivity;
import com.zaltavia.module_part_time.provider.PartTimeAvocationFragment;
import com.zaltavia.module_part_time.provider.PartTimeAvocationPrivateLetterFragment;
import com.zaltavia.module_part_time.provider.PartTimeHomeMainFragment;
import com.zaltavia.module_part_time.provider.PartTimeMineFragment;

import java.util.Map;

/**
 * Fills the route table for the "Modulecore_Part_Time" group: 13 entries in all, 9 activities and
 * 4 providers. It only writes into the given map and keeps no state of its own.
 */
public class ARouter$$Group$$Modulecore_Part_Time implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key keeps its mixed case ("/Modulecore_Part_Time/..."), while the stored path and
        // group are lowercased, for example "/modulecore_part_time/part_time_avocationactivity".
        // Lookups match the key as written, not the lowercase form. The null, -1 and
        // Integer.MIN_VALUE arguments are the parameter-type map, priority and extra, and they are
        // identical on every route here.
        atlas.put("/Modulecore_Part_Time/Part_Time_AvocationActivity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_AvocationActivity.class, "/modulecore_part_time/part_time_avocationactivity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Part_Time/Part_Time_AvocationDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_AvocationDetailsActivity.class, "/modulecore_part_time/part_time_avocationdetailsactivity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
        // Despite the "Fragment" in the path and class name, these entries are RouteType.PROVIDER.
        // Resolving them yields a provider, so code that expects a Fragment from this path would
        // get the wrong type.
        atlas.put("/Modulecore_Part_Time/Part_Time_AvocationFragment", RouteMeta.build(RouteType.PROVIDER, PartTimeAvocationFragment.class, "/modulecore_part_time/part_time_avocationfragment", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Part_Time/Part_Time_AvocationPrivateLetterFragment", RouteMeta.build(RouteType.PROVIDER, PartTimeAvocationPrivateLetterFragment.class, "/modulecore_part_time/part_time_avocationprivateletterfragment", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Part_Time/Part_Time_HomeIdeaDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_HomeIdeaDetailsActivity.class, "/modulecore_part_time/part_time_homeideadetailsactivity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Part_Time/Part_Time_HomeMainActivity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_HomeMainActivity.class, "/modulecore_part_time/part_time_homemainactivity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Part_Time/Part_Time_HomeMainFragment", RouteMeta.build(RouteType.PROVIDER, PartTimeHomeMainFragment.class, "/modulecore_part_time/part_time_homemainfragment", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Part_Time/Part_Time_MineActivity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_MineActivity.class, "/modulecore_part_time/part_time_mineactivity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Part_Time/Part_Time_MineFragment", RouteMeta.build(RouteType.PROVIDER, PartTimeMineFragment.class, "/modulecore_part_time/part_time_minefragment", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Part_Time/Part_Time_PrivateLetterActivity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_PrivateLetterActivity.class, "/modulecore_part_time/part_time_privateletteractivity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Part_Time/Part_Time_Publish_BlogActivity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_Publish_BlogActivity.class, "/modulecore_part_time/part_time_publish_blogactivity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
        // Details2 and Details have separate keys and separate activities. Because Map.put
        // overwrites, merging the two paths would silently drop one of the destinations.
        atlas.put("/Modulecore_Part_Time/Part_Time_Q_A_Details2Activity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_Q_A_Details2Activity.class, "/modulecore_part_time/part_time_q_a_details2activity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
        atlas.put("/Modulecore_Part_Time/Part_Time_Q_A_DetailsActivity", RouteMeta.build(RouteType.ACTIVITY, Part_Time_Q_A_DetailsActivity.class, "/modulecore_part_time/part_time_q_a_detailsactivity", "modulecore_part_time", null, -1, Integer.MIN_VALUE));
    }
}
