// Part of the local stand-in for the app's outside servers (see LocalServer): the mini-games' endpoints
// (scratch card, lucky turntable, guess the idiom), computed from the user's State: each game has a
// number of plays a day, prizes are drawn from the user's id and today's play count and paid in coins.
package com.zaltavia.localserver;

import static com.zaltavia.localserver.LocalServer.CODE_REFUSED;
import static com.zaltavia.localserver.LocalServer.SIGNED;
import static com.zaltavia.localserver.LocalServer.USER;
import static com.zaltavia.localserver.LocalServer.bus;
import static com.zaltavia.localserver.LocalServer.map;

import com.zaltavia.localserver.LocalServer.Refuse;
import com.zaltavia.localserver.State.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class GameRoutes {
    private GameRoutes() {
    }

    /** Play-count types in User.counts (per day). */
    static final int GGL = 9101, TURNTABLE = 9102, IDIOM = 9103;
    static final int GGL_PER_DAY = 10, TURNTABLE_PER_DAY = 10, IDIOM_PER_DAY = 10;
    static final int[] GGL_COINS = {100, 200, 50, 300, 150};
    /** Turntable parts: id, coins; even positions are the thank-you parts (the app marks them). */
    static final int[][] TURNTABLE_PARTS = {{1, 0, 10}, {2, 100, 30}, {3, 0, 10}, {4, 200, 20}, {5, 0, 10}, {6, 500, 5}, {7, 0, 10}, {8, 50, 40}};
    static final int IDIOM_COINS = 100;
    /** Idiom, index of the missing character, the three wrong options. */
    static final String[][] IDIOMS = {
            {"画蛇添足", "2", "加,走,多"}, {"守株待兔", "2", "等,看,抓"}, {"亡羊补牢", "2", "修,建,造"},
            {"对牛弹琴", "2", "拉,吹,打"}, {"井底之蛙", "2", "的,中,下"}, {"掩耳盗铃", "2", "偷,拿,摇"},
            {"狐假虎威", "2", "猫,狼,豹"}, {"拔苗助长", "2", "帮,催,促"}, {"刻舟求剑", "2", "找,寻,要"},
            {"杯弓蛇影", "2", "龙,人,鸟"}};

    static void install(LocalServer s) {
        State st = s.state;
        int SU = SIGNED | USER;

        // scratch card
        s.route("/game/scratchCardView", SU, r -> bus(ggl(r.user())));
        s.route("/game/scratchCard", SU, r -> {
            User u = r.user();
            if (u.countToday(GGL) >= GGL_PER_DAY) throw new Refuse(CODE_REFUSED, "今日刮卡次数已用完");
            int coins = gglCoins(u);
            int multiple = Math.max(1, r.intParam(1, "multiple"));
            u.count(GGL);
            st.addCoins(u, (long) coins * multiple, "刮刮乐");
            return bus(map("balance_count", GGL_PER_DAY - u.countToday(GGL), "account_balance", String.valueOf(u.coins),
                    "is_coin", 1, "reward", String.valueOf(coins * multiple), "inspire_multiple", 2, "balance_multiple", multiple));
        });

        // lucky turntable
        s.route("/game/turntableView", SU, r -> bus(turntable(r.user())));
        s.route("/game/turntable", SU, r -> {
            User u = r.user();
            if (u.countToday(TURNTABLE) >= TURNTABLE_PER_DAY) throw new Refuse(CODE_REFUSED, "今日次数已用完，请明天再来！");
            int id = r.intParam(-1, "gameScore");
            int[] part = null;
            for (int[] p : TURNTABLE_PARTS) if (p[0] == id) part = p;
            if (part == null) throw new Refuse(CODE_REFUSED, "奖品不存在");
            int multiple = Math.max(1, r.intParam(1, "gameTimes"));
            u.count(TURNTABLE);
            int coins = part[1] * multiple;
            if (coins > 0) st.addCoins(u, coins, "幸运转盘");
            return bus(map("account_balance", String.valueOf(u.coins), "balance_count", TURNTABLE_PER_DAY - u.countToday(TURNTABLE),
                    "balance_multiple", multiple, "inspire_multiple", 2, "is_coin", 1, "reward", String.valueOf(coins)));
        });

        // guess the idiom
        s.route("/game/guessIdiomsView", SU, r -> bus(idiomInit(r.user())));
        s.route("/api/games/Idiom/fooddatabycategory", SU, r -> bus(idiomQuestion(r.user())));
        s.route("/game/guessIdioms", SU, r -> {
            User u = r.user();
            if (u.countToday(IDIOM) >= IDIOM_PER_DAY) throw new Refuse(CODE_REFUSED, "今日答题次数已用完");
            boolean right = r.intParam(0, "gameId") == 1;
            int multiple = Math.max(1, r.intParam(1, "extra"));
            int coins = right ? IDIOM_COINS * multiple : 0;
            u.count(IDIOM);
            if (coins > 0) st.addCoins(u, coins, "猜成语");
            Map<String, Object> init = idiomInit(u);
            Map<String, Object> out = map("account_balance", init.get("account_balance"), "content", right ? "回答正确" : "回答错误",
                    "current", map("amount", String.valueOf(coins), "inspire_multiple", multiple, "is_coin", 1, "multiple_amount", String.valueOf(coins)),
                    "max_count", IDIOM_PER_DAY,
                    "next", map("amount", String.valueOf(IDIOM_COINS), "inspire_error_rate", 0, "inspire_multiple", 2, "is_coin", 1, "multiple_amount", IDIOM_COINS * 2),
                    "show_amount", List.of(0.3, 1.0), "spare_count", init.get("spare_count"));
            return bus(out);
        });
    }

    static int gglCoins(User u) {
        return GGL_COINS[(u.id + u.countToday(GGL)) % GGL_COINS.length];
    }

    static Map<String, Object> ggl(User u) {
        int used = u.countToday(GGL);
        return map("id", used % 3 + 1, "balance_count", Math.max(0, GGL_PER_DAY - used), "account_balance", String.valueOf(u.coins),
                "content", "刮出3个相同图案即中奖", "amount", String.valueOf(gglCoins(u)), "multiple", 2, "is_coin", 1,
                "error_rate", 0, "inspire_error_rate", 0);
    }

    static Map<String, Object> turntable(User u) {
        List<Object> parts = new ArrayList<>();
        for (int[] p : TURNTABLE_PARTS) parts.add(map("id", p[0], "amount", String.valueOf(p[1]), "rate", p[2]));
        return map("account_balance", String.valueOf(u.coins), "balance_count", Math.max(0, TURNTABLE_PER_DAY - u.countToday(TURNTABLE)),
                "content", "每天可抽奖" + TURNTABLE_PER_DAY + "次", "rate", parts, "is_coin", 1, "multiple", 2,
                "error_rate", 0, "inspire_error_rate", 0);
    }

    static Map<String, Object> idiomInit(User u) {
        return map("account_balance", String.valueOf(u.coins), "amount", String.valueOf(IDIOM_COINS), "inspire_error_rate", 0,
                "inspire_multiple", 2, "is_coin", 1, "max_count", IDIOM_PER_DAY, "show_amount", List.of("0.3", "1"),
                "spare_count", Math.max(0, IDIOM_PER_DAY - u.countToday(IDIOM)));
    }

    static Map<String, Object> idiomQuestion(User u) {
        String[] q = IDIOMS[(u.id + u.countToday(IDIOM)) % IDIOMS.length];
        String idiom = q[0];
        int miss = Integer.parseInt(q[1]);
        String[] wrong = q[2].split(",");
        // the right option goes to a position that changes with the question
        List<String> options = new ArrayList<>(List.of(wrong));
        options.add((u.countToday(IDIOM) + u.id) % 4, idiom.substring(miss, miss + 1));
        return map("word", map("word1", idiom.substring(0, miss), "word2", idiom.substring(miss + 1), "option", String.join(",", options)),
                "wordDetails", List.of(map("word", idiom, "explain", "")));
    }
}
