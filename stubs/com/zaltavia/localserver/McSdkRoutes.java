// Part of the local stand-in for the app's outside servers (see LocalServer): the endpoints of the
// task SDK com.yj.mcsdk (ApiUrls: api.mcsdk.example/mcsdk/api/...): init, the ASO and CPA task
// lists, apply and step reports (BoostStep), my tasks (auditing / complete / fail), sign-in tasks
// and reward ads. Requests are the SDK's envelope {DeveloperAppKey, DeveloperUserId, DeviceNo,
// ReqTime, Version, BusParam} with appKey in the query; answers are sent RAW as
// {IsSuccess, Code, Msg, ResponseStatus{IsSuccess, Code, Msg}, BusParam}.
// The SDK's per-user state (applied, audited and finished tasks, sign-ins) is kept per State here.
package com.zaltavia.localserver;

import static com.zaltavia.localserver.LocalServer.RAW;
import static com.zaltavia.localserver.LocalServer.map;

import com.google.gson.JsonElement;
import com.zaltavia.localserver.LocalServer.Req;
import com.zaltavia.localserver.State.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class McSdkRoutes {
    private McSdkRoutes() {
    }

    /** BoostStep values (TaskStep / CpaTaskStep of the SDK). */
    static final int RELEASE = -1, APPLY = 1, ASO_SCREENSHOT = 4, ASO_COMPLETE = 5, CPA_COMPLETE = 2;

    static final class AsoTask {
        final int id;
        final String appName, keyword, market, marketPkg, appPkg, price;
        final boolean screenshot;
        final long cents;
        int surplus = 30;

        AsoTask(int id, String appName, String keyword, String market, String marketPkg, String appPkg, String price, long cents, boolean screenshot) {
            this.id = id;
            this.appName = appName;
            this.keyword = keyword;
            this.market = market;
            this.marketPkg = marketPkg;
            this.appPkg = appPkg;
            this.price = price;
            this.cents = cents;
            this.screenshot = screenshot;
        }
    }

    static final class CpaTask {
        final int id, type;
        final String name, price, pkg;
        final long cents;
        final boolean identity;
        int surplus = 20;

        CpaTask(int id, int type, String name, String pkg, String price, long cents, boolean identity) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.pkg = pkg;
            this.price = price;
            this.cents = cents;
            this.identity = identity;
        }
    }

    static final class SignTask {
        final int id, day;
        final String name, pkg, reward;

        SignTask(int id, int day, String name, String pkg, String reward) {
            this.id = id;
            this.day = day;
            this.name = name;
            this.pkg = pkg;
            this.reward = reward;
        }
    }

    /** One applied task of a user: step, and once submitted its audit state (auditing, complete, fail). */
    static final class Mine {
        final String kind;
        final int taskId;
        int step;
        String audit;
        String time = State.now();
        String remark = "";

        Mine(String kind, int taskId) {
            this.kind = kind;
            this.taskId = taskId;
        }
    }

    static final class Mc {
        final List<AsoTask> aso = new ArrayList<>();
        final List<CpaTask> cpa = new ArrayList<>();
        final List<SignTask> sign = new ArrayList<>();
        /** user id -> (kind:taskId -> task) */
        final Map<String, Map<String, Mine>> mine = new HashMap<>();
        /** user id -> sign task ids done today (key day|id) */
        final Map<String, List<String>> signed = new HashMap<>();
        final List<String> adViews = new ArrayList<>();

        Mc() {
            aso.add(new AsoTask(101, "番茄小说", "免费小说", "应用宝", "com.tencent.android.qqdownloader", "com.dragon.read", "+0.5元", 50, false));
            aso.add(new AsoTask(102, "美团", "外卖优惠", "华为应用市场", "com.huawei.appmarket", "com.sankuai.meituan", "+0.8元", 80, true));
            aso.add(new AsoTask(103, "快手极速版", "短视频", "OPPO软件商店", "com.oppo.market", "com.kuaishou.nebula", "+0.6元", 60, false));
            cpa.add(new CpaTask(201, 1, "试玩消消乐", "com.example.xiaoxiaole", "+1.2元", 120, false));
            cpa.add(new CpaTask(202, 2, "注册理财", "com.example.licai", "+3.0元", 300, true));
            cpa.add(new CpaTask(203, 3, "关注公众号", "", "+0.3元", 30, false));
            sign.add(new SignTask(301, 0, "每日签到宝", "com.example.signbao", "0.2元"));
            sign.add(new SignTask(302, 1, "读书签到", "com.example.dushu", "0.3元"));
            sign.add(new SignTask(303, 2, "步数签到", "com.example.bushu", "0.25元"));
        }

        Map<String, Mine> of(String user) {
            return mine.computeIfAbsent(user, k -> new LinkedHashMap<>());
        }
    }

    private static final Map<State, Mc> MC = new WeakHashMap<>();

    static synchronized Mc mc(State st) {
        return MC.computeIfAbsent(st, k -> new Mc());
    }

    static Map<String, Object> ok(Object bus) {
        Map<String, Object> m = answer(true, "0", "成功");
        m.put("BusParam", bus);
        return m;
    }

    static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> m = answer(false, code, msg);
        m.put("BusParam", null);
        return m;
    }

    private static Map<String, Object> answer(boolean ok, String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("IsSuccess", ok);
        m.put("Code", code);
        m.put("Msg", msg);
        m.put("ResponseStatus", map("IsSuccess", ok, "Code", code, "Msg", msg));
        return m;
    }

    static String userOf(Req r) {
        JsonElement e = r.json().get("DeveloperUserId");
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The app's user behind the SDK's user id (its numeric id), for crediting rewards. */
    static User appUser(State st, String userId) {
        try {
            return st.byId.get(Integer.parseInt(userId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static void install(LocalServer s) {
        State st = s.state;
        s.route("/mcsdk/api/init", RAW, r -> {
            String key = AppRoutes.str(r.param("AppKey", "appKey"));
            if (key.isEmpty()) return fail("10001", "AppKey不能为空");
            if (userOf(r).isEmpty()) return fail("10003", "用户未登录");
            return ok(map("HasAso", "1", "HasCpa", "1"));
        });
        s.route("/mcsdk/api/aso/getlist", RAW, r -> {
            Mc mc = mc(st);
            String user = userOf(r);
            if (user.isEmpty()) return fail("10003", "用户未登录");
            Map<String, Mine> my = mc.of(user);
            Mine underway = null;
            for (Mine m : my.values()) if (m.kind.equals("ASO") && m.audit == null) underway = m;
            List<Object> list = new ArrayList<>();
            for (AsoTask t : mc.aso) {
                Mine m = my.get("ASO:" + t.id);
                if (m != null && m.audit != null) continue;
                list.add(asoJson(t, underway));
            }
            return ok(list);
        });
        s.route("/mcsdk/api/cpa/getlist", RAW, r -> {
            Mc mc = mc(st);
            String user = userOf(r);
            if (user.isEmpty()) return fail("10003", "用户未登录");
            Map<String, Mine> my = mc.of(user);
            Mine underway = null;
            for (Mine m : my.values()) if (m.kind.equals("CPA") && m.audit == null) underway = m;
            List<Object> list = new ArrayList<>();
            for (CpaTask t : mc.cpa) {
                Mine m = my.get("CPA:" + t.id);
                if (m != null && m.audit != null) continue;
                list.add(cpaJson(t, underway));
            }
            return ok(list);
        });
        s.route("/mcsdk/api/task/apply", RAW, r -> {
            Mc mc = mc(st);
            String user = userOf(r);
            int id = r.intParam(0, "TaskId");
            AsoTask t = null;
            for (AsoTask a : mc.aso) if (a.id == id) t = a;
            if (user.isEmpty()) return fail("10003", "用户未登录");
            if (t == null) return fail("20001", "任务不存在");
            Map<String, Mine> my = mc.of(user);
            for (Mine m : my.values())
                if (m.kind.equals("ASO") && m.audit == null && m.taskId != id) return fail("20002", "您有未完成的任务，请先完成");
            Mine m = my.get("ASO:" + id);
            if (m != null && m.audit != null) return fail("20003", "任务已提交");
            if (t.surplus <= 0) return fail("20004", "任务已抢完");
            if (m == null) {
                my.put("ASO:" + id, m = new Mine("ASO", id));
                t.surplus--;
            }
            m.step = Math.max(m.step, APPLY);
            return ok(map("TaskId", id));
        });
        s.route("/mcsdk/api/task/boost", RAW, r -> {
            Mc mc = mc(st);
            String user = userOf(r);
            if (user.isEmpty()) return fail("10003", "用户未登录");
            int id = r.intParam(0, "TaskId"), step = r.intParam(0, "BoostStep");
            boolean aso = "ASO".equals(r.param("TaskType"));
            String kind = aso ? "ASO" : "CPA";
            Map<String, Mine> my = mc.of(user);
            Mine m = my.get(kind + ":" + id);
            if (aso) {
                AsoTask t = null;
                for (AsoTask a : mc.aso) if (a.id == id) t = a;
                if (t == null) return fail("20001", "任务不存在");
                if (step == RELEASE) {
                    if (m != null && m.audit == null) {
                        my.remove(kind + ":" + id);
                        t.surplus++;
                    }
                    return ok(null);
                }
                if (m == null || m.audit != null) return fail("20005", "任务已失效");
                if (step == ASO_SCREENSHOT && r.bus().getAsJsonArray("ScreenshotPaths") != null
                        && r.bus().getAsJsonArray("ScreenshotPaths").size() == 0) return fail("20006", "请上传截图");
                m.step = Math.max(m.step, step);
                if (step == ASO_COMPLETE) finish(st, m, t.screenshot, t.cents, t.appName, user);
                return ok(null);
            }
            CpaTask t = null;
            for (CpaTask c : mc.cpa) if (c.id == id) t = c;
            if (t == null) return fail("20001", "任务不存在");
            if (step == RELEASE) {
                if (m != null && m.audit == null) my.remove(kind + ":" + id);
                return ok(null);
            }
            if (step == APPLY) {
                for (Mine o : my.values())
                    if (o.kind.equals("CPA") && o.audit == null && o.taskId != id) return fail("20002", "您有未完成的任务，请先完成");
                if (m != null && m.audit != null) return fail("20003", "任务已提交");
                if (m == null) {
                    my.put(kind + ":" + id, m = new Mine(kind, id));
                    t.surplus--;
                }
                m.step = APPLY;
                return ok(null);
            }
            if (m == null || m.audit != null) return fail("20005", "任务已失效");
            if (step == CPA_COMPLETE) {
                if (t.identity && (AppRoutes.str(r.param("Phone")).isEmpty() || AppRoutes.str(r.param("IdentityCard")).isEmpty()))
                    return fail("20007", "请填写手机号和身份证号");
                m.step = step;
                finish(st, m, true, t.cents, t.name, user);
            }
            return ok(null);
        });
        s.route("/mcsdk/api/mytask/getlist", RAW, r -> {
            Mc mc = mc(st);
            String user = userOf(r);
            if (user.isEmpty()) return fail("10003", "用户未登录");
            List<Object> auditing = new ArrayList<>(), complete = new ArrayList<>(), failed = new ArrayList<>();
            for (Mine m : mc.of(user).values()) {
                if (m.audit == null || !m.kind.equals("ASO")) continue;
                AsoTask t = null;
                for (AsoTask a : mc.aso) if (a.id == m.taskId) t = a;
                if (t == null) continue;
                Map<String, Object> row = map("PromoticalAppIconUrl", "http://resource.mcsdk.example/icon/" + t.id + ".png",
                        "PromoticalAppName", t.appName, "Remark", m.remark.isEmpty() ? t.price : m.remark,
                        "Timetip", ("complete".equals(m.audit) ? "完成时间：" : "提交时间：") + m.time);
                ("auditing".equals(m.audit) ? auditing : "complete".equals(m.audit) ? complete : failed).add(row);
            }
            return ok(map("AuditingList", auditing, "CompleteList", complete, "FailList", failed));
        });
        s.route("/mcsdk/api/sign/getlist", RAW, r -> {
            Mc mc = mc(st);
            if (userOf(r).isEmpty()) return fail("10003", "用户未登录");
            List<Object> today = new ArrayList<>(), tomorrow = new ArrayList<>(), after = new ArrayList<>();
            for (SignTask t : mc.sign) {
                Map<String, Object> row = map("ID", t.id, "TaskIcon", "http://resource.mcsdk.example/icon/" + t.id + ".png",
                        "TaskName", t.name, "InitialSteps", 1, "TaskIntroduce", "安装并打开" + t.name + "签到",
                        "SignInApkUrl", "http://resource.mcsdk.example/apk/" + t.pkg + ".apk", "SignInApkPackageName", t.pkg,
                        "PackageSize", "12.3M", "CurrentSignInConfig", "{\"ShowReward\":\"" + t.reward + "\"}",
                        "CPATaskSingInConfigs", new ArrayList<>());
                (t.day == 0 ? today : t.day == 1 ? tomorrow : after).add(row);
            }
            return ok(map("TodayList", today, "TomorrowList", tomorrow, "AfterTomorrowList", after));
        });
        s.route("/mcsdk/api/sign/signin", RAW, r -> {
            Mc mc = mc(st);
            String user = userOf(r);
            if (user.isEmpty()) return fail("10003", "用户未登录");
            int id = r.intParam(0, "TaskId");
            SignTask t = null;
            for (SignTask a : mc.sign) if (a.id == id) t = a;
            if (t == null) return fail("20001", "任务不存在");
            if (t.day != 0) return fail("20008", "签到任务尚未开启");
            List<String> done = mc.signed.computeIfAbsent(user, k -> new ArrayList<>());
            String key = LocalDate.now() + "|" + id;
            if (done.contains(key)) return fail("20009", "今日已签到");
            done.add(key);
            User u = appUser(st, user);
            if (u != null) st.addMoney(u, Math.round(Double.parseDouble(t.reward.replace("元", "")) * 100), "签到任务:" + t.name);
            return ok(map("ShowReward", t.reward));
        });
        s.route("/mcsdk/api/ad/pull", RAW, r -> {
            Mc mc = mc(st);
            String user = userOf(r);
            List<Object> ads = new ArrayList<>();
            ads.add(map("ID", 1, "AdCompany", "local", "AdTitle", "看广告领奖励", "ImageUrl", "http://resource.mcsdk.example/ad/1.png",
                    "AdUrl", "http://resource.mcsdk.example/ad/1.html", "UrlCategory", 1, "Amount", 0.1, "ShowAmount", "0.1元"));
            Object next = null;
            Map<String, Mine> my = mc.of(user);
            for (AsoTask t : mc.aso) if (!my.containsKey("ASO:" + t.id) && next == null) next = asoJson(t, null);
            return ok(map("AdList", ads, "NextAsoTask", next));
        });
        s.route("/mcsdk/api/ad/report", RAW, r -> {
            mc(st).adViews.add(userOf(r) + " " + AppRoutes.str(r.param("AdUrl")));
            return ok(null);
        });
    }

    /** A finished task: screenshot (and CPA) tasks go to audit, the others are complete and paid. */
    static void finish(State st, Mine m, boolean audit, long cents, String name, String user) {
        m.time = State.now();
        if (audit) {
            m.audit = "auditing";
            return;
        }
        m.audit = "complete";
        User u = appUser(st, user);
        if (u != null) st.addMoney(u, cents, "魔方任务:" + name);
    }

    /** Test hook: the audit result of a user's submitted task (true: complete and paid, false: fail). */
    public static void audit(LocalServer s, String user, String kind, int taskId, boolean pass, String remark) {
        synchronized (s.state) {
            Mine m = mc(s.state).of(user).get(kind + ":" + taskId);
            if (m == null || !"auditing".equals(m.audit)) return;
            m.remark = remark == null ? "" : remark;
            m.time = State.now();
            m.audit = pass ? "complete" : "fail";
            if (pass) {
                long cents = 0;
                String name = "";
                for (AsoTask t : mc(s.state).aso) if (kind.equals("ASO") && t.id == taskId) {
                    cents = t.cents;
                    name = t.appName;
                }
                for (CpaTask t : mc(s.state).cpa) if (kind.equals("CPA") && t.id == taskId) {
                    cents = t.cents;
                    name = t.name;
                }
                User u = appUser(s.state, user);
                if (u != null) s.state.addMoney(u, cents, "魔方任务:" + name);
            }
        }
    }

    static Map<String, Object> asoJson(AsoTask t, Mine underway) {
        boolean mineUnderway = underway != null && underway.taskId == t.id;
        List<String> steps = new ArrayList<>();
        steps.add("打开【" + t.market + "】");
        steps.add("搜索关键词【" + t.keyword + "】");
        steps.add("找到【" + t.appName + "】并下载安装");
        steps.add("打开" + t.appName + "试玩");
        List<String> toasts = new ArrayList<>();
        toasts.add("请在" + t.market + "搜索“" + t.keyword + "”");
        toasts.add("请试玩" + t.appName);
        toasts.add("试玩时间不足，请继续试玩");
        List<String> samples = new ArrayList<>();
        if (t.screenshot) samples.add("http://resource.mcsdk.example/sample/" + t.id + ".png");
        Map<String, Object> tpl = map("OptimizationSteps", steps, "OptimizationToasts", toasts,
                "ScreenshotTips", t.screenshot ? List.of("截取已安装的应用详情页") : new ArrayList<>(),
                "ScreenshotSteps", steps, "ScreenshotSimples", samples, "ScreenshotToasts", toasts);
        return map("ID", t.id, "PromoticalAppIconUrl", "http://resource.mcsdk.example/icon/" + t.id + ".png",
                "PromoticalAppName", t.appName, "Keyword", t.keyword, "AppMarketName", t.market, "ShowPrice", t.price,
                "SurplusCount", t.surplus, "IsScreenshot", t.screenshot, "IsUnderway", mineUnderway,
                "LockedTaskId", underway == null ? 0 : underway.taskId, "LockedTaskCurrentStep", underway == null ? 0 : underway.step,
                "PromoticalAppPackageSize", "30.5M", "AppMarkPackageDownloadUrl", "http://resource.mcsdk.example/apk/" + t.marketPkg + ".apk",
                "PromoticalAppPackageName", t.appPkg, "AppMarkPackageName", t.marketPkg, "TaskLockingTime", 1800,
                "TaskDuration", 30, "CommentTitle", "", "IsComment", false, "CommentContentArr", new ArrayList<>(),
                "AsoTaskTipTemplete", tpl);
    }

    static Map<String, Object> cpaJson(CpaTask t, Mine underway) {
        boolean mineUnderway = underway != null && underway.taskId == t.id;
        return map("ID", t.id, "TaskIcon", "http://resource.mcsdk.example/icon/" + t.id + ".png", "TaskName", t.name,
                "TaskType", t.type, "ShowPrice", t.price, "SurplusCount", t.surplus, "IsUnderway", mineUnderway,
                "LockedTaskId", underway == null ? 0 : underway.taskId, "LockedTaskCurrentStep", underway == null ? 0 : underway.step,
                "TaskIntroduce", "<p>按步骤完成<b>" + t.name + "</b>即可获得奖励</p>", "IsSignInTask", false,
                "ShowSignInTaskTotalPrice", "", "SubmitScreenshotTips", "", "PackageName", t.pkg, "TaskDuration", 60,
                "ActivationTimes", 1, "InitialSteps", 1, "ActivityName", "", "IsActivity", false,
                "IsSubmitIdentity", t.identity, "IsSubmitScreenshot", false, "IsSupplementStep", false,
                "CPATaskInitialSteps", List.of("下载并安装" + t.name), "CPATaskCustomSteps", List.of("按提示完成任务"),
                "CPATaskSupplementSteps", new ArrayList<>(), "CPATaskSubmitIdentities", new ArrayList<>(),
                "CPATaskSubmitStepsImageUrls", new ArrayList<>());
    }
}
