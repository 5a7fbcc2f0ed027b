/*
 * Stand-in for the designer app's own backend (the ApiService endpoints: app config, SMS/password
 * login, designer detail, home tabs with proposals and order pushes, appointments, customer
 * filters/list/search/top, score, store sign-in, messages, IM token, uploads). A small HTTP server on 127.0.0.1 that keeps its
 * state in memory; answers use the app's envelope {"code":2000,"message":...,"data":...}. A request signed by the
 * app's client (WLL-KGSA header) whose signature doesn't match what arrived is refused with HTTP 401.
 * The app reaches it through its own base-URL setting (DesignerPrefs "base_url" in the
 * "jgdesigner" SharedPreferences, set by BaseUrlManager.setBaseUrl / the debug server dialog).
 */
package com.cydetec.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {

    public static final int CODE_OK = 2000;
    public static final int CODE_BAD_REQUEST = 4000;
    public static final int CODE_TOKEN_INVALID = 4001;
    public static final int CODE_NOT_FOUND = 4004;
    public static final String TOKEN_HEADER = "Cydetec-Access-Token";

    /** One incoming request, with query, form fields, uploaded files and the logged-in user. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, String> headers = new HashMap<>();
        public Map<String, String> params = new LinkedHashMap<>();
        public Map<String, byte[]> files = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        public Designer user;

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** An answer with a code other than 2000. */
    public static class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Returns the "data" of the envelope (null allowed). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final boolean needLogin;
        final Handler handler;

        Route(String method, boolean needLogin, Handler handler) {
            this.method = method;
            this.needLogin = needLogin;
            this.handler = handler;
        }
    }

    /** A designer account and everything kept for it. */
    public static class Designer {
        public String userId;
        public String designerId;
        public String phone;
        public String account;
        public String password;
        public String name;
        public int fansNum;
        public int starsNum;
        /** The designer's bewoo score (level and rank are derived from it). */
        public int score;
        public String designPrice;
        public int workYears;
        public int workCount;
        public String certificationStatus;
        public String signName;
        public boolean proposalSwitch = true;
        public final List<Map<String, Object>> customers = new ArrayList<>();
        public final List<Map<String, Object>> appointments = new ArrayList<>();
        public final List<Map<String, Object>> proposals = new ArrayList<>();
        public final List<Map<String, Object>> orderPushes = new ArrayList<>();
        public final List<Map<String, Object>> praises = new ArrayList<>();
        public final List<Map<String, Object>> comments = new ArrayList<>();
        public final List<Map<String, Object>> followers = new ArrayList<>();
        /** Store sign records: type 1 = sign in, 2 = sign out; time in ms. */
        public final List<Map<String, Object>> signRecords = new ArrayList<>();
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Designer> designers = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, String> fileTypes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger idSeq = new AtomicInteger(1000);
    private final Object lock = new Object();
    private volatile String appScheme = "designer://";

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(executor);
        seed();
        registerRoutes();
        ServicesRoutes.register(this);
        ImRoutes.register(this);
        ConvMediaRoutes.register(this);
        ComponentRoutes.register(this);
        GroupRoutes.register(this);
        VendorRoutes.register(this);
        PushRoutes.register(this);
        LibcoreRoutes.register(this);
        ConvRoutes.register(this);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value to give the app as its base URL, e.g. http://127.0.0.1:PORT/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The app's own scheme (e.g. AppConfig.getCurrentSchemaFull()), used in the in-app links the server hands out. */
    public void setAppScheme(String scheme) {
        appScheme = scheme;
    }

    /** Lets other stand-ins (IM, upload...) serve their paths from the same server. */
    public void addRoute(String method, String path, boolean needLogin, Handler handler) {
        routes.put(normalize(path), new Route(method, needLogin, handler));
    }

    /** Lets other stand-ins serve paths that answer in their own format instead of the envelope. */
    public void addContext(String path, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(path, handler);
    }

    /** The designer accounts (for stand-ins that know the same users). */
    List<Designer> designerList() {
        return new ArrayList<>(designers.values());
    }

    /** The code the last SMS request for this phone produced (null if none). */
    public String getSmsCode(String phone) {
        synchronized (lock) {
            return smsCodes.get(phone);
        }
    }

    /** The user id a login token belongs to (null if the token is unknown or logged out). */
    public String userIdForToken(String token) {
        synchronized (lock) {
            return token == null ? null : tokens.get(token);
        }
    }

    public Designer findDesignerByPhone(String phone) {
        synchronized (lock) {
            for (Designer d : designers.values()) {
                if (d.phone.equals(phone)) {
                    return d;
                }
            }
            return null;
        }
    }

    /** Adds a designer account (phone login by SMS code, account/password login). */
    public Designer addDesigner(String phone, String account, String password, String name) {
        synchronized (lock) {
            Designer d = new Designer();
            int n = designers.size() + 1;
            d.userId = String.valueOf(2000000000L + n);
            d.designerId = String.valueOf(n);
            d.phone = phone;
            d.account = account;
            d.password = password;
            d.name = name;
            d.score = 60 + n * 26 % 40;
            d.designPrice = (150 + n * 50 % 250) + "元/㎡";
            d.workYears = 2 + n * 5 % 12;
            d.workCount = 10 + n * 38 % 60;
            d.certificationStatus = n % 2 == 1 ? "1" : "0";
            d.signName = n % 2 == 1 ? "已签约" : "未签约";
            seedDesignerData(d);
            designers.put(d.userId, d);
            return d;
        }
    }

    // ---------------------------------------------------------------- dispatch

    private static String normalize(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            Request req = readRequest(ex);
            String signature = req.headers.get("wll-kgsa");
            if (signature != null && !ServicesRoutes.verifySignature(req.method, ex.getRequestURI().getRawPath(),
                    ex.getRequestURI().getRawQuery(), req.headers.get("host"), req.headers, signature)) {
                sendJson(ex, 401, envelope(CODE_BAD_REQUEST, "签名校验失败", null));
                return;
            }
            if (req.path.startsWith("files/") && "GET".equals(req.method)) {
                serveFile(ex, req.path.substring("files/".length()));
                return;
            }
            if (req.path.startsWith("h5/") && "GET".equals(req.method)) {
                String page = "<html><head><meta charset=\"utf-8\"><title>" + req.path
                        + "</title></head><body><h3>" + req.path + "</h3></body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(req.path);
            if (route == null) {
                sendJson(ex, 404, envelope(CODE_NOT_FOUND, "no such api: " + req.path, null));
                return;
            }
            if (!route.method.equals(req.method)) {
                sendJson(ex, 405, envelope(CODE_BAD_REQUEST, "method not allowed", null));
                return;
            }
            if (route.needLogin) {
                String token = req.headers.get(TOKEN_HEADER.toLowerCase(Locale.ROOT));
                synchronized (lock) {
                    String userId = token == null ? null : tokens.get(token);
                    req.user = userId == null ? null : designers.get(userId);
                }
                if (req.user == null) {
                    sendJson(ex, 200, envelope(CODE_TOKEN_INVALID, "登录已失效，请重新登录", null));
                    return;
                }
            }
            Object data;
            try {
                synchronized (lock) {
                    data = route.handler.handle(req);
                }
            } catch (ApiException e) {
                sendJson(ex, 200, envelope(e.code, e.getMessage(), null));
                return;
            }
            sendJson(ex, 200, envelope(CODE_OK, "success", data));
        } catch (Exception e) {
            sendJson(ex, 500, envelope(5000, "server error: " + e, null));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private void serveFile(HttpExchange ex, String id) throws IOException {
        byte[] data = files.get(id);
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = fileTypes.get(id);
        send(ex, 200, type == null ? "application/octet-stream" : type, data);
    }

    Request readRequest(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        req.path = normalize(ex.getRequestURI().getPath());
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (h.getKey() != null && !h.getValue().isEmpty()) {
                req.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
        }
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), req.params);
        req.body = readAll(ex.getRequestBody());
        String type = req.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(req.body, StandardCharsets.UTF_8), req.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(type, req.body, req);
        }
        return req;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                into.put(k, v);
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                // malformed pair: skipped
            }
        }
    }

    private static void parseMultipart(String contentType, byte[] body, Request req) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + "boundary=".length()).replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2);
            byte[] data = Arrays.copyOfRange(body, dataStart, dataEnd);
            String name = headerValue(headers, "name");
            String filename = headerValue(headers, "filename");
            if (filename != null) {
                req.files.put(filename.isEmpty() ? (name == null ? "file" : name) : filename, data);
            } else if (name != null) {
                req.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = key + "=\"";
        int i = headers.indexOf(" " + marker);
        if (i < 0) {
            i = headers.indexOf(";" + marker);
        }
        if (i < 0) {
            return null;
        }
        int s = i + 1 + marker.length();
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** The URL of a seed image, stored in the file store on first use. */
    private String img(String name) {
        files.putIfAbsent(name + ".png", TINY_PNG);
        fileTypes.putIfAbsent(name + ".png", "image/png");
        return getBaseUrl() + "files/" + name + ".png";
    }

    private String h5(String name) {
        return getBaseUrl() + "h5/" + name;
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String formatTime(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(ms));
    }

    /** Cuts one page out of list; fills the paging fields the app's list beans read. */
    private static Map<String, Object> page(List<?> all, int currentPage, int pageSize) {
        int size = pageSize <= 0 ? 20 : pageSize;
        int cur = currentPage <= 0 ? 1 : currentPage;
        int from = Math.min(all.size(), (cur - 1) * size);
        int to = Math.min(all.size(), from + size);
        int totalPage = (all.size() + size - 1) / size;
        return m("list", new ArrayList<>(all.subList(from, to)),
                "currentPage", cur,
                "pageSize", size,
                "total", all.size(),
                "totalPage", totalPage,
                "isMore", to < all.size() ? 1 : 0,
                "startIndex", from);
    }

    private Map<String, Object> findById(List<Map<String, Object>> list, String key, String id) throws ApiException {
        for (Map<String, Object> item : list) {
            if (String.valueOf(item.get(key)).equals(id)) {
                return item;
            }
        }
        throw new ApiException(CODE_NOT_FOUND, "not found: " + id);
    }

    // ---------------------------------------------------------------- seed data

    private void seed() {
        addDesigner("13800000001", "designer", "designer123", "测试设计师");
    }

    private static final String[][] STATUS = {{"1", "待联系", "#FF6A00"}, {"2", "已联系", "#1F6FEB"},
            {"3", "已量房", "#1F6FEB"}, {"4", "已签约", "#00A870"}};
    private static final String[][] SOURCE = {{"1", "线上咨询"}, {"2", "门店到访"}, {"3", "在线预约"}, {"4", "老客户推荐"}};
    private static final String[] NAMES = {"王先生", "李女士", "张先生", "刘女士", "陈先生", "杨女士", "赵先生",
            "黄女士", "周先生", "吴女士", "徐先生", "孙女士"};
    private static final String[] RESBLOCKS = {"阳光花园", "滨河小区", "翠湖苑", "金地名园", "望京新城"};
    private static final String[] LAYOUTS = {"两室一厅", "三室一厅", "三室两厅", "四室两厅"};

    private void seedDesignerData(Designer d) {
        long now = System.currentTimeMillis();
        long hour = 3600_000L;
        for (int i = 0; i < 26; i++) {
            String id = String.valueOf(idSeq.incrementAndGet());
            String[] st = STATUS[i % STATUS.length];
            String[] src = SOURCE[i % SOURCE.length];
            int budget = 8 + (i * 7) % 40;           // 万元
            int area = 60 + (i * 13) % 120;          // 平方米
            long time = now - i * 5 * hour;
            Map<String, Object> c = m(
                    "id", id,
                    "ucid", String.valueOf(3000000000L + i),
                    "name", NAMES[i % NAMES.length],
                    "phone", "1390000" + String.format("%04d", i),
                    "status", st[0], "statusText", st[1], "statusColor", st[2],
                    "sourceType", src[0], "from", src[1],
                    "budgetValue", budget,
                    "priceTitle", "预算", "priceDesc", budget + "万",
                    "area", String.valueOf(area), "areaText", area + "㎡",
                    "cityName", "北京",
                    "resblockName", RESBLOCKS[i % RESBLOCKS.length],
                    "layout", LAYOUTS[i % LAYOUTS.length],
                    "timeTitle", "分配时间", "timeDesc", formatTime(time),
                    "assignTime", time,
                    "startContractTime", "4".equals(st[0]) ? time / 1000 : 0L, // seconds (CustomerItemWrap multiplies by 1000)
                    "contractingStatus", "4".equals(st[0]) ? "已签约" : "",
                    "isTop", false,
                    "buyHouseFromPrirevio", i % 5 == 0,
                    "hasContactAuth", true,
                    "hasRemarkAuth", true,
                    "showButtons", true,
                    "managerDesignerId", d.designerId,
                    "managerDesignerName", d.name,
                    "tip", "",
                    "detailSchema", h5("customer/detail?id=" + id),
                    "remarkSchema", h5("customer/remark?id=" + id));
            c.put("buttons", customerButtons(c));
            d.customers.add(c);
        }
        for (int i = 0; i < 3; i++) {
            int contactId = idSeq.incrementAndGet();
            d.appointments.add(m(
                    "contactId", contactId,
                    "customerName", NAMES[(i + 3) % NAMES.length],
                    "customerUcid", String.valueOf(3100000000L + i),
                    "budget", (15 + i * 10) + "万",
                    "expect", "现代简约",
                    "mobile", "1370000" + String.format("%04d", i),
                    "schema", h5("appointment/detail?id=" + contactId),
                    "showIgnore", true,
                    "timeStamp", (now - (i * 25 + 2) * hour) / 1000, // seconds (AppointmentWrap multiplies by 1000)
                    "info", Arrays.asList(m("title", "小区", "data", RESBLOCKS[i % RESBLOCKS.length]),
                            m("title", "面积", "data", (80 + i * 20) + "㎡"))));
        }
        for (int i = 0; i < 2; i++) {
            String id = String.valueOf(idSeq.incrementAndGet());
            String name = NAMES[(i + 8) % NAMES.length];
            d.proposals.add(m("proposalId", id, "customerName", name,
                    "customerUcid", String.valueOf(3300000000L + i), "budget", (20 + i * 15) + "万",
                    "image", img("proposal" + i), "schema", h5("proposal/" + id),
                    "createSchema", h5("proposal/create?id=" + id),
                    "timestamp", (now - (i * 6 + 1) * hour / 2) / 1000, // seconds (ProposalWrap multiplies by 1000)
                    "info", Collections.singletonList(m("title", "小区", "data", RESBLOCKS[(i + 2) % RESBLOCKS.length]))));
            d.orderPushes.add(m("proposalOrderId", id, "description", name + "的方案订单待处理",
                    "schema", h5("proposal/order?id=" + id), "url", img("push_icon")));
        }
        for (int i = 0; i < 4; i++) {
            d.praises.add(m("id", String.valueOf(idSeq.incrementAndGet()),
                    "name", NAMES[(i + 5) % NAMES.length], "avatar", img("avatar" + i),
                    "doc", i % 2 == 0 ? "赞了你的案例" : "收藏了你的案例",
                    "showTime", formatTime(now - i * 7 * hour),
                    "picUrl", img("case" + i), "detailUrl", h5("case/" + i)));
            d.followers.add(m("id", String.valueOf(idSeq.incrementAndGet()),
                    "name", NAMES[(i + 7) % NAMES.length], "avatar", img("fan" + i),
                    "followTime", formatTime(now - i * 9 * hour)));
        }
        d.fansNum = d.followers.size();
        d.starsNum = d.praises.size();
        for (int i = 0; i < 3; i++) {
            String cid = String.valueOf(idSeq.incrementAndGet());
            d.comments.add(m("id", cid, "commentId", cid,
                    "entityId", "case" + i, "entityType", "case",
                    "parentId", cid, "replyId", cid, "authorId", String.valueOf(3200000000L + i),
                    "name", NAMES[(i + 1) % NAMES.length], "avatar", img("author" + i),
                    "contentDoc", "这个设计很喜欢，想了解一下报价", "signDoc", "",
                    "showTime", formatTime(now - i * 11 * hour),
                    "replied", "0", "replyContentDoc", "", "status", 1,
                    "picUrl", img("case" + i), "detailUrl", h5("case/" + i)));
        }
    }

    private List<Map<String, Object>> customerButtons(Map<String, Object> c) {
        boolean top = Boolean.TRUE.equals(c.get("isTop"));
        List<Map<String, Object>> buttons = new ArrayList<>();
        buttons.add(m("buttonName", top ? "取消置顶" : "设置置顶", "schema", "", "type", "setTop"));
        buttons.add(m("buttonName", "备注姓名", "schema", c.get("remarkSchema"), "type", "remark"));
        buttons.add(m("buttonName", "标记状态", "schema", h5("customer/status?id=" + c.get("id")), "type", "status"));
        return buttons;
    }

    /** The customer as the app sees it (internal sort fields left out). */
    private Map<String, Object> customerView(Map<String, Object> c) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        v.remove("budgetValue");
        v.remove("assignTime");
        return v;
    }

    // ---------------------------------------------------------------- routes

    private void registerRoutes() {
        addRoute("GET", "app/index/config", false, r -> m(
                "designerEnterSchema", h5("join"),
                "beiWoQualifications", h5("qualifications")));

        addRoute("POST", "app/user/send-sms-code", false, r -> {
            String phone = r.param("phone").replace(" ", "");
            if (!phone.matches("1\\d{10}")) {
                throw new ApiException(CODE_BAD_REQUEST, "手机号格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1_000_000));
            smsCodes.put(phone, code);
            return m("securityCode", code, "result", true);
        });
        addRoute("POST", "app/user/login", false, r -> {
            String phone = r.param("phone").replace(" ", "");
            String code = r.param("code");
            String expected = smsCodes.get(phone);
            if (expected == null || !expected.equals(code)) {
                throw new ApiException(CODE_BAD_REQUEST, "验证码错误");
            }
            Designer d = null;
            for (Designer x : designers.values()) {
                if (x.phone.equals(phone)) {
                    d = x;
                }
            }
            if (d == null) {
                throw new ApiException(CODE_BAD_REQUEST, "该手机号未注册");
            }
            smsCodes.remove(phone);
            return loginResult(d);
        });
        addRoute("POST", "app/user/login-by-pw", false, r -> {
            String account = r.param("account").replace(" ", "");
            for (Designer d : designers.values()) {
                if ((d.account.equals(account) || d.phone.equals(account)) && d.password.equals(r.param("password"))) {
                    return loginResult(d);
                }
            }
            throw new ApiException(CODE_BAD_REQUEST, "账号或密码错误");
        });
        addRoute("POST", "app/user/logout", true, r -> {
            tokens.remove(r.headers.get(TOKEN_HEADER.toLowerCase(Locale.ROOT)));
            return null;
        });
        addRoute("GET", "app/designer/detail", true, r -> userDetail(r.user));
        addRoute("GET", "app/common/get-im-token", true, r -> {
            long now = System.currentTimeMillis();
            return m("tokenType", "Bearer", "accessToken", newToken(), "refreshToken", newToken(),
                    "userId", r.user.userId, "updateTime", now, "expiresIn", 7L * 24 * 3600);
        });
        addRoute("GET", "app/common/exchange-clue-code", true, r -> m(
                "naSchema", h5("customer/detail?ucid=" + r.param("ucid")),
                "h5Schema", h5("customer/detail?ucid=" + r.param("ucid"))));
        addRoute("POST", "app/message/createCard", true, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : r.param("ids").split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                list.add(m("schema", h5("case/" + id.trim()), "pushContent", "[案例]",
                        "jsonForIm", gson.toJson(m("type", r.intParam("type", 0), "id", id.trim(),
                                "schema", h5("case/" + id.trim())))));
            }
            return m("list", list);
        });

        // home
        addRoute("GET", "app/home/tabs", true, r -> homeTabs(r.user));
        addRoute("GET", "app/home/contact/list", true, r -> {
            List<Map<String, Object>> list = new ArrayList<>(r.user.appointments);
            Map<String, Object> p = page(list, 1, Math.max(1, list.size()));
            p.put("slogan", "及时联系约看客户");
            p.put("topic", "约看客户");
            return p;
        });
        addRoute("POST", "app/home/contact/ignore", true, r -> {
            Map<String, Object> a = findById(r.user.appointments, "contactId", r.param("contactId"));
            r.user.appointments.remove(a);
            return null;
        });
        addRoute("GET", "app/home/proposal/switch", true, r -> {
            r.user.proposalSwitch = !r.user.proposalSwitch;
            return m("currentStatus", r.user.proposalSwitch);
        });
        addRoute("GET", "app/tp/allocByAppointment", true, r -> {
            Map<String, Object> a = findById(r.user.appointments, "contactId", r.param("appointmentId"));
            return m("phone", a.get("mobile"), "virtualNumber", "");
        });
        addRoute("GET", "app/tp/alloc-by-customer-id", true, r -> {
            Map<String, Object> c = findById(r.user.customers, "id", r.param("customerId"));
            return m("phone", c.get("phone"), "virtualNumber", "");
        });

        // customers
        addRoute("GET", "app/designer-customer/filters", true, r -> customerFilters());
        addRoute("GET", "app/customer/config", true, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] st : STATUS) {
                int count = 0;
                for (Map<String, Object> c : r.user.customers) {
                    if (st[0].equals(c.get("status"))) {
                        count++;
                    }
                }
                list.add(m("id", st[0], "name", st[1], "count", String.valueOf(count)));
            }
            return m("list", list);
        });
        addRoute("GET", "app/designer-customer/search", true, this::customerSearch);
        addRoute("POST", "app/customer/set-top", true, r -> setTop(r.user, r.param("customerId"), r.intParam("topSet", 1) == 1));
        addRoute("POST", "app/designer-customer/focus", true, r -> setTop(r.user, r.param("customerId"), true));
        addRoute("POST", "app/designer-customer/unfocus", true, r -> setTop(r.user, r.param("customerId"), false));

        // score and store sign
        addRoute("GET", "app/bewoo-score/bewoo-score/detail", true, r -> beiwoScore(r.user));
        addRoute("GET", "app/bewoo-score/store-sign/query-status", true, this::signStatus);
        addRoute("POST", "app/bewoo-score/store-sign/sign-in", true, r -> sign(r, 1));
        addRoute("POST", "app/bewoo-score/store-sign/sign-out", true, r -> sign(r, 2));
        addRoute("GET", "app/bewoo-score/store-sign/index", true, r -> signList(r.user, r.intParam("year", 0), r.intParam("month", 0)));

        // messages
        addRoute("GET", "app/message/praises", true, r -> page(r.user.praises, r.intParam("currentPage", 1), r.intParam("pageSize", 20)));
        addRoute("GET", "app/message/followers", true, r -> page(r.user.followers, r.intParam("currentPage", 1), r.intParam("pageSize", 20)));
        addRoute("GET", "app/message/comments", true, r -> page(r.user.comments, r.intParam("currentPage", 1), r.intParam("pageSize", 20)));
        addRoute("POST", "app/message/create", true, r -> {
            String doc = r.param("commentDoc").trim();
            if (doc.isEmpty()) {
                throw new ApiException(CODE_BAD_REQUEST, "回复内容不能为空");
            }
            String target = r.param("replyId").isEmpty() ? r.param("parentId") : r.param("replyId");
            Map<String, Object> c = findById(r.user.comments, "id", target);
            c.put("replied", "1");
            c.put("replyContentDoc", doc);
            return m("result", true);
        });

        // uploads
        addRoute("POST", "app/proposal/upload/image", true, r -> m("url", storeUpload(r, "image/jpeg")));
        addRoute("POST", "app/proposal/upload/voice", true, r -> {
            String url = storeUpload(r, "audio/mpeg");
            return m("bucket", "local", "key", url.substring(url.lastIndexOf('/') + 1), "url", url);
        });
    }

    private Map<String, Object> loginResult(Designer d) {
        String token = newToken();
        tokens.put(token, d.userId);
        return m("token", token, "managerRole", 0, "userId", d.userId, "managerSchema", "");
    }

    private Map<String, Object> userDetail(Designer d) {
        return m("type", "designer",
                "phoneNumber", d.phone,
                "designPrice", d.designPrice,
                "name", d.name,
                "starsNum", d.praises.size(),
                "workYears", d.workYears,
                "workCount", d.workCount,
                "fansNum", d.followers.size(),
                "avatar", img("designer" + d.designerId),
                "avatarTag", "",
                "avatarTagLevel", "",
                "homePage", h5("designer/" + d.designerId),
                "homeInfoPage", h5("designer/" + d.designerId + "/info"),
                "bewooScore", String.valueOf(d.score),
                "bewooScoreSchema", appScheme + "decorate/my/score",
                "certificationStatus", d.certificationStatus,
                "designerId", d.designerId,
                "bankSchema", h5("bankcard"),
                "detailSchema", h5("designer/" + d.designerId + "/edit"),
                "signName", d.signName,
                "share", m("title", d.name + "的电子名片", "desc", "欢迎了解我的设计作品",
                        "imageUrl", img("designer" + d.designerId), "miniprogramType", 0,
                        "miniprogramPath", "", "miniprogramAppId", "",
                        "webUrl", getBaseUrl() + "h5/designer/" + d.designerId));
    }

    private Map<String, Object> homeTabs(Designer d) {
        int waiting = 0;
        for (Map<String, Object> c : d.customers) {
            if ("1".equals(c.get("status"))) {
                waiting++;
            }
        }
        List<Map<String, Object>> tabs = Arrays.asList(
                m("title", "待联系客户", "schema", h5("customers?status=1"), "icon", img("tab_customer"),
                        "backgroundImage", "", "description", waiting + "位客户待联系",
                        "tags", waiting > 0 ? Collections.singletonList(m("type", "new", "value", "新", "url", img("tag_new"))) : new ArrayList<>()),
                m("title", "我的案例", "schema", h5("cases"), "icon", img("tab_case"),
                        "backgroundImage", "", "description", "管理作品案例", "tags", new ArrayList<>()));
        List<Map<String, Object>> entrance = Arrays.asList(
                m("icon", img("entrance_score"), "schema", appScheme + "decorate/my/score", "text", "我的积分", "textColor", "#222222"),
                m("icon", img("entrance_fans"), "schema", appScheme + "im/fans", "text", "我的粉丝", "textColor", "#222222"));
        return m("tabsList", tabs,
                "proposal", d.proposals,
                "slogan", "用心设计每一个家",
                "topic", d.name,
                "certificationIcon", img("certification"),
                "backgroundImage", "",
                "proposalSwitch", d.proposalSwitch,
                "proposalShow", true,
                "proposalOrderPush", d.orderPushes,
                "entrance", entrance);
    }

    private Map<String, Object> customerFilters() {
        List<Map<String, Object>> status = new ArrayList<>();
        status.add(item("status_all", "全部", ""));
        for (String[] st : STATUS) {
            status.add(item("status_" + st[0], st[1], st[0]));
        }
        List<Map<String, Object>> source = new ArrayList<>();
        source.add(item("source_all", "全部", ""));
        for (String[] s : SOURCE) {
            source.add(item("source_" + s[0], s[1], s[0]));
        }
        List<Map<String, Object>> budget = Arrays.asList(item("budget_all", "全部", ""),
                item("budget_1", "10万以下", "0-10"), item("budget_2", "10-20万", "10-20"),
                item("budget_3", "20-30万", "20-30"), item("budget_4", "30万以上", "30-"));
        List<Map<String, Object>> area = Arrays.asList(item("area_all", "全部", ""),
                item("area_1", "90㎡以下", "0-90"), item("area_2", "90-140㎡", "90-140"),
                item("area_3", "140㎡以上", "140-"));
        List<Map<String, Object>> sort = Arrays.asList(item("sort_default", "默认排序", ""),
                item("sort_new", "最新分配", "time_desc"), item("sort_old", "最早分配", "time_asc"),
                item("sort_budget", "预算最高", "budget_desc"));
        return m("list", Arrays.asList(
                m("name", "状态", "type", "status", "list", status),
                m("name", "来源", "type", "source", "list", source),
                m("name", "预算", "type", "budget", "list", budget),
                m("name", "面积", "type", "area", "list", area),
                m("name", "排序", "type", "sort", "list", sort)));
    }

    private static Map<String, Object> item(String id, String name, String value) {
        return m("id", id, "name", name, "value", value, "color", "", "isSelected", false);
    }

    private static List<String> values(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    /** "a-b" (b may be empty) includes a <= x < b. */
    private static boolean inRanges(int x, List<String> ranges) {
        if (ranges.isEmpty()) {
            return true;
        }
        for (String r : ranges) {
            String[] p = r.split("-", -1);
            try {
                int lo = p[0].isEmpty() ? Integer.MIN_VALUE : Integer.parseInt(p[0]);
                int hi = p.length < 2 || p[1].isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(p[1]);
                if (x >= lo && x < hi) {
                    return true;
                }
            } catch (NumberFormatException e) {
                // unknown range: matches nothing
            }
        }
        return false;
    }

    private Object customerSearch(Request r) {
        List<String> status = values(r.param("status"));
        List<String> source = values(r.param("source"));
        List<String> budget = values(r.param("budget"));
        List<String> area = values(r.param("area"));
        String sort = r.param("sort");
        String keyword = r.param("keyword").trim();
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> c : r.user.customers) {
            if (!status.isEmpty() && !status.contains(String.valueOf(c.get("status")))) {
                continue;
            }
            if (!source.isEmpty() && !source.contains(String.valueOf(c.get("sourceType")))) {
                continue;
            }
            if (!inRanges((Integer) c.get("budgetValue"), budget)) {
                continue;
            }
            if (!inRanges(Integer.parseInt(String.valueOf(c.get("area"))), area)) {
                continue;
            }
            if (!keyword.isEmpty() && !(String.valueOf(c.get("name")).contains(keyword)
                    || String.valueOf(c.get("phone")).contains(keyword)
                    || String.valueOf(c.get("resblockName")).contains(keyword))) {
                continue;
            }
            result.add(c);
        }
        Comparator<Map<String, Object>> order;
        if ("time_asc".equals(sort)) {
            order = Comparator.comparingLong(c -> (Long) c.get("assignTime"));
        } else if ("budget_desc".equals(sort)) {
            order = Comparator.comparingInt(c -> -(Integer) c.get("budgetValue"));
        } else {
            order = Comparator.comparingLong(c -> -(Long) c.get("assignTime"));
        }
        // pinned customers always come first; the search page keeps the plain order
        if (keyword.isEmpty()) {
            order = Comparator.<Map<String, Object>>comparingInt(c -> Boolean.TRUE.equals(c.get("isTop")) ? 0 : 1).thenComparing(order);
        }
        result.sort(order);
        List<Map<String, Object>> views = new ArrayList<>();
        for (Map<String, Object> c : result) {
            views.add(customerView(c));
        }
        return page(views, r.intParam("currentPage", 1), r.intParam("pageSize", 20));
    }

    private Object setTop(Designer d, String customerId, boolean top) throws ApiException {
        Map<String, Object> c = findById(d.customers, "id", customerId);
        c.put("isTop", top);
        c.put("buttons", customerButtons(c));
        return m("customerId", customerId, "topSet", top ? 1 : 0);
    }

    private Map<String, Object> beiwoScore(Designer d) {
        Map<String, Object> score = m("type", 1, "headerBg", img("score_header"), "scoreBg", img("score_bg"),
                "score", String.valueOf(d.score), "level", d.score >= 90 ? "S" : d.score >= 80 ? "A" : d.score >= 70 ? "B" : "C",
                "scoreRule", m("icon", img("score_rule"), "name", "积分规则", "schema", h5("score/rule")),
                "scoreRank", m("icon", img("score_rank"), "name", "排名 " + rank(d), "schema", h5("score/rank")),
                "scoreDesc", "当前积分", "schema", h5("score/detail"),
                "scoreUpdateTime", "更新于 " + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        List<Map<String, Object>> privileges = Arrays.asList(
                m("image", img("privilege1"), "title", "优先派单", "desc", "积分80以上可享", "schema", h5("privilege/1")),
                m("image", img("privilege2"), "title", "首页推荐", "desc", "积分90以上可享", "schema", h5("privilege/2")));
        List<Map<String, Object>> details = Arrays.asList(
                m("startTitleBg", "#FFB36B", "endTitleBg", "#FF7A45", "title", "优先派单", "subtitle", "积分80以上",
                        "privilegeStatus", d.score >= 80 ? "1" : "0",
                        "list", Collections.singletonList(m("title", "说明", "list", Arrays.asList("每周优先获得客户分配")))),
                m("startTitleBg", "#8FB8FF", "endTitleBg", "#4E7BFF", "title", "首页推荐", "subtitle", "积分90以上",
                        "privilegeStatus", d.score >= 90 ? "1" : "0",
                        "list", Collections.singletonList(m("title", "说明", "list", Arrays.asList("作品在首页推荐位展示")))));
        List<Map<String, Object>> tips = Arrays.asList(
                m("image", img("tip1"), "title", "完善资料", "desc", "补全个人资料", "schema", h5("profile")),
                m("image", img("tip2"), "title", "按时回复", "desc", "24小时内回复客户", "schema", ""));
        return m("score", score,
                "designerPrivilege", m("privilegeDetail", m("icon", img("privilege"), "maintitle", "设计师特权",
                        "title", "查看全部", "schema", ""), "list", privileges),
                "privilegeDetail", details,
                "headerTitle", "我的积分",
                "scoreAddTips", m("title", "如何提升积分", "list", tips));
    }

    /** 1 + the number of designers with a higher score. */
    private int rank(Designer d) {
        int rank = 1;
        for (Designer x : designers.values()) {
            if (x.score > d.score) {
                rank++;
            }
        }
        return rank;
    }

    private static final Map<String, Object> STORE = m("storeId", "1", "storeName", "体验店（中心店）");
    /** Where the store is; a check-in is allowed within SIGN_RADIUS metres of it. */
    private final double storeLatitude = 39.9;
    private final double storeLongitude = 116.4;
    private static final double SIGN_RADIUS = 500;

    private Map<String, Object> lastSign(Designer d) {
        return d.signRecords.isEmpty() ? null : d.signRecords.get(d.signRecords.size() - 1);
    }

    /** Great-circle distance in metres (the app's DeviceUtils.getDistance). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1 - lat2);
        double b = Math.toRadians(lng1 - lng2);
        return 2 * 6378137.0 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(b / 2), 2)));
    }

    private Object signStatus(Request r) {
        Map<String, Object> last = lastSign(r.user);
        boolean signedIn = last != null && ((Integer) last.get("type")) == 1;
        boolean inRange;
        try {
            inRange = distance(Double.parseDouble(r.param("latitude")), Double.parseDouble(r.param("longitude")),
                    storeLatitude, storeLongitude) <= SIGN_RADIUS;
        } catch (NumberFormatException e) {
            inRange = false;
        }
        return m("buttonImageList", new ArrayList<>(),
                "buttonImage", img(signedIn ? "sign_out" : "sign_in"),
                "latitude", storeLatitude, "longitude", storeLongitude,
                "address", "体验店附近",
                "title", "体验店签到",
                "signType", signedIn ? 2 : 1,
                "signTypeText", signedIn ? "签退" : "签到",
                "ruleText", "签到规则", "ruleSchema", h5("sign/rule"), "ruleIcon", img("rule"),
                "store", STORE,
                "backgroundImage", img("sign_bg"),
                "isAllowSign", inRange);
    }

    private Object sign(Request r, int type) throws ApiException {
        if (!"1".equals(r.param("storeId"))) {
            throw new ApiException(CODE_BAD_REQUEST, "门店不存在");
        }
        Map<String, Object> last = lastSign(r.user);
        boolean signedIn = last != null && ((Integer) last.get("type")) == 1;
        if (type == 1 && signedIn) {
            throw new ApiException(CODE_BAD_REQUEST, "已签到，请先签退");
        }
        if (type == 2 && !signedIn) {
            throw new ApiException(CODE_BAD_REQUEST, "尚未签到");
        }
        r.user.signRecords.add(m("type", type, "time", System.currentTimeMillis(), "storeId", r.param("storeId"),
                "longitude", r.param("longitude"), "latitude", r.param("latitude")));
        return m("success", true);
    }

    private Object signList(Designer d, int year, int month) {
        Calendar cal = Calendar.getInstance();
        if (year <= 0 || month <= 0) {
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH) + 1;
        }
        cal.clear();
        cal.set(year, month - 1, 1);
        long start = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, 1);
        long end = cal.getTimeInMillis();
        Map<Integer, List<Map<String, Object>>> byDay = new java.util.TreeMap<>(Collections.reverseOrder());
        long duration = 0;
        long openIn = -1;
        for (Map<String, Object> rec : d.signRecords) {
            long t = (Long) rec.get("time");
            int type = (Integer) rec.get("type");
            if (type == 1) {
                openIn = t;
            } else if (openIn >= 0) {
                if (openIn >= start && openIn < end) {
                    duration += (t - openIn) / 60000;
                }
                openIn = -1;
            }
            if (t < start || t >= end) {
                continue;
            }
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(t);
            int day = c.get(Calendar.DAY_OF_MONTH);
            byDay.computeIfAbsent(day, k -> new ArrayList<>()).add(m(
                    "type", type, "tag", "", "typeText", type == 1 ? "签到" : "签退",
                    "streamTime", String.valueOf(t),
                    "streamTimeText", new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(t)) + " ",
                    "store", STORE, "dateTime", month + "月" + day + "日"));
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map.Entry<Integer, List<Map<String, Object>>> e : byDay.entrySet()) {
            groups.add(m("streamList", e.getValue(), "dateText", month + "月" + e.getKey() + "日",
                    "day", e.getKey(), "month", month, "year", year));
        }
        return m("month", month, "year", year, "startTimestamp", start, "netStatus", 1,
                "monthlyServiceDayCount", byDay.size(), "monthlyServiceDuration", (int) duration,
                "groupedStreamList", groups);
    }

    private String storeUpload(Request r, String defaultType) throws ApiException {
        if (r.files.isEmpty()) {
            throw new ApiException(CODE_BAD_REQUEST, "没有文件");
        }
        Map.Entry<String, byte[]> f = r.files.entrySet().iterator().next();
        String name = f.getKey();
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        String id = newToken() + ext;
        files.put(id, f.getValue());
        fileTypes.put(id, defaultType);
        return getBaseUrl() + "files/" + id;
    }

    /** A 1x1 PNG stored for the seed images. */
    private static final byte[] TINY_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
}
