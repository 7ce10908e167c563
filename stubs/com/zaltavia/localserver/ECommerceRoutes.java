// Part of the local stand-in for the app's outside servers (see LocalServer): the routes of
// the ECommerce module(s): the signed coupon-goods API of module_e_commerce (its ApiService on
// OtherRetrofitManager's host, paths coupon/...), from data/e_commerce_goods.json.
//
// Every request carries appKey, appSecret, version, timer, nonce and signRan as query parameters;
// signRan = upper-case MD5 of the signed parameters sorted by key ("k=v" joined by "&") followed by
// "&key=<secret>". A request whose key or signature is wrong, or whose goods/keyword is missing or
// unknown, is refused with an HTTP error status (the app's observers then take their error path).
package com.zaltavia.localserver;

import static com.zaltavia.localserver.AppRoutes.data;
import static com.zaltavia.localserver.AppRoutes.filter;
import static com.zaltavia.localserver.AppRoutes.list;
import static com.zaltavia.localserver.AppRoutes.page;
import static com.zaltavia.localserver.LocalServer.RAW;
import static com.zaltavia.localserver.LocalServer.envelope;
import static com.zaltavia.localserver.LocalServer.md5;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltavia.localserver.LocalServer.Req;
import com.zaltavia.localserver.LocalServer.Resp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class ECommerceRoutes {
    private ECommerceRoutes() {
    }

    static JsonObject goods() {
        return data("e_commerce_goods.json").getAsJsonObject();
    }

    /** The goods API's answer {code: 0, msg, data}. */
    static Map<String, Object> ok(Object data) {
        return envelope(0, "成功", data);
    }

    /** A refusal: HTTP status with the envelope as body. */
    static Resp refuse(int status, String message) {
        return Resp.bytes(status, "application/json; charset=utf-8",
                LocalServer.GSON.toJson(envelope(status, message, null)).getBytes(StandardCharsets.UTF_8));
    }

    /** Null when the key and signature are right (over every parameter but signRan and the unsigned ones), else the refusal. */
    static Resp checkSign(Req r, String... unsigned) {
        JsonObject g = goods();
        if (!g.get("app_key").getAsString().equals(r.query.get("appKey"))) return refuse(403, "appKey无效");
        Set<String> skip = new HashSet<>(Arrays.asList(unsigned));
        skip.add("signRan");
        Map<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, String> e : r.query.entrySet()) {
            if (!skip.contains(e.getKey())) signed.put(e.getKey(), e.getValue());
        }
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (plain.length() > 0) plain.append('&');
            plain.append(e.getKey()).append('=').append(e.getValue());
        }
        plain.append("&key=").append(g.get("app_secret").getAsString());
        String sign = md5(plain.toString()).toUpperCase(Locale.ROOT);
        if (!sign.equals(r.query.get("signRan"))) return refuse(403, "签名错误");
        return null;
    }

    /** Page number (from 1) and size of the request; null when not numbers. */
    static int[] paging(Req r, int defaultSize) {
        try {
            int page = Integer.parseInt(r.query.getOrDefault("pageId", "1"));
            int size = Integer.parseInt(r.query.getOrDefault("pageSize", String.valueOf(defaultSize)));
            if (page < 1 || size < 1) return null;
            return new int[]{page, size};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** {list: the page, totalNum: all matching goods}. */
    static Map<String, Object> pageOf(List<JsonElement> all, int[] p) {
        return LocalServer.map("list", page(all, p[0], p[1]), "totalNum", all.size());
    }

    static JsonObject goodsById(String id) {
        for (JsonElement e : goods().getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static void install(LocalServer s) {
        // the home feed: pageId, pageSize -> {list, totalNum}
        s.route("/coupon/goods/home", RAW, r -> {
            Resp bad = checkSign(r);
            if (bad != null) return bad;
            int[] p = paging(r, 10);
            if (p == null) return refuse(400, "分页参数错误");
            return ok(pageOf(list(goods().get("goods")), p));
        });
        // goods like id (same category, id left out), at most size; id and size are not signed
        s.route("/coupon/goods/similar", RAW, r -> {
            Resp bad = checkSign(r, "id", "size");
            if (bad != null) return bad;
            JsonObject one = goodsById(r.query.get("id"));
            if (one == null) return refuse(404, "商品不存在");
            int size;
            try {
                size = Integer.parseInt(r.query.getOrDefault("size", "20"));
            } catch (NumberFormatException e) {
                return refuse(400, "size参数错误");
            }
            List<JsonElement> like = new ArrayList<>();
            for (JsonElement e : goods().getAsJsonArray("goods")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("cname").equals(one.get("cname")) && !o.get("id").equals(one.get("id")) && like.size() < size) {
                    like.add(o);
                }
            }
            return ok(like);
        });
        // one goods entry's details: id
        s.route("/coupon/goods/details", RAW, r -> {
            Resp bad = checkSign(r);
            if (bad != null) return bad;
            JsonObject one = goodsById(r.query.get("id"));
            if (one == null) return refuse(404, "商品不存在");
            return ok(one);
        });
        // hot words: type 1 is the search page's list, other types have none
        s.route("/coupon/goods/hot-words", RAW, r -> {
            Resp bad = checkSign(r);
            if (bad != null) return bad;
            JsonArray words = "1".equals(r.query.get("type")) ? goods().getAsJsonArray("hot_words") : new JsonArray();
            return ok(LocalServer.map("hotWords", words));
        });
        // goods whose title, category or subcategory contains keyWords, paged
        s.route("/coupon/goods/search", RAW, r -> {
            Resp bad = checkSign(r);
            if (bad != null) return bad;
            String kw = r.query.get("keyWords");
            if (kw == null || kw.trim().isEmpty()) return refuse(400, "请输入搜索关键词");
            int[] p = paging(r, 20);
            if (p == null) return refuse(400, "分页参数错误");
            return ok(pageOf(filter(list(goods().get("goods")), kw, "title", "cname", "subcname"), p));
        });
        // the categories with their subcategories
        s.route("/coupon/category/list", RAW, r -> {
            Resp bad = checkSign(r);
            if (bad != null) return bad;
            return ok(goods().get("categories"));
        });
        // the events, paged (a plain list)
        s.route("/coupon/activity/list", RAW, r -> {
            Resp bad = checkSign(r);
            if (bad != null) return bad;
            int[] p = paging(r, 20);
            if (p == null) return refuse(400, "分页参数错误");
            return ok(page(list(goods().get("activities")), p[0], p[1]));
        });
    }
}
