package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zaltavia.game_guess_idiom.GuessIdiomMainActivity;
import com.zaltavia.game_guess_idiom.IdiomInterpretationActivity;
import com.zaltavia.game_guess_idiom.provider.GuessIdiomFragmentProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table for the "moduleGameGuessIdiom" group. It is the only group shown here that declares
 * injectable parameters.
 */
public class ARouter$$Group$$moduleGameGuessIdiom implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/moduleGameGuessIdiom/GuessIdiomFragment", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, GuessIdiomFragmentProvider.class, "/modulegameguessidiom/guessidiomfragment", "modulegameguessidiom", null, -1, Integer.MIN_VALUE));
    atlas.put("/moduleGameGuessIdiom/GuessIdiomMainActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, GuessIdiomMainActivity.class, "/modulegameguessidiom/guessidiommainactivity", "modulegameguessidiom", null, -1, Integer.MIN_VALUE));
    // This is the only entry with a parameter map. It maps the extra names "idiomDetail1" and
    // "idiomDetail2" to the type code 10, which ARouter uses to read and inject those extras. The
    // names must match the target's injected fields exactly, and the code must match their
    // declared type. The key starts with a lower-case "idiom", unlike the class name.
    atlas.put("/moduleGameGuessIdiom/idiomInterpretationActivity", RouteMeta.build(com.alibaba.android.arouter.facade.enums.RouteType.ACTIVITY, IdiomInterpretationActivity.class, "/modulegameguessidiom/idiominterpretationactivity", "modulegameguessidiom", new HashMap<String, Integer>() {{put("idiomDetail2", 10); put("idiomDetail1", 10); }}, -1, Integer.MIN_VALUE));
  }
}
