// A stand-in for the app's server (backend.example / images.example), which can't be had: a small local HTTP proxy-style server.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Serves the app's backend API from stubs/backend/data/ (or -Dbackend.data=DIR); everything stored lives in memory. */
public final class BackendServer {
    static final int PAGE_SIZE = 4;
    static final String IMAGE_BASE = "http://images.example/cars/";
    static final Pattern DETAIL = Pattern.compile("/ershouche/(\\d+)");
    static final Pattern LIST_PAGE = Pattern.compile("/ershouche/list/(\\d+)");

    /** One car, read from one line of cars.tsv. */
    static final class Car {
        String id, type, name, sugName, sponsor, trailDesc, sellPrice, maxApplyNum, createTime;
        List<String> pics = new ArrayList<>(), tags = new ArrayList<>();
        List<String[]> conditions = new ArrayList<>(); // {desc, is_finish, task}
        long applyEnd, createdAt;
        int applyNum, ord;
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Car> cars = new ArrayList<>();
    private final byte[] placeholderPng;
    private final List<Map<String, String>> sellers = new ArrayList<>();
    private final List<Map<String, String>> applications = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        Path dir = Paths.get(System.getProperty("backend.data", "stubs/backend/data"));
        readCars(dir.resolve("cars.tsv"));
        placeholderPng = Files.readAllBytes(dir.resolve("placeholder.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.port());
    }

    private void readCars(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            Car c = new Car();
            c.id = f[0]; c.type = f[1]; c.name = f[2]; c.sugName = f[3];
            for (String p : split(f[4])) c.pics.add(IMAGE_BASE + p + ".jpg");
            c.tags.addAll(split(f[5]));
            c.applyNum = Integer.parseInt(f[6]);
            c.applyEnd = Long.parseLong(f[7]);
            c.maxApplyNum = f[8]; c.sellPrice = f[9]; c.sponsor = f[10];
            for (String cond : split(f[11])) c.conditions.add(cond.split("~", -1));
            c.trailDesc = f[12]; c.createTime = f[13];
            c.ord = cars.size() + 1;
            cars.add(c);
        }
    }

    private static List<String> split(String s) {
        return s.isEmpty() ? new ArrayList<String>() : Arrays.asList(s.split("\\|"));
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestURI().getHost();
            if (host == null) host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            if (host.startsWith("images.example")) {
                send(ex, "image/png", placeholderPng);
                return;
            }
            String path = ex.getRequestURI().getPath();
            path = path == null ? "/" : path.replaceAll("/+", "/");
            Map<String, String> form = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) parseForm(readBody(ex.getRequestBody()), form);
            String body;
            synchronized (this) {
                body = route(ex.getRequestMethod().toUpperCase(), path, form);
            }
            send(ex, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, "application/json; charset=utf-8", error("服务器内部错误: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    // ---- routes ----

    private String route(String method, String path, Map<String, String> f) {
        Matcher m;
        if ("GET".equals(method) && (m = LIST_PAGE.matcher(path)).matches()) return list(parsePage(m.group(1)), "");
        if ("GET".equals(method) && (m = DETAIL.matcher(path)).matches()) return detail(m.group(1));
        if (!"POST".equals(method)) return error("未知的请求: " + method + " " + path);
        switch (path) {
            case "/ershouche/list": return list(parsePage(f.get("page")), str(f, "product_type"));
            case "/ershouche":
            case "/ershouche/": return detail(str(f, "product_id"));
            case "/ershouche/addseller": return addSeller(f);
            case "/product_trial/apply_trail": return applyTrail(f);
            case "/product_trial/add_trail_report": return addReport(f);
            case "/product_trial/share": return markDone(f, "1");
            case "/product_trial/free_play": return markDone(f, "0");
            case "/product_trial/get_mine_list": return mineList(f);
            default: return error("未知的请求: " + method + " " + path);
        }
    }

    private String list(int page, String type) {
        List<Car> picked = new ArrayList<>();
        for (Car c : cars) if (type.isEmpty() || type.equals(c.type)) picked.add(c);
        return ok(pageOf(picked, page));
    }

    private String pageOf(List<Car> picked, int page) {
        StringBuilder sb = new StringBuilder("[");
        long now = System.currentTimeMillis() / 1000;
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < picked.size() && i < page * PAGE_SIZE; i++) {
            Car c = picked.get(i);
            if (sb.length() > 1) sb.append(',');
            sb.append('{');
            field(sb, "product_id", c.id).append(',');
            field(sb, "product_type", c.type).append(',');
            field(sb, "product_name", c.name).append(',');
            field(sb, "product_pic", c.pics.isEmpty() ? "" : c.pics.get(0)).append(',');
            sb.append(q("product_tags")).append(':').append(array(c.tags)).append(',');
            field(sb, "apply_num", String.valueOf(c.applyNum)).append(',');
            field(sb, "apply_end_time", String.valueOf(c.applyEnd)).append(',');
            field(sb, "now_time", String.valueOf(now)).append(',');
            field(sb, "product_is_over", c.applyEnd < now ? "1" : "0");
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    private String detail(String id) {
        Car c = find(id);
        if (c == null) return error("商品不存在: " + id);
        StringBuilder sb = new StringBuilder("{");
        field(sb, "product_id", c.id).append(',');
        field(sb, "product_type", c.type).append(',');
        field(sb, "product_name", c.name).append(',');
        field(sb, "sug_name", c.sugName).append(',');
        field(sb, "product_pic", c.pics.isEmpty() ? "" : c.pics.get(0)).append(',');
        field(sb, "product_tags", join(c.tags)).append(',');
        field(sb, "apply_num", String.valueOf(c.applyNum)).append(',');
        field(sb, "apply_end_time", String.valueOf(c.applyEnd)).append(',');
        field(sb, "product_pics", join(c.pics)).append(',');
        field(sb, "sponsor", c.sponsor).append(',');
        sb.append(q("trail_condition")).append(":[");
        for (int i = 0; i < c.conditions.size(); i++) {
            String[] cond = c.conditions.get(i);
            sb.append(i > 0 ? ",{" : "{");
            field(sb, "desc", cond[0]).append(',');
            field(sb, "is_finish", cond[1]).append(',');
            field(sb, "task", cond[2]).append('}');
        }
        sb.append("],");
        field(sb, "trail_desc", c.trailDesc).append(',');
        field(sb, "android_url", "").append(',');
        field(sb, "ios_url", "").append(',');
        sb.append(q("product_pics2")).append(':').append(array(c.pics)).append(',');
        field(sb, "sell_price", c.sellPrice).append(',');
        field(sb, "max_apply_num", c.maxApplyNum).append(',');
        field(sb, "url", "http://backend.example/ershouche/" + c.id).append(',');
        field(sb, "ord", String.valueOf(c.ord)).append(',');
        field(sb, "create_time", c.createTime);
        return ok(sb.append('}').toString());
    }

    private String addSeller(Map<String, String> f) {
        if (str(f, "name").isEmpty()) return error("请填写姓名");
        if (str(f, "phone").isEmpty()) return error("请填写手机号");
        Map<String, String> s = copy(f, "city", "time", "carType", "name", "phone");
        String id = String.valueOf(sellers.size() + 1);
        s.put("id", id);
        sellers.add(s);
        return ok(q(id));
    }

    private String applyTrail(Map<String, String> f) {
        Car c = find(str(f, "product_id"));
        if (c == null) return error("商品不存在");
        if (str(f, "username").isEmpty()) return error("请填写姓名");
        if (str(f, "mobile").isEmpty()) return error("请填写手机号");
        if (str(f, "apply_reason").isEmpty()) return error("请填写申请理由");
        applications.add(copy(f, "product_id", "product_type", "username", "mobile", "apply_reason", "uid"));
        c.applyNum++;
        return ok(q(String.valueOf(c.applyNum)));
    }

    private String addReport(Map<String, String> f) {
        if (find(str(f, "product_id")) == null) return error("商品不存在");
        if (str(f, "report_content").isEmpty()) return error("请填写试驾报告内容");
        reports.add(copy(f, "product_id", "product_type", "username", "mobile", "report_content", "trial_pics", "uid"));
        return ok(q(String.valueOf(reports.size())));
    }

    private String markDone(Map<String, String> f, String task) {
        Car c = find(str(f, "product_id"));
        if (c == null) return error("商品不存在");
        for (String[] cond : c.conditions) if (task.equals(cond[2])) cond[1] = "1";
        return ok("\"ok\"");
    }

    private String mineList(Map<String, String> f) {
        String uid = str(f, "uid");
        if (uid.isEmpty()) return error("请先登录");
        List<Car> mine = new ArrayList<>();
        for (Map<String, String> a : applications) {
            Car c = find(a.get("product_id"));
            if (uid.equals(a.get("uid")) && c != null && !mine.contains(c)) mine.add(c);
        }
        return ok(pageOf(mine, parsePage(f.get("page"))));
    }

    // ---- helpers ----

    private Car find(String id) {
        for (Car c : cars) if (c.id.equals(id)) return c;
        return null;
    }

    private static int parsePage(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static String str(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    private static Map<String, String> copy(Map<String, String> f, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, str(f, k));
        return m;
    }

    private static String join(List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String s : items) sb.append(sb.length() > 0 ? "," : "").append(s);
        return sb.toString();
    }

    private static String ok(String dataJson) {
        return "{\"code\":200,\"data\":" + dataJson + "}";
    }

    private static String error(String message) {
        return "{\"code\":400,\"message\":" + q(message) + "}";
    }

    private static StringBuilder field(StringBuilder sb, String key, String value) {
        return sb.append(q(key)).append(':').append(q(value));
    }

    private static String array(List<String> items) {
        StringBuilder sb = new StringBuilder("[");
        for (String s : items) sb.append(sb.length() > 1 ? "," : "").append(q(s));
        return sb.append(']').toString();
    }

    /** JSON string literal. */
    static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                    else sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }
}
