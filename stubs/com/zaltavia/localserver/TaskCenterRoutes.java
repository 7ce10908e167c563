// Part of the local stand-in for the app's outside servers (see LocalServer): the task centre
// "v2" and "v3" endpoints (task/info, completeCoin, completeMark, completeMarkReward, completeTask,
// completeTodayRecommend, completeGuideStep), computed from the user's State and data/rules.json.
package com.zaltavia.localserver;

import static com.zaltavia.localserver.AppRoutes.rule;
import static com.zaltavia.localserver.AppRoutes.rules;
import static com.zaltavia.localserver.LocalServer.CODE_REFUSED;
import static com.zaltavia.localserver.LocalServer.SIGNED;
import static com.zaltavia.localserver.LocalServer.USER;
import static com.zaltavia.localserver.LocalServer.bus;
import static com.zaltavia.localserver.LocalServer.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltavia.localserver.LocalServer.Refuse;
import com.zaltavia.localserver.LocalServer.Req;
import com.zaltavia.localserver.State.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TaskCenterRoutes {
    private TaskCenterRoutes() {
    }

    static void install(LocalServer s) {
        State st = s.state;
        int SU = SIGNED | USER;
        s.route("/task/info/v2", SU, r -> bus(info3(r.user())));
        s.route("/task/info/v3", SU, r -> bus(info4(r.user())));
        for (String v : new String[]{"v2", "v3"}) {
            boolean v3 = v.equals("v3");
            s.route("/task/completeCoin/" + v, SU, r -> {
                Map<String, Object> got = AppRoutes.timerCoin(st, r);
                int id = (Integer) got.get("id");
                for (Object c : coins(r.user()))
                    if (((Map<?, ?>) c).get("id").equals(id)) {
                        Map<String, Object> out = map("id", id, "amount", got.get("amount"),
                                "next_amount", ((Map<?, ?>) c).get("amount"));
                        for (String k : new String[]{"can_get_time", "can_get_time_str", "is_coin", "can_get", "count_down"})
                            out.put(k, ((Map<?, ?>) c).get(k));
                        out.put("balance", got.get("balance"));
                        out.put("coin_balance", got.get("coin_balance"));
                        return bus(out);
                    }
                throw new IllegalStateException("timer " + id);
            });
            s.route("/task/completeMark/" + v, SU, r -> {
                User u = r.user();
                LocalDate today = LocalDate.now();
                if (u.signDays.contains(today)) throw new Refuse(CODE_REFUSED, "今日已签到");
                JsonArray amounts = rules().getAsJsonArray("sign_coins");
                u.signDays.add(today);
                int day = AppRoutes.streak(u);
                int amount = amounts.get((day - 1) % amounts.size()).getAsInt() * AppRoutes.multiple(r);
                st.addCoins(u, amount, "签到第" + day + "天");
                return bus(map("is_coin", 1, "amount", String.valueOf(amount)));
            });
            s.route("/task/completeMarkReward/" + v, SU, r -> {
                User u = r.user();
                JsonObject m = rules().getAsJsonObject("mark");
                if (!u.signDays.contains(LocalDate.now())) throw new Refuse(CODE_REFUSED, "请先签到");
                if (u.doneToday("markReward")) throw new Refuse(CODE_REFUSED, "今日签到奖励已领取");
                if (u.countTodayAll() < m.get("need").getAsInt()) throw new Refuse(CODE_REFUSED, "完成任务数不足");
                u.markToday("markReward");
                int amount = m.get("reward_coins").getAsInt() * AppRoutes.multiple(r);
                st.addCoins(u, amount, "签到任务奖励");
                return bus(map("is_coin", 1, "amount", String.valueOf(amount)));
            });
            s.route("/task/completeTask/" + v, SU, r -> {
                int type = r.intParam(-1, "task_type", "type");
                if (type < 0) throw new Refuse(CODE_REFUSED, "缺少任务类型");
                r.user().count(type);
                return v3 ? info4(r.user()) : info3(r.user());
            });
            s.route("/task/completeTodayRecommend/" + v, SU, r -> {
                User u = r.user();
                int id = r.intParam(-1, "id", "task_type", "index", "type");
                JsonObject task = null;
                for (JsonElement e : rules().getAsJsonArray("tc_recommend"))
                    if (e.getAsJsonObject().get("id").getAsInt() == id) task = e.getAsJsonObject();
                if (task == null) throw new Refuse(CODE_REFUSED, "任务不存在");
                if (u.doneToday("tc_recommend" + id)) throw new Refuse(CODE_REFUSED, "今日已领取");
                if (u.countToday(id) < task.get("need").getAsInt()) throw new Refuse(CODE_REFUSED, "任务未完成");
                u.markToday("tc_recommend" + id);
                st.addCoins(u, task.get("amount").getAsInt() * AppRoutes.multiple(r), "今日推荐:" + task.get("name").getAsString());
                return v3 ? info4(u) : info3(u);
            });
        }
        s.route("/task/completeGuideStep/v2", SU, r -> {
            User u = r.user();
            JsonObject step = claimGuide(st, u, r.intParam(-1, "step"));
            JsonObject next = guideStep(u.guideStep);
            Map<String, Object> out = map("balance", State.money(u.balanceCents), "amount", step.get("amount").getAsString(),
                    "next_amount", next == null ? "0" : next.get("amount").getAsString());
            out.putAll(guide3(u));
            return bus(out);
        });
        s.route("/task/completeGuideStep/v3", SU, r -> {
            User u = r.user();
            JsonObject step = claimGuide(st, u, r.intParam(-1, "step"));
            return bus(map("amount", step.get("amount").getAsString(), "is_coin", 0, "balance", State.money(u.balanceCents),
                    "coin_balance", String.valueOf(u.coins), "guides", guides(u)));
        });
    }

    static JsonObject guideStep(int step) {
        for (JsonElement e : rules().getAsJsonArray("guide_steps"))
            if (e.getAsJsonObject().get("step").getAsInt() == step) return e.getAsJsonObject();
        return null;
    }

    /** Pays the current guide step (money) if its condition is met, and moves to the next. */
    static JsonObject claimGuide(State st, User u, int step) {
        JsonObject g = guideStep(u.guideStep);
        if (g == null) throw new Refuse(CODE_REFUSED, "新手引导已完成");
        if (step != u.guideStep) throw new Refuse(CODE_REFUSED, "请先完成第" + u.guideStep + "步");
        if (u.countAll(g.get("condition_type").getAsInt()) < g.get("need").getAsInt())
            throw new Refuse(CODE_REFUSED, "引导任务未完成");
        st.addMoney(u, AppRoutes.cents(g.get("amount").getAsString()), "新手引导第" + step + "步");
        u.guideStep++;
        return g;
    }

    static List<Object> coins(User u) {
        List<Object> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonElement e : rules().getAsJsonArray("timers")) {
            JsonObject t = e.getAsJsonObject();
            int id = t.get("id").getAsInt();
            long next = u.timerNext.getOrDefault(id, 0L);
            int left = (int) Math.max(0, (next - now) / 1000);
            out.add(map("id", id, "amount", t.get("amount").getAsString(),
                    "can_get_time", next == 0 ? "" : new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date(next)),
                    "can_get_time_str", left == 0 ? "可领取" : left / 60 + "分" + left % 60 + "秒后可领",
                    "is_coin", 1, "can_get", left == 0, "count_down", left));
        }
        return out;
    }

    static Map<String, Object> mark(User u) {
        JsonObject m = rules().getAsJsonObject("mark");
        JsonArray amounts = rules().getAsJsonArray("sign_coins");
        int streak = AppRoutes.streak(u), cycle = amounts.size();
        int inCycle = streak == 0 ? 0 : (streak - 1) % cycle + 1;
        boolean today = u.signDays.contains(LocalDate.now());
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < cycle; i++)
            days.add(map("is_coin", 1, "amount", amounts.get(i).getAsString(), "day", String.valueOf(i + 1),
                    "has_get", i < inCycle, "get_amount", i < inCycle ? amounts.get(i).getAsString() : "0"));
        int nextIdx = today ? (inCycle % cycle) : inCycle % cycle;
        int has = u.countTodayAll(), need = m.get("need").getAsInt();
        boolean rewardGot = u.doneToday("markReward");
        return map("day", String.valueOf(streak), "days", days, "title", m.get("title").getAsString(),
                "img", m.get("img").getAsString(), "profile", m.get("profile").getAsString(),
                "jump_url", m.get("jump_url").getAsInt(), "is_coin", 1, "amount", amounts.get(nextIdx).getAsString(),
                "need", need, "has", Math.min(has, need), "today_reward_get", rewardGot,
                "today_reward_get_can", today && has >= need && !rewardGot, "today_get", today, "today_get_can", !today);
    }

    static List<Object> recommend(User u) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : rules().getAsJsonArray("tc_recommend")) {
            JsonObject t = e.getAsJsonObject();
            int id = t.get("id").getAsInt(), need = t.get("need").getAsInt(), has = u.countToday(id);
            boolean got = u.doneToday("tc_recommend" + id);
            out.add(map("id", id, "name", t.get("name").getAsString(), "profile", t.get("profile").getAsString(),
                    "img", t.get("img").getAsString(), "jump_url", t.get("jump_url").getAsInt(), "is_coin", 1,
                    "amount", t.get("amount").getAsString(), "need", need, "has", Math.min(has, need),
                    "can_get", has >= need && !got, "today_get", got));
        }
        return out;
    }

    static Map<String, Object> guide3(User u) {
        JsonObject g = guideStep(u.guideStep);
        int type = g == null ? 0 : g.get("condition_type").getAsInt();
        int need = g == null ? 0 : g.get("need").getAsInt();
        return map("guide_open", g != null, "guide_step", u.guideStep,
                "guide_game_count", g == null ? 0 : Math.min(u.countAll(type), need), "guide_game_target_count", need,
                "guide_amount", g == null ? "0" : g.get("amount").getAsString(),
                "guide_download_count", u.countAll(99),
                "step3GameHasCount", Math.min(u.countAll(3), 3), "step3GameNeedCount", 3);
    }

    static Map<String, Object> common(User u) {
        return map("start_pop", u.guideStep == 1 && u.countTodayAll() == 0 ? 1 : 0, "error_rate", rule("error_rate"),
                "inspire_error_rate", rule("inspire_error_rate"), "multiple", rule("multiple"),
                "balance", State.money(u.balanceCents), "coin_total", String.valueOf(u.coins),
                "open_id", u.openid, "union_id", u.unionId, "today_recommend", recommend(u), "coin", coins(u));
    }

    static Map<String, Object> info3(User u) {
        Map<String, Object> m = common(u);
        m.put("mark", mark(u));
        List<Object> jumps = new ArrayList<>();
        for (JsonElement e : rules().getAsJsonArray("fixed_jumps")) {
            JsonObject j = e.getAsJsonObject();
            j.addProperty("status", 1);
            jumps.add(j);
        }
        m.put("fixed_jumps", jumps);
        m.putAll(guide3(u));
        m.put("download_type", "own");
        m.put("download", rules().get("download"));
        return m;
    }

    static Map<String, Object> guides(User u) {
        List<Object> steps = new ArrayList<>();
        JsonArray all = rules().getAsJsonArray("guide_steps");
        for (JsonElement e : all) {
            JsonObject g = e.getAsJsonObject();
            int step = g.get("step").getAsInt();
            steps.add(map("img", g.get("img").getAsString(), "jump_url", g.get("jump_url").getAsInt(),
                    "amount", g.get("amount").getAsString(), "is_coin", 0, "has_get", step < u.guideStep, "step", step));
        }
        long sum = 0;
        for (JsonElement e : all) sum += AppRoutes.cents(e.getAsJsonObject().get("amount").getAsString());
        JsonObject g = guideStep(u.guideStep);
        Map<String, Object> current = null;
        if (g != null) {
            int need = g.get("need").getAsInt(), has = u.countAll(g.get("condition_type").getAsInt());
            current = map("step", u.guideStep, "can_get", has >= need, "need", need, "has", Math.min(has, need),
                    "jump_url", g.get("jump_url").getAsInt(), "condition_type", g.get("condition_type").getAsInt(),
                    "name", g.get("name").getAsString(), "auto_pay", false, "is_coin", 0,
                    "amount", g.get("amount").getAsString(), "img", g.get("img").getAsString());
        }
        return map("show", g != null, "sum", State.money(sum), "current", current, "all_complete", g == null,
                "upgrade_step", 0, "steps", steps);
    }

    static Map<String, Object> info4(User u) {
        Map<String, Object> m = common(u);
        m.put("guides", guides(u));
        m.put("mark", map("show", true, "detail", mark(u)));
        List<Object> jumps = new ArrayList<>();
        for (JsonElement e : rules().getAsJsonArray("fixed_jumps")) {
            JsonObject j = e.getAsJsonObject();
            j.addProperty("status", 1);
            jumps.add(j);
        }
        m.put("fixed_jumps", map("show", !jumps.isEmpty(), "jumps", jumps));
        JsonObject d = rules().getAsJsonObject("download");
        d.addProperty("index", 0);
        m.put("down", map("ad_down_open", false, "own_downloads", List.of(d)));
        m.put("qq", rules().get("qq"));
        m.put("customer_service", rules().get("customer_service"));
        return m;
    }
}
