/*
 * Replacement server: it stands in for the app's backends, which can't be had here (the main API and
 * config host, the chart server behind stocklib/xnet/XApiStores, the quote gateway DZHApi posts to,
 * and the download/web/static hosts). One loopback HttpServer answers all of them on distinct paths;
 * the app reaches it through the system property galnorex.server. Requests carry plain JSON in the
 * form field "data" (no keys are handed out); answers are the JSON envelopes the app's converters read.
 * State (users, tokens, SMS codes, watch lists, read marks, reports) lives in memory.
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stubserver.Content.Item;
import stubserver.Market.Signal;
import stubserver.Market.Stock;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;

public final class ReplacementServer {
    static final String INVALID = "登录状态已失效，请重新登录";
    private final HttpServer http;
    private final Properties conf = new Properties();
    private final File dataDir;
    final Market market;
    final Content content;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();

    static final class Cat {
        long id;
        String name;
        int isAll;
        List<long[]> items = new ArrayList<>(); // {stockId, isTop}
    }

    static final class User {
        String uid, token, mobile, pw, salt, third, nickname, portrait, code = "+86", quotaDay = "";
        int type, loginType, gender = 2, quota;
        long techSeen, newsSeen;
        List<Cat> cats = new ArrayList<>();
        Set<Long> read = new HashSet<>();
    }

    private final Map<String, User> users = new HashMap<>(), byMobile = new HashMap<>(), byThird = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, long[]> sms = new HashMap<>(); // mobile|type -> {code, sentAt, expires, verifiedUntil}
    private final Map<String, Long> dzhTokens = new HashMap<>();
    private final Map<Integer, Integer> reports = new TreeMap<>();
    private final List<String> feedback = new ArrayList<>();
    private long nextUid = 10001, nextCat = 1;

    private ReplacementServer(int port) throws Exception {
        File root = findRoot();
        dataDir = new File(root, "stubs/server/data");
        try (Reader r = new InputStreamReader(new FileInputStream(new File(dataDir, "server.properties")), StandardCharsets.UTF_8)) {
            conf.load(r);
        }
        market = new Market(new File(root, "src/main/assets/stock.json"), new File(dataDir, "prices.tsv"), new File(dataDir, "libraries.tsv"),
                new File(dataDir, "rights.tsv"), conf);
        content = new Content(market, new File(dataDir, "news.tsv"), System.currentTimeMillis() / 1000);
        Thread warm = new Thread(() -> { // the series, signals and news lists are built ahead of the first requests, stocks in parallel
            market.stocks.parallelStream().forEach(market::signals);
            content.news();
        }, "stubserver-warmup");
        warm.setDaemon(true);
        warm.start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    private static File findRoot() {
        String p = System.getProperty("stubserver.root");
        if (p != null) return new File(p);
        for (File f = new File("").getAbsoluteFile(); f != null; f = f.getParentFile())
            if (new File(f, "stubs/server/data/server.properties").exists()) return f;
        throw new IllegalStateException("project root with stubs/server/data not found; set -Dstubserver.root");
    }

    public static ReplacementServer start(int port) {
        try {
            ReplacementServer s = new ReplacementServer(port);
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stubserver] serving on " + s.baseUrl() + " (start the app with -Dgalnorex.server=" + s.baseUrl() + ")");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- HTTP plumbing ----
    static final class Reply extends RuntimeException {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            super(null, null, false, false);
            this.status = status; this.type = type; this.body = body;
        }
    }

    private Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private Reply ok(Object data) {
        return json(map("code", 200, "msg", "success", "data", data));
    }

    private Reply fail(int code, String msg, Object data) {
        return json(map("code", code, "msg", msg, "data", data));
    }

    private static Reply page(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            r = route(ex);
        } catch (Reply reply) {
            r = reply;
        } catch (Exception e) {
            e.printStackTrace();
            r = fail(500, "服务器错误", null);
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(r.body);
        }
    }

    static Map<String, List<String>> form(String s) throws UnsupportedEncodingException {
        Map<String, List<String>> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    static String first(Map<String, List<String>> m, String k) {
        List<String> l = m.get(k);
        return l == null || l.isEmpty() ? "" : l.get(0);
    }

    private Reply route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
        byte[] raw = readAll(ex.getRequestBody());
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, List<String>> q = form(query);
        if (path.startsWith("/miracle/")) return chart(path.substring(9), form(new String(raw, StandardCharsets.UTF_8)));
        if (path.equals("/stkdata")) return dzh(form(new String(raw, StandardCharsets.UTF_8)));
        if (path.startsWith("/static/img/") && path.endsWith(".png"))
            return new Reply(200, "image/png", Content.png(path.substring(12, path.length() - 4)));
        if (path.startsWith("/files/")) return file(path.substring(7));
        // Main API: the body is the form field "data" holding plain JSON (or, for String bodies, the raw string).
        String data = ctype.startsWith("application/x-www-form-urlencoded") ? first(form(new String(raw, StandardCharsets.UTF_8)), "data")
                : ctype.startsWith("multipart/") ? "" : new String(raw, StandardCharsets.UTF_8);
        String t = data.trim();
        JsonElement body = t.startsWith("{") || t.startsWith("[") ? new JsonParser().parse(t) : null;
        JsonObject req = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        if (body == null && !t.isEmpty() && !path.equals("/api/stock/getStock") && path.startsWith("/api/") && !path.equals("/api/system/feedback"))
            return fail(400, "不支持加密请求，请发送明文JSON", null); // no keys are handed out, so no cipher text is expected
        synchronized (this) {
            return api(ex, path, q, req, body, t, raw, ctype);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private Reply file(String name) throws Exception {
        if (name.startsWith("pdf/") && name.endsWith(".pdf")) {
            Item it = content.find(Long.parseLong(name.substring(4, name.length() - 4)));
            if (it == null || it.period == null) return new Reply(404, "text/plain", "not found".getBytes());
            return new Reply(200, "application/pdf", Content.pdf(it, it.stocks.get(0)));
        }
        File f = new File(new File(dataDir, "files"), name);
        if (name.contains("..") || !f.isFile()) return new Reply(404, "text/plain", "not found".getBytes());
        return new Reply(200, name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", Files.readAllBytes(f.toPath()));
    }

    // ---- identities ----
    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }

    private String hash(String md5pw, String salt) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest((salt + md5pw.toLowerCase()).getBytes(StandardCharsets.UTF_8)))
            b.append(String.format("%02x", x));
        return b.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private String issue(User u) {
        u.token = hex(16);
        tokens.put(u.token, u.uid);
        return u.token;
    }

    private User newUser(int type) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.type = type;
        u.portrait = "/static/img/avatar_" + u.uid + ".png";
        u.nickname = (type == 0 ? "游客" : "用户") + u.uid;
        Cat all = new Cat();
        all.id = nextCat++; all.name = "全部"; all.isAll = 1;
        for (String k : conf.getProperty("defaultStocks", "").split(","))
            if (market.byKey.containsKey(k)) all.items.add(new long[]{market.byKey.get(k).id, 0});
        u.cats.add(all);
        users.put(u.uid, u);
        issue(u);
        return u;
    }

    /** The caller named by the uid/token headers (and a matching sign when one is sent), or null. */
    private User caller(HttpExchange ex) throws Exception {
        String uid = ex.getRequestHeaders().getFirst("uid"), token = ex.getRequestHeaders().getFirst("token");
        if (uid == null || token == null || !uid.equals(tokens.get(token))) return null;
        String sign = ex.getRequestHeaders().getFirst("sign"), ts = ex.getRequestHeaders().getFirst("timestamp");
        if (sign != null && !sign.equalsIgnoreCase(md5(uid + token + (ts == null ? "" : ts)))) return null;
        User u = users.get(uid);
        u.token = token;
        return u;
    }

    /** The caller, or the session-invalid reply (code 300) carrying a fresh visitor identity. */
    private User need(HttpExchange ex) throws Exception {
        User u = caller(ex);
        if (u != null) return u;
        User v = newUser(0);
        throw fail(300, INVALID, map("uid", v.uid, "token", v.token));
    }

    private static Map<String, Object> login(User u) {
        return map("uid", u.uid, "token", u.token);
    }

    private Cat cat(User u, long id) {
        for (Cat c : u.cats) if (c.id == id) return c;
        throw fail(400, "分组不存在", null);
    }

    private Cat all(User u) {
        return u.cats.get(0);
    }

    private static int indexOf(Cat c, long stockId) {
        for (int i = 0; i < c.items.size(); i++) if (c.items.get(i)[0] == stockId) return i;
        return -1;
    }

    private List<Map<String, Object>> catList(User u) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Cat c : u.cats) {
            long[] ids = new long[c.items.size()];
            for (int i = 0; i < ids.length; i++) ids[i] = c.items.get(i)[0];
            l.add(map("id", c.id, "name", c.name, "isAll", c.isAll, "stockCount", (long) ids.length, "stockIds", ids));
        }
        return l;
    }

    private Set<Long> stockIds(Cat c) {
        Set<Long> s = new HashSet<>();
        for (long[] it : c.items) s.add(it[0]);
        return s;
    }

    private void quotaReset(User u) {
        String day = LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();
        if (!day.equals(u.quotaDay)) {
            u.quotaDay = day;
            u.quota = Integer.parseInt(conf.getProperty("signalDailyLimit", "10"));
        }
    }

    // ---- main API ----
    private Reply api(HttpExchange ex, String path, Map<String, List<String>> q, JsonObject req, JsonElement body,
                      String text, byte[] raw, String ctype) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        switch (path) {
            case "/api/system/getConfig": {
                User u = caller(ex);
                if (u == null) u = newUser(0);
                int sv = Integer.parseInt(conf.getProperty("stockVersion")), uv = Integer.parseInt(conf.getProperty("urlVersion"));
                List<Object> stocks = new ArrayList<>();
                if (num(req, "stockVersion") < sv) for (Stock s : market.stocks) stocks.add(s.bean());
                String host = "127.0.0.1";
                List<Object> urls = num(req, "urlVersion") < uv ? Collections.singletonList(map("id", 1L, "domain", host,
                        "regular", host + "[^/]*/api/news/newsDetail", "name", "news", "status", 1)) : new ArrayList<>();
                Map<String, Integer> days = new TreeMap<>();
                Stock sh = market.byKey.get("SH000001");
                for (LocalDate d = LocalDate.now(ZoneId.of("Asia/Shanghai")).minusDays(30), e = d.plusDays(60); d.isBefore(e); d = d.plusDays(1))
                    days.put(d.format(Market.YMD), market.tradingDay(sh, d) ? 1 : 0);
                return ok(map("client", upgrade(ex), "stock", map("version", sv, "list", stocks), "url", map("version", uv, "list", urls),
                        "uid", u.uid, "userType", String.valueOf(u.type), "token", u.token, "apiServer", baseUrl(), "resourceServer", baseUrl(),
                        "dzhToken", dzhToken(), "timestamp", now, "stockCategory", catList(u),
                        "refreshInterval", Integer.parseInt(conf.getProperty("refreshInterval", "3")),
                        "useDzhServer", Integer.parseInt(conf.getProperty("useDzhServer", "0")), "isTradingDay", days));
            }
            case "/api/system/upgrade":
                need(ex);
                return ok(upgrade(ex));
            case "/api/system/getDzhToken":
                need(ex);
                return ok(map("token", dzhToken()));
            case "/api/user/sendSmsCode": {
                String mobile = str(req, "mobile"), type = str(req, "type");
                if (!mobile.matches("\\d{6,15}")) return fail(400, "请输入正确的手机号", null);
                boolean known = byMobile.containsKey(mobile);
                if ("0".equals(type) && known) return fail(202, "该手机号已注册，请直接登录", null);
                if (("2".equals(type) || "3".equals(type)) && !known) return fail(400, "该手机号尚未注册", null);
                long[] e = sms.get(mobile + "|" + type);
                long resend = Long.parseLong(conf.getProperty("smsResendSeconds", "120"));
                if (e != null && now - e[1] < resend) return fail(400, "发送过于频繁，请" + (resend - now + e[1]) + "秒后再试", null);
                long code = 1000 + random.nextInt(9000);
                sms.put(mobile + "|" + type, new long[]{code, now, now + Long.parseLong(conf.getProperty("smsTtlSeconds", "300")), 0});
                // The code only goes to standard output, where a tester reads it off the console;
                // no text message reaches the phone, whereas the service this endpoint imitates
                // delivers the code to the mobile number by SMS.
                System.out.println("[stubserver] SMS code for " + str(req, "code") + " " + mobile + " (type " + type + "): " + code);
                return json(map("code", 200, "msg", "验证码已发送"));
            }
            case "/api/user/checkSmsCode": {
                long[] e = sms.get(str(req, "mobile") + "|" + str(req, "type"));
                if (e == null || now > e[2] || !String.valueOf(e[0]).equals(str(req, "smsCode"))) return fail(400, "验证码错误或已过期", null);
                e[3] = now + 600;
                return json(map("code", 200, "msg", "验证成功"));
            }
            case "/api/user/mobileRegister": {
                String mobile = str(req, "mobile"), pw = str(req, "password");
                if (byMobile.containsKey(mobile)) return fail(202, "该手机号已注册，请直接登录", null);
                verified(mobile, "0", now);
                if (!pw.matches("[0-9a-fA-F]{32}")) return fail(400, "密码格式错误", null);
                User v = caller(ex), u = newUser(1);
                if (v != null && v.type == 0) u.cats = v.cats;
                u.mobile = mobile; u.loginType = 1; u.code = str(req, "code"); u.salt = hex(8); u.pw = hash(pw, u.salt);
                byMobile.put(mobile, u);
                return ok(login(u));
            }
            case "/api/user/mobileLogin": {
                User u = byMobile.get(str(req, "mobile"));
                if (u == null || !hash(str(req, "password"), u.salt).equals(u.pw)) return fail(400, "手机号或密码错误", null);
                issue(u);
                return ok(login(u));
            }
            case "/api/user/mobileResetPwd": {
                String mobile = str(req, "mobile"), pw = str(req, "password");
                User u = byMobile.get(mobile);
                if (u == null) return fail(400, "该手机号尚未注册", null);
                boolean modify = num(req, "type") == 0;
                User c = caller(ex);
                if (modify && (c == null || !mobile.equals(c.mobile))) return fail(400, "只能修改当前账号的密码", null);
                verified(mobile, modify ? "2" : "3", now);
                if (!pw.matches("[0-9a-fA-F]{32}")) return fail(400, "密码格式错误", null);
                u.pw = hash(pw, u.salt);
                return json(map("code", 200, "msg", "密码已修改"));
            }
            case "/api/user/logout": {
                User u = need(ex);
                tokens.remove(u.token);
                return ok(login(newUser(0)));
            }
            case "/api/user/userInfo": {
                User u = need(ex);
                return ok(map("uid", u.uid, "loginType", String.valueOf(u.loginType), "code", u.code, "mobile", u.mobile,
                        "portrait", u.portrait, "nickname", u.nickname, "gender", String.valueOf(u.gender)));
            }
            case "/api/user/thirdPartLoginQuery":
                return ok(map("isFirstLogin", byThird.containsKey(num(req, "loginType") + ":" + str(req, "openId")) ? 0 : 1));
            case "/api/user/thirdPartLogin": {
                String key = num(req, "loginType") + ":" + str(req, "openId");
                if (str(req, "openId").isEmpty()) return fail(400, "授权信息缺失", null);
                User u = byThird.get(key);
                if (u == null) {
                    u = newUser(1);
                    u.third = key; u.loginType = (int) num(req, "loginType");
                    byThird.put(key, u);
                } else issue(u);
                if (!str(req, "nickname").isEmpty()) u.nickname = str(req, "nickname");
                if (!str(req, "portrait").isEmpty()) u.portrait = str(req, "portrait");
                if (req.has("gender")) u.gender = (int) num(req, "gender");
                return ok(login(u));
            }
            case "/api/myStockCategory/dataList":
                return ok(catList(need(ex)));
            case "/api/myStockCategory/edit": {
                User u = need(ex);
                String name = str(req, "name").trim();
                long id = num(req, "id");
                int max = Integer.parseInt(conf.getProperty("groupNameMax", "10"));
                if (name.isEmpty() || name.length() > max) return fail(204, "分组名称应为1到" + max + "个字", map());
                for (Cat c : u.cats) if (c.name.equals(name) && c.id != id) return fail(203, "分组名称已存在", map());
                if (id == 0) {
                    if (u.cats.size() >= Integer.parseInt(conf.getProperty("groupLimit", "10"))) return fail(204, "分组数量已达上限", map());
                    Cat c = new Cat();
                    c.id = nextCat++; c.name = name;
                    u.cats.add(c);
                    return ok(map("id", c.id));
                }
                Cat c = cat(u, id);
                if (c.isAll == 1) return fail(204, "全部分组不能修改", map());
                c.name = name;
                return ok(map("id", c.id));
            }
            case "/api/myStockCategory/delete": {
                User u = need(ex);
                Cat c = cat(u, num(req, "id"));
                if (c.isAll == 1) return fail(400, "全部分组不能删除", null);
                u.cats.remove(c);
                return json(map("code", 200, "msg", "success"));
            }
            case "/api/myStockCategory/sort": {
                User u = need(ex);
                List<Cat> l = new ArrayList<>();
                l.add(all(u));
                for (JsonElement e : arr(req, "categoryIds")) {
                    Cat c = cat(u, e.getAsLong());
                    if (!l.contains(c)) l.add(c);
                }
                for (Cat c : u.cats) if (!l.contains(c)) l.add(c);
                u.cats = l;
                return json(map("code", 200, "msg", "success"));
            }
            case "/api/myStock/add": {
                User u = need(ex);
                long id = num(req, "id");
                if (!market.byId.containsKey(id)) return fail(400, "股票不存在", null);
                Set<Cat> targets = new LinkedHashSet<>();
                targets.add(all(u));
                for (JsonElement e : arr(req, "addCategoryIds")) if (!e.isJsonNull()) targets.add(cat(u, e.getAsLong()));
                for (JsonElement e : arr(req, "removeCategoryIds")) {
                    Cat c = cat(u, e.getAsLong());
                    int i = indexOf(c, id);
                    if (c.isAll == 0 && i >= 0 && !targets.contains(c)) c.items.remove(i);
                }
                for (Cat c : targets) {
                    if (indexOf(c, id) >= 0) continue;
                    int pos = 0; // after the pinned stocks
                    while (pos < c.items.size() && c.items.get(pos)[1] == 1) pos++;
                    c.items.add(pos, new long[]{id, 0});
                }
                return json(map("code", 200, "msg", "添加成功"));
            }
            case "/api/myStock/delete": {
                User u = need(ex);
                List<Cat> from = num(req, "isAll") == 1 ? u.cats : Collections.singletonList(cat(u, num(req, "categoryId")));
                for (JsonElement e : arr(req, "id"))
                    for (Cat c : from) {
                        int i = indexOf(c, e.getAsLong());
                        if (i >= 0) c.items.remove(i);
                    }
                return json(map("code", 200, "msg", "删除成功"));
            }
            case "/api/myStock/sort": {
                User u = need(ex);
                Cat c = cat(u, num(req, "categoryId"));
                List<long[]> l = new ArrayList<>();
                for (JsonElement e : arr(req, "stocks")) {
                    JsonObject o = e.getAsJsonObject();
                    long id = num(o, "id");
                    if (indexOf(c, id) >= 0 && l.stream().noneMatch(x -> x[0] == id)) l.add(new long[]{id, num(o, "isTop") == 1 ? 1 : 0});
                }
                for (long[] it : c.items) if (l.stream().noneMatch(x -> x[0] == it[0])) l.add(it);
                l.sort((a, b) -> Long.compare(b[1], a[1]));
                c.items = l;
                return json(map("code", 200, "msg", "success"));
            }
            case "/api/myStock/dataList": {
                User u = need(ex);
                List<Object> l = new ArrayList<>();
                for (long[] it : cat(u, num(req, "categoryId")).items) {
                    Map<String, Object> b = market.byId.get(it[0]).bean();
                    b.put("isTop", (int) it[1]);
                    l.add(b);
                }
                return ok(l.isEmpty() ? null : l); // the app reads data:null as an empty group
            }
            case "/api/myStock/news": {
                User u = need(ex);
                Set<Long> ids = stockIds(cat(u, num(req, "categoryId")));
                List<Item> l = new ArrayList<>();
                for (Item it : content.news()) if (it.stocks.stream().anyMatch(s -> ids.contains(s.id))) l.add(it);
                Object[] p = Content.page(l, str(req, "extra"), size(req, 30), it -> new long[]{it.time, it.id});
                List<Object> news = new ArrayList<>();
                for (Object o : (List<?>) p[0]) {
                    Item it = (Item) o;
                    List<Object> rel = new ArrayList<>();
                    for (Stock s : it.stocks) if (ids.contains(s.id)) rel.add(related(s));
                    for (Stock s : it.stocks) if (!ids.contains(s.id)) rel.add(related(s));
                    Map<String, Object> m = newsItem(it);
                    m.put("relatedStocks", rel);
                    news.add(m);
                }
                if (str(req, "extra").isEmpty() && !((List<?>) p[0]).isEmpty()) u.newsSeen = Math.max(u.newsSeen, ((Item) ((List<?>) p[0]).get(0)).time);
                return ok(map("extra", p[1], "news", news));
            }
            case "/api/myStock/newMessage": {
                User u = need(ex);
                Set<Long> ids = stockIds(cat(u, num(req, "categoryId")));
                int signals = 0, news = 0;
                for (Long id : ids)
                    for (Signal g : market.signals(market.byId.get(id)))
                        if (g.expiry >= now && g.time > u.techSeen && !u.read.contains(g.id)) signals++;
                for (Item it : content.news()) if (it.time > u.newsSeen && it.stocks.stream().anyMatch(s -> ids.contains(s.id))) news++;
                return ok(map("newsCount", news, "signalCount", signals));
            }
            case "/api/myStock/signalList": {
                User u = need(ex);
                List<Object> l = new ArrayList<>();
                for (long[] it : cat(u, num(req, "categoryId")).items) {
                    List<Signal> gs = market.signals(market.byId.get(it[0]));
                    if (!gs.isEmpty()) l.add(techItem(gs.get(0), u));
                }
                return ok(l);
            }
            case "/api/myStock/signalDetail": {
                User u = need(ex);
                quotaReset(u);
                Stock s = stock(str(req, "prefix"), str(req, "code"));
                List<List<Object>> k = Arrays.asList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
                for (Signal g : market.signals(s))
                    k.get(g.kType - 1).add(map("signalId", g.id, "isRead", u.read.contains(g.id) ? 1 : 0, "kLineTime", g.time,
                            "candleNumber", g.candles, "libraryId", Long.parseLong(g.lib[0]), "libraryImage", "/static/img/library_" + g.lib[0] + ".png",
                            "libraryName", g.lib[1], "attitude", g.attitude, "trend", g.trend, "summary", g.lib[5], "probability", g.probability));
                return ok(map("signalLimit", u.quota, "candle", map("day", k.get(0), "week", k.get(1), "month", k.get(2))));
            }
            case "/api/system/newMessageClick": {
                User u = need(ex);
                quotaReset(u);
                int type = (int) num(req, "type"), deduct = 0;
                if (type == 0) u.techSeen = now;
                else if (type == 1) u.newsSeen = now;
                else {
                    long id = req.has("extra") && req.get("extra").isJsonObject() ? num(req.getAsJsonObject("extra"), "signalId") : 0;
                    if (market.signal(id) == null) return fail(400, "信号不存在", null);
                    if (!u.read.contains(id)) {
                        if (u.quota <= 0) return fail(400, "今日信号查看次数已用完", map("deduct", 0, "signalLimit", 0));
                        u.read.add(id);
                        u.quota--;
                        deduct = Integer.parseInt(conf.getProperty("signalDeduct", "1"));
                    }
                }
                return ok(map("deduct", deduct, "signalLimit", u.quota));
            }
            case "/api/stock/news":
            case "/api/stock/announcement": {
                need(ex);
                Stock s = stock(str(req, "prefix"), str(req, "code"));
                List<Item> l = new ArrayList<>();
                if (path.endsWith("news")) {
                    List<Stock> cons = market.constituents(s); // an index's news: those of its constituents
                    for (Item it : content.news()) if (it.stocks.contains(s) || it.stocks.stream().anyMatch(cons::contains)) l.add(it);
                } else l = content.announcements(s);
                Object[] p = Content.page(l, str(req, "extra"), size(req, 10), it -> new long[]{it.time, it.id});
                List<Object> out = new ArrayList<>();
                for (Object o : (List<?>) p[0]) {
                    Item it = (Item) o;
                    out.add(map("newsId", it.id, "title", it.title, "source", it.source, "timestamp", it.time, "attitude", it.attitude));
                }
                return ok(map("extra", p[1], "list", out));
            }
            case "/api/stock/newMessage": {
                User u = need(ex);
                Stock s = stock(str(req, "prefix"), str(req, "code"));
                int base = 0, capital = 0, signal = 0;
                long baseExp = 0, capExp = 0, sigExp = 0;
                for (Item it : content.announcements(s))
                    if (it.time + 7 * 86400 >= now) { base++; baseExp = Math.max(baseExp, it.time + 7 * 86400); }
                List<Market.Bar> d = market.daily(s);
                for (int i = Math.max(20, d.size() - 5); i < d.size(); i++) {
                    double avg = 0;
                    for (int j = i - 20; j < i; j++) avg += d.get(j).v / 20;
                    if (d.get(i).v > 1.5 * avg) { capital++; capExp = Math.max(capExp, d.get(i).time + 5 * 86400); }
                }
                for (Signal g : market.signals(s))
                    if (g.expiry >= now && !u.read.contains(g.id)) { signal++; sigExp = Math.max(sigExp, g.expiry); }
                return ok(map("baseCount", base, "baseExpiryTime", baseExp, "capitalCount", capital, "capitalExpiryTime", capExp,
                        "signalCount", signal, "signalExpiryTime", sigExp));
            }
            case "/api/stock/getStock": {
                need(ex);
                List<Object> l = new ArrayList<>();
                for (String k : (body != null && body.isJsonPrimitive() ? body.getAsString() : text).split(","))
                    for (Stock s : market.stocks)
                        if (s.code.equalsIgnoreCase(k.trim()) || s.key.equalsIgnoreCase(k.trim()) || String.valueOf(s.id).equals(k.trim())) l.add(s.bean());
                return ok(l);
            }
            case "/api/Market/stkData": {
                need(ex);
                List<String[]> rows = new ArrayList<>();
                for (String k : str(req, "obj").split(",")) {
                    Stock s = market.byKey.get(k.trim().toUpperCase());
                    if (s == null) continue;
                    Market.Quote qt = market.quote(s);
                    String last = Market.f2(qt.last), chg = Market.f2(Market.pct(qt.last, qt.prev)), prev = Market.f2(qt.prev);
                    String susp = s.suspended ? "1" : "0", time = String.valueOf(qt.time);
                    rows.add(new String[]{s.key, s.name, last, chg, prev, susp, time, s.key, s.name, last, chg, prev, susp, time});
                }
                return ok(map("head", Arrays.asList("Obj", "ZhongWenJianCheng", "ZuiXinJia", "ZhangFu", "ZuoShou", "ShiFouTingPai", "ShiJian",
                        "obj", "name", "value", "range", "pastValue", "intsuspended", "time"), "data", rows,
                        "useDzhServer", Integer.parseInt(conf.getProperty("useDzhServer", "0")),
                        "refreshInterval", Integer.parseInt(conf.getProperty("refreshInterval", "3")), "serverTime", now));
            }
            case "/api/quote/kline": {
                Stock s = market.byKey.get(first(q, "obj").toUpperCase());
                if (s == null) return fail(400, "股票不存在", null);
                long from = klineTime(first(q, "begin_time"), 0), to = klineTime(first(q, "end_time"), Long.MAX_VALUE);
                List<Object> rows = new ArrayList<>();
                for (Market.Bar b : market.daily(s))
                    if (b.time >= from && b.time <= to) rows.add(Arrays.asList(String.valueOf(b.time), Market.f2(b.o), Market.f2(b.h),
                            Market.f2(b.l), Market.f2(b.c), String.valueOf((long) b.v), Market.f2(b.amt)));
                Map<String, Object> tbl = map("head", Arrays.asList("ShiJian", "KaiPanJia", "ZuiGaoJia", "ZuiDiJia", "ShouPanJia", "ChengJiaoLiang", "ChengJiaoE"), "data", rows);
                return json(map("JsonTbl", map("data", Collections.singletonList(Collections.singletonList(
                        map("data", Collections.singletonList(Arrays.asList(s.key, tbl))))))));
            }
            case "/api/news/index": {
                need(ex);
                Object[] p = Content.page(content.news(), str(req, "extra"), size(req, 30), it -> new long[]{it.time, it.id});
                List<Object> news = new ArrayList<>(), banner = new ArrayList<>();
                for (Object o : (List<?>) p[0]) news.add(newsItem((Item) o));
                if (str(req, "extra").isEmpty()) {
                    for (Item it : content.news())
                        if (it.picture != null && banner.size() < 3) {
                            Map<String, Object> m = newsItem(it);
                            m.put("type", 0); m.put("categoryId", Integer.parseInt(it.category.split(":")[0])); m.put("url", "");
                            banner.add(m);
                        }
                    List<Signal> all = market.allSignals();
                    if (!all.isEmpty()) {
                        String[] lib = all.get(0).lib;
                        banner.add(map("type", 1, "newsId", 0L, "title", "信号百科：" + lib[1], "categoryId", 0, "categoryName", "百科", "source", "",
                                "timestamp", now, "attitude", 0, "picture", "/static/img/banner_" + lib[0] + ".png",
                                "url", baseUrl() + "/api/myStock/signalBaike?libraryId=" + lib[0]));
                    }
                }
                return ok(map("extra", p[1], "news", news, "banner", banner));
            }
            case "/api/discover/signalList": {
                User u = need(ex);
                String kw = str(req, "keyword").trim().toUpperCase();
                int dir = (int) num(req, "direction");
                List<Signal> l = new ArrayList<>();
                for (Signal g : market.allSignals()) {
                    if (dir == 1 && g.attitude != 3 || dir == 2 && g.attitude != 2) continue;
                    if (!kw.isEmpty() && !(g.stock.name.toUpperCase().contains(kw) || g.stock.code.contains(kw) || g.stock.firstLetter.contains(kw))) continue;
                    l.add(g);
                }
                Object[] p = Content.page(l, str(req, "extra"), size(req, 20), g -> new long[]{g.time, g.id});
                List<Object> out = new ArrayList<>();
                for (Object o : (List<?>) p[0]) out.add(techItem((Signal) o, u));
                return ok(map("extra", p[1], "list", out));
            }
            case "/api/statistics/report": {
                need(ex);
                if (body == null || !body.isJsonArray()) return fail(400, "报告格式错误", null);
                for (JsonElement e : body.getAsJsonArray())
                    reports.merge(e.isJsonObject() ? (int) num(e.getAsJsonObject(), "type") : -1, 1, Integer::sum);
                int total = reports.values().stream().mapToInt(Integer::intValue).sum();
                System.out.println("[stubserver] reports received: " + body.getAsJsonArray().size() + ", by type " + reports);
                return json(map("code", 200, "msg", "success", "extra", map("received", body.getAsJsonArray().size(), "total", total)));
            }
            // ---- pages the app's browsers open ----
            case "/api/news/newsDetail": {
                Item it = content.find(Long.parseLong(first(q, "newsId").isEmpty() ? "0" : first(q, "newsId")));
                return it == null ? new Reply(404, "text/html; charset=utf-8", Content.html("资讯", "<p>资讯不存在</p>").getBytes(StandardCharsets.UTF_8))
                        : page(content.newsPage(it));
            }
            case "/api/system/service":
            case "/api/system/privacyPolicy": {
                User u = users.get(first(q, "uid"));
                int stocks = 0;
                if (u != null) for (Cat c : u.cats) stocks += c.isAll == 1 ? c.items.size() : 0;
                String t = new String(Files.readAllBytes(new File(dataDir, path.endsWith("service") ? "pages/service.html" : "pages/privacy.html").toPath()), StandardCharsets.UTF_8);
                Map<String, Object> v = map("signalDailyLimit", conf.getProperty("signalDailyLimit"), "signalDeduct", conf.getProperty("signalDeduct"),
                        "refreshInterval", conf.getProperty("refreshInterval"), "uid", u == null ? "未登录" : u.uid,
                        "userType", u == null ? "-" : u.type == 1 ? "注册用户" : "游客", "groupCount", u == null ? 0 : u.cats.size(),
                        "readCount", u == null ? 0 : u.read.size());
                v.put("stockCount", path.endsWith("service") ? market.stocks.size() : stocks);
                for (Map.Entry<String, Object> e : v.entrySet()) t = t.replace("{{" + e.getKey() + "}}", Content.esc(String.valueOf(e.getValue())));
                return page(Content.html(path.endsWith("service") ? "用户服务协议" : "隐私政策", t.replaceFirst("(?s)<!--.*?-->\\s*", "")));
            }
            case "/api/system/feedback": {
                if ("POST".equals(ex.getRequestMethod())) {
                    String text2 = multipartField(raw, ctype, "content");
                    if (text2 == null) text2 = first(form(new String(raw, StandardCharsets.UTF_8)), "content");
                    feedback.add(first(q, "uid") + ": " + text2);
                    System.out.println("[stubserver] feedback #" + feedback.size() + " (" + raw.length + " bytes) from " + first(q, "uid"));
                    return page(Content.html("意见反馈", "<p>感谢您的反馈（第" + feedback.size() + "条）。</p>"
                            + "<script>window.inJavaScriptLocalObj && window.inJavaScriptLocalObj.finishActivity();</script>"));
                }
                return page(Content.feedbackPage(first(q, "uid"), feedback.size()));
            }
            case "/api/myStock/signalBaike": {
                for (String[] lib : market.libraries) if (lib[0].equals(first(q, "libraryId"))) return page(content.baikePage(lib, market.allSignals()));
                return new Reply(404, "text/html; charset=utf-8", Content.html("信号百科", "<p>没有这个信号</p>").getBytes(StandardCharsets.UTF_8));
            }
            default:
                return new Reply(404, "application/json; charset=utf-8", gson.toJson(map("code", 404, "msg", "no such endpoint: " + path, "data", null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void verified(String mobile, String type, long now) {
        long[] e = sms.get(mobile + "|" + type);
        if (e == null || e[3] < now) throw fail(400, "请先完成短信验证", null);
        sms.remove(mobile + "|" + type);
    }

    private Object upgrade(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("version");
        int mine = h == null || !h.matches("\\d+") ? 0 : Integer.parseInt(h), v = Integer.parseInt(conf.getProperty("upgrade.version", "0"));
        File f = new File(new File(dataDir, "files"), conf.getProperty("upgrade.file", ""));
        if (v <= mine || !f.isFile()) return null;
        long n = f.length();
        String size = n >= 1 << 20 ? String.format(Locale.US, "%.1fM", n / 1048576.0) : String.format(Locale.US, "%.1fK", n / 1024.0);
        return map("version", v, "versionName", conf.getProperty("upgrade.versionName"), "filePath", "/files/" + f.getName(),
                "fileSize", size, "forceUpdate", Integer.parseInt(conf.getProperty("upgrade.forceUpdate", "0")), "updateInfo", conf.getProperty("upgrade.info"));
    }

    private String dzhToken() {
        long now = System.currentTimeMillis() / 1000;
        dzhTokens.values().removeIf(exp -> exp < now);
        String t = hex(12);
        dzhTokens.put(t, now + Long.parseLong(conf.getProperty("dzhTokenSeconds", "3600")));
        return t;
    }

    private Stock stock(String prefix, String code) {
        Stock s = market.byKey.get(prefix.toUpperCase() + code.toUpperCase());
        if (s == null) throw fail(400, "股票不存在", null);
        return s;
    }

    private static Map<String, Object> related(Stock s) {
        return map("id", s.id, "code", s.code, "market", s.market, "prefix", s.prefix, "name", s.name, "isIndex", s.isIndex);
    }

    private static Map<String, Object> newsItem(Item it) {
        String[] c = it.category.split(":");
        return map("newsId", it.id, "title", it.title, "categoryId", c[0], "categoryName", c[1], "source", it.source,
                "timestamp", it.time, "attitude", it.attitude, "picture", it.picture);
    }

    /** type and kLineType in the app's numbering: type 0 = candle; kLineType 0 = day, 1 = week, 2 = month (Signal.kType counts from 1). */
    private static Map<String, Object> techItem(Signal g, User u) {
        Stock s = g.stock;
        return map("id", s.id, "market", s.market, "code", s.code, "prefix", s.prefix, "name", s.name, "isIndex", s.isIndex,
                "isEnableClick", s.isEnableClick, "signalData", map("signalId", g.id, "libraryId", Long.parseLong(g.lib[0]),
                        "libraryImage", "/static/img/library_" + g.lib[0] + ".png", "libraryName", g.lib[1], "type", 0, "kLineType", g.kType - 1,
                        "attitude", g.attitude, "kLineTime", g.time, "close", (float) g.close, "isRead", u.read.contains(g.id) ? 1 : 0, "expiryTime", g.expiry));
    }

    private static List<Object> rights(Market.Bar b) {
        List<Object> l = new ArrayList<>();
        for (double[] r : b.rights) l.add(Arrays.asList(Market.f2(r[0]), Market.f2(r[1]), Market.f2(r[2]), Market.f2(r[3]), r[4] == 1 ? "1" : String.valueOf(r[4])));
        return l;
    }

    private static long klineTime(String s, long dflt) {
        if (s.length() < 15) return dflt;
        return LocalDateTime.parse(s.substring(0, 15), DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss")).toEpochSecond(ZoneOffset.ofHours(8));
    }

    private static String multipartField(byte[] raw, String ctype, String name) {
        int b = ctype.indexOf("boundary=");
        if (b < 0) return null;
        String body = new String(raw, StandardCharsets.ISO_8859_1), sep = "--" + ctype.substring(b + 9).replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(sep))) {
            int h = part.indexOf("\r\n\r\n");
            if (h > 0 && part.substring(0, h).contains("name=\"" + name + "\""))
                return new String(part.substring(h + 4).replaceAll("\r\n$", "").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        return null;
    }

    // ---- JSON field access (enums arrive as strings, numbers may too) ----
    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
    }

    static long num(JsonObject o, String k) {
        try {
            return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsLong() : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray arr(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static int size(JsonObject o, int dflt) {
        long n = num(o, "pageSize");
        return n > 0 && n <= 100 ? (int) n : dflt;
    }

    // ---- chart server (/miracle/*) and quote gateway (/stkdata) ----
    private Reply chart(String what, Map<String, List<String>> f) {
        String code = first(f, "code");
        int dot = code.lastIndexOf('.');
        Stock s = dot < 0 ? null : market.byKey.get(code.substring(dot + 1).toUpperCase() + code.substring(0, dot).toUpperCase());
        if (s == null) return json(map("error_code", "1", "msg", "unknown code " + code));
        Object data;
        switch (what) {
            case "k_line_chart.html": {
                String type = first(f, "type"), start = first(f, "start_date");
                int range = first(f, "type_range").matches("\\d+") ? Integer.parseInt(first(f, "type_range")) : 0;
                int amount = first(f, "amount").matches("\\d+") ? Integer.parseInt(first(f, "amount")) : type.matches("[789]") ? Integer.MAX_VALUE : 300;
                List<Market.Bar> bars = market.kline(s, type.isEmpty() ? "2" : type, range, true);
                int end = bars.size();
                if (start.matches("\\d+")) while (end > 0 && bars.get(end - 1).time >= Long.parseLong(start)) end--;
                int from = Math.max(0, end - amount);
                if (type.equals("7") || type.equals("8")) // the 1y / 3y pages: the days of the last one / three years
                    for (LocalDate since = LocalDate.now(Market.zone(s)).minusYears(type.equals("7") ? 1 : 3); from < end && !bars.get(from).date.isAfter(since); ) from++;
                List<Object> rows = new ArrayList<>();
                for (int i = from; i < end; i++) {
                    Market.Bar b = bars.get(i);
                    rows.add(Arrays.asList(String.valueOf(b.time), Market.f2(b.o), Market.f2(b.c), Market.f2(b.h), Market.f2(b.l),
                            String.valueOf((long) b.v), s.floatShares > 0 ? Market.f2(b.v / (s.floatShares * 1e8) * 100) : "0",
                            Market.f2(b.amt), b.adj == 1 ? "1" : String.valueOf(b.adj), b.rights == null ? Collections.singletonList(new ArrayList<>()) : rights(b)));
                }
                String pre = from > 0 ? Market.f2(bars.get(from - 1).c) : end > 0 ? Market.f2(bars.get(0).o) : Market.f2(s.base);
                String listed = s.listed.length() == 8 ? s.listed.substring(0, 4) + "-" + s.listed.substring(4, 6) + "-" + s.listed.substring(6) : "";
                data = map("status", market.status(s), "pre_close", pre, "time_to_market", listed,
                        "head", Arrays.asList("time", "open", "close", "high", "low", "volume", "turnover_rate", "value", "adj_factor", "rights"), "k_data", rows);
                break;
            }
            case "minute_by_minute_chart.html": {
                int days = "5".equals(first(f, "days")) ? 5 : 1;
                List<Object[]> md = market.minuteDays(s, days);
                List<Market.Bar> d = market.daily(s);
                int firstIdx = d.size() - md.size();
                String pre = firstIdx > 0 ? Market.f2(d.get(firstIdx - 1).c) : Market.f2(d.get(0).o);
                int[] mins = Market.minutes(s);
                int pts = Math.min(241, mins.length); // the app draws a day in 241 points: a longer session is sampled evenly
                List<Object> out = new ArrayList<>();
                for (Object[] day : md) {
                    double[] p = (double[]) day[1], v = (double[]) day[2];
                    List<String> rows = new ArrayList<>();
                    double vs = 0;
                    for (int k = 0, j = 0; k < (Integer) day[3]; k++) {
                        vs += v[k];
                        boolean point = k == Math.round(j * (mins.length - 1.0) / (pts - 1));
                        if (point) j++;
                        if (point || k == (Integer) day[3] - 1) {
                            rows.add(String.format("%02d%02d %s %d", mins[k] / 60, mins[k] % 60, Market.f2(p[k]), (long) vs));
                            vs = 0;
                        }
                    }
                    out.add(map("date", ((LocalDate) day[0]).format(Market.YMD), "data", rows));
                }
                data = map("status", market.status(s), "pre_close", pre, "head", Arrays.asList("time", "price", "volume"), "data", out,
                        "event", new ArrayList<>(), "bs_points", new ArrayList<>());
                break;
            }
            case "detail":
                data = market.detail(s);
                break;
            case "fund.html":
                data = market.fund(s);
                break;
            case "five_trade.html": {
                double[][] b = market.book(s);
                List<Object> buy = new ArrayList<>(), sell = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    buy.add(map("price", Market.f2(b[0][i]), "vol", String.valueOf((long) b[1][i])));
                    sell.add(0, map("price", Market.f2(b[2][i]), "vol", String.valueOf((long) b[3][i])));
                }
                data = map("buy", buy, "sell", sell, "pre_close", Market.f2(market.quote(s).prev));
                break;
            }
            case "company_info.html":
                data = market.company(s, first(f, "type"));
                break;
            case "index_list.html": {
                List<Object> l = new ArrayList<>();
                for (Stock o : market.constituents(s)) {
                    Market.Quote qt = market.quote(o);
                    l.add(map("code", o.code, "prefix", o.prefix, "name", o.name, "price", Market.f2(qt.last), "ratio", Market.f2(Market.pct(qt.last, qt.prev))));
                }
                data = l;
                break;
            }
            default:
                return json(map("error_code", "404", "msg", "no such chart endpoint"));
        }
        return json(map("error_code", "0", "msg", "ok", "data", data));
    }

    private Reply dzh(Map<String, List<String>> f) {
        Long exp;
        synchronized (this) {
            exp = dzhTokens.get(first(f, "token"));
        }
        if (exp == null || exp < System.currentTimeMillis() / 1000) return json(map("Err", 1, "Data", map("code", 201, "RepDataStkData", null)));
        List<String> fields = Arrays.asList(first(f, "field").split(","));
        List<Object> rows = new ArrayList<>();
        for (String k : first(f, "obj").split(",")) {
            Stock s = market.byKey.get(k.trim().toUpperCase());
            if (s == null) continue;
            Market.Quote qt = market.quote(s);
            Map<String, Object> all = map("Obj", s.key, "ZhongWenJianCheng", s.name, "ZuiXinJia", Market.f2(qt.last),
                    "ZhangFu", Market.f2(Market.pct(qt.last, qt.prev)), "ZuoShou", Market.f2(qt.prev), "ShiFouTingPai", s.suspended ? 1 : 0, "ShiJian", qt.time);
            Map<String, Object> row = map("Obj", s.key);
            for (Map.Entry<String, Object> e : all.entrySet()) if (fields.contains(e.getKey()) || first(f, "field").isEmpty()) row.put(e.getKey(), e.getValue());
            rows.add(row);
        }
        return json(map("Err", 0, "Data", map("RepDataStkData", rows, "code", 200)));
    }
}
