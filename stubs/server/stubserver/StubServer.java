// Stand-in for the app's backend and its photo-effect service: a small local HTTP server (plain JDK)
// that answers every call the app makes, doing the real work from its input.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Routes (base http://localhost:PORT/):
 * POST /weather/info (form province, city, area) - weather of the place
 * GET  /agreement/config - agreement links, served by GET /page/{privacy,user,sdk,detail}
 * POST /config/get (JSON ConfigRequest) - config entry, e.g. version_message_info
 * POST /user/token (form appSource, reqimei, token?; header deviceId) - access token
 * POST /user/sms (headers reqAppSource, deviceId; form phone, from) - issues a 4-digit code
 * POST /user/login (form deviceId, reqAppSource, reqimei, token; phone, code) - checks the code
 * POST /feedback/submit (JSON FeedbackRequest) - stored; GET /feedback/list?deviceId= - the stored ones
 * POST /photo/effect (JSON type, image, image2, cartoonType, age, extra) - Base64 JPEG or scores
 * GET  /debug/last-sms?phone= - the last code issued to that phone (for tests)
 * POST /debug/version (form versionId, versionBody, mustUpdate, status) - change the published version
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8765;

    private static HttpServer server;
    private static ExecutorService executor;
    private static int port = DEFAULT_PORT;

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final long SMS_TTL_MS = 5 * 60 * 1000L;
    private static final long SMS_INTERVAL_MS = 60 * 1000L;
    private static final long TOKEN_TTL_MS = 24 * 60 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** token -> expiry time. */
    private static final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** phone -> {code, issuedAt}. */
    private static final Map<String, Object[]> smsCodes = new ConcurrentHashMap<>();
    private static final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private static final Map<String, Object> version = new LinkedHashMap<>();
    private static int versionStatus = 1;

    private StubServer() {
    }

    public static void main(String[] args) throws IOException {
        int p = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(p);
        System.out.println("stub server listening on http://127.0.0.1:" + p + "/");
    }

    public static synchronized void start(int p) throws IOException {
        if (server != null) return;
        port = p;
        resetVersion();
        WeatherService.load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0);
        server.createContext("/", StubServer::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
        tokens.clear();
        smsCodes.clear();
        synchronized (feedbacks) {
            feedbacks.clear();
        }
    }

    public static int port() {
        return port;
    }

    private static String base() {
        return "http://localhost:" + port + "/";
    }

    private static void resetVersion() {
        version.clear();
        version.put("versionId", "1.0.0");
        version.put("versionBody", "1. 优化天气数据展示\n2. 修复已知问题");
        version.put("downloadUrl", "http://localhost:" + port + "/download/app.apk");
        version.put("mustUpdate", Boolean.FALSE);
        versionStatus = 1;
    }

    // ---------------------------------------------------------------- dispatch

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            switch (path) {
                case "/weather/info": weather(ex); break;
                case "/agreement/config": agreements(ex); break;
                case "/config/get": config(ex); break;
                case "/user/token": token(ex); break;
                case "/user/sms": sms(ex); break;
                case "/user/login": login(ex); break;
                case "/feedback/submit": feedbackSubmit(ex); break;
                case "/feedback/list": feedbackList(ex); break;
                case "/photo/effect": photo(ex); break;
                case "/debug/last-sms": lastSms(ex); break;
                case "/debug/version": setVersion(ex); break;
                default:
                    if (path.startsWith("/page/") && "GET".equals(method)) {
                        page(ex, path.substring("/page/".length()));
                    } else {
                        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, 500, Json.map("code", 500, "msg", "服务器错误: " + e.getMessage()));
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- weather

    private static void weather(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String province = f.getOrDefault("province", "").trim();
        String city = f.getOrDefault("city", "").trim();
        String area = f.getOrDefault("area", "").trim();
        if (province.isEmpty() && city.isEmpty() && area.isEmpty()) {
            json(ex, 200, Json.map("code", 400, "msg", "缺少地区参数"));
            return;
        }
        Map<String, Object> data = WeatherService.weather(province, city, area);
        if (data == null) {
            json(ex, 200, Json.map("code", 404, "msg", "该地区不在服务范围内"));
            return;
        }
        json(ex, 200, ok(data));
    }

    // ---------------------------------------------------------------- agreements

    private static final String[][] PAGES = {
            // protocolType, page, title
            {"1", "privacy", "隐私政策"},
            {"2", "user", "用户协议"},
            {"7", "sdk", "第三方SDK目录"},
            {"8", "detail", "个人信息收集清单"},
    };

    private static void agreements(HttpExchange ex) throws IOException {
        List<Object> list = new ArrayList<>();
        for (String[] p : PAGES) {
            list.add(Json.map("protocolType", Integer.parseInt(p[0]), "protocolUrl", base() + "page/" + p[1],
                    "protocolName", p[2]));
        }
        json(ex, 200, ok(list));
    }

    private static void page(HttpExchange ex, String name) throws IOException {
        String title = null;
        for (String[] p : PAGES) if (p[1].equals(name)) title = p[2];
        if (title == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body;
        switch (name) {
            case "privacy":
                body = "<p>本应用仅在您授权后使用定位信息，用于查询所在地天气；城市列表、记事本与衣橱内容仅保存在您的设备上。</p>"
                        + "<p>登录时我们使用您的手机号码发送验证码；意见反馈时保存您填写的内容与联系方式，仅用于答复。</p>";
                break;
            case "user":
                body = "<p>欢迎使用本天气应用。天气数据仅供参考，请勿用于需要精确气象保障的场合。</p>"
                        + "<p>您应妥善保管账号，遵守法律法规，不得利用本服务从事违法活动。</p>";
                break;
            case "sdk":
                body = "<ul><li>Retrofit / OkHttp：网络请求</li><li>Glide：图片加载</li><li>Gson：数据解析</li></ul>";
                break;
            default:
                body = "<table border=\"1\"><tr><th>信息</th><th>用途</th></tr>"
                        + "<tr><td>位置（省/市/区）</td><td>查询天气</td></tr>"
                        + "<tr><td>手机号</td><td>登录验证码</td></tr>"
                        + "<tr><td>设备标识</td><td>登录与反馈</td></tr></table>";
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width, initial-scale=1\"><title>" + title + "</title></head><body>"
                + "<h2>" + title + "</h2>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- config / version

    private static void config(HttpExchange ex) throws IOException {
        Map<String, Object> req = jsonBody(ex);
        String key = Json.str(req, "configKey", "");
        if ("version_message_info".equals(key)) {
            Map<String, Object> data;
            synchronized (version) {
                data = Json.map("configKey", key, "configValue", Json.write(version), "status", versionStatus);
            }
            json(ex, 200, ok(data));
        } else {
            json(ex, 200, Json.map("code", 404, "msg", "配置不存在: " + key));
        }
    }

    private static void setVersion(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        synchronized (version) {
            if (f.containsKey("versionId")) version.put("versionId", f.get("versionId"));
            if (f.containsKey("versionBody")) version.put("versionBody", f.get("versionBody"));
            if (f.containsKey("mustUpdate")) version.put("mustUpdate", Boolean.parseBoolean(f.get("mustUpdate")));
            if (f.containsKey("status")) versionStatus = Integer.parseInt(f.get("status"));
            json(ex, 200, ok(new LinkedHashMap<>(version)));
        }
    }

    // ---------------------------------------------------------------- account

    private static boolean validToken(String token) {
        if (token == null || token.isEmpty()) return false;
        Long exp = tokens.get(token);
        if (exp == null) return false;
        if (exp < System.currentTimeMillis()) {
            tokens.remove(token);
            return false;
        }
        return true;
    }

    private static String newToken(String prefix) {
        String t = prefix + UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, System.currentTimeMillis() + TOKEN_TTL_MS);
        return t;
    }

    private static void token(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String deviceId = ex.getRequestHeaders().getFirst("deviceId");
        if (deviceId == null || deviceId.isEmpty()) deviceId = f.getOrDefault("reqimei", "");
        if (deviceId.isEmpty()) {
            json(ex, 200, Json.map("code", 400, "msg", "缺少设备标识"));
            return;
        }
        String old = f.get("token");
        if (old != null) tokens.remove(old);
        json(ex, 200, ok(Json.map("token", newToken("tk_"))));
    }

    private static void sms(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String phone = f.getOrDefault("phone", "").trim();
        if (!MOBILE.matcher(phone).matches()) {
            json(ex, 200, Json.map("code", 400, "msg", "手机号码格式不正确"));
            return;
        }
        long now = System.currentTimeMillis();
        Object[] last = smsCodes.get(phone);
        if (last != null && now - (Long) last[1] < SMS_INTERVAL_MS) {
            json(ex, 200, Json.map("code", 429, "msg", "验证码发送过于频繁，请稍后再试"));
            return;
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        smsCodes.put(phone, new Object[]{code, now});
        // The code is only printed to this server's console and kept in memory for
        // /debug/last-sms; no text message reaches the phone, whereas a real SMS endpoint delivers
        // the code to the number.
        System.out.println("[stub] SMS code for " + phone + ": " + code);
        json(ex, 200, Json.map("code", 200, "msg", "验证码已发送"));
    }

    private static void login(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        if (!validToken(f.get("token"))) {
            json(ex, 200, Json.map("code", 401, "msg", "token过期，请重新获取"));
            return;
        }
        String phone = f.getOrDefault("phone", "").trim();
        String code = f.getOrDefault("code", "").trim();
        Object[] issued = smsCodes.get(phone);
        if (issued == null) {
            json(ex, 200, Json.map("code", 400, "msg", "请先获取验证码"));
            return;
        }
        if (System.currentTimeMillis() - (Long) issued[1] > SMS_TTL_MS) {
            smsCodes.remove(phone);
            json(ex, 200, Json.map("code", 400, "msg", "验证码已过期，请重新获取"));
            return;
        }
        if (!issued[0].equals(code)) {
            json(ex, 200, Json.map("code", 400, "msg", "验证码错误"));
            return;
        }
        smsCodes.remove(phone);
        json(ex, 200, ok(Json.map("token", newToken("ut_"), "phone", phone)));
    }

    private static void lastSms(HttpExchange ex) throws IOException {
        String phone = query(ex).getOrDefault("phone", "");
        Object[] issued = smsCodes.get(phone);
        if (issued == null) {
            json(ex, 200, Json.map("code", 404, "msg", "no code issued for " + phone));
        } else {
            json(ex, 200, ok(issued[0]));
        }
    }

    // ---------------------------------------------------------------- feedback

    private static void feedbackSubmit(HttpExchange ex) throws IOException {
        Map<String, Object> req = jsonBody(ex);
        String content = Json.str(req, "content", "").trim();
        String contact = Json.str(req, "contactInformation", "").trim();
        if (content.isEmpty() || contact.isEmpty()) {
            json(ex, 200, Json.map("code", 400, "msg", "反馈内容或者联系人不能为空"));
            return;
        }
        Map<String, Object> item;
        synchronized (feedbacks) {
            item = Json.map(
                    "id", feedbacks.size() + 1,
                    "appSource", Json.str(req, "appSource", ""),
                    "appVersion", Json.str(req, "appVersion", ""),
                    "deviceId", Json.str(req, "deviceId", ""),
                    "feedbackType", (long) Json.num(req, "feedbackType", 1),
                    "content", content,
                    "contactInformation", contact,
                    "createTime", System.currentTimeMillis());
            feedbacks.add(item);
        }
        json(ex, 200, Json.map("code", 200, "msg", "提交成功，感谢您的反馈", "data", Json.map("id", item.get("id"))));
    }

    private static void feedbackList(HttpExchange ex) throws IOException {
        String deviceId = query(ex).get("deviceId");
        List<Object> out = new ArrayList<>();
        synchronized (feedbacks) {
            for (Map<String, Object> m : feedbacks) {
                if (deviceId == null || deviceId.equals(m.get("deviceId"))) out.add(new LinkedHashMap<>(m));
            }
        }
        json(ex, 200, ok(out));
    }

    // ---------------------------------------------------------------- photo effects

    private static void photo(HttpExchange ex) throws IOException {
        Map<String, Object> req = jsonBody(ex);
        int type = (int) Json.num(req, "type", 1);
        String image = Json.str(req, "image", "");
        if (image.isEmpty()) {
            json(ex, 200, Json.map("code", 400, "msg", "缺少图片"));
            return;
        }
        try {
            Object data = PhotoEffects.apply(type, image, Json.str(req, "image2", ""),
                    Json.str(req, "cartoonType", ""), (int) Json.num(req, "age", -1));
            json(ex, 200, ok(data));
        } catch (IllegalArgumentException e) {
            json(ex, 200, Json.map("code", 400, "msg", e.getMessage()));
        }
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> ok(Object data) {
        return Json.map("code", 200, "msg", "success", "data", data);
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private static Map<String, Object> jsonBody(HttpExchange ex) throws IOException {
        String text = new String(body(ex), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new LinkedHashMap<>();
        return Json.obj(Json.parse(text));
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> m = decode(new String(body(ex), StandardCharsets.UTF_8));
        m.putAll(query(ex));
        return m;
    }

    private static Map<String, String> query(HttpExchange ex) {
        return decode(ex.getRequestURI().getRawQuery());
    }

    private static Map<String, String> decode(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
