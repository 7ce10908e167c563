// Part of the local stand-in for the app's outside servers (see LocalServer): the endpoints of the
// crowd-task SDK com.yj.zbsdk (ApiUrls: api.user.example, resource.example): its login, the task
// list and ASO list, task details / next / user task, apply, upload, commit, give up, my orders,
// reject reasons, appeals, evaluations, follows and fans, and the two VIP pages. Answers are the
// envelope {code:200, msg, data}; the list pages the SDK reads at the top level are sent RAW.
// The SDK's own state (user tasks, appeals, evaluations, follows) is kept per State here.
package com.zaltavia.localserver;

import static com.zaltavia.localserver.LocalServer.CODE_OK;
import static com.zaltavia.localserver.LocalServer.CODE_REFUSED;
import static com.zaltavia.localserver.LocalServer.RAW;
import static com.zaltavia.localserver.LocalServer.USER;
import static com.zaltavia.localserver.LocalServer.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltavia.localserver.LocalServer.Refuse;
import com.zaltavia.localserver.LocalServer.Req;
import com.zaltavia.localserver.State.User;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ZbSdkRoutes {
    private ZbSdkRoutes() {
    }

    /** The key an app index signs the SDK login with (the placeholders of ZbSdkInitializer). */
    static String appKey(int appIndex) {
        return "YOUR_ZB_APP_KEY_" + appIndex;
    }

    /** One task of the catalogue. */
    static final class ZbTask {
        final String id, taskNo, title, appName, typeName, price, vipPrice, employerId;
        final int typeId;
        int balance = 50, complete = 12;

        ZbTask(String id, String title, String appName, String typeName, int typeId, String price, String vipPrice) {
            this.id = id;
            this.taskNo = "ZB" + id;
            this.title = title;
            this.appName = appName;
            this.typeName = typeName;
            this.typeId = typeId;
            this.price = price;
            this.vipPrice = vipPrice;
            this.employerId = "9" + id;
        }
    }

    /** A task a user applied for. Status: 0 to submit, 1 under review, 2 rejected, 4 appealing, 12 done, -1 given up. */
    static final class UserTask {
        final String id;
        final ZbTask task;
        final User user;
        String status = "0";
        String createdAt = State.now();
        String lastCommit = "";
        int commitCount;
        JsonArray commitContent = new JsonArray();
        final List<Map<String, Object>> rejects = new ArrayList<>();
        Map<String, Object> appeal;
        boolean evaluated;

        UserTask(String id, ZbTask task, User user) {
            this.id = id;
            this.task = task;
            this.user = user;
        }
    }

    static final class Zb {
        final List<ZbTask> tasks = new ArrayList<>();
        final Map<String, UserTask> userTasks = new LinkedHashMap<>();
        final Map<String, List<Map<String, Object>>> discuss = new LinkedHashMap<>();
        final Map<Integer, List<String>> focus = new LinkedHashMap<>();
        int nextUserTask = 5000;

        Zb() {
            tasks.add(new ZbTask("101", "下载注册领红包", "点点看", "注册", 1, "1.50", "1.80"));
            tasks.add(new ZbTask("102", "关注公众号", "爱生活", "关注", 2, "0.80", "1.00"));
            tasks.add(new ZbTask("103", "体验游戏到5级", "快乐消消", "游戏", 3, "3.00", "3.60"));
            tasks.add(new ZbTask("104", "填写问卷", "问卷星球", "问卷", 4, "0.50", "0.60"));
        }

        ZbTask task(String id) {
            for (ZbTask t : tasks) if (t.id.equals(id)) return t;
            return null;
        }

        UserTask running(User u) {
            for (UserTask ut : userTasks.values()) if (ut.user == u && "0".equals(ut.status)) return ut;
            return null;
        }

        UserTask of(User u, ZbTask t) {
            UserTask found = null;
            for (UserTask ut : userTasks.values())
                if (ut.user == u && ut.task == t && !"-1".equals(ut.status)) found = ut;
            return found;
        }
    }

    private static final Map<State, Zb> ZB = new WeakHashMap<>();

    /** Rows of the Zql task wall served in the task list (Zb_ZqlTaskData). */
    static final List<Object> ZQL_ROWS = List.of(
            map("id", "8801", "title", "关注抖音号", "userIco", "", "typeName", "关注", "tagName", "抖音", "typeId", "3",
                    "amount", "150", "remainderCount", "1200"),
            map("id", "8802", "title", "注册领现金", "userIco", "", "typeName", "注册", "tagName", "理财", "typeId", "1",
                    "amount", "300", "remainderCount", "86"));

    static synchronized Zb zb(State st) {
        return ZB.computeIfAbsent(st, k -> new Zb());
    }

    // ---- for tests ----

    /** Rejects a submitted user task with a reason (as the employer would). */
    public static void reject(LocalServer s, String userTaskId, String reason) {
        synchronized (s.state) {
            UserTask ut = zb(s.state).userTasks.get(userTaskId);
            if (ut == null) throw new IllegalArgumentException("no user task " + userTaskId);
            ut.status = "2";
            ut.rejects.add(map("created_at", State.now(), "reason", reason));
        }
    }

    /** Accepts a submitted user task (status 12, finished). */
    public static void approve(LocalServer s, String userTaskId) {
        synchronized (s.state) {
            UserTask ut = zb(s.state).userTasks.get(userTaskId);
            if (ut == null) throw new IllegalArgumentException("no user task " + userTaskId);
            ut.status = "12";
        }
    }

    /** Status of a user task ("0" to submit, "1" under review, "2" rejected, "4" appealing, "12" done, "-1" given up), null if none. */
    public static String status(LocalServer s, String userTaskId) {
        synchronized (s.state) {
            UserTask ut = zb(s.state).userTasks.get(userTaskId);
            return ut == null ? null : ut.status;
        }
    }

    /** The ids of the user tasks made so far, oldest first. */
    public static List<String> userTaskIds(LocalServer s) {
        synchronized (s.state) {
            return new ArrayList<>(zb(s.state).userTasks.keySet());
        }
    }

    /** What the last commit of a user task sent (its "content" array as JSON text), null if none. */
    public static String committed(LocalServer s, String userTaskId) {
        synchronized (s.state) {
            UserTask ut = zb(s.state).userTasks.get(userTaskId);
            return ut == null ? null : ut.commitContent.toString();
        }
    }

    // ---- routes ----

    static void install(LocalServer s) {
        State st = s.state;

        // The SDK's own login (TaskCompleteStep): a form with sign = md5(GBK)(sum of app_user_id,
        // app_id, app_id, then the app key). Requests signed by header (the app's crowd login) go on
        // as AppRoutes' /user/login does.
        s.route("POST /user/login", 0, r -> {
            if (r.header("sign") != null) {
                LocalServer.checkSign(r);
                User u = st.userByToken(r.token());
                String openid = AppRoutes.str(r.param("openid"));
                if (u == null && !openid.isEmpty()) u = st.userByOpenId(openid);
                String appUser = AppRoutes.str(r.param("app_user_id"));
                if (u == null && !appUser.isEmpty()) u = st.byId.get((int) Double.parseDouble(appUser));
                if (u == null) u = st.userByDevice(AppRoutes.str(r.param("android_id")), true);
                if (!AppRoutes.str(r.param("name")).isEmpty()) u.nickname = r.param("name");
                if (!AppRoutes.str(r.param("head_img")).isEmpty()) u.headimgurl = r.param("head_img");
                return map("token", st.issueZbToken(u), "info", AppRoutes.zbInfo(u));
            }
            int appUserId = r.intParam(0, "app_user_id"), appId = r.intParam(0, "app_id");
            if (appUserId == 0 || appId == 0) throw new Refuse(CODE_REFUSED, "缺少用户信息");
            String expected = md5Gbk((appUserId + appId + appId) + appKey(appId));
            if (!expected.equalsIgnoreCase(AppRoutes.str(r.param("sign")))) throw new Refuse(CODE_REFUSED, "签名错误");
            User u = st.byId.get(appUserId);
            if (u == null) u = st.userByDevice(AppRoutes.str(r.param("android_id")), true);
            if (!AppRoutes.str(r.param("name")).isEmpty()) u.nickname = r.param("name");
            if (!AppRoutes.str(r.param("head_img")).isEmpty()) u.headimgurl = r.param("head_img");
            return map("token", st.issueZbToken(u), "user_id", u.id);
        });

        s.route("/task/task_list", USER, r -> {
            Zb z = zb(st);
            String kw = AppRoutes.str(r.param("keywords")).trim();
            List<Object> rows = new ArrayList<>();
            for (ZbTask t : z.tasks)
                if (kw.isEmpty() || t.title.contains(kw) || t.appName.contains(kw) || t.taskNo.equalsIgnoreCase(kw))
                    rows.add(row(t));
            // the unfiltered list also carries the Zql task wall's rows (its own shape, amount in cents)
            if (kw.isEmpty()) rows.addAll(ZQL_ROWS);
            return pageOf(rows, r.intParam(1, "page"), 10);
        });
        s.route("/task/aso_task_list", USER, r -> {
            Zb z = zb(st);
            String kw = AppRoutes.str(r.param("keywords")).trim();
            List<Object> rows = new ArrayList<>();
            for (ZbTask t : z.tasks)
                if (kw.isEmpty() || t.title.contains(kw) || t.appName.contains(kw))
                    rows.add(map("id", t.id, "task_no", t.taskNo, "app_name", t.appName, "title", t.title,
                            "no_vip_price", t.price, "vip_price", t.vipPrice, "market_id", "1", "market_name", "应用商店",
                            "is_coin", 0, "is_vip", false, "icon", ""));
            return pageOf(rows, r.intParam(1, "page"), 10);
        });
        s.route("/task/info/*", USER, r -> {
            ZbTask t = zb(st).task(last(r));
            if (t == null) throw new Refuse(CODE_REFUSED, "任务不存在");
            return details(st, r.user(), t, zb(st).of(r.user(), t));
        });
        s.route("/task/next/*", USER, r -> {
            Zb z = zb(st);
            ZbTask t = z.task(last(r));
            int i = t == null ? -1 : z.tasks.indexOf(t);
            ZbTask next = z.tasks.get((i + 1) % z.tasks.size());
            return details(st, r.user(), next, z.of(r.user(), next));
        });
        s.route("/task/user_task_info/*", USER, r -> {
            UserTask ut = own(st, r);
            return details(st, r.user(), ut.task, ut);
        });
        s.route("/task/apply_status_task", USER, r -> {
            UserTask ut = zb(st).running(r.user());
            if (ut == null) return map("has", false, "count_down", 0, "task_id", "", "price", "0", "is_coin", 0);
            return map("has", true, "count_down", 1800, "task_id", ut.task.id, "price", ut.task.price, "is_coin", 0);
        });
        s.route("/task/apply/*", USER, r -> {
            Zb z = zb(st);
            ZbTask t = z.task(last(r));
            if (t == null) throw new Refuse(CODE_REFUSED, "任务不存在");
            UserTask running = z.running(r.user());
            if (running != null && running.task != t) throw new Refuse(CODE_REFUSED, "您有未完成的任务，请先完成或放弃");
            if (running != null) return map("id", running.id);
            if (t.balance <= 0) throw new Refuse(CODE_REFUSED, "任务已抢完");
            UserTask ut = new UserTask(String.valueOf(z.nextUserTask++), t, r.user());
            z.userTasks.put(ut.id, ut);
            t.balance--;
            return map("id", ut.id);
        });
        s.route("POST /upload/img", 0, r -> {
            if (r.body.length == 0) throw new Refuse(CODE_REFUSED, "没有文件");
            String path = "/img/" + LocalServer.md5(new String(r.body, StandardCharsets.ISO_8859_1)).substring(0, 16) + ".png";
            Map<String, Object> out = map("Path", path, "path", "http://crowd.resource.example" + path, "size", r.body.length);
            Map<String, Object> env = LocalServer.envelope(CODE_OK, "success", out);
            env.put("Path", path);
            return LocalServer.Resp.json(env);
        });
        s.route("/task/commit_task", USER, r -> {
            JsonObject b = r.json();
            UserTask ut = zb(st).userTasks.get(AppRoutes.str(r.param("user_task_id")));
            if (ut == null || ut.user != r.user()) throw new Refuse(CODE_REFUSED, "任务不存在");
            if (!"0".equals(ut.status) && !"2".equals(ut.status)) throw new Refuse(CODE_REFUSED, "当前状态不能提交");
            JsonElement content = b.get("content");
            if (content == null || !content.isJsonArray() || content.getAsJsonArray().size() == 0)
                throw new Refuse(CODE_REFUSED, "请完成验证步骤");
            for (JsonElement e : content.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                boolean img = o.has("id") && o.get("id").getAsInt() == 1;
                JsonElement v = img ? o.get("content") : o.get("desc");
                if (v == null || v.isJsonNull() || v.getAsString().isEmpty()) throw new Refuse(CODE_REFUSED, "请完成验证步骤");
            }
            ut.commitContent = content.getAsJsonArray();
            ut.commitCount++;
            ut.lastCommit = State.now();
            ut.status = "1";
            return map("id", ut.id);
        });
        s.route("/task/give_up_task/*", USER, r -> {
            UserTask ut = own(st, r);
            if ("1".equals(ut.status) || "12".equals(ut.status) || "-1".equals(ut.status))
                throw new Refuse(CODE_REFUSED, "当前状态不能放弃");
            ut.status = "-1";
            ut.task.balance++;
            return map("id", ut.id);
        });
        s.route("/task/my_task_list", USER | RAW, r -> {
            String status = AppRoutes.str(r.param("status"));
            List<Object> rows = new ArrayList<>();
            List<UserTask> all = new ArrayList<>(zb(st).userTasks.values());
            Collections.reverse(all);
            for (UserTask ut : all) {
                if (ut.user != r.user() || "-1".equals(ut.status)) continue;
                if (!matches(status, ut.status)) continue;
                rows.add(map("id", ut.id, "task_id", ut.task.id, "status", ut.status, "status_str", statusStr(ut.status),
                        "user_amount", ut.task.price, "is_coin", "0", "head_img", "", "created_at", ut.createdAt,
                        "last_commit_time", ut.lastCommit, "task_type_name", ut.task.typeName,
                        "task", map("title", ut.task.title, "app_name", ut.task.appName, "task_no", ut.task.taskNo)));
            }
            Map<String, Object> page = pageOf(rows, r.intParam(1, "page"), 10);
            page.put("code", CODE_OK);
            page.put("msg", "success");
            return page;
        });
        s.route("/user_task/fail_reason/*", USER, r -> {
            UserTask ut = own(st, r);
            JsonArray commit = ut.commitContent;
            return map("user_task_id", ut.id, "task_id", ut.task.id, "task_title", ut.task.title, "task_no", ut.task.taskNo,
                    "task_type_name", ut.task.typeName, "task_app_name", ut.task.appName,
                    "user_name", AppRoutes.str(r.user().nickname), "user_head_img", r.user().headimgurl, "employ_head_img", "",
                    "last_commit_time", ut.lastCommit, "user_amount", ut.task.price, "is_coin", 0, "status", ut.status,
                    "commit_count", ut.commitCount, "history", ut.rejects, "user_commit_content", commit);
        });
        s.route("/task/appeal_list", USER | RAW, r -> {
            String taskNo = AppRoutes.str(r.param("task_no")).trim();
            List<Object> rows = new ArrayList<>();
            for (UserTask ut : zb(st).userTasks.values()) {
                if (ut.user != r.user() || ut.appeal == null) continue;
                if (!taskNo.isEmpty() && !ut.task.taskNo.equalsIgnoreCase(taskNo)) continue;
                rows.add(map("id", ut.appeal.get("appeal_id"), "user_task_id", ut.id, "task_id", ut.task.id,
                        "task_no", ut.task.taskNo, "title", ut.task.title, "app_name", ut.task.appName, "head_img", "",
                        "status", ut.appeal.get("status"), "status_str", ut.appeal.get("status_str"),
                        "reason", ut.appeal.get("reason"), "created_at", ut.appeal.get("created_at"),
                        "task_task_type", map("id", ut.task.typeId, "name", ut.task.typeName)));
            }
            Map<String, Object> page = pageOf(rows, r.intParam(1, "page"), 10);
            page.put("code", CODE_OK);
            page.put("msg", "success");
            return page;
        });
        s.route("/task/add_appeal_reson", USER, r -> {
            UserTask ut = zb(st).userTasks.get(AppRoutes.str(r.param("user_task_id")));
            if (ut == null || ut.user != r.user()) throw new Refuse(CODE_REFUSED, "任务不存在");
            String reason = AppRoutes.str(r.param("reason")).trim();
            if (reason.length() < 5) throw new Refuse(CODE_REFUSED, "请输入任务申诉理由（最少5个字）");
            if (!"2".equals(ut.status)) throw new Refuse(CODE_REFUSED, "当前状态不能申诉");
            JsonElement imgs = r.json().get("reason_img");
            List<Object> history = new ArrayList<>();
            history.add(map("name", AppRoutes.str(r.user().nickname), "head_img", r.user().headimgurl, "content", reason,
                    "created_at", State.now(), "status_str", "发起申诉", "img", imgs == null ? new JsonArray() : imgs));
            ut.appeal = map("appeal_id", "A" + ut.id, "status", "0", "status_str", "申诉中", "reason", reason,
                    "created_at", State.now(), "history", history);
            ut.status = "4";
            return map("appeal_id", "A" + ut.id);
        });
        s.route("/task/appeal_info/*", USER, r -> {
            UserTask ut = own(st, r);
            if (ut.appeal == null) throw new Refuse(CODE_REFUSED, "没有申诉");
            return map("appeal_id", ut.appeal.get("appeal_id"), "status", ut.appeal.get("status"),
                    "history", ut.appeal.get("history"));
        });
        s.route("/task/cacel_appeal/*", USER, r -> {
            UserTask ut = byAppeal(st, r);
            if (!"0".equals(ut.appeal.get("status"))) throw new Refuse(CODE_REFUSED, "当前状态不能撤销");
            ut.appeal.put("status", "1");
            ut.appeal.put("status_str", "已撤销");
            ut.status = "2";
            return map("appeal_id", ut.appeal.get("appeal_id"));
        });
        s.route("/task/apply_platform/*", USER, r -> {
            UserTask ut = byAppeal(st, r);
            ut.appeal.put("status", "3");
            ut.appeal.put("status_str", "平台介入中");
            return map("appeal_id", ut.appeal.get("appeal_id"));
        });
        s.route("/task/discuss_list/*", USER, r -> {
            List<Object> rows = new ArrayList<>(zb(st).discuss.getOrDefault(last(r), new ArrayList<>()));
            Collections.reverse(rows);
            return pageOf(rows, r.intParam(1, "page"), 10);
        });
        s.route("/task/discuss", USER, r -> {
            UserTask ut = zb(st).userTasks.get(AppRoutes.str(r.param("user_task_id")));
            if (ut == null || ut.user != r.user()) throw new Refuse(CODE_REFUSED, "任务不存在");
            if (!"12".equals(ut.status)) throw new Refuse(CODE_REFUSED, "任务未完成，不能评价");
            if (ut.evaluated) throw new Refuse(CODE_REFUSED, "已经评价过了");
            int star = r.intParam(0, "star");
            if (star < 1 || star > 5) throw new Refuse(CODE_REFUSED, "请选择评分");
            ut.evaluated = true;
            zb(st).discuss.computeIfAbsent(ut.task.id, k -> new ArrayList<>()).add(map("content", AppRoutes.str(r.param("content")),
                    "created_at", State.now(), "star", star,
                    "user", map("head_img", r.user().headimgurl, "name", AppRoutes.str(r.user().nickname))));
            return map("user_task_id", ut.id);
        });
        s.route("/user/focus/*", USER, r -> {
            List<String> f = zb(st).focus.computeIfAbsent(r.user().id, k -> new ArrayList<>());
            if (!f.contains(last(r))) f.add(last(r));
            return map("is_focus", true);
        });
        s.route("/user/cancal_focus/*", USER, r -> {
            zb(st).focus.computeIfAbsent(r.user().id, k -> new ArrayList<>()).remove(last(r));
            return map("is_focus", false);
        });
        s.route("/user/focus_list/", USER | RAW, r -> {
            List<Object> rows = new ArrayList<>();
            for (String id : zb(st).focus.getOrDefault(r.user().id, new ArrayList<>()))
                rows.add(map("id", id, "name", "雇主" + id, "head_img", ""));
            Map<String, Object> page = pageOf(rows, r.intParam(1, "page"), 10);
            page.put("code", CODE_OK);
            return page;
        });
        s.route("/employer_user/fans", USER | RAW, r -> {
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<Integer, List<String>> e : zb(st).focus.entrySet())
                if (e.getValue().contains("9" + r.user().id)) rows.add(map("id", String.valueOf(e.getKey()), "name", "用户" + e.getKey(), "head_img", ""));
            Map<String, Object> page = pageOf(rows, r.intParam(1, "page"), 10);
            page.put("code", CODE_OK);
            return page;
        });
        s.route("/userVip/vipBuyView", USER, r -> map("id", String.valueOf(r.user().id), "name", AppRoutes.str(r.user().nickname),
                "head_img", r.user().headimgurl, "is_vip", r.user().vip ? "1" : "0", "can_buy", true,
                "vip_rule", map("id", "1", "name", "接单会员", "explain", "接单收益提升20%", "real_price", "19.90", "price", "29.90",
                        "profit_improve", "20%", "profile", "月卡", "tag", "推荐"),
                "has_vip_info", r.user().vip ? map("expire_time", "2099-01-01 00:00:00", "name", "接单会员") : map("expire_time", "", "name", "")));
        s.route("/userEmployerVip/vipBuyView", USER, r -> map("id", String.valueOf(r.user().id), "name", AppRoutes.str(r.user().nickname),
                "head_img", r.user().headimgurl, "is_vip", r.user().employerVip ? "1" : "0", "can_buy", true,
                "has_vip_info", r.user().employerVip ? map("expire_time", "2099-01-01 00:00:00", "name", "发单会员") : map("expire_time", "", "name", ""),
                "power", List.of(map("name", "发布任务数", "no_vip", "3", "vip", "不限"), map("name", "置顶次数", "no_vip", "0", "vip", "10"),
                        map("name", "服务费", "no_vip", "10%", "vip", "5%"), map("name", "专属客服", "no_vip", "无", "vip", "有")),
                "vips", List.of(map("id", "11", "name", "月度会员", "explain", "30天", "real_price", "39.00"),
                        map("id", "12", "name", "年度会员", "explain", "365天", "real_price", "299.00"))));
    }

    // ---- helpers ----

    private static String last(Req r) {
        String p = r.path;
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.substring(p.lastIndexOf('/') + 1);
    }

    private static UserTask own(State st, Req r) {
        UserTask ut = zb(st).userTasks.get(last(r));
        if (ut == null || ut.user != r.user()) throw new Refuse(CODE_REFUSED, "任务不存在");
        return ut;
    }

    private static UserTask byAppeal(State st, Req r) {
        String id = last(r);
        for (UserTask ut : zb(st).userTasks.values())
            if (ut.appeal != null && ut.user == r.user() && (id.equals(ut.appeal.get("appeal_id")) || id.equals(ut.id))) return ut;
        throw new Refuse(CODE_REFUSED, "申诉不存在");
    }

    private static boolean matches(String query, String status) {
        switch (query) {
            case "1": return "0".equals(status);
            case "2": return "1".equals(status);
            case "3": return "2".equals(status) || "4".equals(status);
            case "4": return "12".equals(status);
            default: return true;
        }
    }

    private static String statusStr(String status) {
        switch (status) {
            case "0": return "待提交";
            case "1": return "审核中";
            case "2": return "不合格";
            case "4": return "申诉中";
            case "12": return "已完成";
            default: return "";
        }
    }

    private static Map<String, Object> row(ZbTask t) {
        return map("id", t.id, "title", t.title, "type_name", t.typeName, "app_name", t.appName, "head_img", "",
                "no_vip_price", t.price, "vip_price", t.vipPrice, "price", t.price, "task_no", t.taskNo,
                "balance_count", String.valueOf(t.balance), "complete_count", String.valueOf(t.complete),
                "count", String.valueOf(t.balance + t.complete), "task_type_id", String.valueOf(t.typeId),
                "is_coin", 0, "is_vip", false, "employer_is_vip", false);
    }

    private static Map<String, Object> details(State st, User u, ZbTask t, UserTask ut) {
        Map<String, Object> d = row(t);
        d.put("user_task_id", ut == null ? "" : ut.id);
        d.put("employer_id", t.employerId);
        d.put("task_type_info", map("name", t.typeName));
        d.put("detail", "按步骤完成任务并上传截图");
        d.put("task_effective_time", "30分钟");
        d.put("validate_time_info", "24小时");
        d.put("task_time_info", "30分钟");
        d.put("device_str", "全部");
        d.put("appeal_count", "0");
        d.put("vip_month_price", "19.90");
        d.put("more_price", "0.30");
        d.put("vip_price_improve", "0.30");
        d.put("count_down", ut != null && "0".equals(ut.status) ? 1800 : 0);
        d.put("status", ut == null ? "" : ut.status);
        d.put("status_str", ut == null ? "" : statusStr(ut.status));
        d.put("apply_task_status", ut != null && "0".equals(ut.status) ? "1" : "5");
        d.put("can_apply", ut == null);
        d.put("is_focus", zb(st).focus.getOrDefault(u.id, new ArrayList<>()).contains(t.employerId));
        d.put("task_steps", List.of(
                map("id", 1, "content", "[\"/img/step1.png\"]", "desc", "打开" + t.appName + "并注册"),
                map("id", 4, "content", "邀请码 ZB" + t.id, "desc", "复制邀请码")));
        List<Object> validate = new ArrayList<>();
        validate.add(map("id", 1, "content", "", "desc", "上传注册成功截图", "user_content", ""));
        validate.add(map("id", 2, "content", "注册手机号", "desc", "", "user_content", ""));
        d.put("validate_steps", validate);
        List<Object> discuss = new ArrayList<>(zb(st).discuss.getOrDefault(t.id, new ArrayList<>()));
        d.put("discuss", discuss);
        return d;
    }

    private static Map<String, Object> pageOf(List<Object> rows, int page, int size) {
        int total = rows.size();
        int totalPage = Math.max(1, (total + size - 1) / size);
        int from = Math.max(0, (page - 1) * size);
        List<Object> items = from >= total ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(total, from + size)));
        return map("currentPage", page, "totalPage", totalPage, "total", total, "perPage", size, "data", items);
    }

    /** md5 of the text's GBK bytes, lower-case hex (the SDK login sign). */
    static String md5Gbk(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("GBK")));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
