// Stand-in for the app's content server (HttpUrl.BaseIp + "index.php?g=App&m=<M>&a=<A>"): a small
// JDK HttpServer on 127.0.0.1 that answers the app's requests from the files in stubs/server/data
// (texts, glyph shapes, pages, items, pictures); users, codes, dots and orders live in memory.
package renjian.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class ContentServer {

    static class User {
        int id, dots;
        String login, simiccid, token;
    }

    static class Order {
        int id, dots;
        String code, phone, type, state = "unpaid";
        User user;
    }

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();

    // data
    private final Map<String, String> sets = new HashMap<>();
    private final Map<String, String> glyphs = new LinkedHashMap<>();
    private final Map<Integer, List<String[]>> texts = new HashMap<>();   // code -> {title, contentType, text}
    private final Map<Integer, String> jia = new HashMap<>();
    private final Map<String, String[]> goods = new LinkedHashMap<>();   // id -> {id, name, price, dots}
    private final Map<String, String> news = new LinkedHashMap<>();
    private final Map<String, Map<String, String[]>> pages = new HashMap<>(); // group -> id -> {title, body}
    private final Map<String, byte[]> pictures = new HashMap<>();

    // state
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();   // phone -> last code issued
    private final List<Order> orders = new ArrayList<>();

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static ContentServer start(int port) throws IOException {
        File dir = new File(System.getProperty("renjian.server.data", "stubs/server/data"));
        ContentServer cs = new ContentServer(dir, port);
        cs.server.start();
        return cs;
    }

    public static void main(String[] args) throws IOException {
        ContentServer cs = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(cs.baseUrl());
    }

    /** e.g. "http://127.0.0.1:8080/", the value for the renjian.baseIp property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private ContentServer(File dir, int port) throws IOException {
        for (String line : Files.readAllLines(new File(dir, "glyphs.txt").toPath(), StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            if (!line.startsWith("#") && eq > 0) {
                glyphs.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        for (String line : Files.readAllLines(new File(dir, "content.txt").toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "set": sets.put(f[1], f[2]); break;
                case "goods": goods.put(f[1], new String[]{f[1], f[2], f[3], f[4]}); break;
                case "news": news.put(f[1], f[2]); break;
                case "page":
                    pages.computeIfAbsent(f[1], k -> new LinkedHashMap<>()).put(f[2], new String[]{f[3], f[4]});
                    break;
                case "jia": jia.put(f[1].codePointAt(0), f[2]); break;
                case "text":
                    texts.computeIfAbsent(f[1].codePointAt(0), k -> new ArrayList<>()).add(new String[]{f[2], f[3], f[4]});
                    break;
            }
        }
        File[] pics = new File(dir, "upload/jiaguwen").listFiles();
        if (pics != null) {
            for (File f : pics) pictures.put(f.getName(), Files.readAllBytes(f.toPath()));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            if (path.startsWith("/data/upload/jiaguwen/")) {
                byte[] png = pictures.get(path.substring(path.lastIndexOf('/') + 1));
                if (png == null) send(ex, 404, "text/plain; charset=utf-8", "no such picture".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "image/png", png);
                return;
            }
            if (!path.equals("/index.php")) {
                send(ex, 404, "text/html; charset=utf-8", html("没有这个页面", "").getBytes(StandardCharsets.UTF_8));
                return;
            }
            String route = p.get("m") + "." + p.get("a");
            Object json = null;
            String html = null;
            switch (route) {
                case "Appusers.register": json = register(p); break;
                case "User.vercode": json = vercode(p); break;
                case "ZwhOrder.orderZwhContent": json = content(p); break;
                case "ZwhOrder.contentPage": html = contentPage(p); break;
                case "ZwhWenhSpec.reduChk": json = reduChk(p); break;
                case "Set.account": json = account(p); break;
                case "Set.verinfo": json = verinfo(p); break;
                case "Goods.recharegeList": json = goodsList(); break;
                case "Goods.pay": json = pay(p); break;
                case "Goods.payfinish": json = payFinish(p); break;
                case "News.newsDetail": json = newsDetail(p); break;
                case "Set.instruct": html = page("instruct", "0"); break;
                case "Appusers.yonghuxieyi": html = page("yonghuxieyi", "0"); break;
                case "Appusers.yinsizhengce": html = page("yinsizhengce", "0"); break;
                case "ZwhWenhSpec.redu": html = page("redu", p.get("reid")); break;
                case "ZwhWenhSpec.feichang": html = page("feichang", p.get("feichangid")); break;
                case "ZwhJiaguwen.jiaguwen": html = page("jiaguwen", p.get("jiaguwenid")); break;
                case "ZwhWenhuazixin.wenhuazixin": html = page("wenhuazixin", p.get("wenhuazixinid")); break;
                case "ZwhWenh.WenhDetail":
                case "ZwhWenhSpec.WenhDetailSpec": html = page("wenh", wehid(p.get("wehid"))); break;
                case "ZwhWenh.WenhDetailMore": html = wenhMore(p); break;
                default: json = answer(404, "没有这个接口: " + route);
            }
            if (json != null) {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
            } else if (html != null) {
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/html; charset=utf-8", html("没有这个页面", "").getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- users

    private Map<String, Object> register(Map<String, String> p) {
        String phone = p.getOrDefault("user_login", "");
        String sim = p.getOrDefault("simiccid", "");
        User u = null;
        if (phone.isEmpty()) {
            // 静默注册: 按设备标识登记或找回
            if (sim.isEmpty()) return answer(0, "缺少设备标识");
            for (User x : users) if (sim.equals(x.simiccid)) u = x;
        } else {
            if (!p.getOrDefault("vercode", "").equals(codes.get(phone))) return answer(0, "验证码错误");
            codes.remove(phone);
            for (User x : users) if (phone.equals(x.login)) u = x;
            if (u == null) {
                // 同一设备静默注册过的账户绑定这个手机号
                for (User x : users) if (!sim.isEmpty() && sim.equals(x.simiccid) && x.login.isEmpty()) u = x;
                if (u != null) u.login = phone;
            }
        }
        boolean first = u == null;
        if (first) {
            u = new User();
            u.id = users.size() + 1;
            u.login = phone;
            u.simiccid = sim;
            u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            u.dots = Integer.parseInt(sets.get("newdots"));
            users.add(u);
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", u.token);
        r.put("user_id", String.valueOf(u.id));
        r.put("user_login", u.login);
        r.put("first_login", first ? "1" : "0");
        Map<String, Object> a = answer(1, first ? "注册成功" : "登录成功");
        a.put("result", r);
        return a;
    }

    private Map<String, Object> vercode(Map<String, String> p) {
        String phone = p.getOrDefault("user_login", "");
        if (phone.isEmpty()) return answer(0, "请输入手机号");
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        Map<String, Object> a = answer(1, "验证码已发送");
        a.put("result", code);
        return a;
    }

    private User user(Map<String, String> p) {
        String token = p.get("token");
        for (User u : users) if (u.token.equals(token)) return u;
        return null;
    }

    private Map<String, Object> account(Map<String, String> p) {
        User u = user(p);
        if (u == null) return answer(403, "登录已失效，请重新登录");
        Map<String, Object> a = answer(1, "");
        a.put("result", String.valueOf(u.dots));
        a.put("userid", String.valueOf(u.id));
        return a;
    }

    private Map<String, Object> verinfo(Map<String, String> p) {
        if (user(p) == null) return answer(403, "登录已失效，请重新登录");
        Map<String, Object> a = answer(1, "");
        a.put("version", sets.get("version"));
        a.put("verinfo", sets.get("verinfo"));
        return a;
    }

    // ---------------------------------------------------------------- characters

    /** TableData: the character's texts and glyph data; each answer spends one of the user's dots. */
    private Map<String, Object> content(Map<String, String> p) {
        User u = user(p);
        if (u == null) return answer(403, "登录已失效，请重新登录");
        String hucode = p.getOrDefault("hucode", "");
        int code = hucode.matches("\\d{1,7}") ? Integer.parseInt(hucode) : -1;
        List<String[]> list = texts.get(code);
        if (list == null) return answer(4004, "暂无该字的内容 (hucode=" + hucode + ")");
        if (u.dots <= 0) return answer(8001, "点数已用完，欢迎赞助");
        u.dots--;
        List<Object> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("post_title", list.get(i)[0]);
            t.put("contentType", list.get(i)[1]);
            t.put("post_excerpt", list.get(i)[2].replace("<br>", "\n"));
            t.put("url", baseUrl() + "index.php?g=App&m=ZwhOrder&a=contentPage&hucode=" + code + "&ind=" + i);
            result.add(t);
        }
        List<Object> pics = new ArrayList<>();
        for (Map.Entry<String, String> g : glyphs.entrySet()) {
            Map<String, Object> pic = new LinkedHashMap<>();
            pic.put("gfName", g.getKey());
            pic.put("gfContent", g.getKey().equals("jia") && jia.containsKey(code) ? "jiadetail:" + jia.get(code) : g.getValue());
            pics.add(pic);
        }
        Map<String, Object> a = answer(1, "查询成功");
        a.put("result", result);
        a.put("pics", pics);
        a.put("utype", Integer.parseInt(sets.get("utype")));
        a.put("currdots", u.dots);
        return a;
    }

    /** The page behind a text's url, downloaded by the app; links are kept as their text (read offline). */
    private String contentPage(Map<String, String> p) {
        String hucode = p.getOrDefault("hucode", "");
        List<String[]> list = texts.get(hucode.matches("\\d{1,7}") ? Integer.parseInt(hucode) : -1);
        String ind = p.getOrDefault("ind", "");
        if (list == null || !ind.matches("\\d{1,3}") || Integer.parseInt(ind) >= list.size()) return null;
        String[] t = list.get(Integer.parseInt(ind));
        return html(t[0], t[2].replaceAll("<a [^>]*>(.*?)</a>", "$1"));
    }

    private Map<String, Object> reduChk(Map<String, String> p) {
        if (user(p) == null) return answer(403, "登录已失效，请重新登录");
        String last = "";
        for (String id : pages.get("redu").keySet()) last = id;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("reduId", last);
        Map<String, Object> a = answer(1, "");
        a.put("result", r);
        return a;
    }

    private Map<String, Object> newsDetail(Map<String, String> p) {
        String id = p.getOrDefault("id", "");
        String files = id.isEmpty() ? news.values().iterator().next() : news.get(id);
        if (files == null) return answer(4004, "没有这条新闻");
        List<String> result = new ArrayList<>();
        for (String f : files.split(";")) result.add(baseUrl() + "data/upload/jiaguwen/" + f.trim());
        Map<String, Object> a = answer(1, "");
        a.put("result", result);
        return a;
    }

    // ---------------------------------------------------------------- goods and orders

    private Map<String, Object> goodsList() {
        List<Object> result = new ArrayList<>();
        for (String[] g : goods.values()) {
            Map<String, Object> b = new LinkedHashMap<>();
            b.put("id", g[0]);
            b.put("post_name", g[1]);
            b.put("post_price", g[2]);
            b.put("post_dots", g[3]);
            result.add(b);
        }
        Map<String, Object> a = answer(1, "");
        a.put("result", result);
        return a;
    }

    private Map<String, Object> pay(Map<String, String> p) {
        User u = user(p);
        if (u == null) return answer(403, "登录已失效，请重新登录");
        String[] g = goods.get(p.getOrDefault("id", ""));
        if (g == null) return answer(4004, "没有这个商品");
        String type = p.getOrDefault("type", "");
        if (!type.equals("1") && !type.equals("2")) return answer(4005, "不支持的支付方式");
        Order o = new Order();
        o.id = orders.size() + 1;
        o.code = "RJ" + System.currentTimeMillis() + o.id;
        o.phone = p.getOrDefault("post_phone", "");
        o.dots = Integer.parseInt(g[3]);
        o.type = type;
        o.user = u;
        orders.add(o);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("orderId", o.id);
        info.put("orderCode", o.code);
        info.put("postPhone", o.phone);
        info.put("dots", o.dots);
        Map<String, Object> a = answer(1, "订单已创建");
        a.put("orderInfo", info);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        if (type.equals("1")) {
            // 微信 APP 支付参数; 替身没有商户号, prepay_id 不是微信发的
            Map<String, String> w = new TreeMap<>();
            w.put("appid", sets.get("wxappid"));
            w.put("noncestr", Long.toHexString(random.nextLong()));
            w.put("package", "Sign=WXPay");
            w.put("partnerid", sets.get("wxmchid"));
            w.put("prepayid", "standin_" + o.code);
            w.put("timestamp", time);
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : w.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("appid", w.get("appid"));
            r.put("mch_id", w.get("partnerid"));
            r.put("nonce_str", w.get("noncestr"));
            r.put("order_id", o.code);
            r.put("prepay_id", w.get("prepayid"));
            r.put("result_code", "SUCCESS");
            r.put("return_code", "SUCCESS");
            r.put("return_msg", "OK");
            r.put("sign", md5(sb + "key=" + sets.get("wxkey")));
            r.put("timeStamp", time);
            r.put("trade_type", "APP");
            a.put("result", r);
        } else {
            // 支付宝订单串 (未签名)
            a.put("result", "app_id=" + sets.get("aliappid") + "&method=alipay.trade.app.pay&charset=utf-8"
                    + "&out_trade_no=" + o.code + "&total_amount=" + g[2]
                    + "&subject=" + URLEncoder.encode(g[1], StandardCharsets.UTF_8) + "&timestamp=" + time);
        }
        return a;
    }

    /** Only a payment service could confirm the payment; the stand-in has none, so nothing is credited. */
    private Map<String, Object> payFinish(Map<String, String> p) {
        User u = user(p);
        if (u == null) return answer(403, "登录已失效，请重新登录");
        for (Order o : orders) {
            if (o.user == u && o.code.equals(p.get("orderCode"))) {
                return answer(4006, "订单" + o.code + "未能向支付平台确认付款，状态: " + o.state + "，点数未增加");
            }
        }
        return answer(4004, "没有这个订单");
    }

    // ---------------------------------------------------------------- pages

    /** A page of a group: with an id its detail, without one the list linking to each detail by id. */
    private String page(String group, String id) {
        Map<String, String[]> g = pages.get(group);
        if (id != null && !id.isEmpty()) {
            String[] t = g.get(id);
            return t == null ? null : html(t[0], t[1]);
        }
        return html("目录", list(g));
    }

    private String wenhMore(Map<String, String> p) {
        String wehid = p.getOrDefault("wehid", "");
        if (!wehid.startsWith("more_")) return page("wenh", wehid);
        String[] t = pages.get("wenh").get(p.getOrDefault("wehid0", ""));
        if (t == null) return null;
        return html(t[0], t[1] + "<hr>" + list(pages.get("wenh")));
    }

    private String list(Map<String, String[]> g) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String[]> e : g.entrySet()) {
            sb.append("<p><a href=\"").append(e.getKey()).append("\">").append(e.getValue()[0]).append("</a></p>");
        }
        return sb.toString();
    }

    private static String wehid(String wehid) {
        return wehid == null ? null : wehid.replaceFirst("^(spec_|more_self_|more_php_)", "");
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><div>" + body + "</div></body></html>";
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> answer(int code, String msg) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("code", code);
        a.put("msg", msg);
        return a;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
