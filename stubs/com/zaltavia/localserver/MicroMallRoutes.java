// Part of the local stand-in for the app's outside servers (see LocalServer): the routes of
// the MicroMall module(s): the shop backend of module_micro_mall (ShopApi, http://mall.example/api/...),
// from data/micro_mall_shops.json. Its answers are not RespDTO envelopes: {code, msg, data|list, count}
// as the module's beans read them (RAW); an unknown shop or goods id is answered with HTTP 404.
// POSTs are form fields (start = offset, page_size); "data" and "terminal" are sent by every call.
package com.zaltavia.localserver;

import static com.zaltavia.localserver.AppRoutes.data;
import static com.zaltavia.localserver.AppRoutes.filter;
import static com.zaltavia.localserver.AppRoutes.list;
import static com.zaltavia.localserver.LocalServer.RAW;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltavia.localserver.LocalServer.Req;
import com.zaltavia.localserver.LocalServer.Resp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MicroMallRoutes {
    private MicroMallRoutes() {
    }

    static JsonObject mall() {
        return data("micro_mall_shops.json").getAsJsonObject();
    }

    static void install(LocalServer s) {
        // shop views counted by this server run (each shop page opened adds one)
        Map<String, Integer> views = new ConcurrentHashMap<>();

        // -> {code, msg, data: [{cat_id, cat_name, ...}]}
        s.route("/api/shops/getCategoryList", RAW, r -> ok("data", list(mall().get("categories"))));

        // start, page_size, cat_id (0 = all), keywords (optional: in name or synopsis)
        // -> {code, count: all matches, data: [{id, shop_name, shop_logo, goods: [first pictures], ...}]}
        s.route("/api/shops/getRecommendShopList", RAW, r -> {
            JsonObject m = mall();
            String cat = str(r.param("cat_id"));
            if (!cat.isEmpty() && !"0".equals(cat) && byId(m.get("categories"), "cat_id", cat) == null)
                return notFound("分类不存在");
            List<JsonElement> shops = new ArrayList<>();
            for (JsonElement e : filter(list(m.get("shops")), r.param("keywords"), "shop_name", "synopsis")) {
                JsonObject shop = e.getAsJsonObject();
                if (!cat.isEmpty() && !"0".equals(cat) && !cat.equals(shop.get("cat_id").getAsString())) continue;
                shop.add("goods", pictures(m, shop.get("id").getAsString()));
                shops.add(shop);
            }
            Map<String, Object> out = ok("data", slice(shops, r));
            out.put("count", shops.size());
            return out;
        });

        // start, page_size, type (1 = all shops, else the followed ones)
        // -> {code, count, data: [{id, shop_name, synopsis, shop_logo, attention_num, is_attention, add_time}]}
        s.route("/api/shops/getShopList", RAW, r -> {
            List<JsonElement> shops = new ArrayList<>();
            for (JsonElement e : list(mall().get("shops"))) {
                if ("1".equals(str(r.param("type"))) || e.getAsJsonObject().get("is_attention").getAsInt() == 1) shops.add(e);
            }
            Map<String, Object> out = ok("data", slice(shops, r));
            out.put("count", shops.size());
            return out;
        });

        // shop_id -> {code, list: {id, shop_name, shop_logo, synopsis, news_goods, view, week_views, attention_num}}
        s.route("/api/shops/getShopDetail", RAW, r -> {
            String id = str(r.param("shop_id"));
            JsonObject shop = byId(mall().get("shops"), "id", id);
            if (shop == null) return notFound("店铺不存在");
            int seen = views.merge(id, 1, Integer::sum);
            shop.addProperty("view", String.valueOf(shop.get("view").getAsInt() + seen));
            shop.addProperty("week_views", String.valueOf(shop.get("week_views").getAsInt() + seen));
            shop.addProperty("attention_num", shop.get("attention_num").getAsString());
            return ok("list", shop);
        });

        // start, page_size, shop_id, keywords, cat_id, sort_order (a goods field, e.g. goods_price; "" = newest),
        // sort_desc (desc|asc) -> {code, data: {count, start, page_size, list: [{id, goods_name, goods_price, title_pic, ...}]}}
        s.route("/api/goods/shopInSearchgoods", RAW, r -> {
            JsonObject m = mall();
            String shopId = str(r.param("shop_id"));
            if (!shopId.isEmpty() && byId(m.get("shops"), "id", shopId) == null) return notFound("店铺不存在");
            String cat = str(r.param("cat_id"));
            List<JsonElement> goods = new ArrayList<>();
            for (JsonElement e : filter(list(m.get("goods")), r.param("keywords"), "goods_name", "goods_introduce")) {
                JsonObject g = e.getAsJsonObject();
                if (!shopId.isEmpty() && !shopId.equals(g.get("shop_id").getAsString())) continue;
                if (!cat.isEmpty() && !"0".equals(cat) && !cat.equals(g.get("cat_id").getAsString())) continue;
                goods.add(g);
            }
            String field = str(r.param("sort_order")).isEmpty() ? "addtime" : str(r.param("sort_order"));
            Comparator<JsonElement> by = Comparator.comparingDouble(e -> number(e.getAsJsonObject().get(field)));
            goods.sort("asc".equalsIgnoreCase(str(r.param("sort_desc"))) ? by : by.reversed());
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("count", goods.size());
            page.put("start", r.intParam(0, "start"));
            page.put("page_size", r.intParam(20, "page_size"));
            page.put("list", slice(goods, r));
            return ok("data", page);
        });

        // id -> {code, data: {conf: {name, name_color}, list: {the goods}, shop_view: {id, shop_name, shop_logo, synopsis}}}
        s.route("/api/goods/getGoodsDetails", RAW, r -> {
            JsonObject m = mall();
            JsonObject goods = byId(m.get("goods"), "id", str(r.param("id")));
            if (goods == null) return notFound("商品不存在");
            JsonObject shop = byId(m.get("shops"), "id", goods.get("shop_id").getAsString());
            JsonObject view = new JsonObject();
            for (String k : new String[]{"id", "shop_name", "shop_logo", "synopsis"}) view.add(k, shop.get(k));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("conf", m.get("conf"));
            d.put("list", goods);
            d.put("shop_view", view);
            return ok("data", d);
        });
    }

    static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("msg", "success");
        m.put(key, value);
        return m;
    }

    static Resp notFound(String msg) {
        return Resp.bytes(404, "application/json; charset=utf-8",
                LocalServer.GSON.toJson(LocalServer.map("code", 404, "msg", msg)).getBytes(StandardCharsets.UTF_8));
    }

    static String str(String s) {
        return s == null ? "" : s.trim();
    }

    static double number(JsonElement e) {
        try {
            return e == null || e.isJsonNull() ? 0 : Double.parseDouble(e.getAsString());
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    static JsonObject byId(JsonElement arr, String key, String id) {
        for (JsonElement e : arr.getAsJsonArray()) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The title pictures of a shop's goods (the shop rows show the first three). */
    static com.google.gson.JsonArray pictures(JsonObject m, String shopId) {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (JsonElement e : m.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("shop_id").getAsString().equals(shopId)) out.add(g.get("title_pic"));
        }
        return out;
    }

    /** Items [start, start + page_size) of the list (start is an offset; page_size at least 1). */
    static List<JsonElement> slice(List<JsonElement> all, Req r) {
        int start = Math.max(0, r.intParam(0, "start"));
        int size = Math.max(1, r.intParam(20, "page_size"));
        if (start >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(start, Math.min(all.size(), start + size)));
    }
}
