package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the coin backend (a game's server, not rebuilt) on api.rewards.example,
 * api.service.example and api.sdk.example, which serve the same /api/vN paths. Replies use the
 * envelope that net.CommonRequest parses, {message:{code,...}, result}; code 200 is success.
 * A device install (the "cid" query parameter) owns one account once it has logged in. Every
 * claimed reward adds its number of coins (1 unless the claim names a number); withdrawals take
 * coins away and are refused past the balance (H4301); a device that reports ADB debugging is
 * refused every ad reward (sub-code H2000001). The rest answers from what the account was sent.
 */
final class CoinRoutes {

    private static final String[] HOSTS = {"api.rewards.example", "api.service.example", "api.sdk.example"};
    private static final Map<String, JSONObject> ACCOUNTS = new ConcurrentHashMap<>();

    private CoinRoutes() {
    }

    static void install() {
        on("/api/v1/users/login", r -> login(r, body(r).optString("token", body(r).optString("code"))));
        on("/api/v1/users", r -> withAccount(r, a -> ok(a)));
        on("/api/v1/users/writeOff", r -> withAccount(r, a -> {
            ACCOUNTS.remove(r.param("cid"));
            return ok(true);
        }));
        on("/api/v1/users/aliUser", r -> withAccount(r, a -> {
            a.put("aliPayAccount", r.param("aliPayAccount")).put("aliPayName", r.param("aliPayName"));
            return ok(true);
        }));
        on("/api/v1/users/ali/client/authinfo", r -> withAccount(r, a ->
                ok(new JSONObject().put("authInfo", "apiname=com.alipay.account.auth&auth_type=AUTHACCOUNT&target_id=" + a.getLong("userId")))));
        on("/api/v1/users/ali/auth", r -> withAccount(r, a -> {
            a.put("alreadyAliAuth", !body(r).optString("code").isEmpty());
            return a.getBoolean("alreadyAliAuth") ? ok(true) : error(400, "H4401", "no auth code");
        }));
        on("/api/v1/invitation/bind", r -> withAccount(r, a -> {
            String code = body(r).optString("invitationCode");
            JSONObject inviter = null;
            for (JSONObject other : ACCOUNTS.values()) {
                inviter = other != a && code.equals(other.optString("invitationCode")) ? other : inviter;
            }
            if (inviter == null) {
                return error(400, "H4501", "unknown invitation code");
            }
            inviter.getJSONArray("invitees").put(new JSONObject().put("vdId", a.getLong("userId"))
                    .put("avatarUrl", "").put("rewardStatus", "WAIT").put("activeStatus", "ACTIVE")
                    .put("createTime", String.valueOf(System.currentTimeMillis())));
            return ok(new JSONObject().put("bindResult", "SUCCESS"));
        }));
        on("/api/v1/invitation/info", r -> withAccount(r, a -> ok(new JSONObject()
                .put("invitationCode", a.get("invitationCode"))
                .put("invitationUrl", "https://api.rewards.example/invite/" + a.get("invitationCode"))
                .put("invitees", a.get("invitees")))));
        on("/api/v1/invitation/inviteeDetailList", r -> withAccount(r, a -> ok(new JSONObject().put("detailList", a.get("invitees")))));
        on("/api/v1/task/withdrawal/config", r -> ok(new JSONObject()));
        on("/api/v1/task/withdrawal", r -> withAccount(r, a -> {
            if ("GET".equals(r.method)) {
                return ok(new JSONObject().put("number", a.getLong("number")).put("amount", a.getLong("amount"))
                        .put("amountList", items(a)));
            }
            String code = body(r).optString("code");
            return withdraw(a, code.startsWith("w") ? parse(code.substring(1)) : 0, true);
        }));
        on("/api/v1/task/withdrawal/apply", r -> withAccount(r, a -> withdraw(a, body(r).optLong("amount"), false)));
        on("/api/v1/task/withdrawal/record", r -> withAccount(r, a -> ok(a.get("records"))));
        on("/api/v2/withdrawal", r -> withAccount(r, a -> ok(items(a))));
        on("/api/v1/task", r -> withAccount(r, a -> ok(new JSONObject().put("user", a)
                .put("daily", new JSONObject().put("groupName", "daily").put("tasks", new JSONArray())))));
        on("/api/v1/task/behaviorReward", r -> withAccount(r, a -> ok(reward(a, Math.max(1, body(r).optLong("reqNum")))
                .putOpt("bizType", body(r).opt("bizType")))));
        on("/api/v1/task/reward", r -> withAccount(r, a -> "t".equals(r.param("adb"))
                ? error(402, "H4101", "H2000001", "rewards are closed on this device")
                : ok(reward(a, 1).put("nrsats", new JSONArray()).put("needCaptcha", false))));
        on("/api/v2/task/reward", r -> withAccount(r, a -> {
            if ("GET".equals(r.method)) {
                return ok(a.getJSONObject("taskRewards").optLong(r.param("taskCode")));
            }
            JSONObject claim = body(r);
            long number = Math.max(1, claim.optLong("number"));
            JSONObject tasks = a.getJSONObject("taskRewards");
            tasks.put(claim.optString("taskCode"), tasks.optLong(claim.optString("taskCode")) + number);
            return ok(reward(a, number).put("success", true));
        }));
        on("/api/v1/task/exp", r -> withAccount(r, a -> {
            int level = a.getInt("level");
            a.put("exp", a.getInt("exp") + 1).put("level", 1 + a.getInt("exp") / 10);
            return ok(new JSONObject().put("success", true).put("level", a.getInt("level")).put("upgrade", a.getInt("level") > level));
        }));
        on("/api/v2/clockin", r -> withAccount(r, a -> ok(new JSONObject().put("tasks", a.get("signDays"))
                .put("todayAlreadyClockIn", signedToday(a)))));
        on("/api/v1/task/clockin/do", r -> withAccount(r, a -> {
            if (signedToday(a)) {
                return error(400, "H4601", "already signed in today");
            }
            JSONArray days = a.getJSONArray("signDays");
            days.put(new JSONObject().put("day", days.length() + 1).put("title", "day " + (days.length() + 1))
                    .put("needClockInDays", days.length() + 1).put("alreadyClockInDays", days.length() + 1));
            a.put("lastSign", today());
            return ok(true);
        }));
        on("/api/v1/task/clockin", r -> withAccount(r, a -> {
            JSONObject day = a.getJSONArray("signDays").optJSONObject(body(r).optInt("day") - 1);
            if (day == null || day.optBoolean("rewarded")) {
                return error(400, "H4602", "no sign-in reward for this day");
            }
            day.put("rewarded", true);
            return ok(reward(a, 1).put("success", true));
        }));
        on("/api/v3/task", r -> withAccount(r, a -> {
            if ("GET".equals(r.method)) {
                return ok(a.optString(r.param("key"), ""));
            }
            a.put("config", body(r).optString("config"));
            return ok(1);
        }));
        on("/api/v1/broadcast", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject a : ACCOUNTS.values()) {
                JSONArray records = a.getJSONArray("records");
                for (int i = 0; i < records.length(); i++) {
                    list.put(new JSONObject().put("userName", a.get("name")).put("avatar", "")
                            .put("amount", String.valueOf(records.getJSONObject(i).getLong("amount"))));
                }
            }
            return ok(list);
        });
        on("/api/v2/broadcast", r -> {
            List<JSONObject> users = new ArrayList<>(ACCOUNTS.values());
            users.sort((x, y) -> Long.compare(y.optLong("number"), x.optLong("number")));
            JSONArray list = new JSONArray();
            for (int i = 0; i < Math.min(users.size(), parse(r.param("pageSize"))); i++) {
                list.put(new JSONObject().put("userName", users.get(i).get("name")).put("avatar", ""));
            }
            return ok(list);
        });
        on("/api/v1/task/small/raffle/amount", r -> withAccount(r, a -> ok(a.getLong("amount") / 100.0)));
        on("/api/v1/task/small/raffle/withdrawal", r -> withAccount(r, a -> withdraw(a, a.getLong("amount"), true)));
        on("/api/v1/task/small/withdrawal/config", r -> withAccount(r, a -> ok(new JSONObject().put("amount", a.getLong("amount")))));
        on("/api/v1/task/small/withdrawal", r -> withAccount(r, a -> {
            long amount = a.getLong("amount");
            StandInServer.Reply reply = withdraw(a, amount, true);
            return reply.status == 200 && amount > 0 ? ok(new JSONObject().put("success", true).put("amount", amount)) : reply;
        }));
        on("/api/v1/app/type", r -> ok(new JSONObject().put("appType", "test".equals(r.param("channel")) ? "Y" : "N")
                .put("buyType", "UNKNOWN")));
        on("/api/v1/config", r -> ok(new JSONObject()));
        on("/api/v1/ad/control", r -> ok(body(r)));
        on("/api/v1/click", r -> ok(true));
        on("/api/v1/event", r -> ok(true));
        on("/api/v1/customer/service", r -> ok(new JSONObject()
                .put("contact", "https://api.rewards.example/service/" + r.param("type") + "?pkg=" + r.param("pkg"))));
    }

    private static void on(String path, StandInServer.Route route) {
        for (String host : HOSTS) {
            StandInServer.route(host + path, route);
        }
    }

    private interface AccountRoute {
        StandInServer.Reply answer(JSONObject account) throws Exception;
    }

    /** The device's account, or the not-logged-in error (301). */
    private static StandInServer.Reply withAccount(StandInServer.Request r, AccountRoute route) throws Exception {
        JSONObject account = ACCOUNTS.get(String.valueOf(r.param("cid")));
        if (account == null) {
            return error(301, "H4016", "not logged in");
        }
        synchronized (account) {
            return route.answer(account);
        }
    }

    private static StandInServer.Reply login(StandInServer.Request r, String token) throws Exception {
        if (token.isEmpty()) {
            return error(400, "H4016", "no token");
        }
        String cid = String.valueOf(r.param("cid"));
        JSONObject account = ACCOUNTS.get(cid);
        if (account == null) {
            long userId = Long.parseLong(hash(cid).substring(0, 12), 16);
            account = new JSONObject().put("userId", userId).put("uuid", cid).put("name", "user" + userId)
                    .put("number", 0).put("amount", 0).put("level", 1).put("exp", 0)
                    .put("invitationCode", hash(cid).substring(0, 8)).put("invitees", new JSONArray())
                    .put("records", new JSONArray()).put("signDays", new JSONArray()).put("taskRewards", new JSONObject());
            ACCOUNTS.put(cid, account);
        }
        account.put("accessToken", "at" + hash(token));
        return ok(new JSONObject().put("accessToken", account.get("accessToken")).put("stopInitAdSrc", new JSONArray()));
    }

    /** Adds coins (one coin is one unit of cash) and answers the totals. */
    private static JSONObject reward(JSONObject account, long number) throws Exception {
        account.put("number", account.getLong("number") + number).put("amount", account.getLong("amount") + number);
        return new JSONObject().put("number", number).put("amount", number)
                .put("totalNumber", account.getLong("number")).put("totalAmount", account.getLong("amount"));
    }

    private static StandInServer.Reply withdraw(JSONObject account, long amount, boolean plain) throws Exception {
        if (amount <= 0 || amount > account.getLong("amount")) {
            return error(400, "H4301", "balance too low");
        }
        account.put("number", account.getLong("number") - amount).put("amount", account.getLong("amount") - amount);
        JSONArray records = account.getJSONArray("records");
        records.put(new JSONObject().put("id", records.length() + 1).put("amount", amount).put("method", "alipay")
                .put("status", "SUCCESS").put("time", String.valueOf(System.currentTimeMillis())));
        // A plain withdrawal answers the amount withdrawn, which the app reads from the result.
        return plain ? ok(amount) : ok(new JSONObject().put("useNumber", amount).put("withdrawalAmount", amount)
                .put("remainNumber", account.getLong("number")).put("remainAmount", account.getLong("amount")));
    }

    /** One item that withdraws the whole balance, when there is one. */
    private static JSONArray items(JSONObject account) throws Exception {
        long amount = account.getLong("amount");
        JSONArray items = new JSONArray();
        if (amount > 0) {
            items.put(new JSONObject().put("code", "w" + amount).put("amount", amount).put("number", amount).put("status", 1));
        }
        return items;
    }

    private static boolean signedToday(JSONObject account) {
        return today().equals(account.optString("lastSign"));
    }

    private static String today() {
        return String.valueOf(System.currentTimeMillis() / 86_400_000L);
    }

    private static JSONObject body(StandInServer.Request r) throws Exception {
        String text = r.text();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private static long parse(String number) {
        try {
            return Long.parseLong(number);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String hash(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    private static StandInServer.Reply ok(Object result) throws Exception {
        return envelope(new JSONObject().put("code", 200), result);
    }

    private static StandInServer.Reply error(int code, String messageInfo, String clientMessage) throws Exception {
        return error(code, messageInfo, "", clientMessage);
    }

    private static StandInServer.Reply error(int code, String messageInfo, String subCode, String clientMessage) throws Exception {
        return envelope(new JSONObject().put("code", code).put("messageInfo", messageInfo).put("subCode", subCode)
                .put("clientMessage", clientMessage), null);
    }

    private static StandInServer.Reply envelope(JSONObject message, Object result) throws Exception {
        message.put("serverTime", System.currentTimeMillis());
        JSONObject reply = new JSONObject().put("message", message);
        if (result != null) {
            reply.put("result", result);
        }
        return StandInServer.Reply.json(reply.toString());
    }
}
