// Part of the local stand-in for the app's outside servers (see LocalServer): the earn-health
// square (module_earn_health EarnHealthApi): game/health/index (water, meals, sport of today) and
// game/health/report (type drink / eat / sport: pays the reward, answers it and the new state).
// Kept per user here, by day. The clock of the meal windows is the local time, or the system
// property localserver.health.time (HH:mm) when set.
package com.zaltavia.localserver;

import static com.zaltavia.localserver.LocalServer.CODE_REFUSED;
import static com.zaltavia.localserver.LocalServer.SIGNED;
import static com.zaltavia.localserver.LocalServer.USER;
import static com.zaltavia.localserver.LocalServer.bus;
import static com.zaltavia.localserver.LocalServer.map;

import com.zaltavia.localserver.LocalServer.Refuse;
import com.zaltavia.localserver.LocalServer.Req;
import com.zaltavia.localserver.State.User;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class HealthRoutes {
    private HealthRoutes() {
    }

    static final int CUP_TARGET = 8, CUP_COINS = 10, INSPIRE_MULTIPLE = 2, STEPS_TODAY = 6000;
    // id, name, first minute of the window (the window ends where the next starts), coins
    static final String[][] MEALS = {{"1", "早餐", "0", "30"}, {"2", "午餐", "630", "50"}, {"3", "下午茶", "840", "30"},
            {"4", "晚餐", "990", "50"}, {"5", "夜宵", "1200", "30"}};
    static final String[] MEAL_TIMES = {"0:00-10:29", "10:30-13:59", "14:00-16:29", "16:30-19:59", "20:00-23:59"};
    // id, action, name, steps needed, coins
    static final String[][] SPORTS = {{"1", "step_1000", "走1000步", "1000", "10"}, {"2", "step_3000", "走3000步", "3000", "20"},
            {"3", "step_6000", "走6000步", "6000", "30"}, {"4", "step_10000", "走10000步", "10000", "50"}};

    /** One user's health day. */
    static final class Day {
        LocalDate date = LocalDate.now();
        int cups;
        final Set<String> meals = new HashSet<>();
        final Set<String> sports = new HashSet<>();
    }

    private static final Map<User, Day> DAYS = Collections.synchronizedMap(new WeakHashMap<>());

    static Day day(User u) {
        Day d = DAYS.computeIfAbsent(u, k -> new Day());
        if (!d.date.equals(LocalDate.now())) {
            d = new Day();
            DAYS.put(u, d);
        }
        return d;
    }

    static int minuteNow() {
        String t = System.getProperty("localserver.health.time");
        LocalTime now = t == null || t.trim().isEmpty() ? LocalTime.now() : LocalTime.parse(t.trim().length() == 4 ? "0" + t.trim() : t.trim());
        return now.getHour() * 60 + now.getMinute();
    }

    /** 1 claimed, 2 claimable now, 3 not yet, 4 missed (late claim). */
    static int mealStatus(Day d, int i) {
        if (d.meals.contains(MEALS[i][0])) return 1;
        int now = minuteNow();
        int from = Integer.parseInt(MEALS[i][2]);
        int to = i + 1 < MEALS.length ? Integer.parseInt(MEALS[i + 1][2]) : 24 * 60;
        return now < from ? 3 : now < to ? 2 : 4;
    }

    static int sportStatus(Day d, int i) {
        if (d.sports.contains(SPORTS[i][0])) return 1;
        return STEPS_TODAY >= Integer.parseInt(SPORTS[i][3]) ? 2 : 3;
    }

    static Map<String, Object> state(User u) {
        Day d = day(u);
        List<Object> history = new ArrayList<>();
        history.add(map("date", d.date.toString(), "count", d.cups, "target", CUP_TARGET));
        Map<String, Object> drink = map("continuity_day", 1, "count", d.cups, "target", CUP_TARGET,
                "amount", String.valueOf(CUP_COINS), "is_coin", 1, "inspire_multiple", INSPIRE_MULTIPLE,
                "inspire_error_rate", 0, "history", history);
        String[] keys = {"breakfast", "lunch", "afternoon_tea", "dinner", "night_snack"};
        Map<String, Object> eat = map();
        String can = null, next = null;
        for (int i = 0; i < MEALS.length; i++) {
            int st = mealStatus(d, i);
            eat.put(keys[i], map("id", MEALS[i][0], "name", MEALS[i][1], "time", MEAL_TIMES[i], "status", st,
                    "amount", MEALS[i][3], "is_coin", 1));
            if (st == 2) can = MEALS[i][0];
            if (st == 3 && next == null) next = MEALS[i][0];
        }
        Map<String, Object> eatCan = map("can", can != null, "id", can != null ? can : next != null ? next : "1");
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < SPORTS.length; i++)
            items.add(map("id", SPORTS[i][0], "action", SPORTS[i][1], "name", SPORTS[i][2],
                    "point", Integer.parseInt(SPORTS[i][3]), "status", sportStatus(d, i), "amount", SPORTS[i][4], "is_coin", 1));
        return map("drink", drink, "eat", eat, "eat_can", eatCan, "sport", map("steps", STEPS_TODAY, "items", items));
    }

    static Map<String, Object> current(int amount, String type, String id, String action) {
        return map("amount", String.valueOf(amount), "inspire_multiple", INSPIRE_MULTIPLE, "multiple_amount", String.valueOf(amount),
                "is_coin", 1, "type", type, "id", id, "action", action);
    }

    static Object report(State st, Req r) {
        User u = r.user();
        Day d = day(u);
        String type = String.valueOf(r.param("type"));
        int amount;
        String id = "", action = "";
        switch (type) {
            case "drink": {
                if (d.cups >= CUP_TARGET) throw new Refuse(CODE_REFUSED, "今日喝水已达标");
                int point = Math.max(1, Math.min(INSPIRE_MULTIPLE, r.intParam(1, "point")));
                d.cups++;
                amount = CUP_COINS * point;
                st.addCoins(u, amount, "喝水奖励");
                break;
            }
            case "eat": {
                id = String.valueOf(r.param("id"));
                int i = -1;
                for (int k = 0; k < MEALS.length; k++) if (MEALS[k][0].equals(id)) i = k;
                if (i < 0) throw new Refuse(CODE_REFUSED, "补贴不存在");
                int s = mealStatus(d, i);
                if (s == 1) throw new Refuse(CODE_REFUSED, "已领取");
                if (s == 3) throw new Refuse(CODE_REFUSED, "未到领取时间");
                d.meals.add(id);
                amount = Integer.parseInt(MEALS[i][3]);
                st.addCoins(u, amount, MEALS[i][1] + "补贴");
                break;
            }
            case "sport": {
                id = String.valueOf(r.param("id"));
                int i = -1;
                for (int k = 0; k < SPORTS.length; k++) if (SPORTS[k][0].equals(id)) i = k;
                if (i < 0) throw new Refuse(CODE_REFUSED, "运动奖励不存在");
                int s = sportStatus(d, i);
                if (s == 1) throw new Refuse(CODE_REFUSED, "已领取");
                if (s == 3) throw new Refuse(CODE_REFUSED, "步数不足");
                d.sports.add(id);
                action = SPORTS[i][1];
                amount = Integer.parseInt(SPORTS[i][4]);
                st.addCoins(u, amount, "运动奖励");
                break;
            }
            default:
                throw new Refuse(CODE_REFUSED, "未知类型");
        }
        return bus(map("current", current(amount, type, id, action), "next", state(u)));
    }

    static void install(LocalServer s) {
        int SU = SIGNED | USER;
        s.route("/game/health/index", SU, r -> bus(state(r.user())));
        s.route("/game/health/report", SU, r -> report(s.state, r));
    }
}
