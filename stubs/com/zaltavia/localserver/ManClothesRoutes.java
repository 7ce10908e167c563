// Part of the local stand-in for the app's outside servers (see LocalServer): the men's-clothes
// module's fashion API (module_man_clothes ManClothesApiService, hosts api.nanyibang.com and
// wx.nanyibang.com): article channels and their articles, the mall's categories, a subcategory's
// goods, the mall home and a goods detail, from data/man_clothes_data.json. Answers are the bare
// objects the service parses (no RespDTO envelope). Every call but the detail must carry the
// client's versionCode, system_name and channel; a call without them, or with a page that is not a
// number from 1, is refused with HTTP 400; an unknown goods id gets HTTP 404. Its payment and
// update check go to the app backend (AppRoutes /order/pay, /appUpdate).
package com.zaltavia.localserver;

import static com.zaltavia.localserver.AppRoutes.data;
import static com.zaltavia.localserver.AppRoutes.list;
import static com.zaltavia.localserver.AppRoutes.page;
import static com.zaltavia.localserver.LocalServer.RAW;
import static com.zaltavia.localserver.LocalServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltavia.localserver.LocalServer.Req;
import com.zaltavia.localserver.LocalServer.Resp;

import java.util.ArrayList;
import java.util.List;

final class ManClothesRoutes {
    private ManClothesRoutes() {
    }

    static JsonObject clothes() {
        return data("man_clothes_data.json").getAsJsonObject();
    }

    /** A refusal as the fashion API sends it: an HTTP error with {code, message}. */
    static final class Bad extends Exception {
        final int status;

        Bad(int status, String message) {
            super(message);
            this.status = status;
        }

        Resp resp() {
            Resp r = Resp.json(map("code", status, "message", getMessage()));
            r.status = status;
            return r;
        }
    }

    interface Answer {
        Object answer(Req r) throws Bad;
    }

    /** GET route answering the bare object; Bad becomes its HTTP error. */
    static void get(LocalServer s, String path, Answer a) {
        s.route(path, RAW, r -> {
            try {
                return a.answer(r);
            } catch (Bad b) {
                return b.resp();
            }
        });
    }

    /** The client parameters every list call carries. */
    static void client(Req r) throws Bad {
        for (String p : new String[]{"versionCode", "system_name", "channel"}) {
            String v = r.query.get(p);
            if (v == null || v.trim().isEmpty()) throw new Bad(400, "缺少参数 " + p);
        }
    }

    static int pageOf(Req r) throws Bad {
        String p = r.query.get("page");
        try {
            int n = Integer.parseInt(p == null ? "" : p.trim());
            if (n >= 1) return n;
        } catch (NumberFormatException ignored) {
        }
        throw new Bad(400, "页码错误");
    }

    static JsonObject goods(String id) {
        for (JsonElement e : clothes().getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static void install(LocalServer s) {
        // -> {data: [{title, kind_id}]}
        get(s, "/school-kinds", r -> {
            client(r);
            return map("data", clothes().get("channels"));
        });
        // kind, page -> {user, data: [article]}; an unknown kind, or a page past the end, has no articles
        get(s, "/dress-school", r -> {
            client(r);
            int page = pageOf(r);
            JsonObject c = clothes();
            String kind = r.query.get("kind");
            JsonElement all = kind == null ? null : c.getAsJsonObject("articles").get(kind.trim());
            List<JsonElement> items = all == null ? new ArrayList<>() : page(list(all), page, c.get("article_page_size").getAsInt());
            return map("user", c.get("user"), "data", items);
        });
        // -> {data: [{cateId, name, subcategories: [{subCateId, name, image}]}]}
        get(s, "/mall/api/item/categories", r -> {
            client(r);
            return map("data", clothes().get("categories"));
        });
        // page, type (subCateId) -> {data: {page, data: [{id, name, image, price, vip_price}]}}
        get(s, "/mall/api/item/list", r -> {
            client(r);
            int page = pageOf(r);
            JsonObject c = clothes();
            String type = r.query.get("type") == null ? "" : r.query.get("type").trim();
            List<JsonElement> matching = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("goods")) {
                JsonObject g = e.getAsJsonObject();
                boolean in = false;
                for (JsonElement t : g.getAsJsonArray("types")) in |= t.getAsString().equals(type);
                if (in) matching.add(card(g));
            }
            return map("data", map("page", page, "data", page(matching, page, c.get("goods_page_size").getAsInt())));
        });
        // -> {data: [{name, data: [{title, image}]}]}
        get(s, "/mall/api/main/index", r -> {
            client(r);
            return map("data", clothes().get("main_index"));
        });
        // id -> {data: {id, name, price, vip_price, likes, pics, desc}}; pics and desc as JSON-array text
        get(s, "/mall/api/item/detail", r -> {
            String id = r.query.get("id");
            JsonObject g = id == null ? null : goods(id.trim());
            if (g == null) throw new Bad(404, "商品不存在");
            return map("data", map("id", g.get("id").getAsString(), "name", g.get("name").getAsString(),
                    "price", g.get("price").getAsString(), "vip_price", g.get("vip_price").getAsString(),
                    "likes", g.get("likes").getAsInt(), "pics", g.get("pics").toString(), "desc", g.get("desc").toString()));
        });
    }

    /** A goods list card: the goods without its pictures and description. */
    static JsonObject card(JsonObject g) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "image", "price", "vip_price"}) o.add(k, g.get(k));
        return o;
    }
}
