// Part of the local stand-in for the app's outside servers (see LocalServer): the video module's
// endpoints (module_video VideoApi): config/video (the categories), api/Video/bycategoryid (a
// category's videos: the request carries only the category, so each call serves the next page,
// wrapping round), api/Video/general and api/Video/videolist (the short-video feed, paged by
// BusParam page; null data past the end) and config/cookBook (the float-window config), from
// data/video.json. Media URLs (covers, .mp4) are answered by AppRoutes' generated files.
package com.zaltavia.localserver;

import static com.zaltavia.localserver.AppRoutes.data;
import static com.zaltavia.localserver.AppRoutes.list;
import static com.zaltavia.localserver.AppRoutes.page;
import static com.zaltavia.localserver.LocalServer.CODE_REFUSED;
import static com.zaltavia.localserver.LocalServer.SIGNED;
import static com.zaltavia.localserver.LocalServer.bus;
import static com.zaltavia.localserver.LocalServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltavia.localserver.LocalServer.Refuse;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class VideoRoutes {
    private VideoRoutes() {
    }

    /** Next page served per caller and category (bycategoryid has no page parameter). */
    static final Map<String, Integer> NEXT_PAGE = new ConcurrentHashMap<>();

    static JsonObject video() {
        return data("video.json").getAsJsonObject();
    }

    static void install(LocalServer s) {
        // [{id, name}]
        s.route("/config/video", SIGNED, r -> bus(video().get("categories")));
        // BusParam {categoryId} -> [{id, title, watchCount, favorites, bsyImgUrl, bsyUrl, ...}]
        s.route("/api/Video/bycategoryid", SIGNED, r -> {
            JsonObject v = video();
            String id = r.param("categoryId", "category_id", "id");
            JsonElement all = id == null ? null : v.getAsJsonObject("videos").get(id.trim());
            if (all == null) throw new Refuse(CODE_REFUSED, "分类不存在");
            List<JsonElement> items = list(all);
            int size = v.get("page_size").getAsInt();
            int pages = Math.max(1, (items.size() + size - 1) / size);
            String key = r.token() + "|" + id.trim();
            int p = NEXT_PAGE.merge(key, 1, (a, b) -> a % pages + 1);
            return bus(page(items, p, size));
        });
        // BusParam {page, isFrequent} / {page, type} -> CategoryData {busData, hasNext, total}; null past the end
        for (String path : new String[]{"/api/Video/general", "/api/Video/videolist"})
            s.route(path, SIGNED, r -> {
                JsonObject v = video();
                List<JsonElement> feed = list(v.get("feed"));
                int size = v.get("feed_page_size").getAsInt();
                int p = Math.max(1, r.intParam(1, "page", "pageNum"));
                List<JsonElement> items = page(feed, p, size);
                if (items.isEmpty()) return null;
                return map("busData", items, "hasNext", p * size < feed.size(), "isRecommend", false,
                        "recommendTag", "", "total", feed.size());
            });
        // -> WindowFloatConfigData.BusData
        s.route("/config/cookBook", SIGNED, r -> bus(video().get("window")));
    }
}
