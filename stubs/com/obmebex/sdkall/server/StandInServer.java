// Stand-in for the channel's account and billing server, for running and testing on this machine.
// It uses only the JDK. The paths come from src/main/assets/url.properties, read relative to the
// working directory (the repository root). Every answer is JSON built from the request and from
// state kept in memory. Billing stays unpaid until a test calls setPaid(true).
package com.obmebex.sdkall.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;
import java.util.regex.*;

public final class StandInServer {
    public static final String URL_PROPERTIES = "src/main/assets/url.properties";
    private static final Map<Integer, StandInServer> RUNNING = new HashMap<>();
    private static volatile boolean paid;
    private static final Pattern OID = Pattern.compile("\"oid\"\\s*:\\s*\"([^\"]*)\"");
    private static final String ALNUM = "abcdefghijklmnopqrstuvwxyz0123456789";

    private static final class Account { String username, password, userid, accesstoken, logintime, openuid; }

    /** A handler: form parameters in, a JSON object (an ordered map) out. */
    private interface Route extends Function<Map<String, String>, Map<String, Object>> { }

    private final HttpServer http;
    private final ExecutorService pool;
    private final int port;
    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> openIds = new HashMap<>();        // open id -> username
    private final Map<String, List<Map<String, Object>>> deposits = new HashMap<>();
    private final List<Map<String, Object>> networkErrors = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();       // phone -> code
    private final List<Map<String, Object>> shares = new ArrayList<>();
    private final List<Map<String, Object>> ranks = new ArrayList<>();
    private int nextUserId = 100001;
    private int nextOrder = 1;

    /** Starts a server on localhost at that port, or returns the one already running there. */
    public static synchronized StandInServer start(int port) {
        StandInServer running = RUNNING.get(port);
        if (running != null) return running;
        try {
            StandInServer server = new StandInServer(port);
            RUNNING.put(server.port, server);
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in server cannot start on port " + port, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18726);
        System.out.println("Stand-in server listening on http://localhost:" + server.port + " (paths from " + URL_PROPERTIES + ")");
        Thread.currentThread().join();     // the server threads are daemons: keep main alive
    }

    /** Only a test's own call switches billing to paid. Applies to every running stand-in. */
    public static void setPaid(boolean isPaid) { paid = isPaid; }

    public int port() { return port; }

    public void stop() {
        synchronized (StandInServer.class) {
            RUNNING.remove(port, this);
        }
        http.stop(0);
        pool.shutdownNow();
    }

    private StandInServer(int port) throws IOException {
        Map<String, Route> byKey = new LinkedHashMap<>();
        byKey.put("register_quick_url", p -> reply(5, "register ok", "data", data(newAccount(freeName("g"), randomPassword()))));
        byKey.put("register_url", this::register);
        byKey.put("login_url", this::login);
        byKey.put("login_auto_url", this::loginAuto);
        byKey.put("change_password_url", this::changePassword);
        byKey.put("forget_password_url", this::forgetPassword);
        byKey.put("ignore_change_url", this::ignoreChange);
        byKey.put("bindingCheck_url", this::bindingCheck);
        byKey.put("binding_account_url", this::bindingAccount);
        byKey.put("openid_url", p -> openLogin(p.get("openuid")));
        byKey.put("openLogin_url", p -> openLogin(p.get("openid")));
        byKey.put("getSdkRuntimeConf_url", p -> reply(5, "ok", "data", obj("timestamp", now(),
                "logger", "0", "session_id", randomHex(8))));
        byKey.put("deposits_url", p -> reply(5, "ok", "data",
                new ArrayList<>(deposits.getOrDefault(p.get("username"), List.of()))));
        byKey.put("networkerror_url", this::networkError);
        byKey.put("get_sms_code_url", this::getSmsCode);
        byKey.put("val_sms_code_url", this::valSmsCode);
        byKey.put("share_record_url", p -> keep(shares, "share recorded", obj("alias", p.get("alias"), "username", p.get("username"))));
        byKey.put("rank_url", p -> keep(ranks, "rank recorded", obj("rank", p.get("rank"), "username", p.get("username"))));
        byKey.put("deposit_url", this::deposit);
        byKey.put("billing_url", this::billing);
        byKey.put("submit_google_order_url", this::googleOrder);
        Properties urls = loadUrls();
        byKey.forEach((key, handler) -> {
            String path = urls.getProperty(key);
            if (path == null || path.isBlank()) System.err.println("StandInServer: no path for " + key + " in " + URL_PROPERTIES);
            else routes.put(path.trim(), handler);
        });

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server-" + port);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        // The JDK's dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = new Thread(http::start, "stand-in-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        this.port = http.getAddress().getPort();
    }

    private static Properties loadUrls() throws IOException {
        Path file = Path.of(URL_PROPERTIES);
        if (!Files.isRegularFile(file)) throw new IOException("cannot read " + file.toAbsolutePath() + ": run from the repository root");
        Properties urls = new Properties();
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            urls.load(in);
        }
        return urls;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Map<String, Object> body;
        try {
            String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(form, params);
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(path);
            if (route == null) {
                status = 404;
                body = reply(-1, "unknown path " + path);
            } else {
                synchronized (this) {
                    body = route.apply(params);
                }
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            body = reply(-1, "bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = reply(-1, "server error: " + e);
        }
        byte[] bytes = json(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---- accounts ----

    private Map<String, Object> register(Map<String, String> p) {
        String name = p.get("username"), password = p.get("password");
        if (blank(name) || blank(password)) return reply(1, "username and password required");
        if (accounts.containsKey(name)) return reply(2, "username exists");
        return reply(5, "register ok", "data", data(newAccount(name, password)));
    }

    private Map<String, Object> login(Map<String, String> p) {
        Account a = accounts.get(p.get("username"));
        String hash = p.get("password");
        if (a == null || hash == null || !md5(a.password).equalsIgnoreCase(hash)) return reply(1, "login failed");
        issueToken(a);
        return reply(5, "login ok", "data", data(a));
    }

    private Map<String, Object> loginAuto(Map<String, String> p) {
        Account a = accounts.get(p.get("username"));
        String token = p.get("accesstoken");
        if (a == null || token == null || !token.equals(a.accesstoken)) return reply(1, "auto login failed");
        return reply(5, "auto login ok", "data", data(a));
    }

    private Map<String, Object> changePassword(Map<String, String> p) {
        Account a = accounts.get(p.get("username"));
        String newPassword = p.get("newpassword");
        if (a == null || !a.password.equals(p.get("password")) || blank(newPassword)) return reply(1, "change password failed");
        a.password = newPassword;
        return reply(5, "password changed", "data", data(a));
    }

    private Map<String, Object> forgetPassword(Map<String, String> p) {
        String name = p.get("username"), number = p.get("callnumber");
        if (!accounts.containsKey(name)) return reply(1, "no such user");
        return reply(5, "reset sent to " + number, "data", obj("username", name, "callnumber", number));
    }

    private Map<String, Object> ignoreChange(Map<String, String> p) {
        String name = p.get("username");
        if (!accounts.containsKey(name)) return reply(1, "no such user");
        return reply(5, "password change ignored", "data", obj("username", name));
    }

    private Map<String, Object> bindingCheck(Map<String, String> p) {
        Account a = accounts.get(p.get("username"));
        if (a == null || !passwordMatches(a, p.get("password"))) return reply(1, "binding check failed");
        return reply(5, "binding check ok", "data", obj("username", a.username, "email", p.get("email")));
    }

    /** Binds the guest account oldusername to username: an existing account needs its password,
     *  a free name renames the guest account and gives it the password. */
    private Map<String, Object> bindingAccount(Map<String, String> p) {
        String name = p.get("username"), password = p.get("password"), old = p.get("oldusername");
        if (blank(name) || blank(password)) return reply(1, "username and password required");
        Account target = accounts.get(name);
        if (target != null) {
            if (!passwordMatches(target, password)) return reply(1, "binding failed");
        } else {
            target = accounts.remove(old);
            if (target == null) return reply(1, "no such account " + old);
            target.username = name;
            target.password = password;
            accounts.put(name, target);
            if (target.openuid != null) openIds.put(target.openuid, name);
        }
        Map<String, Object> data = data(target);
        data.put("bind_username", old);
        return reply(5, "binding ok", "data", data);
    }

    private Map<String, Object> openLogin(String openId) {
        if (blank(openId)) return reply(1, "open id required");
        Account a = accounts.get(openIds.get(openId));
        if (a == null) {
            a = newAccount(freeName("o"), randomPassword());
            a.openuid = openId;
            openIds.put(openId, a.username);
        } else {
            issueToken(a);
        }
        return reply(5, "open login ok", "data", data(a));
    }

    /** A free name: the letter then 7 digits, 8 characters in all. */
    private String freeName(String letter) {
        String name;
        do {
            name = letter + String.format("%07d", random.nextInt(10_000_000));
        } while (accounts.containsKey(name));
        return name;
    }

    private String randomPassword() {
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) password.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        return password.toString();
    }

    private Account newAccount(String name, String password) {
        Account a = new Account();
        a.username = name;
        a.password = password;
        a.userid = String.valueOf(nextUserId++);
        issueToken(a);
        accounts.put(name, a);
        return a;
    }

    private void issueToken(Account a) {
        a.accesstoken = randomHex(16);
        a.logintime = now();
    }

    private static boolean passwordMatches(Account a, String given) {
        return given != null && (given.equals(a.password) || given.equalsIgnoreCase(md5(a.password)));
    }

    private static Map<String, Object> data(Account a) {
        Map<String, Object> d = obj("username", a.username, "password", a.password, "userid", a.userid,
                "accesstoken", a.accesstoken, "logintime", a.logintime,
                "sign", md5(a.userid + a.accesstoken + a.logintime), "nickname", a.username);
        if (a.openuid != null) d.put("openuid", a.openuid);
        return d;
    }

    // ---- records ----

    private Map<String, Object> networkError(Map<String, String> p) {
        networkErrors.add(obj("time", p.get("time"), "action", p.get("action"), "code", p.get("code"), "status", p.get("status")));
        return reply(5, "network error recorded", "data", obj("count", networkErrors.size()));
    }

    private Map<String, Object> getSmsCode(Map<String, String> p) {
        String phone = p.get("phoneNum");
        if (blank(phone)) return reply(1, "phoneNum required");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        return reply(5, "code sent", "data", obj("phoneNum", phone, "vericode", code));
    }

    private Map<String, Object> valSmsCode(Map<String, String> p) {
        String phone = p.get("phoneNum"), code = p.get("veriCode");
        if (code == null || !code.equals(smsCodes.get(phone))) return reply(1, "code invalid");
        smsCodes.remove(phone);
        return reply(5, "code valid", "data", obj("phoneNum", phone));
    }

    private static Map<String, Object> keep(List<Map<String, Object>> list, String message, Map<String, Object> item) {
        list.add(item);
        return reply(5, message, "data", item);
    }
    // ---- billing ----

    private Map<String, Object> deposit(Map<String, String> p) {
        if (!paid) return reply(0, "unpaid");
        String money = p.getOrDefault("amount", "").trim();
        if (!money.matches("\\d{1,15}")) return reply(1, "bad amount");
        long amount = Long.parseLong(money);
        String time = now(), user = field(p.get("username")), game = field(p.get("game"));
        String oid = "SI" + time + String.format("%04d", nextOrder++);
        String content = "oid:" + oid + ",time:" + time + ",user:" + user + ",role:" + field(p.get("role"))
                + ",game:" + game + ",server:" + field(p.get("server")) + ",currency:CNY,amount:" + amount
                + ",gold:" + amount * 10;
        deposits.computeIfAbsent(p.get("username"), k -> new ArrayList<>()).add(obj("game", game,
                "paycode", p.getOrDefault("payment", ""), "gold", String.valueOf(amount * 10),
                "money", String.valueOf(amount),
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(time) * 1000))));
        return reply(5, "paid", "content", content);
    }

    private Map<String, Object> billing(Map<String, String> p) {
        if (!paid) return reply(0, "unpaid");
        Matcher m = OID.matcher(p.getOrDefault("order_data", ""));
        if (!m.find()) return reply(1, "no oid in order_data");
        return reply(5, "order confirmed", "content", m.group(1));
    }

    private Map<String, Object> googleOrder(Map<String, String> p) {
        if (!paid) return reply(0, "unpaid");
        String order = p.get("order_data");
        if (blank(order)) return reply(1, "order_data required");
        return reply(5, "order confirmed", "content", order);
    }

    /** The order content is split on ',' and ':' by the client, so neither may appear in a value. */
    private static String field(String value) {
        return value == null ? "" : value.replaceAll("[,:]", "_");
    }

    // ---- helpers ----

    private static boolean blank(String s) { return s == null || s.isBlank(); }

    private static String now() { return String.valueOf(System.currentTimeMillis() / 1000); }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) { return HexFormat.of().formatHex(bytes); }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Map<String, Object> reply(int code, String message, Object... more) {
        Map<String, Object> m = obj("code", code, "message", message);
        m.putAll(obj(more));
        return m;
    }

    static String json(Object value) {
        StringBuilder b = new StringBuilder();
        write(b, value);
        return b.toString();
    }

    private static void write(StringBuilder b, Object v) {
        if (v == null || v instanceof Number || v instanceof Boolean) {
            b.append(v);
        } else if (v instanceof Map<?, ?> map) {
            int n = 0;
            b.append('{');
            for (Map.Entry<?, ?> e : map.entrySet()) {
                if (n++ > 0) b.append(',');
                quote(b, String.valueOf(e.getKey()));
                write(b.append(':'), e.getValue());
            }
            b.append('}');
        } else if (v instanceof Collection<?> list) {
            int n = 0;
            b.append('[');
            for (Object x : list) write(n++ > 0 ? b.append(',') : b, x);
            b.append(']');
        } else {
            quote(b, v.toString());
        }
    }

    private static void quote(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }
}
