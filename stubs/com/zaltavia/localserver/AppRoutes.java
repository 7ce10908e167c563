// Part of the local stand-in for the app's outside servers (see LocalServer): the route table of
// the app's endpoints (path -> handler), computed from the server's State and the rules and lists
// in data/*.json; plus generated images, sounds and pages for media and web URLs.
package com.zaltavia.localserver;

import static com.zaltavia.localserver.LocalServer.CODE_REFUSED;
import static com.zaltavia.localserver.LocalServer.RAW;
import static com.zaltavia.localserver.LocalServer.SIGNED;
import static com.zaltavia.localserver.LocalServer.USER;
import static com.zaltavia.localserver.LocalServer.bus;
import static com.zaltavia.localserver.LocalServer.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltavia.localserver.LocalServer.Refuse;
import com.zaltavia.localserver.LocalServer.Req;
import com.zaltavia.localserver.LocalServer.Resp;
import com.zaltavia.localserver.State.Record;
import com.zaltavia.localserver.State.User;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class AppRoutes {
    /** update_type of a forced update, as the app's UpdateDialog reads it; any other value can be put off */
    private static final int UPDATE_FORCED = 1;

    private AppRoutes() {
    }

    // ---- data files: class path first, then stubs/ in the working tree ----

    private static final Map<String, JsonElement> DATA = new ConcurrentHashMap<>();

    static JsonElement data(String name) {
        return DATA.computeIfAbsent(name, n -> {
            try {
                String text = null;
                try (InputStream in = AppRoutes.class.getResourceAsStream("data/" + n)) {
                    if (in != null) text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                String own = System.getProperty("localserver.data");
                if (text == null && own != null && new File(own, n).isFile())
                    text = new String(Files.readAllBytes(new File(own, n).toPath()), StandardCharsets.UTF_8);
                // else stubs/com/zaltavia/localserver/data/ above the working directory or the classes
                List<File> starts = new ArrayList<>();
                starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
                try {
                    starts.add(new File(AppRoutes.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
                } catch (Exception ignored) {
                }
                for (File start : starts) {
                    for (File d = start; d != null && text == null; d = d.getParentFile()) {
                        File f = new File(d, "stubs/com/zaltavia/localserver/data/" + n);
                        if (f.isFile()) text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                    }
                }
                // A file found nowhere throws, and computeIfAbsent stores nothing when its
                // function throws, so the next call searches again.
                if (text == null) throw new IllegalStateException("data file missing: " + n);
                return JsonParser.parseString(text);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }).deepCopy();
    }

    static JsonObject rules() {
        return data("rules.json").getAsJsonObject();
    }

    static int rule(String name) {
        return rules().get(name).getAsInt();
    }

    /** A page of a JSON list, pages counted from 1. */
    static List<JsonElement> page(List<JsonElement> all, int page, int size) {
        // Example: page 3, size 10 gives items 20..29. Page 0 or below gives the first page, and a
        // start past the end gives an empty list.
        int from = Math.max(0, (page - 1) * size);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static List<JsonElement> list(JsonElement arr) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : arr.getAsJsonArray()) out.add(e);
        return out;
    }

    /** Keeps the items whose text fields contain q (all if q is empty). */
    static List<JsonElement> filter(List<JsonElement> items, String q, String... fields) {
        if (q == null || q.trim().isEmpty()) return items;
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : items) {
            for (String f : fields) {
                JsonElement v = e.getAsJsonObject().get(f);
                // Matching is case-sensitive on the trimmed q, and the break keeps an item once
                // even when several fields match.
                if (v != null && !v.isJsonNull() && v.getAsString().contains(q.trim())) {
                    out.add(e);
                    break;
                }
            }
        }
        return out;
    }

    // ---- routes ----

    static void install(LocalServer s) {
        State st = s.state;
        int S = SIGNED, SU = SIGNED | USER;

        // configuration read at the start (SplashService, BaseRepository)
        for (String p : new String[]{"/config/navigation", "/navigation", "/config/navigationV2"})
            s.route(p, S, r -> bus(data("navigation.json")));
        s.route("/config/ad", S, r -> bus(data("ad_config.json")));
        s.route("/config/adSettingV2", S, r -> bus(data("ad_setting_v2.json")));
        s.route("/config/otherConfig", S, r -> bus(data("other_config.json")));
        s.route("/config/introduce/android", S, r -> bus(data("qq_config.json")));
        for (String p : new String[]{"/config/wechatSecret", "/wechatSecret", "/config/wechat"})
            s.route(p, S, r -> bus(data("wechat.json")));
        s.route("/config/errorRateAndInspire", S, r -> bus(map(
                "error_rate", rule("error_rate"), "inspire_error_rate", rule("inspire_error_rate"),
                "inspire_multiple", rule("multiple"), "multiple", rule("multiple"))));
        s.route("/config/userCenter", S, r -> bus(data("user_center.json")));
        s.route("/appUpdate", S, r -> bus(update(st, r)));
        for (String p : new String[]{"/appUpdate/v2", "/appUpdateV2", "/config/appUpdate"})
            s.route(p, S, r -> bus(update(st, r)));
        for (String p : new String[]{"/count/app_open", "/count/adRequest", "/count/adComplete", "/reportAction",
                "/updatePushToken", "/completeAd", "/invite/bindParent"})
            s.route(p, S, r -> {
                // Every report is appended to st.events, and the reply counts the log after
                // appending, so the first report answers 1.
                st.events.add(map("path", r.path, "device", r.deviceNo(), "body", r.bus().toString(), "time", State.now()));
                return bus(map("count", st.events.size()));
            });

        // login and user
        for (String p : new String[]{"/login", "/deviceLogin", "/loginByDevice", "/user/deviceLogin"})
            s.route(p, S, r -> login(st, r));
        s.route("/userInfo", SU, r -> bus(userInfo(r.user())));
        s.route("/logout", SU, r -> {
            Map<String, Object> info = userInfo(r.user());
            st.logout(r.user());
            return bus(info);
        });
        s.route("/task/inviteCode", SU, r -> {
            User u = r.user(), inviter = st.userByInviteCode(str(r.param("code", "invite_code")));
            // All refusals come before any change, so a refused code leaves both users untouched;
            // only the inviter gets coins.
            if (inviter == null) throw new Refuse(CODE_REFUSED, "邀请码不存在");
            if (inviter == u) throw new Refuse(CODE_REFUSED, "不能填写自己的邀请码");
            if (u.parentCode != null) throw new Refuse(CODE_REFUSED, "已填写过邀请码");
            u.parentCode = inviter.inviteCode();
            int reward = rule("invite_reward_coins");
            st.addCoins(inviter, reward, "邀请好友");
            return bus(map("amount", String.valueOf(reward), "is_coin", 1, "parent_id", inviter.id));
        });
        s.route("/bindWechat", SU, r -> bindWechat(st, r));
        // WeChat login (module_login) binds before the user has a token: the token's user, else the device's
        s.route("/autoloadAndBind", S, r -> {
            if (r.user == null) {
                String device = str(r.deviceNo());
                r.user = device.isEmpty() ? st.newUser() : st.userByDevice(device, true);
            }
            return bindWechat(st, r);
        });
        for (String p : new String[]{"/indexV4", "/indexV3"})
            s.route(p, SU, r -> bus(index(st, r.user())));
        s.route("/index/withdraw/v4", SU, r -> bus(withdrawInfo(r.user())));
        for (String p : new String[]{"/getNewUserView", "/getNewUserView/v2"})
            s.route(p, SU, r -> bus(map("can_get", !r.user().newUserPackageTaken,
                    "amount", rules().get("new_user_amount").getAsString(),
                    "detail", map("img", "newuser/package.png", "amount", rules().get("new_user_amount").getAsString()))));
        s.route("/gewUserReward", SU, r -> {
            User u = r.user();
            if (u.newUserPackageTaken) throw new Refuse(CODE_REFUSED, "新人红包已领取");
            u.newUserPackageTaken = true;
            long cents = cents(rules().get("new_user_amount").getAsString());
            st.addMoney(u, cents, "新人红包");
            return bus(map("amount", State.money(cents), "is_coin", 0, "balance", State.money(u.balanceCents)));
        });

        // coins: task centre, timers, browse rewards, sign-in, boxes, recommended tasks
        s.route("/task/taskCenterView", SU, r -> bus(taskCenter(r.user())));
        s.route("/task/getTimerCoin", SU, r -> bus(timerCoin(st, r)));
        s.route("/task/getCookBookBrowseRule", SU, r -> bus(browseRule(r.user())));
        s.route("/task/cookBookBrowseReward", SU, r -> {
            User u = r.user();
            u.rollDay();
            JsonObject b = rules().getAsJsonObject("browse");
            if (u.browseToday >= b.get("day_limit_count").getAsInt()) throw new Refuse(CODE_REFUSED, "今日浏览奖励已达上限");
            u.browseToday++;
            // Browses past wait_max_count still count toward the day's limit but add nothing to
            // claim: with a cap of 3, five browses leave 3 waiting.
            u.browseWaiting = Math.min(u.browseWaiting + 1, b.get("wait_max_count").getAsInt());
            return bus(browseRule(u));
        });
        s.route("/task/getCookBookBrowseRewardClick", SU, r -> {
            User u = r.user();
            u.rollDay();
            if (u.browseWaiting <= 0) throw new Refuse(CODE_REFUSED, "暂无可领取的浏览奖励");
            int per = rules().getAsJsonObject("browse").get("amount").getAsInt();
            // Example: amount 10, 3 waiting and a doubled request with multiple 2 give 60 coins;
            // the reply's amount stays the per-browse 10.
            int got = per * u.browseWaiting * multiple(r);
            st.addCoins(u, got, "浏览奖励");
            u.browseWaiting = 0;
            return bus(map("is_coin", 1, "amount", String.valueOf(per), "get_amount", String.valueOf(got),
                    "today_count", u.browseToday, "wait_count", u.browseWaiting,
                    "balance", State.money(u.balanceCents), "coin_balance", u.coins));
        });
        s.route("/game/everyDayMarkView", SU, r -> bus(signInfo(r.user())));
        s.route("/game/everyDayMark", SU, r -> {
            User u = r.user();
            LocalDate today = LocalDate.now();
            if (u.signDays.contains(today)) throw new Refuse(CODE_REFUSED, "今日已签到");
            JsonArray amounts = rules().getAsJsonArray("sign_coins");
            // Today is added before streak runs, so it counts. The reward cycles through
            // sign_coins: with 7 amounts, day 8 takes index 0 again.
            u.signDays.add(today);
            int day = streak(u);
            int amount = amounts.get((day - 1) % amounts.size()).getAsInt() * multiple(r);
            st.addCoins(u, amount, "每日签到第" + day + "天");
            Map<String, Object> info = signInfo(u);
            info.put("amount", amount);
            return bus(info);
        });
        s.route("/task/completeBoxTask", SU, r -> {
            User u = r.user();
            String id = str(r.param("keyId", "key_id", "id", "box_id"));
            JsonObject box = null;
            for (JsonElement e : rules().getAsJsonArray("boxes"))
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) box = e.getAsJsonObject();
            if (box == null) throw new Refuse(CODE_REFUSED, "宝箱不存在");
            if (u.doneToday("box" + id)) throw new Refuse(CODE_REFUSED, "宝箱已开启");
            if (tasksToday(u) < box.get("need_count").getAsInt()) throw new Refuse(CODE_REFUSED, "完成任务数不足");
            u.markToday("box" + id);
            st.addCoins(u, box.get("amount").getAsInt() * multiple(r), "开宝箱");
            return bus(taskCenter(u));
        });
        for (String p : new String[]{"/task/completeTodayRecommend"})
            s.route(p, SU, r -> {
                User u = r.user();
                int index = r.intParam(-1, "index", "id", "type");
                JsonObject task = null;
                for (JsonElement e : rules().getAsJsonArray("today_recommend"))
                    if (e.getAsJsonObject().get("index").getAsInt() == index) task = e.getAsJsonObject();
                if (task == null) throw new Refuse(CODE_REFUSED, "任务不存在");
                if (u.doneToday("recommend" + index)) throw new Refuse(CODE_REFUSED, "任务已完成");
                u.markToday("recommend" + index);
                st.addCoins(u, task.get("amount").getAsInt(), "今日推荐:" + task.get("name").getAsString());
                return bus(taskCenter(u));
            });

        TaskCenterRoutes.install(s);
        GameRoutes.install(s);
        NewsRoutes.install(s);
        HealthRoutes.install(s);
        VideoRoutes.install(s);
        ZbSdkRoutes.install(s);
        McSdkRoutes.install(s);
        InvitationRoutes.install(s);
        CaipuRoutes.install(s);
        BellsRoutes.install(s);
        ECommerceRoutes.install(s);
        ManClothesRoutes.install(s);
        MicroMallRoutes.install(s);
        PetRoutes.install(s);
        SmallRoutes.install(s);

        // records and exchange (module_mine)
        s.route("/coinDetail", SU, r -> records(r, r.user().coinRecords));
        s.route("/balanceDetail", SU, r -> records(r, r.user().balanceRecords));
        s.route("/coinExchangeHistory", SU, r -> bus(map("exchangeRate", rule("exchange_rate"),
                "coin_balance", r.user().coins, "history", r.user().exchanges)));
        s.route("/coinExchange", SU, r -> {
            // ExchangeCoinsReq(exchangeId) carries the number of coins to exchange (ExchangeCoinsActivity),
            // a whole multiple of exchangeRate/100 (one cent)
            User u = r.user();
            int coins = r.intParam(-1, "exchangeId", "exchange_id", "coins", "coin");
            int rate = rule("exchange_rate"), step = Math.max(1, rate / 100);
            // If exchange_rate were 10000 coins per yuan, step would be 100 coins. Then 2500 coins
            // give 2500*100/10000 = 25 cents and 2550 is refused; a rate below 100 makes the step
            // 1.
            if (coins <= 0 || coins % step != 0) throw new Refuse(CODE_REFUSED, "兑换金币数须为" + step + "的整数倍");
            if (u.coins < coins) throw new Refuse(CODE_REFUSED, "金币不足");
            long c = (long) coins * 100 / rate;
            st.addCoins(u, -coins, "金币兑换");
            st.addMoney(u, c, "金币兑换");
            Map<String, Object> ex = map("id", u.exchanges.size() + 1, "coin", coins, "coins", coins,
                    "amount", State.money(c), "reason", "金币兑换", "created_at", State.now());
            u.exchanges.add(0, ex);
            return bus(map("amount", State.money(c), "coins", coins, "coin_balance", u.coins,
                    "balance", State.money(u.balanceCents)));
        });
        // withdrawal asks (module_withdraw pages, findyr): money leaves only when a test allows it
        for (String p : new String[]{"/withdraw", "/withdraw/apply", "/withdrawal/apply", "/index/withdraw"})
            s.route(p, SU, r -> {
                User u = r.user();
                long c = cents(str(r.param("amount", "money")));
                if (c <= 0) throw new Refuse(CODE_REFUSED, "提现金额错误");
                if (c < cents(rules().get("withdraw_min").getAsString())) throw new Refuse(CODE_REFUSED, "低于最低提现金额");
                if (c > u.balanceCents) throw new Refuse(CODE_REFUSED, "余额不足");
                Map<String, Object> w = map("id", u.withdrawals.size() + 1, "amount", State.money(c),
                        "created_at", State.now(), "status", st.withdrawalsPaid ? 1 : 2);
                // The request is recorded before the paid check, so a refused withdrawal still
                // shows with status 2 while the balance stays.
                u.withdrawals.add(0, w);
                if (!st.withdrawalsPaid) throw new Refuse(CODE_REFUSED, "提现申请未通过");
                st.addMoney(u, -c, "提现");
                return bus(w);
            });

        // payments: refused unless a test set them paid
        s.route("/order/pay", SU, r -> bus(pay(st, r.user(), str(r.param("amount")), str(r.param("name")))));

        // make-money tab (module_findyr)
        s.route("/config/makeMoney", S, r -> bus(data("make_money.json")));
        s.route("/makeMoneyNewUserTask/View", SU, r -> bus(newUserTasks(r.user())));
        s.route("/makeMoneyNewUserTask/completeStep", SU, r -> {
            User u = r.user();
            String id = str(r.param("stepId", "step_id", "id", "jump_id"));
            JsonObject found = null;
            for (JsonElement m : rules().getAsJsonArray("new_user_modules"))
                for (JsonElement e : m.getAsJsonObject().getAsJsonArray("steps"))
                    if (e.getAsJsonObject().get("step_id").getAsString().equals(id)
                            || e.getAsJsonObject().get("jump_id").getAsString().equals(id)) found = e.getAsJsonObject();
            if (found == null) throw new Refuse(CODE_REFUSED, "步骤不存在");
            String key = "step" + found.get("step_id").getAsString();
            if (u.done.contains(key)) throw new Refuse(CODE_REFUSED, "步骤已完成");
            u.done.add(key);
            long c = cents(found.get("amount").getAsString());
            st.addMoney(u, c, "新手任务:" + found.get("title").getAsString());
            return LocalServer.Resp.json(LocalServer.envelope(LocalServer.CODE_OK,
                    "完成任务，获得" + State.money(c) + "元", bus(map("amount", State.money(c)))));
        });
        s.route("GET /v2/cpa-advert-list/index", 0, r -> {
            // the YuWan list names its task id taskId and says isPlaying (1 = the user plays it)
            List<JsonElement> items = page(list(data("demo_tasks.json")), r.intParam(1, "page"), 10);
            for (JsonElement e : items) {
                JsonObject o = e.getAsJsonObject();
                if (!o.has("taskId")) o.add("taskId", o.get("id"));
                if (!o.has("isPlaying")) o.addProperty("isPlaying", 0);
            }
            return items;
        });
        s.route("/cpaCpl/Order/mogu", SU, r -> bus(new ArrayList<>()));
        s.route("/cpaCpl/Order/yuwan", SU, r -> bus(new ArrayList<>()));

        // content search (no sign)
        s.route("/task/api/search", 0, r -> {
            zqlSign(st, r);
            List<JsonElement> all = filter(list(data("search.json")), r.param("q", "keyword", "category"), "title", "keyword");
            if ("amount".equals(r.param("sort")))
                all.sort((a, b) -> Double.compare(b.getAsJsonObject().get("amount").getAsDouble(), a.getAsJsonObject().get("amount").getAsDouble()));
            int page = r.intParam(1, "page", "pageNum"), size = r.intParam(10, "pageSize", "page_size", "limit");
            // the task hall counts money in cents ("amount": "15" is 0.15 yuan)
            List<JsonElement> records = page(all, page, size);
            for (JsonElement e : records)
                e.getAsJsonObject().addProperty("amount", String.valueOf(cents(e.getAsJsonObject().get("amount").getAsString())));
            // Example: page 2, size 10 and 25 matches give hasNext true (20 < 25).
            return map("total", all.size(), "page", page, "pageSize", size, "hasNext", page * size < all.size(),
                    "records", records);
        });

        // crowd-sourcing account (RetrofitManagerZb: the plain request object, signed the same way)
        s.route("/user/login", S, r -> {
            User u = st.userByToken(r.token());
            String openid = str(r.param("openid"));
            if (u == null && !openid.isEmpty()) u = st.userByOpenId(openid);
            String appUser = str(r.param("app_user_id"));
            // Parsed as a double, so "12.0" works; text that isn't a number throws
            // NumberFormatException.
            if (u == null && !appUser.isEmpty()) u = st.byId.get((int) Double.parseDouble(appUser));
            if (u == null) u = st.userByDevice(str(r.param("android_id")), true);
            if (!str(r.param("name")).isEmpty()) u.nickname = r.param("name");
            if (!str(r.param("head_img")).isEmpty()) u.headimgurl = r.param("head_img");
            return map("token", st.issueZbToken(u), "info", zbInfo(u));
        });
        s.route("/employer_user/info", SU, r -> zbUser(r.user()));
        s.route("/user/vipInfo", SU, r -> map("is_user_vip", r.user().vip, "is_employer_vip", r.user().employerVip));
        for (String p : new String[]{"/employer/task/uplist", "/employer/task/suspend_list", "/employer/task/wait_up"})
            s.route(p, SU | RAW, r -> LocalServer.envelope(LocalServer.CODE_OK, "success",
                    page(zbTasks(st, r.user(), p.substring(p.lastIndexOf('/') + 1)), r.intParam(1, "page"), 10)));
        s.route("/setting/balanceRechargeWay", SU, r -> data("recharge.json"));
        s.route("/employer_user/withdrawal_info", SU, r -> map("balance", State.money(r.user().employerBalanceCents),
                "min_amount", rules().get("withdraw_min").getAsString(), "fee_rate", rules().get("withdraw_fee_rate").getAsString(),
                "can_withdraw", st.withdrawalsPaid));
        s.route("/user/headImg", SU, r -> {
            r.user().headimgurl = str(r.param("head_img"));
            return map("head_img", r.user().headimgurl);
        });
        s.route("/upload/img", 0, r -> map("path", "http://crowd.resource.example/img/"
                + LocalServer.md5(new String(r.body, StandardCharsets.ISO_8859_1)).substring(0, 16) + ".png", "size", r.body.length));
        s.route("/user/upgrade_send_sms", SU, r -> {
            String phone = str(r.param("phone", "mobile"));
            if (!phone.matches("1\\d{10}")) throw new Refuse(CODE_REFUSED, "手机号格式错误");
            // The code comes from the phone and the current event count, is padded to six digits
            // and is returned in the reply. Only the latest code for a phone is kept.
            String code = String.format("%06d", Math.abs((phone + st.events.size()).hashCode()) % 1_000_000);
            st.smsCodes.put(phone, code);
            return map("phone", phone, "code", code);
        });
        s.route("/user/upgrade_employer", SU, r -> {
            String phone = str(r.param("phone", "mobile")), code = str(r.param("code", "sms_code"));
            if (!code.equals(st.smsCodes.get(phone))) throw new Refuse(CODE_REFUSED, "验证码错误");
            User other = st.userByPhone(phone);
            if (other != null && other != r.user()) throw new Refuse(CODE_REFUSED, "手机号已被绑定");
            st.setPhone(r.user(), phone);
            r.user().employer = true;
            return zbInfo(r.user());
        });
        // the app signs its orders (header sign); the crowd SDK's VIP orders (ZB_VipPresenter) come as
        // a form (type, vip_id, amount) with only its login token as authorization
        s.route("/order/create", USER, r -> {
            // An order carrying a sign header, or one without vip_id, must pass checkSign; only an
            // unsigned VIP form skips it.
            if (r.header("sign") != null || r.param("vip_id") == null) LocalServer.checkSign(r);
            String amount = str(r.param("amount"));
            if (cents(amount) <= 0) throw new Refuse(CODE_REFUSED, "金额错误");
            int id = st.newOrderId();
            Map<String, Object> o = map("id", id, "order_no", "LS" + id, "amount", amount,
                    "type", str(r.param("type")), "status", 0, "user_id", r.user().id);
            // a VIP order says until when the VIP would last once paid (the yearly offer 12: a year, else a month)
            if (r.param("vip_id") != null) o.put("expire_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new java.util.Date(System.currentTimeMillis() + ("12".equals(r.param("vip_id")) ? 365L : 30L) * 86_400_000L)));
            st.orders.put(id, o);
            return o;
        });
        s.route("/wechat/pay/*", SU, r -> {
            int id = Integer.parseInt(r.path.substring(r.path.lastIndexOf('/') + 1));
            Map<String, Object> o = st.orders.get(id);
            if (o == null) throw new Refuse(CODE_REFUSED, "订单不存在");
            Map<String, Object> p = pay(st, r.user(), (String) o.get("amount"), "order " + id);
            o.put("status", 1);
            // type 2 is the deposit top-up (ZbPayDepositActivity); a VIP order (expire_time) buys the VIP only
            if ("2".equals(o.get("type"))) r.user().employerDepositCents += cents((String) o.get("amount"));
            else if (!o.containsKey("expire_time")) r.user().employerBalanceCents += cents((String) o.get("amount"));
            return p;
        });
    }

    // ---- computations ----

    static String str(String s) {
        return s == null ? "" : s;
    }

    /**
     * The task hall's own sign (task/api/search, no header): the body's sign must be
     * md5("saleId-partId&key") with the key of that sale id (State.zqlKey).
     */
    static void zqlSign(State st, Req r) {
        String saleId = str(r.param("saleId")), partId = str(r.param("partId")), sign = str(r.param("sign"));
        // An empty saleId is refused before any hash is computed.
        if (saleId.isEmpty() || !LocalServer.md5(saleId + "-" + partId + "&" + st.zqlKey(saleId)).equalsIgnoreCase(sign))
            throw new Refuse(LocalServer.CODE_BAD_SIGN, "签名错误");
    }

    static long cents(String yuan) {
        if (yuan == null || yuan.trim().isEmpty()) return 0;
        // movePointRight then longValue truncates: "0.155" gives 15 and "1" gives 100. Text that
        // isn't a number throws NumberFormatException.
        return new java.math.BigDecimal(yuan.trim()).movePointRight(2).longValue();
    }

    /** 2 when the request asks for the doubled (after-video) reward, else 1. */
    static int multiple(Req r) {
        String d = str(r.param("is_double", "double", "isDouble", "multiple"));
        // "true" or any number of at least 1 gives the rule's multiple; "0", empty or other text
        // gives 1.
        if (d.equalsIgnoreCase("true")) return rule("multiple");
        try {
            return Double.parseDouble(d) >= 1 ? rule("multiple") : 1;
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static Map<String, Object> update(State st, Req r) {
        int client = r.json().has("AppVer") ? r.json().get("AppVer").getAsInt() : 0;
        // With latestVersionCode unset (0), the client's own version is echoed and newer is false.
        // Example: client 120 and latest 125 give an apk_url; the update is forced only when
        // st.forceUpdate is also set.
        int latest = st.latestVersionCode > 0 ? st.latestVersionCode : client;
        boolean newer = latest > client;
        return map("version", newer ? st.latestVersionName : String.valueOf(client), "version_number", latest,
                "content", newer ? "新版本 " + st.latestVersionName : "", "apk_url",
                newer ? "https://files.example/apk/app-" + latest + ".apk" : "",
                "update_type", newer && st.forceUpdate ? UPDATE_FORCED : 0);
    }

    static Object login(State st, Req r) {
        String device = str(r.deviceNo());
        if (device.isEmpty()) device = str(r.param("oaid"));
        String openid = str(r.param("open_id", "openid"));
        User u = openid.isEmpty() ? null : st.userByOpenId(openid);
        // without any device id the login cannot be remembered: a new user each time
        if (u == null) u = device.isEmpty() ? st.newUser() : st.userByDevice(device, true);
        // An openid is stored only on a user who has none, and an invite binds only once and never
        // to the user themself.
        if (!openid.isEmpty() && u.openid.isEmpty()) st.setOpenId(u, openid);
        if (!str(r.param("nickname")).isEmpty()) u.nickname = r.param("nickname");
        if (!str(r.param("headimgurl")).isEmpty()) u.headimgurl = r.param("headimgurl");
        String invite = str(r.param("invite_code"));
        User inviter = invite.isEmpty() ? null : st.userByInviteCode(invite);
        if (inviter != null && inviter != u && u.parentCode == null) u.parentCode = inviter.inviteCode();
        u.rollDay();
        String token = st.issueToken(u);
        return bus(map("token", token, "expires_in", 7 * 86400, "info", userInfo(u)));
    }

    static Map<String, Object> userInfo(User u) {
        return map("id", u.id, "app_id", u.appId, "active_days", u.activeDays.size(),
                "balance", State.money(u.balanceCents), "coin_balance", String.valueOf(u.coins),
                "headimgurl", u.headimgurl, "nickname", u.nickname, "invitation_balance", "0.00",
                "invitation_withdraw", "0.00", "is_lock", 0, "register_time", u.registerTime, "status", 1,
                "withdrawal_coupon_balance", "0", "withdrawal_coupon_total", "0",
                "can_input_invite_code", u.parentCode == null, "can_input_invite_time", 7 * 86400L,
                "openid", u.openid, "union_id", u.unionId, "invite_code", u.inviteCode(), "phone", u.phone,
                "is_vip", u.vip);
    }

    static Object bindWechat(State st, Req r) {
        User u = r.user();
        String openid = str(r.param("openid", "openId", "open_id"));
        if (openid.isEmpty()) throw new Refuse(CODE_REFUSED, "缺少openid");
        User other = st.userByOpenId(openid);
        boolean reload = other != null && other != u;
        if (reload) {
            // the WeChat account belongs to another user: this device now logs in as that user
            st.attachDevice(r.deviceNo() == null ? u.deviceNo : r.deviceNo(), other);
        } else {
            st.setOpenId(u, openid);
            if (!str(r.param("nickname", "nick_name")).isEmpty()) u.nickname = r.param("nickname", "nick_name");
            if (!str(r.param("headimgurl", "avatar_url")).isEmpty()) u.headimgurl = r.param("headimgurl", "avatar_url");
            u.unionId = str(r.param("unionid", "union_id", "channel_userid"));
        }
        return bus(map("reload", reload, "token", reload ? st.issueToken(other) : u.token, "user_id", reload ? other.id : u.id));
    }

    static Map<String, Object> index(State st, User u) {
        long min = cents(rules().get("withdraw_min").getAsString());
        // first stays true until any withdrawal is recorded, including a refused one.
        boolean first = u.withdrawals.isEmpty();
        return map("showWithdrawal", u.balanceCents >= min, "showFirstGroupWithdraw", first && u.balanceCents >= min,
                "firstGroupWithdrawAmount", State.money(min), "balance", State.money(u.balanceCents),
                "coin_balance", u.coins, "openid", u.openid, "has_withdraw", !u.withdrawals.isEmpty(),
                "order", rules().get("make_money_order"), "new_user_video1", rules().get("tutorial_video").getAsString(),
                "new_user_video2", rules().get("tutorial_video").getAsString(), "new_user_video3", rules().get("tutorial_video").getAsString(),
                "showMsgDetail", map("amount", State.money(u.balanceCents),
                        "ruleRemindString", "满" + State.money(min) + "元即可提现",
                        "amountRemindString", "您有" + State.money(u.balanceCents) + "元可提现"));
    }

    static Map<String, Object> withdrawInfo(User u) {
        List<Object> rulesOut = new ArrayList<>();
        int i = 0;
        for (JsonElement e : rules().getAsJsonArray("withdraw_options")) {
            long c = cents(e.getAsString());
            rulesOut.add(map("index", i++, "amount", State.money(c), "title", "提现" + State.money(c) + "元",
                    "can_withdraw", u.balanceCents >= c, "need", State.money(Math.max(0, c - u.balanceCents))));
        }
        return map("balance", State.money(u.balanceCents), "coin_balance", u.coins,
                "min_amount", rules().get("withdraw_min").getAsString(), "rules", rulesOut, "records", u.withdrawals);
    }

    static int tasksToday(User u) {
        u.rollDay();
        int n = u.browseToday;
        // Matches done entries that begin with today's date followed by "|recommend".
        for (String d : u.done) if (d.startsWith(LocalDate.now() + "|recommend")) n++;
        return n;
    }

    static Map<String, Object> taskCenter(User u) {
        u.rollDay();
        long now = System.currentTimeMillis();
        List<Object> timers = new ArrayList<>();
        for (JsonElement e : rules().getAsJsonArray("timers")) {
            JsonObject t = e.getAsJsonObject();
            int id = t.get("id").getAsInt();
            long next = u.timerNext.getOrDefault(id, 0L);
            // A timer never claimed has next 0, so it shows as claimable. left is whole seconds:
            // 125 shows 2分5秒.
            int left = (int) Math.max(0, (next - now) / 1000);
            timers.add(map("id", id, "date", LocalDate.now().toString(), "count", 1,
                    "amount", t.get("amount").getAsString(), "is_coin", 1,
                    "can_get_time", next == 0 ? "" : new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date(next)),
                    "can_get_time_str", left == 0 ? "可领取" : left / 60 + "分" + left % 60 + "秒后可领",
                    "can_get", left == 0, "count_down", left));
        }
        JsonObject b = rules().getAsJsonObject("browse");
        List<Object> boxes = new ArrayList<>();
        int done = tasksToday(u);
        for (JsonElement e : rules().getAsJsonArray("boxes")) {
            JsonObject x = e.getAsJsonObject();
            String id = x.get("id").getAsString();
            // the task centres read 1 = not reached yet, 2 = can be opened, 3 = opened
            int status = u.doneToday("box" + id) ? 3 : done >= x.get("need_count").getAsInt() ? 2 : 1;
            boxes.add(map("id", id, "need_count", x.get("need_count").getAsInt(), "status", status, "is_coin", 1,
                    "amount", x.get("amount").getAsString()));
        }
        List<Object> recommend = new ArrayList<>();
        int recDone = 0;
        for (JsonElement e : rules().getAsJsonArray("today_recommend")) {
            JsonObject x = e.getAsJsonObject();
            boolean has = u.doneToday("recommend" + x.get("index").getAsInt());
            if (has) recDone++;
            x.addProperty("has_complete", has);
            x.addProperty("is_coin", 1);
            recommend.add(x);
        }
        return map("coin_balance", u.coins, "balance", State.money(u.balanceCents),
                "multiple", rule("multiple"), "inspire_error_rate", rule("inspire_error_rate"), "error_rate", rule("error_rate"),
                "timer", timers,
                "browse", map("amount", b.get("amount").getAsString(), "get_amount", String.valueOf(b.get("amount").getAsInt() * u.browseWaiting),
                        "is_coin", 1, "today_count", u.browseToday, "wait_count", u.browseWaiting,
                        "multiple", rule("multiple"), "inspire_error_rate", rule("inspire_error_rate")),
                "box", boxes, "today_recommend", recommend, "today_recommend_complete_count", recDone,
                "common_task", rules().get("common_task"), "enter_position", rules().get("enter_position"),
                "new_user_task", rules().get("new_user_task"), "fixed_jumps", rules().get("fixed_jumps"),
                "coin_jumps", rules().get("coin_jumps"), "banner", rules().get("banner"));
    }

    static Map<String, Object> timerCoin(State st, Req r) {
        User u = r.user();
        long now = System.currentTimeMillis();
        int id = r.intParam(-1, "id", "timer_id", "timerId", "keyId", "type");
        JsonObject timer = null;
        for (JsonElement e : rules().getAsJsonArray("timers")) {
            JsonObject t = e.getAsJsonObject();
            int tid = t.get("id").getAsInt();
            // With no id (-1), the first timer whose wait has ended is taken. With an id, that
            // timer is taken even mid-wait, and the check below refuses it.
            if (tid == id || id == -1 && u.timerNext.getOrDefault(tid, 0L) <= now) {
                timer = t;
                break;
            }
        }
        if (timer == null) throw new Refuse(CODE_REFUSED, "时段奖励不存在");
        int tid = timer.get("id").getAsInt();
        if (u.timerNext.getOrDefault(tid, 0L) > now) throw new Refuse(CODE_REFUSED, "时间未到");
        int amount = timer.get("amount").getAsInt() * multiple(r);
        st.addCoins(u, amount, "时段奖励");
        long interval = timer.get("interval_minutes").getAsLong() * 60_000L;
        // Example: interval_minutes 30 sets the next claim 1,800,000 ms from now and gives
        // count_down 1800.
        u.timerNext.put(tid, now + interval);
        return map("id", tid, "count_down", (int) (interval / 1000), "is_coin", 1, "amount", String.valueOf(amount),
                "balance", State.money(u.balanceCents), "coin_balance", u.coins);
    }

    static Map<String, Object> browseRule(User u) {
        u.rollDay();
        JsonObject b = rules().getAsJsonObject("browse");
        return map("amount", b.get("amount").getAsInt(), "browse_time", b.get("browse_time").getAsInt(),
                "day_limit_count", b.get("day_limit_count").getAsInt(),
                "has_next", u.browseToday < b.get("day_limit_count").getAsInt(), "is_coin", 1,
                "today_count", u.browseToday, "wait_count", u.browseWaiting,
                "wait_limit_count", b.get("wait_max_count").getAsInt(), "wait_max_count", b.get("wait_max_count").getAsInt());
    }

    /** Days signed in a row, ending today (or yesterday if today is not signed yet). */
    static int streak(User u) {
        LocalDate d = LocalDate.now();
        // Counting from yesterday lets an unsigned today keep the streak alive until the day ends;
        // any gap ends it.
        if (!u.signDays.contains(d)) d = d.minusDays(1);
        int n = 0;
        while (u.signDays.contains(d)) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    static Map<String, Object> signInfo(User u) {
        int streak = streak(u);
        JsonArray amounts = rules().getAsJsonArray("sign_coins");
        int cycle = amounts.size();
        // Example: with 7 amounts, streak 9 gives 2 and streak 0 gives 0, so no day shows as done.
        int inCycle = streak == 0 ? 0 : (streak - 1) % cycle + 1;
        List<Object> rules = new ArrayList<>();
        for (int i = 0; i < cycle; i++)
            rules.add(map("id", String.valueOf(i + 1), "amount", amounts.get(i).getAsString(), "is_coin", 1,
                    "status", i < inCycle ? 1 : 0));
        boolean today = u.signDays.contains(LocalDate.now());
        return map("continuity_day", streak, "balance_day", cycle - inCycle, "rules", rules,
                "inspire_multiple", rule("multiple"), "inspire_error_rate", rule("inspire_error_rate"),
                "today_mark", today, "seventhGetAmount", amounts.get(cycle - 1).getAsInt(),
                "continuitySevenDayAmount", sum(amounts), "status", today ? 1 : 0);
    }

    static int sum(JsonArray a) {
        int s = 0;
        for (JsonElement e : a) s += e.getAsInt();
        return s;
    }

    static Object records(Req r, List<Record> all) {
        int page = r.intParam(1, "pageNum", "page", "page_num"), size = r.intParam(20, "pageSize", "page_size");
        int from = Math.max(0, (page - 1) * size);
        List<Record> items = from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        return map("busData", items, "total", all.size(), "hasNext", from + size < all.size());
    }

    static Map<String, Object> pay(State st, User u, String amount, String name) {
        if (!st.paymentsPaid) throw new Refuse(CODE_REFUSED, "支付未完成");
        int id = st.newOrderId();
        long ts = System.currentTimeMillis() / 1000;
        String nonce = LocalServer.md5(u.id + ":" + id + ":" + ts).substring(0, 16);
        Map<String, Object> p = map("appid", "wxlocalserver", "partnerid", "1000000001", "prepayid", "wx" + ts + id,
                "package", "Sign=WXPay", "packageValue", "Sign=WXPay", "noncestr", nonce, "timestamp", String.valueOf(ts),
                "order_no", "LS" + id, "amount", amount, "name", name);
        p.put("sign", LocalServer.md5(p.toString()).toUpperCase(Locale.ROOT));
        // Any payment that passes marks the user VIP, whatever it was for.
        u.vip = true;
        return p;
    }

    static Map<String, Object> newUserTasks(User u) {
        Map<String, Object> modules = new java.util.LinkedHashMap<>();
        int n = 0;
        for (JsonElement me : rules().getAsJsonArray("new_user_modules")) {
            JsonObject m = me.getAsJsonObject();
            List<Object> steps = new ArrayList<>();
            long sum = 0;
            boolean prevDone = true;
            for (JsonElement e : m.getAsJsonArray("steps")) {
                JsonObject x = e.getAsJsonObject();
                boolean has = u.done.contains("step" + x.get("step_id").getAsString());
                x.addProperty("has_complete", has);
                // A step can be completed only after the one before it in its module; prevDone
                // starts true, so each module's first step always can be.
                x.addProperty("can_complete", !has && prevDone);
                prevDone = has;
                sum += cents(x.get("amount").getAsString());
                steps.add(x);
            }
            n++;
            boolean withdrawn = u.done.contains("module_withdraw" + n);
            modules.put("module" + n, map("title", m.get("title").getAsString(), "steps", steps,
                    "amount", State.money(sum), "has_withdraw", withdrawn, "show", !withdrawn));
        }
        return map("modules", modules, "balance", State.money(u.balanceCents));
    }

    /** The employer's published tasks in one state: uplist (running), suspend_list, wait_up. */
    static List<JsonElement> zbTasks(State st, User u, String which) {
        List<JsonElement> out = new ArrayList<>();
        for (Map<String, Object> t : st.zbTasks)
            if (t.get("user_id").equals(u.id) && which.equals(t.get("list"))) out.add(LocalServer.GSON.toJsonTree(t));
        return out;
    }

    static Map<String, Object> zbInfo(User u) {
        return map("id", u.id, "users_employer_id", u.employer ? u.id : 0, "name", u.nickname, "head_img", u.headimgurl,
                "phone", u.phone);
    }

    static Map<String, Object> zbUser(User u) {
        return map("id", String.valueOf(u.id), "head_img", u.headimgurl, "name", u.nickname, "phone", u.phone,
                "real_name_auth", 0, "balance", State.money(u.employerBalanceCents), "deposit", State.money(u.employerDepositCents),
                "frozen_balance", "0.00", "frozen_deposit", "0.00", "fans_count", "0", "appeal_count", "0",
                "user_task_complete_count", "0", "task_publish_count", "0", "real_name", "", "id_card", "",
                "is_user_vip", u.vip, "is_employer_vip", u.employerVip, "employer_vip_name", u.employerVip ? "VIP" : "",
                "count_detail", map("up_count", 0, "suspend_count", 0, "wait_auth_count", 0, "wait_up_count", 0));
    }

    // ---- media and pages for anything else ----

    static Resp fallback(LocalServer s, Req r) throws Exception {
        if (!"GET".equals(r.method) && !"HEAD".equals(r.method)) return null;
        String p = r.path.toLowerCase(Locale.ROOT);
        // The extension is everything after the last dot of the whole path, so "/a.b/c" gives
        // "b/c" and falls to default.
        String ext = p.contains(".") ? p.substring(p.lastIndexOf('.') + 1) : "";
        switch (ext) {
            case "png": case "jpg": case "jpeg": case "gif": case "webp": case "bmp": case "ico":
                return Resp.bytes(200, "image/png", png(r));
            case "mp3": case "wav": case "m4a": case "aac": case "ogg":
                return Resp.bytes(200, "audio/wav", wav(r.path));
            case "json":
                return null;
            case "": case "html": case "htm": case "php":
                String title = r.path.equals("/") ? r.host : r.path;
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                        + "</title></head><body><h1>" + esc(title) + "</h1><p>" + esc(r.host + r.path) + "</p></body></html>";
                return Resp.bytes(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            default:
                // any other file (apk, zip, ...): bytes derived from its path
                byte[] b = LocalServer.md5(r.host + r.path).getBytes(StandardCharsets.US_ASCII);
                return Resp.bytes(200, "application/octet-stream", b);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A PNG whose colour comes from the URL; size from ?w=&h= (default 64x64, at most 1024). */
    static byte[] png(Req r) throws Exception {
        // h defaults to the clamped w, so ?w=200 gives 200x200. Values are kept to 1..1024, and
        // text that isn't a number uses the default.
        int w = clamp(r.query.get("w"), 64), h = clamp(r.query.get("h"), w);
        int hash = (r.host + r.path).hashCode();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(hash & 0xffffff));
        g.fillRect(0, 0, w, h);
        // The inner square takes the bitwise inverse of the fill colour, so the two always differ.
        g.setColor(new Color(~hash & 0xffffff));
        g.fillRect(w / 4, h / 4, w / 2, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static int clamp(String v, int def) {
        try {
            return v == null ? def : Math.max(1, Math.min(1024, Integer.parseInt(v)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Half a second of a tone (8 kHz, 8-bit mono WAV) whose pitch comes from the URL. */
    static byte[] wav(String path) {
        int rate = 8000, n = rate / 2;
        // hashCode % 660 lies in -659..659, so with abs the pitch stays within 220..879 Hz.
        double freq = 220 + Math.abs(path.hashCode() % 660);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        // The RIFF size counts the 36 header bytes after this field plus the n = 4000 data bytes
        // (half a second at 8000 Hz).
        le(out, 36 + n, 4);
        writeAscii(out, "WAVEfmt ");
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        // Byte rate equals the sample rate and block align is 1, because each sample is one mono
        // byte.
        le(out, rate, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        writeAscii(out, "data");
        le(out, n, 4);
        // 8-bit WAV samples are unsigned with 128 as silence; an amplitude of 60 keeps them within
        // 68..188.
        for (int i = 0; i < n; i++) out.write((int) (128 + 60 * Math.sin(2 * Math.PI * freq * i / rate)));
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.write(s.getBytes(StandardCharsets.US_ASCII), 0, s.length());
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        // Lowest byte first: 16 in 4 bytes is written 10 00 00 00 (hex).
        for (int i = 0; i < bytes; i++) out.write(v >> (8 * i) & 0xff);
    }
}
