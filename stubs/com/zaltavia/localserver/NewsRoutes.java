// Part of the local stand-in for the app's outside servers (see LocalServer): the news module's
// endpoints (module_news NewsApi): config/news (the channel list) and api/News/getnewsbycategory
// (a channel's feed, paged), from data/news.json.
package com.zaltavia.localserver;

import static com.zaltavia.localserver.AppRoutes.data;
import static com.zaltavia.localserver.AppRoutes.list;
import static com.zaltavia.localserver.AppRoutes.page;
import static com.zaltavia.localserver.LocalServer.CODE_REFUSED;
import static com.zaltavia.localserver.LocalServer.SIGNED;
import static com.zaltavia.localserver.LocalServer.bus;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltavia.localserver.LocalServer.Refuse;

final class NewsRoutes {
    private NewsRoutes() {
    }

    static JsonObject news() {
        return data("news.json").getAsJsonObject();
    }

    static void install(LocalServer s) {
        // [{id, name}]
        s.route("/config/news", SIGNED, r -> bus(news().get("channels")));
        // BusParam {id: channel id, page: from 1} -> [{id, title, source, publishTime, images, contentUrl}];
        // an empty list past the last page
        s.route("/api/News/getnewsbycategory", SIGNED, r -> {
            JsonObject n = news();
            String id = r.param("id", "channel_id", "category");
            JsonElement feed = id == null ? null : n.getAsJsonObject("news").get(id.trim());
            if (feed == null) throw new Refuse(CODE_REFUSED, "频道不存在");
            int page = Math.max(1, r.intParam(1, "page", "pageNum"));
            return bus(page(list(feed), page, n.get("page_size").getAsInt()));
        });
    }
}
