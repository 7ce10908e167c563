// Part of the local stand-in for the app's outside servers (see LocalServer): the routes of the
// pet module (module_pet PetApi, host pet-api.example), from data/pet_content.json:
//  classroom categories and article lists (paged, pages from 1: pageResult{count: pages, index}),
//  home news and one article, the breed handbook (cat / dog), the shop's goods and one goods'
//  details (E_C envelope), wallpapers (paged, no envelope), and per user: pets and shop orders.
//  Paying an order (/pet/order/pay) records it and is refused ("支付未完成") while payments are
//  unpaid (LocalServer.setPaymentsPaid); prices and titles are the server's, not the request's.
package com.zaltavia.localserver;

import static com.zaltavia.localserver.AppRoutes.data;
import static com.zaltavia.localserver.AppRoutes.list;
import static com.zaltavia.localserver.AppRoutes.page;
import static com.zaltavia.localserver.LocalServer.CODE_REFUSED;
import static com.zaltavia.localserver.LocalServer.RAW;
import static com.zaltavia.localserver.LocalServer.USER;
import static com.zaltavia.localserver.LocalServer.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltavia.localserver.LocalServer.Refuse;
import com.zaltavia.localserver.State.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class PetRoutes {
    private PetRoutes() {
    }

    /** The pets each user added (for the run). */
    private static final Map<User, List<Map<String, Object>>> PETS = Collections.synchronizedMap(new WeakHashMap<>());

    static JsonObject pet() {
        return data("pet_content.json").getAsJsonObject();
    }

    static void install(LocalServer s) {
        State st = s.state;
        // -> [{id, type}]
        s.route("/pet/classroom/knowledge/classifies", 0, r -> pet().get("knowledge_classifies"));
        s.route("/pet/classroom/question/classifies", 0, r -> pet().get("question_classifies"));
        // ?classifyId=&page= -> {items, pageResult{count, index}}
        s.route("/pet/classroom/knowledge", 0, r -> articles(r, "knowledge"));
        s.route("/pet/classroom/question", 0, r -> articles(r, "question"));
        // -> [{id, title, summary, content, attachment}]
        s.route("/pet/news", 0, r -> pet().get("news"));
        s.route("/pet/news/detail", 0, r -> find(pet().get("news"), "id", r.param("id"), "文章不存在"));
        // ?kind=cat|dog -> [{path, article, cover}]
        s.route("/pet/handbook", 0, r -> {
            JsonElement kind = pet().getAsJsonObject("handbook").get(str(r.param("kind")));
            if (kind == null) throw new Refuse(CODE_REFUSED, "品种分类不存在");
            return kind;
        });
        // the whole shop on one page: totalNum is the number of pages
        s.route("/pet/store/goods", 0, r -> map("list", pet().get("goods"), "totalNum", 1));
        s.route("/pet/store/goods/detail", 0, r -> find(pet().get("goods"), "id", r.param("id"), "商品不存在"));
        // ?page= -> {data: [...]} (no envelope; an empty list past the end)
        s.route("/pet/wallpaper", RAW, r -> {
            JsonObject p = pet();
            int page = r.intParam(1, "page");
            if (page < 1) throw new Refuse(CODE_REFUSED, "页码错误");
            return map("data", page(list(p.get("wallpapers")), page, p.get("wallpaper_page_size").getAsInt()));
        });

        // the user's pets: GET the list, POST {name, breed} adds one
        s.route("GET /pet/mine/pets", USER, r -> PETS.computeIfAbsent(r.user(), u -> new ArrayList<>()));
        s.route("POST /pet/mine/pets", USER, r -> {
            String name = str(r.param("name")), breed = str(r.param("breed"));
            if (name.isEmpty() || breed.isEmpty()) throw new Refuse(CODE_REFUSED, "请填写宠物名字和品种");
            Map<String, Object> p = map("name", name, "breed", breed);
            PETS.computeIfAbsent(r.user(), u -> new ArrayList<>()).add(p);
            return p;
        });
        // the user's shop orders, newest first
        s.route("/pet/orders", USER, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : st.orders.values())
                if ("pet".equals(o.get("kind")) && Integer.valueOf(r.user().id).equals(o.get("user_id"))) out.add(0, o);
            return out;
        });
        // {goodsId, name, phone, address} -> the order, paid; refused (and kept unpaid) while unpaid
        s.route("/pet/order/pay", USER, r -> {
            JsonObject goods = find(pet().get("goods"), "id", r.param("goodsId"), "商品不存在");
            String name = str(r.param("name")), phone = str(r.param("phone")), address = str(r.param("address"));
            if (name.isEmpty() || phone.isEmpty() || address.isEmpty()) throw new Refuse(CODE_REFUSED, "请填写收货地址");
            int id = st.newOrderId();
            Map<String, Object> o = map("orderNo", "PET" + id, "goodsId", goods.get("id").getAsString(),
                    "title", goods.get("title").getAsString(),
                    "price", String.format(java.util.Locale.ROOT, "%.2f", goods.get("actualPrice").getAsDouble()),
                    "name", name, "phone", phone, "address", address, "status", st.paymentsPaid ? "paid" : "unpaid",
                    "kind", "pet", "user_id", r.user().id);
            st.orders.put(id, o);
            if (!st.paymentsPaid) throw new Refuse(CODE_REFUSED, "支付未完成");
            return o;
        });
    }

    static Map<String, Object> articles(LocalServer.Req r, String which) {
        JsonObject p = pet();
        JsonElement all = p.getAsJsonObject(which).get(str(r.param("classifyId")));
        if (all == null) throw new Refuse(CODE_REFUSED, "分类不存在");
        int page = r.intParam(1, "page");
        if (page < 1) throw new Refuse(CODE_REFUSED, "页码错误");
        List<JsonElement> items = list(all);
        int size = p.get("page_size").getAsInt();
        int pages = Math.max(1, (items.size() + size - 1) / size);
        return map("items", page(items, page, size), "pageResult", map("count", pages, "index", page));
    }

    static JsonObject find(JsonElement arr, String field, String value, String notFound) {
        for (JsonElement e : arr.getAsJsonArray())
            if (e.getAsJsonObject().get(field).getAsString().equals(str(value))) return e.getAsJsonObject();
        throw new Refuse(CODE_REFUSED, notFound);
    }

    static String str(String s) {
        return s == null ? "" : s.trim();
    }
}
