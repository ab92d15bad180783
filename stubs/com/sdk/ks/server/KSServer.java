/*
 * Stands in for the KS backend server (not available here), for the tests and the start command.
 * A small HTTP server (JDK com.sun.net.httpserver) bound to 127.0.0.1, state in memory. It routes on the
 * ct / ac parameters (query or form), whatever the path, decrypts each request's "p" payload and encrypts
 * each answer with the project's own classes (Encryption, MD5Provider, StrUtil), deriving the keys the way
 * the callers do. Answers that are not per user come from ks_server_data.json beside this class.
 */
package com.sdk.ks.server;

import cn.kkk.sdk.util.StrUtil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sdk.ks.kssdk.tools.Encryption;
import com.sdk.ks.kssdk.tools.MD5Provider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class KSServer {

    /**
     * The state lives in one JDK map kept in the system properties, so that a copy of this class loaded by
     * another Robolectric sandbox class loader sees the same server, accounts, orders and records.
     */
    private static final String STATE_KEY = "com.sdk.ks.server.KSServer.state";
    private static final String DATA_FILE = "ks_server_data.json";
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** Request families whose payload is keyed like os.api.ApiClient: StrUtil.getEvenStr(md5(ts)+md5(ts)). */
    private static final List<String> OS_STYLE = Arrays.asList("init", "user", "notify", "log");

    private static KSServer instance;

    private final Map<String, Object> state;
    private final JsonObject data;

    private KSServer(Map<String, Object> state) {
        this.state = state;
        InputStream in = KSServer.class.getResourceAsStream(DATA_FILE);
        if (in == null) {
            throw new IllegalStateException(DATA_FILE + " is not on the class path");
        }
        this.data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Starts the server on 127.0.0.1:port once per JVM. When the port is already bound (by this server
     * loaded in another class loader, or by another process), nothing more is started and no error is raised.
     */
    public static synchronized KSServer ensureStarted(int port) {
        Map<String, Object> st = sharedState();
        if (instance == null) {
            instance = new KSServer(st);
        }
        synchronized (st) {
            if (st.get("server") == null) {
                try {
                    HttpServer server = HttpServer.create(
                            new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
                    server.createContext("/", instance::handle);
                    server.start();
                    st.put("server", server);
                } catch (BindException e) {
                    System.out.println("KSServer: port " + port + " is already in use, using that server");
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return instance;
    }

    public static KSServer get() {
        return instance;
    }

    public void stop() {
        synchronized (state) {
            HttpServer server = (HttpServer) state.remove("server");
            if (server != null) {
                server.stop(0);
            }
        }
    }

    /** While down, every connection is closed without an answer, as with an unreachable backend. */
    public void setDown(boolean down) {
        synchronized (state) {
            state.put("down", down);
        }
    }

    /** While in downtime, the downtime endpoint answers a maintenance window around now; else the data file's. */
    public void setDowntime(boolean downtime) {
        synchronized (state) {
            state.put("downtime", downtime);
        }
    }

    /** The decrypted parameters of every request received with this ct and ac (null matches any), oldest first. */
    public List<Map<String, String>> requests(String ct, String ac) {
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (state) {
            List<Map<String, String>> requests = list("requests");
            for (Map<String, String> r : requests) {
                if ((ct == null || ct.equals(r.get("ct"))) && (ac == null || ac.equals(r.get("ac")))) {
                    out.add(new LinkedHashMap<>(r));
                }
            }
        }
        return out;
    }

    /** Forgets the recorded requests (accounts and orders stay). */
    public void clear() {
        synchronized (state) {
            List<Map<String, String>> requests = list("requests");
            requests.clear();
        }
    }

    /** Makes the device with this utma a new device again: get_visitor_user no longer finds its account. */
    public void forgetDevice(String utma) {
        synchronized (state) {
            Map<String, String> utmas = list("utmas");
            utmas.remove(utma);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> sharedState() {
        Properties props = System.getProperties();
        synchronized (props) {
            Object st = props.get(STATE_KEY);
            if (st == null) {
                Map<String, Object> m = new HashMap<>();
                m.put("requests", new ArrayList<Map<String, String>>());
                m.put("accounts", new HashMap<String, Map<String, String>>()); // user name -> account
                m.put("utmas", new HashMap<String, String>());                 // device utma -> user name
                m.put("orders", new HashMap<String, Map<String, String>>());   // order id -> order fields
                m.put("tokens", new HashMap<String, String>());                // purchase token -> order id
                m.put("seq", new long[]{100000L});
                m.put("down", false);
                m.put("downtime", false);
                props.put(STATE_KEY, m);
                st = m;
            }
            return (Map<String, Object>) st;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T list(String name) {
        return (T) state.get(name);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            boolean down;
            synchronized (state) {
                down = Boolean.TRUE.equals(state.get("down"));
            }
            if (down) {
                // No answer at all: closing the exchange before any header closes the connection.
                return;
            }
            Map<String, String> params = readParams(ex);
            String answer;
            synchronized (state) {
                List<Map<String, String>> requests = list("requests");
                requests.add(params);
                answer = route(params);
            }
            send(ex, answer == null ? 404 : 200, answer == null ? "{\"code\":404,\"msg\":\"unknown api\"}" : answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /**
     * Query and form parameters, then the decrypted fields of "p" (which itself is not kept). In the query
     * a '+' stays a '+': os.api.ApiClient puts its values into the address without encoding them.
     */
    private Map<String, String> readParams(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), true, params);
        parseForm(readAll(ex.getRequestBody()), false, params);
        String p = params.remove("p");
        String ts = params.get("ts");
        if (p != null && ts != null) {
            String plain = Encryption.decrypt(p, OS_STYLE.contains(params.get("ct")) ? osKey(ts) : baseKey(ts));
            if (plain.trim().startsWith("{")) {
                flatten(plain, params);
            }
        }
        return params;
    }

    private static void parseForm(String text, boolean keepPlus, Map<String, String> out) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (keepPlus) {
                value = value.replace("+", "%2B");
            }
            try {
                out.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                out.put(key, value);
            }
        }
    }

    /** The members of a JSON object as text: strings as they are, numbers and booleans written, others as JSON. */
    private static void flatten(String json, Map<String, String> out) {
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                out.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException e) {
            out.put("body", json);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    /** Key of os.api.ApiClient and KSLoginServer.decryptResponseResult. */
    private static String osKey(String ts) {
        String md5 = MD5Provider.md5string(ts);
        return StrUtil.getEvenStr(md5 + md5);
    }

    /** Key of base.api.ApiClient and GetOrder: every third character of md5(ts)+md5(ts), at most 16. */
    private static String baseKey(String ts) {
        String md5 = MD5Provider.md5string(ts);
        String twice = md5 + md5;
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < twice.length() && key.length() < 16; i += 3) {
            key.append(twice.charAt(i));
        }
        return key.toString();
    }

    /** {"code","msg","data":{"d","ts"}} with d encrypted under the key style of the request's family. */
    private String answer(Map<String, String> req, int code, String msg, Object payload) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (payload != null) {
            String plain = payload instanceof JsonElement ? payload.toString() : new Gson().toJson(payload);
            JsonObject d = new JsonObject();
            String ts;
            String key;
            if (OS_STYLE.contains(req.get("ct"))) {
                ts = String.valueOf(System.currentTimeMillis() / 1000);
                key = osKey(ts);
            } else {
                ts = MD5Provider.md5string(System.nanoTime() + ":" + nextId());
                key = baseKey(ts);
            }
            d.addProperty("d", Encryption.encrypt(plain, key));
            d.addProperty("ts", ts);
            o.add("data", d);
        }
        return o.toString();
    }

    private long nextId() {
        long[] seq = list("seq");
        return ++seq[0];
    }

    private String route(Map<String, String> req) {
        String ct = String.valueOf(req.get("ct"));
        String ac = String.valueOf(req.get("ac"));
        switch (ct) {
            case "init":
                return answer(req, 0, "success", data.get("init"));
            case "user":
                switch (ac) {
                    case "get_visitor_user":
                        return visitorUser(req);
                    case "register":
                        return register(req);
                    case "login":
                        return login(req);
                    default:
                        return null;
                }
            case "notify":
                return "google".equals(ac) || "subscriptions".equals(ac) ? notifyPurchase(req) : null;
            case "log":
                // notice_log and the game's crash reports: recorded only.
                return answer(req, 0, "success", null);
            case "api":
                switch (ac) {
                    case "downtime":
                        return downtime();
                    case "init":
                        return isEmpty(req.get("game_id"))
                                ? answer(req, 1001, "missing game_id", null)
                                : answer(req, 0, "success", data.get("initNaf"));
                    case "login":
                        return loginVerify(req);
                    case "order":
                        return order(req);
                    default:
                        return null;
                }
            case "pay":
                return "make_order".equals(ac) ? order(req) : null;
            case "coinDozer":
                switch (ac) {
                    case "getSystemSwitch":
                        return answer(req, 0, "success", data.get("systemSwitch"));
                    case "getPayPalOut":
                        return answer(req, 0, "success", data.get("payPalOut"));
                    case "adRewardUpload":
                    case "adWatchUpload":
                    case "consumeProps":
                        return answer(req, 0, "success", null);
                    case "getAdStatus":
                        return adStatus(req);
                    default:
                        return null;
                }
            case "stats":
                return "onlineTime".equals(ac) ? answer(req, 0, "success", null) : null;
            case "bi":
                // Any BI event (ac = its name, e.g. bi_CreateRole): recorded with all its fields.
                return answer(req, 0, "success", null);
            default:
                return null;
        }
    }

    /** The account registered as a visitor on this device's utma, with its credentials, or visitor 0. */
    private String visitorUser(Map<String, String> req) {
        Map<String, String> utmas = list("utmas");
        Map<String, Map<String, String>> accounts = list("accounts");
        String name = isEmpty(req.get("utma")) ? null : utmas.get(req.get("utma"));
        Map<String, Object> d = new LinkedHashMap<>();
        if (name == null) {
            d.put("visitor", 0);
        } else {
            d.put("visitor", 1);
            d.put("user_name", name);
            d.put("passwd", accounts.get(name).get("password"));
        }
        return answer(req, 0, "success", d);
    }

    /** Creates an account (mode 0: account + password); a visitor registration is kept for the device's utma. */
    private String register(Map<String, String> req) {
        Map<String, Map<String, String>> accounts = list("accounts");
        String name = req.get("account");
        String password = req.get("password");
        if (!"0".equals(req.get("mode"))) {
            return answer(req, 2, "only account registration is supported", null);
        }
        if (isEmpty(name) || isEmpty(password)) {
            return answer(req, 3, "account and password are required", null);
        }
        if (accounts.containsKey(name)) {
            return answer(req, 4, "account already exists", null);
        }
        Map<String, String> account = new HashMap<>();
        account.put("user_name", name);
        account.put("password", password);
        account.put("uid", String.valueOf(nextId()));
        accounts.put(name, account);
        if ("1".equals(req.get("visitor")) && !isEmpty(req.get("utma"))) {
            Map<String, String> utmas = list("utmas");
            utmas.put(req.get("utma"), name);
        }
        return answer(req, 0, "success", issueUser(account));
    }

    private String login(Map<String, String> req) {
        Map<String, Map<String, String>> accounts = list("accounts");
        Map<String, String> account = accounts.get(String.valueOf(req.get("account")));
        if (account == null) {
            return answer(req, 5, "account does not exist", null);
        }
        if (!account.get("password").equals(req.get("password"))) {
            return answer(req, 6, "wrong password", null);
        }
        return answer(req, 0, "success", issueUser(account));
    }

    /** Issues a new sign for the account (what login verify later checks) and returns the user fields. */
    private Map<String, Object> issueUser(Map<String, String> account) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = MD5Provider.md5string(account.get("uid") + ":" + time + ":" + nextId());
        account.put("sign", sign);
        account.put("timestamp", time);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uid", account.get("uid"));
        u.put("user_id", account.get("uid"));
        u.put("user_name", account.get("user_name"));
        u.put("passwd", account.get("password"));
        u.put("sign", sign);
        u.put("timestamp", time);
        u.put("old_uid", "");
        u.put("phone", "");
        u.put("age", 0);
        u.put("visitor", 0);
        u.put("charge_limit", "");
        u.put("real_name_status", "");
        u.put("login_real_name_cfg", "");
        u.put("charge_limit_view_cfg", "");
        u.put("gm_url", "");
        return u;
    }

    /** Login verify: "data" holds {uid, sign, time, ...}; the sign must be the one last issued to that uid. */
    private String loginVerify(Map<String, String> req) {
        Map<String, String> v = new HashMap<>();
        if (!isEmpty(req.get("data"))) {
            flatten(req.get("data"), v);
        }
        Map<String, Map<String, String>> accounts = list("accounts");
        for (Map<String, String> account : accounts.values()) {
            if (account.get("uid").equals(v.get("uid"))) {
                if (account.get("sign") != null && account.get("sign").equals(v.get("sign"))) {
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("user_id", account.get("uid"));
                    d.put("uid", account.get("uid"));
                    return answer(req, 0, "success", d);
                }
                break;
            }
        }
        return answer(req, 1101, "login verification failed", null);
    }

    /** Keeps the order with all its fields under a new unique order id. */
    private String order(Map<String, String> req) {
        if (isEmpty(req.get("productId"))) {
            return answer(req, 1201, "missing productId", null);
        }
        String orderId = "KS" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + nextId();
        Map<String, String> order = new HashMap<>(req);
        order.put("order_id", orderId);
        Map<String, Map<String, String>> orders = list("orders");
        orders.put(orderId, order);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("order_id", orderId);
        return answer(req, 0, "success", d);
    }

    /**
     * Google purchase notice: the order must exist and the token be given. The first notice delivers the
     * order (code 0) and binds the token to it; the same token again answers 1 (already delivered). msg is
     * the order id on 0 and 1.
     */
    private String notifyPurchase(Map<String, String> req) {
        Map<String, Map<String, String>> orders = list("orders");
        Map<String, String> tokens = list("tokens");
        String orderId = req.get("order_id");
        String token = req.get("purchase_token");
        Map<String, String> order = isEmpty(orderId) ? null : orders.get(orderId);
        if (order == null) {
            return answer(req, 2, "order does not exist", null);
        }
        if (isEmpty(token)) {
            return answer(req, 3, "purchase token is required", null);
        }
        String delivered = order.get("purchase_token");
        if (delivered == null && !tokens.containsKey(token)) {
            order.put("purchase_token", token);
            tokens.put(token, orderId);
            return answer(req, 0, orderId, null);
        }
        if (token.equals(delivered)) {
            return answer(req, 1, orderId, null);
        }
        return answer(req, 7, "purchase token does not belong to this order", null);
    }

    /** The maintenance window: the data file's, or one hour either side of now while setDowntime(true). */
    private String downtime() {
        JsonObject d = data.getAsJsonObject("downtime").deepCopy();
        if (Boolean.TRUE.equals(state.get("downtime"))) {
            SimpleDateFormat f = new SimpleDateFormat(TIME_FORMAT, Locale.US);
            long now = System.currentTimeMillis();
            d.addProperty("start_time", f.format(new Date(now - 3600_000L)));
            d.addProperty("end_time", f.format(new Date(now + 3600_000L)));
        }
        d.addProperty("code", 0);
        d.addProperty("msg", "success");
        return d.toString();
    }

    /**
     * Ad status rule. The counter n is the stage for conditions 2 (MISSION_COMPLETED) and 3 (MISSION_FAILED),
     * the level otherwise. Condition 5 (NO_ACTION) never shows an ad; for 0, 1, 2, 3 and 4 the ad shows when
     * n >= start and (interval <= 1 or (n - start) % interval == 0): from the start on, every interval-th.
     * A missing, non-integer or negative field, or a condition outside 0-5, answers code 1401.
     */
    private String adStatus(Map<String, String> req) {
        int[] v = new int[5];
        String[] names = {"level", "condition", "stage", "start", "interval"};
        for (int i = 0; i < names.length; i++) {
            try {
                v[i] = Integer.parseInt(String.valueOf(req.get(names[i])).trim());
            } catch (NumberFormatException e) {
                return answer(req, 1401, "invalid " + names[i], null);
            }
            if (v[i] < 0) {
                return answer(req, 1401, "invalid " + names[i], null);
            }
        }
        int level = v[0];
        int condition = v[1];
        int stage = v[2];
        int start = v[3];
        int interval = v[4];
        if (condition > 5) {
            return answer(req, 1401, "invalid condition", null);
        }
        int n = condition == 2 || condition == 3 ? stage : level;
        boolean show = condition != 5 && n >= start && (interval <= 1 || (n - start) % interval == 0);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("show", show);
        return answer(req, 0, "success", d);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
