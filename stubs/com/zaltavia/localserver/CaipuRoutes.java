// Part of the local stand-in for the app's outside servers (see LocalServer): the recipe module's
// endpoints (module_caipu CaipuApi), from data/caipu_recipes.json: api/Category/homecatetories (the
// home tabs), api/Category/catetories (the two-pane categories), api/Category/hotsearchcatetories
// (hot words), api/Article/fooddatabycategory (a category's recipes or a search by title, paged;
// a search without hits answers the recommended recipes flagged isRecommend),
// api/Article/fooddatadetailbyid (one recipe with its ingredients, steps and comments as JSON
// strings) and api/Video/generalcommentinfo (a recipe's comments). The video tab's list
// (api/Video/videolist) and the float config (config/cookBook) are VideoRoutes'.
package com.zaltavia.localserver;

import static com.zaltavia.localserver.AppRoutes.data;
import static com.zaltavia.localserver.AppRoutes.list;
import static com.zaltavia.localserver.AppRoutes.page;
import static com.zaltavia.localserver.LocalServer.CODE_REFUSED;
import static com.zaltavia.localserver.LocalServer.SIGNED;
import static com.zaltavia.localserver.LocalServer.bus;
import static com.zaltavia.localserver.LocalServer.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltavia.localserver.LocalServer.Refuse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves the recipe endpoints by rereading caipu_recipes.json on each call and shaping entries
 * through row, while recipe looks a recipe up by trimmed contentId and throws Refuse for a blank
 * or unknown id. The list route keeps recipes that match the category, where an empty name or the
 * recommend name matches every recipe, and then filters on a title or ingredient substring. When a
 * real search finds nothing, it pages the whole list with isRecommend set, and hasNext compares
 * pageNum*pageSize with the hit count. Some values are fixed here: collect is false, video is
 * empty and each comment's likeCount is "0".
 */
final class CaipuRoutes {
    private CaipuRoutes() {
    }

    static JsonObject caipu() {
        return data("caipu_recipes.json").getAsJsonObject();
    }

    /** A recipe as a list row (CategoryData.BusData). */
    static Map<String, Object> row(JsonObject r) {
        return map("contentId", r.get("contentId").getAsLong(), "threadId", r.get("threadId").getAsLong(),
                "title", r.get("title").getAsString(), "userName", r.get("userName").getAsString(),
                "header", r.get("header").getAsString(), "imageUrl", r.get("imageUrl").getAsString(),
                "likeCount", r.get("likeCount").getAsString(), "favoriteCount", r.get("favoriteCount").getAsString(),
                "commentCount", String.valueOf(r.getAsJsonArray("comments").size()), "video", "");
    }

    /** True when the recipe is in the category or uses the ingredient named so. */
    static boolean inCategory(JsonObject r, String name) {
        for (JsonElement c : r.getAsJsonArray("categories")) if (c.getAsString().equals(name)) return true;
        return usesMaterial(r, name);
    }

    static boolean usesMaterial(JsonObject r, String text) {
        for (JsonElement g : r.getAsJsonArray("ingredients"))
            for (JsonElement m : g.getAsJsonObject().getAsJsonArray("recipeMaterDTOs"))
                if (m.getAsJsonObject().get("name").getAsString().contains(text)) return true;
        return false;
    }

    static JsonObject recipe(String id) {
        if (id == null || id.trim().isEmpty()) throw new Refuse(CODE_REFUSED, "缺少菜谱id");
        for (JsonElement e : caipu().getAsJsonArray("recipes")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("contentId").getAsString().equals(id.trim())) return r;
        }
        throw new Refuse(CODE_REFUSED, "菜谱不存在");
    }

    static void install(LocalServer s) {
        // -> HomeData {busData: [{name}]}
        s.route("/api/Category/homecatetories", SIGNED, r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : caipu().getAsJsonArray("home_categories")) out.add(map("name", e.getAsString()));
            return bus(out);
        });
        // -> ClassfyData {busData: [{name, list: [{name}]}]}
        s.route("/api/Category/catetories", SIGNED, r -> bus(caipu().get("classify")));
        // -> SearchHotData {busData: [word]}
        s.route("/api/Category/hotsearchcatetories", SIGNED, r -> bus(caipu().get("hot_words")));
        // BusParam CategoryReq {categoryName, pageNum, pageSize, title} -> CategoryData
        s.route("/api/Article/fooddatabycategory", SIGNED, r -> {
            JsonObject c = caipu();
            int pageNum = r.intParam(1, "pageNum", "page");
            int pageSize = r.intParam(20, "pageSize");
            if (pageNum < 1 || pageSize < 1 || pageSize > 50) throw new Refuse(CODE_REFUSED, "分页参数错误");
            String category = AppRoutes.str(r.param("categoryName")).trim();
            String title = AppRoutes.str(r.param("title")).trim();
            List<JsonElement> all = list(c.get("recipes"));
            List<JsonElement> hits = new ArrayList<>();
            for (JsonElement e : all) {
                JsonObject o = e.getAsJsonObject();
                boolean ok = category.isEmpty() || category.equals(c.get("recommend").getAsString()) || inCategory(o, category);
                if (ok && !title.isEmpty()) ok = o.get("title").getAsString().contains(title) || usesMaterial(o, title);
                if (ok) hits.add(e);
            }
            boolean searched = !title.isEmpty() || (!category.isEmpty() && !category.equals(c.get("recommend").getAsString()));
            boolean recommend = searched && hits.isEmpty();
            if (recommend) hits = all;
            List<Object> rows = new ArrayList<>();
            for (JsonElement e : page(hits, pageNum, pageSize)) rows.add(row(e.getAsJsonObject()));
            return map("busData", rows, "hasNext", pageNum * pageSize < hits.size(), "isRecommend", recommend,
                    "recommendTag", recommend ? "为你推荐<font color='#FF7043'>热门菜谱</font>" : "", "total", hits.size());
        });
        // BusParam FoodDataDetailReq {contentId} -> FoodDataDetailData {busData}
        s.route("/api/Article/fooddatadetailbyid", SIGNED, r -> {
            JsonObject o = recipe(r.param("contentId"));
            Map<String, Object> d = row(o);
            d.put("coverImage", o.get("coverImage").getAsString());
            d.put("summary", o.get("summary").getAsString());
            d.put("collect", false);
            d.put("contentFoodClassify", o.get("ingredients").toString());
            d.put("recipeStep", o.get("steps").toString());
            JsonArray comments = o.getAsJsonArray("comments");
            JsonObject comment = new JsonObject();
            comment.addProperty("total", comments.size());
            comment.add("rows", comments);
            d.put("comment", comments.size() == 0 ? "" : comment.toString());
            return bus(d);
        });
        // BusParam CommentReq {contentId, threadId} -> [{userName, header, content, likeCount}]
        s.route("/api/Video/generalcommentinfo", SIGNED, r -> {
            JsonObject o = recipe(r.param("contentId"));
            String thread = r.param("threadId");
            if (thread != null && !thread.trim().isEmpty() && !thread.trim().equals(o.get("threadId").getAsString()))
                throw new Refuse(CODE_REFUSED, "评论不存在");
            List<Object> out = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                out.add(map("userName", c.get("nickname").getAsString(), "header", c.get("avatar").getAsString(),
                        "content", c.get("content").getAsString(), "likeCount", "0"));
            }
            return bus(out);
        });
    }
}
