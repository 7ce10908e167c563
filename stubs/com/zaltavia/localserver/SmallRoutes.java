// Part of the local stand-in for the app's outside servers (see LocalServer): the routes of the
// small modules, all RAW (each API has its own envelope, not RespDTO):
// - module_box (BoxApi, jisu style {status, msg, result}; status 0 = ok): areacode/province,
//   areacode/query, zipcode/query, zipcode/address, weight/bmi, fontconvert/convert; data/box_tools.json.
// - module_calendar / module_joke: almanac/day (showapi style {showapi_res_code, showapi_res_error,
//   showapi_res_body}), laohuangli/d and laohuangli/h (juhe style {error_code, reason, result}). The
//   almanac is worked out from the date: the day's 干支 (60-day cycle), year and month 干支 (months
//   from the approximate 节 dates), 纳音, 冲煞, 彭祖百忌, the 建除 officer (yi/ji/吉神/凶神 from
//   data/calendar_almanac.json) and the twelve 时辰 with their 黄道/黑道 gods.
// - module_sleep (ApiService on RetrofitManager1): api/sleep/pictures, api/sleep/articles (paged),
//   api/sleep/audios; data/sleep_content.json. A request without appkey/sign is refused with HTTP 401.
// - module_wallpaper (WallpaperApi): wallpaper/index.php, a = getAllCategoriesV2 (channels) or
//   getAppsByCategory (cid, start = 1-based position, count); data/wallpaper_images.json.
package com.zaltavia.localserver;

import static com.zaltavia.localserver.AppRoutes.data;
import static com.zaltavia.localserver.AppRoutes.list;
import static com.zaltavia.localserver.AppRoutes.page;
import static com.zaltavia.localserver.LocalServer.RAW;
import static com.zaltavia.localserver.LocalServer.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltavia.localserver.LocalServer.Req;
import com.zaltavia.localserver.LocalServer.Resp;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SmallRoutes {
    private SmallRoutes() {
    }

    static void install(LocalServer s) {
        installBox(s);
        installAlmanac(s);
        installSleep(s);
        installWallpaper(s);
    }

    // ---- module_box ----

    static JsonObject box() {
        return data("box_tools.json").getAsJsonObject();
    }

    static Map<String, Object> jisu(int status, String msg, Object result) {
        return map("status", status, "msg", msg, "result", result);
    }

    static String text(Req r, String name) {
        String v = r.param(name);
        return v == null ? "" : v.trim();
    }

    private static void installBox(LocalServer s) {
        // the provinces/municipalities
        s.route("/areacode/province", RAW, r -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement a : box().getAsJsonArray("areas"))
                if ("0".equals(a.getAsJsonObject().get("parentid").getAsString())) out.add(a);
            return jisu(0, "ok", out);
        });
        // parentid -> that area first, then the areas under it
        s.route("/areacode/query", RAW, r -> {
            String id = text(r, "parentid");
            if (id.isEmpty()) return jisu(201, "上级ID为空", null);
            JsonElement self = null;
            List<JsonElement> children = new ArrayList<>();
            for (JsonElement a : box().getAsJsonArray("areas")) {
                JsonObject o = a.getAsJsonObject();
                if (id.equals(o.get("id").getAsString())) self = a;
                else if (id.equals(o.get("parentid").getAsString())) children.add(a);
            }
            if (self == null) return jisu(202, "没有信息", null);
            children.add(0, self);
            return jisu(0, "ok", children);
        });
        // title -> the places whose town or city contains it
        s.route("/zipcode/query", RAW, r -> {
            String title = text(r, "title");
            if (title.isEmpty()) return jisu(201, "地名为空", null);
            return jisu(0, "ok", AppRoutes.filter(list(box().get("zipcodes")), title, "town", "city"));
        });
        // address -> the places it names: towns it contains, else cities it contains
        s.route("/zipcode/address", RAW, r -> {
            String address = text(r, "address");
            if (address.isEmpty()) return jisu(201, "地址为空", null);
            List<JsonElement> towns = new ArrayList<>(), cities = new ArrayList<>();
            for (JsonElement z : box().getAsJsonArray("zipcodes")) {
                JsonObject o = z.getAsJsonObject();
                if (address.contains(o.get("town").getAsString())) towns.add(z);
                else if (address.contains(o.get("city").getAsString())) cities.add(z);
            }
            return jisu(0, "ok", towns.isEmpty() ? cities : towns);
        });
        // sex 男/女, height cm, weight kg -> ideal weight, BMI and its level
        s.route("/weight/bmi", RAW, r -> {
            String sex = text(r, "sex");
            if (!"男".equals(sex) && !"女".equals(sex)) return jisu(201, "性别有误", null);
            double h, w;
            try {
                h = Double.parseDouble(text(r, "height"));
                w = Double.parseDouble(text(r, "weight"));
            } catch (NumberFormatException e) {
                return jisu(202, "身高或体重有误", null);
            }
            if (h < 50 || h > 250 || w < 10 || w > 300) return jisu(202, "身高或体重有误", null);
            double ideal = "男".equals(sex) ? (h - 80) * 0.7 : (h - 70) * 0.6;
            double bmi = w / Math.pow(h / 100, 2);
            String level = bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "偏胖" : "肥胖";
            return jisu(0, "ok", map("idealweight", round1(ideal), "bmi", round1(bmi), "level", level));
        });
        // type 2s (to simplified), 2t (to traditional), 2h (to 火星文), content -> rcontent
        s.route("/fontconvert/convert", RAW, r -> {
            String type = text(r, "type");
            String content = r.param("content") == null ? "" : r.param("content");
            String table = "2s".equals(type) ? "t2s" : "2t".equals(type) ? "s2t" : "2h".equals(type) ? "mars" : null;
            if (table == null) return jisu(201, "转换类型有误", null);
            if (content.trim().isEmpty()) return jisu(202, "内容为空", null);
            JsonObject m = box().getAsJsonObject(table);
            StringBuilder sb = new StringBuilder();
            content.codePoints().forEach(cp -> {
                String c = new String(Character.toChars(cp));
                sb.append(m.has(c) ? m.get(c).getAsString() : c);
            });
            return jisu(0, "ok", map("type", type, "content", content, "rcontent", sb.toString()));
        });
    }

    static String round1(double v) {
        return BigDecimal.valueOf(v).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- almanac (module_calendar, module_joke) ----

    static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    static final String ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    static final String[] NAYIN = {"海中金", "炉中火", "大林木", "路旁土", "剑锋金", "山头火", "涧下水", "城头土",
            "白蜡金", "杨柳木", "泉中水", "屋上土", "霹雳火", "松柏木", "长流水", "砂中金", "山下火", "平地木", "壁上土",
            "金箔金", "覆灯火", "天河水", "大驿土", "钗钏金", "桑柘木", "大溪水", "沙中土", "天上火", "石榴木", "大海水"};
    static final String[] PZ_STEM = {"甲不开仓财物耗散", "乙不栽植千株不长", "丙不修灶必见灾殃", "丁不剃头头必生疮",
            "戊不受田田主不祥", "己不破券二比并亡", "庚不经络织机虚张", "辛不合酱主人不尝", "壬不泱水更难提防", "癸不词讼理弱敌强"};
    static final String[] PZ_BRANCH = {"子不问卜自惹祸殃", "丑不冠带主不还乡", "寅不祭祀神鬼不尝", "卯不穿井水泉不香",
            "辰不哭泣必主重丧", "巳不远行财物伏藏", "午不苫盖屋主更张", "未不服药毒气入肠", "申不安床鬼祟入房",
            "酉不会客醉坐颠狂", "戌不吃犬作怪上床", "亥不嫁娶不利新郎"};
    static final String[] HOUR_GODS = {"青龙", "明堂", "天刑", "朱雀", "金匮", "天德", "白虎", "玉堂", "天牢", "玄武", "司命", "勾陈"};
    static final boolean[] HOUR_GOOD = {true, true, false, false, true, true, false, true, false, false, true, false};
    /** Approximate day of each month's 节 (小寒, 立春, ... 大雪): the month branch changes on it. */
    static final int[] JIE_DAY = {6, 4, 6, 5, 6, 6, 7, 8, 8, 8, 7, 7};

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("uuuu-M-d").withResolverStyle(ResolverStyle.STRICT);

    /** The date parameter (yyyy-M-d, zero-padded or not), or null when missing or not a date. */
    static LocalDate date(Req r) {
        String d = text(r, "date");
        try {
            return d.isEmpty() ? null : LocalDate.parse(d, DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static String gz(int i) {
        return "" + STEMS.charAt(i % 10) + BRANCHES.charAt(i % 12);
    }

    /** 0 = 甲子 (1949-10-01 was a 甲子 day). */
    static int dayIndex(LocalDate d) {
        long jdn = d.toEpochDay() + 2440588;
        return (int) Math.floorMod(jdn + 49, 60);
    }

    /** Branch of the solar month (寅 from about Feb 4). */
    static int monthBranch(LocalDate d) {
        int m = d.getMonthValue();
        // Each month's branch switches on the same day number every year, while the real 节 move by
        // a day or so between years. Days beside a switch can get the neighbouring month's branch,
        // and with it a different 建除 officer, yi/ji and gods in Day.
        int idx = d.getDayOfMonth() >= JIE_DAY[m - 1] ? m : m - 1; // months after 小寒 (Jan) = 丑
        return Math.floorMod(idx, 12); // Jan after 小寒 -> 1 (丑), Feb after 立春 -> 2 (寅), Dec before 大雪 -> 11 (亥)
    }

    static int yearIndex(LocalDate d) {
        int y = d.getYear();
        // The year turns on February 4 in every year, but the real 立春 falls on February 3, 4 or 5
        // depending on the year. A date right at that boundary can therefore get the neighbouring
        // year's 干支, its animal, and, through monthIndex, its month stems.
        if (d.getMonthValue() < 2 || d.getMonthValue() == 2 && d.getDayOfMonth() < JIE_DAY[1]) y--;
        return Math.floorMod(y - 4, 60);
    }

    static int monthIndex(LocalDate d) {
        int yearStem = yearIndex(d) % 10;
        int mb = monthBranch(d);
        int k = Math.floorMod(mb - 2, 12); // months from 寅
        // (yearIndex already gives the 子/丑 months before 立春 to the year before)
        int stem = (((yearStem % 5) * 2 + 2) + k) % 10;
        for (int i = 0; i < 60; i++) if (i % 10 == stem && i % 12 == mb) return i;
        return 0;
    }

    static final class Day {
        final LocalDate date;
        final int day, year, month;
        final JsonObject officer;

        Day(LocalDate date) {
            this.date = date;
            day = dayIndex(date);
            year = yearIndex(date);
            month = monthIndex(date);
            int n = Math.floorMod(day % 12 - month % 12, 12);
            officer = data("calendar_almanac.json").getAsJsonObject().getAsJsonArray("officers").get(n).getAsJsonObject();
        }

        String ganzhi() {
            return gz(year) + "(" + ANIMALS.charAt(year % 12) + ")年 " + gz(month) + "月 " + gz(day) + "日";
        }

        String chongsha() {
            int b = day % 12;
            String dir = new String[]{"南", "东", "北", "西"}[b % 4];
            int clash = (day + 6) % 60; // stem and branch both six on: 甲子 clashes with 庚午
            return "冲" + ANIMALS.charAt(clash % 12) + "(" + gz(clash) + ")煞" + dir;
        }

        String pzbj() {
            return PZ_STEM[day % 10] + " " + PZ_BRANCH[day % 12];
        }

        String nayin() {
            return NAYIN[day / 2];
        }

        String words(String key) {
            return join(officer.getAsJsonArray(key));
        }
    }

    static String join(JsonArray a) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : a) sb.append(sb.length() == 0 ? "" : " ").append(e.getAsString());
        return sb.toString();
    }

    static List<Map<String, Object>> hours(Day d) {
        JsonObject cfg = data("calendar_almanac.json").getAsJsonObject();
        int dayBranch = d.day % 12, dayStem = d.day % 10;
        int start = ((dayBranch % 6) * 2 + 8) % 12;
        List<Map<String, Object>> out = new ArrayList<>();
        for (int hb = 0; hb < 12; hb++) {
            int stem = ((dayStem % 5) * 2 + hb) % 10;
            int god = Math.floorMod(hb - start, 12);
            String jx = HOUR_GOOD[god] ? "吉" : "凶";
            int from = (hb * 2 + 23) % 24;
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("yangli", d.date.toString());
            h.put("hours", String.format("%02d:00-%02d:59", from, (from + 1) % 24));
            h.put("des", "" + STEMS.charAt(stem) + BRANCHES.charAt(hb) + "时");
            h.put("jixiong", HOUR_GODS[god] + jx);
            h.put("yi", join(cfg.getAsJsonObject("hour_yi").getAsJsonArray(jx)));
            h.put("ji", join(cfg.getAsJsonObject("hour_ji").getAsJsonArray(jx)));
            out.add(h);
        }
        return out;
    }

    private static void installAlmanac(LocalServer s) {
        // showapi style: the day of date (yyyy-M-d)
        s.route("/almanac/day", RAW, r -> {
            LocalDate date = date(r);
            if (date == null) return map("showapi_res_code", -1, "showapi_res_error", "日期格式错误", "showapi_res_body", null);
            Day d = new Day(date);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("gongli", date.toString());
            body.put("nongli", d.ganzhi());
            body.put("yi", d.words("yi"));
            body.put("ji", d.words("ji"));
            body.put("pzbj", d.pzbj());
            body.put("sheng12", d.nayin());
            body.put("chongsha", d.chongsha());
            body.put("jsyq", d.words("jishen"));
            body.put("tszf", d.words("xiongshen"));
            return map("showapi_res_code", 0, "showapi_res_error", "", "showapi_res_body", body);
        });
        // juhe style: the day of date
        s.route("/laohuangli/d", RAW, r -> {
            LocalDate date = date(r);
            if (date == null) return map("error_code", 206501, "reason", "日期格式错误", "result", null);
            Day d = new Day(date);
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("yangli", date.toString());
            res.put("yinli", d.ganzhi());
            res.put("wuxing", d.nayin() + " " + d.officer.get("name").getAsString() + "执位");
            res.put("chongsha", d.chongsha());
            res.put("baiji", d.pzbj());
            res.put("jishen", d.words("jishen"));
            res.put("yi", d.words("yi"));
            res.put("xiongshen", d.words("xiongshen"));
            res.put("ji", d.words("ji"));
            return map("error_code", 0, "reason", "successed", "result", res);
        });
        // juhe style: the twelve 时辰 of date
        s.route("/laohuangli/h", RAW, r -> {
            LocalDate date = date(r);
            if (date == null) return map("error_code", 206501, "reason", "日期格式错误", "result", null);
            return map("error_code", 0, "reason", "successed", "result", hours(new Day(date)));
        });
    }

    // ---- module_sleep ----

    static JsonObject sleep() {
        return data("sleep_content.json").getAsJsonObject();
    }

    /** HTTP 401 when the app key (or, where the call carries one, the sign) is missing. */
    static Resp refuseUnsigned(Req r, boolean signed) {
        if (!text(r, "appkey").isEmpty() && (!signed || !text(r, "sign").isEmpty())) return null;
        return Resp.bytes(401, "application/json; charset=utf-8",
                "{\"error\":\"appkey or sign missing\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static void installSleep(LocalServer s) {
        // cate_id, type (1 picture, 2 GIF; empty = both) -> {items}
        s.route("/api/sleep/pictures", RAW, r -> {
            Resp refused = refuseUnsigned(r, true);
            if (refused != null) return refused;
            JsonElement cat = sleep().getAsJsonObject("pictures").get(text(r, "cate_id"));
            String type = text(r, "type");
            List<JsonElement> items = new ArrayList<>();
            if (cat != null)
                for (JsonElement e : cat.getAsJsonArray())
                    if (type.isEmpty() || type.equals(e.getAsJsonObject().get("type").getAsString())) items.add(e);
            return map("items", items);
        });
        // category, size, page (from 1) -> {items}
        s.route("/api/sleep/articles", RAW, r -> {
            Resp refused = refuseUnsigned(r, true);
            if (refused != null) return refused;
            JsonElement cat = sleep().getAsJsonObject("articles").get(text(r, "category"));
            int size = Math.max(1, r.intParam(10, "size"));
            int p = Math.max(1, r.intParam(1, "page"));
            return map("items", cat == null ? new ArrayList<>() : page(list(cat), p, size));
        });
        // category (a tab title) -> {items}
        s.route("/api/sleep/audios", RAW, r -> {
            Resp refused = refuseUnsigned(r, false);
            if (refused != null) return refused;
            JsonElement cat = sleep().getAsJsonObject("audios").get(text(r, "category"));
            return map("items", cat == null ? new ArrayList<>() : list(cat));
        });
    }

    // ---- module_wallpaper ----

    private static void installWallpaper(LocalServer s) {
        s.route("/wallpaper/index.php", RAW, r -> {
            JsonObject w = data("wallpaper_images.json").getAsJsonObject();
            if (!"WallPaper".equals(text(r, "c"))) return map("errno", "1", "errmsg", "c有误", "data", new ArrayList<>());
            String a = text(r, "a");
            if ("getAllCategoriesV2".equals(a)) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (JsonElement c : w.getAsJsonArray("channels"))
                    out.add(map("id", c.getAsJsonObject().get("id").getAsString(), "name", c.getAsJsonObject().get("name").getAsString()));
                return map("errno", "0", "errmsg", "正常", "data", out);
            }
            if (!"getAppsByCategory".equals(a)) return map("errno", "1", "errmsg", "a有误", "data", new ArrayList<>());
            String cid = text(r, "cid");
            JsonObject channel = null;
            for (JsonElement c : w.getAsJsonArray("channels"))
                if (cid.equals(c.getAsJsonObject().get("id").getAsString())) channel = c.getAsJsonObject();
            if (channel == null) return map("errno", "1", "errmsg", "分类不存在", "data", new ArrayList<>());
            int total = channel.get("count").getAsInt();
            int start = Math.max(1, r.intParam(1, "start"));
            int count = Math.min(50, Math.max(1, r.intParam(10, "count")));
            List<Map<String, Object>> out = new ArrayList<>();
            String url = w.get("url").getAsString();
            for (int i = start; i < start + count && i <= total; i++) {
                Map<String, Object> img = new LinkedHashMap<>();
                img.put("id", cid + "-" + i);
                for (JsonElement size : w.getAsJsonArray("sizes"))
                    img.put("img_" + size.getAsString(), String.format(url, cid, i, size.getAsString()));
                img.put("img_dufah", "");
                img.put("img_avatar", "");
                out.add(img);
            }
            return map("errno", "0", "errmsg", "正常", "total", String.valueOf(total), "data", out);
        });
    }
}
