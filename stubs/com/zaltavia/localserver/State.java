// Part of the local stand-in for the app's outside servers (see LocalServer): what the server
// remembers for the run — users by device id, phone, open id and token, their coins and money
// (with records), sign-ins, timers, browse rewards, tasks done, withdrawals asked for, orders.
package com.zaltavia.localserver;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class State {
    boolean paymentsPaid;
    boolean withdrawalsPaid;
    int latestVersionCode;
    String latestVersionName = "";
    boolean forceUpdate;

    private int nextUserId = 10001;
    private int nextRecordId = 1;
    private int nextOrderId = 1;
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byDevice = new HashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    private final Map<String, User> byOpenId = new HashMap<>();
    final Map<Integer, User> byId = new LinkedHashMap<>();
    final Map<Integer, Map<String, Object>> orders = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** crowd-sourcing tasks published by employers: id, task_no, title, price, status, surplus_num, total_num, created_at, user_id, list */
    final List<Map<String, Object>> zbTasks = new ArrayList<>();
    final List<Map<String, Object>> events = new ArrayList<>();
    /** keys of the task hall (task/api/search sign) by sale id; see zqlKey */
    final Map<String, String> zqlKeys = new HashMap<>();

    /**
     * The task hall key of a sale id: the one set (LocalServer.setZqlKey), else the app's own
     * placeholder pair (res strings "placeholder_X_zql_saleId" / "placeholder_X_zql_key").
     */
    synchronized String zqlKey(String saleId) {
        String k = zqlKeys.get(saleId);
        if (k != null) return k;
        if (saleId.startsWith("placeholder_") && saleId.endsWith("_zql_saleId"))
            return saleId.substring(0, saleId.length() - "saleId".length()) + "key";
        return "";
    }

    public static final class Record {
        public int id;
        public String amount;
        public String reason;
        public String created_at;
    }

    public static final class User {
        public int id;
        public String deviceNo = "";
        public String phone = "";
        public String openid = "";
        public String unionId = "";
        public String nickname;
        public String headimgurl = "";
        public String token;
        public String zbToken;
        public String registerTime;
        public int appId;
        public long coins;
        /** money in cents */
        public long balanceCents;
        public boolean vip;
        public boolean employerVip;
        public boolean employer;
        public long employerBalanceCents;
        public long employerDepositCents;
        public String parentCode;
        public boolean newUserPackageTaken;
        public final List<Record> coinRecords = new ArrayList<>();
        public final List<Record> balanceRecords = new ArrayList<>();
        public final List<Map<String, Object>> exchanges = new ArrayList<>();
        public final Set<LocalDate> signDays = new HashSet<>();
        /** timer id -> epoch millis when it can next be collected */
        public final Map<Integer, Long> timerNext = new HashMap<>();
        public LocalDate browseDay;
        public int browseToday;
        public int browseWaiting;
        public final Set<String> done = new HashSet<>();
        public final Set<LocalDate> activeDays = new HashSet<>();
        public final List<Map<String, Object>> withdrawals = new ArrayList<>();
        public int guideStep = 1;
        /** task reports: "yyyy-MM-dd|type" (today) and "all|type" -> count */
        public final Map<String, Integer> counts = new HashMap<>();

        public void count(int type) {
            counts.merge(LocalDate.now() + "|" + type, 1, Integer::sum);
            counts.merge("all|" + type, 1, Integer::sum);
        }

        public int countToday(int type) {
            return counts.getOrDefault(LocalDate.now() + "|" + type, 0);
        }

        public int countAll(int type) {
            return counts.getOrDefault("all|" + type, 0);
        }

        public int countTodayAll() {
            int n = 0;
            for (Map.Entry<String, Integer> e : counts.entrySet())
                if (e.getKey().startsWith(LocalDate.now() + "|")) n += e.getValue();
            return n;
        }

        /** The id in base 36, padded to 5 characters: the login screens take a clipboard invite only as "yqm" + 5 or more. */
        public String inviteCode() {
            return String.format("%5s", Integer.toString(id, 36).toUpperCase()).replace(' ', '0');
        }

        /** Tasks done today are kept as "yyyy-MM-dd|name". */
        public boolean doneToday(String name) {
            return done.contains(LocalDate.now() + "|" + name);
        }

        public void markToday(String name) {
            done.add(LocalDate.now() + "|" + name);
        }

        public void rollDay() {
            LocalDate today = LocalDate.now();
            if (!today.equals(browseDay)) {
                browseDay = today;
                browseToday = 0;
                browseWaiting = 0;
            }
            activeDays.add(today);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String money(long cents) {
        return String.format("%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        return byToken.get(token);
    }

    synchronized User userByDevice(String deviceNo, boolean create) {
        User u = byDevice.get(deviceNo);
        if (u == null && create) {
            u = newUser();
            u.deviceNo = deviceNo;
            byDevice.put(deviceNo, u);
        }
        return u;
    }

    /** From now on this device logs in as u. */
    void attachDevice(String deviceNo, User u) {
        if (deviceNo != null && !deviceNo.isEmpty()) byDevice.put(deviceNo, u);
    }

    User userByPhone(String phone) {
        return byPhone.get(phone);
    }

    User userByOpenId(String openid) {
        return byOpenId.get(openid);
    }

    User userByInviteCode(String code) {
        for (User u : byId.values()) if (u.inviteCode().equalsIgnoreCase(code)) return u;
        return null;
    }

    void setPhone(User u, String phone) {
        if (!u.phone.isEmpty()) byPhone.remove(u.phone);
        u.phone = phone;
        byPhone.put(phone, u);
    }

    void setOpenId(User u, String openid) {
        if (!u.openid.isEmpty()) byOpenId.remove(u.openid);
        u.openid = openid;
        if (!openid.isEmpty()) byOpenId.put(openid, u);
    }

    User newUser() {
        User u = new User();
        u.id = nextUserId++;
        u.nickname = "用户" + u.id;
        u.registerTime = now();
        byId.put(u.id, u);
        return u;
    }

    /** A fresh token for the user (earlier tokens stay valid until logout). */
    String issueToken(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(u.token, u);
        return u.token;
    }

    String issueZbToken(User u) {
        u.zbToken = "zb" + UUID.randomUUID().toString().replace("-", "");
        byToken.put(u.zbToken, u);
        return u.zbToken;
    }

    void logout(User u) {
        byToken.values().removeIf(x -> x == u);
        u.token = null;
        u.zbToken = null;
    }

    /** Adds (or, negative, takes) coins, with a record. */
    void addCoins(User u, long amount, String reason) {
        if (u.coins + amount < 0) throw new LocalServer.Refuse(LocalServer.CODE_REFUSED, "金币不足");
        u.coins += amount;
        Record r = new Record();
        r.id = nextRecordId++;
        r.amount = (amount >= 0 ? "+" : "") + amount;
        r.reason = reason;
        r.created_at = now();
        u.coinRecords.add(0, r);
    }

    /** Adds (or takes) money in cents, with a record. */
    void addMoney(User u, long cents, String reason) {
        if (u.balanceCents + cents < 0) throw new LocalServer.Refuse(LocalServer.CODE_REFUSED, "余额不足");
        u.balanceCents += cents;
        Record r = new Record();
        r.id = nextRecordId++;
        r.amount = (cents >= 0 ? "+" : "-") + money(Math.abs(cents));
        r.reason = reason;
        r.created_at = now();
        u.balanceRecords.add(0, r);
    }

    int newOrderId() {
        return nextOrderId++;
    }
}
