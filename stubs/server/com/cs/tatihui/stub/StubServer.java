// Stands in for the app's server (app.shop.example) and WeChat's sign-in API (api.weixin.qq.com/sns/):
// an in-memory shop on 127.0.0.1 for tests and manual runs. JDK HttpServer + Gson; state lives in db().
package com.cs.tatihui.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    private static final String VIP_PRICE = "199.00";
    /** The private half of the key pair whose public half the library's Rsa holds (PKCS#8). */
    private static final String PRIVATE_KEY = "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQDZpjC5j8n40hvApcZJx/7GbpcKQ5bQrwntpRdZN4Cdmhy206eOtpsSOtoA7w9/AdcopV3bVnn/8nLEhL4F80V9gY66CS/Gtp143e1vC3QwN2QdypDfHT4s9C6jfHW7C57PvO9FdNv72gW12cIcaxtiLbj8xc4rJhRHhijSlXV13p15KBaeBF/rgUvmGWWinz+BNSpaYd4zU3nwnshVREuH7SRZlSYdhxWLv2sG4lifI+ZAafbKI/E/jAsExVAtl8adGiOCjr5dRXHCT9BJIxrgbiaXZe/gIquvBIFS/iP4pN83bBVjvjBcw2bvyBIDIbvCnzXnpxV5CwNdKj2pJOTKGuWZTVRVgqJVKsS70tNF7uxl03ORB2oLfGfaRRTEPLmJi8wc8dOy/dJKRYHHwGIuHvkWP1B9JPjvMBcn3Q0KfrfzApPWJmHE52jjXnFPOOMMm45bYFcfVlh7Gev30ja2WSqh9bo3zck8khALiBNOPRpYQ3TfG8YQcrbeFkAVSqEOLcE9G83mUHRzWuarB90w5NDkbdhc6nAw4QaclZHT7wV9uDuNb1IewTMT69bVXWmjZ0S6JAVFKv+9kGPAt4dzSdKXsFN89jARUgywIcLitmp15frAwtoFyX9CPVYZl++jN9+bC/fLLtOozdlPPcPVZlGrc9aSugOSXjlJTMrSejhR2okWhlejdLVUtTW7MtzvGy7wBAm+0Al4MpuySk+4yP+l7WOzO+sCR7OGs9LPR81GnoJQBmpaYnHX6GB9AgRIJuqQpZHMvcc/aaqK+B3SVXrMsTsceauOkDLpVPAW/2oNmc4qKwYW8HDMyzacZleAnSEnWK4ir0wIhXFRB7M2cnPDaZ1b2Ct4ThBk5kMUgUWpleEV/7LEinI2TULLUxN/lzZRrEffjQuXfzwnv0Bz5HV2vbklUEo1nkMil3viKQTqXMy1vdA3Crf/kwjNKcsfHUIz8gwGsQGPtPI0OWz7zqd74jd83MeEVlKUPbyHee0fE+lX//YNupOfu74iHbDGq8J2nLudCvWkVAgiCKd58yXDvDKmhOK5z774DxatPnKLqvqgR7zJBwBQYlV3quTYu9CDbwo7T1NzJzZtDJPi0taV4gAufZS8vV9XVC4Kp0IraX6ndNc81lg2xM0hMfJwl87f4GPGHgKTuSGs222TpR73H1euDTn362nvb2XrnpFsG4nu6snOiGbawm3TEQkrGzvIvvFPaUDjsrSqwvVAX666m7ozE+3fKANS/9udyC73ilG/qlaa6ehpVkyBrPjmWTIy1CPk16H/qpEa5ho/KRZLXWTqDWBkX0Z7DMy4dH/l6a84zPC9XC0rLT8w4TaS1QVk+HNl/S55Fl+zIAcIbRkpDS1dRFdg10On7iW0d8ZYPMJ/TxKxSgOUCM7e6yfcTC7PVkF8vo/JTln9gXqiLGU34Hl0nVhXkgEuddeBM3PxyGFlaj13be32W2V+zgVrvw4I0Ewk1SWBn4n2VijaGQBNFalEDUyTbGU5F015nviQfOWtO4WUNqc5vDWSfG/+4hbPLVRJSYaQ/Hz5tl9LA9LJwB4lYjU72Du2";

    private final HttpServer http;
    private final String base;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> wxTokens = new ConcurrentHashMap<>();
    private JsonObject db;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        reset();
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Ends with "/": the value for the system property tatihui.server. */
    public String getBaseUrl() {
        return base;
    }

    /** The whole state (tables as JSON arrays), for tests to read or adjust. */
    public JsonObject db() {
        return db;
    }

    /** The SMS code last sent to phone for event (register, resetpwd, mobilelogin, bindtel), or null. */
    public static String lastCode(String phone, String event) {
        return CODES.get(phone + "|" + event);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server at " + s.getBaseUrl() + " (seed user 13800000000 / 123456)");
    }

    // ---------------------------------------------------------------- seed

    /** Drops all state and loads the seed data. */
    public synchronized void reset() {
        db = new JsonObject();
        for (String t : ("users tokens classes goods finds devices jobs messages coupons claims carts collections addresses"
                + " orders backs pclasses pgoods porders purchases top middle kingkong reasons").split(" "))
            db.add(t, new JsonArray());
        files.clear();
        wxTokens.clear();
        CODES.clear();
        files.put("about.html", "<html><body><h3>About us</h3><p>A small shop.</p></body></html>".getBytes(StandardCharsets.UTF_8));

        JsonObject u = add("users", "mobile", "13800000000", "password", "123456", "nickname", "Tester",
                "avatar", img("avatar1.png"), "score", 500, "group_id", "1", "gender", "男", "birthday", "1990-01-01",
                "id_card", "", "wx_openid", "", "cardnum", "", "outtime", "");
        String[][] cls = {{"Food", "Fruit", "Snacks"}, {"Home", "Kitchen", "Bedding"}, {"Digital", "Phones", "Audio"}};
        for (String[] c : cls) add("classes", "name", c[0], "parent", "0", "image", img("class-" + c[0] + ".png"));
        for (int i = 0; i < cls.length; i++)
            for (int k = 1; k < 3; k++) add("classes", "name", cls[i][k], "parent", String.valueOf(i + 1), "image", img("class-" + cls[i][k] + ".png"));
        String[] names = {"Red apples", "Mixed nuts", "Non-stick pan", "Cotton sheet set", "Phone case", "Bluetooth earbuds",
                "Orange juice", "Dark chocolate", "Chef knife", "Feather pillow", "USB-C charger", "Desk speaker"};
        for (int i = 0; i < names.length; i++) {
            int id = i + 1;
            BigDecimal price = new BigDecimal("9.90").add(BigDecimal.TEN.multiply(BigDecimal.valueOf(i)));
            String main = img("goods" + id + ".png"), vip = money(price.multiply(new BigDecimal("0.9")));
            String label = i < 3 ? vip : "", sales = String.valueOf(i * 37 % 100 + 5);
            JsonArray skus = new JsonArray();
            skus.add(o("sku_id", String.valueOf(id * 10 + 1), "sku", "Standard", "price", money(price), "vip_price", vip,
                    "label_price", label, "out_price", money(price.add(BigDecimal.TEN)), "last_price", money(price.add(BigDecimal.TEN)),
                    "risenum", "1", "stock", "50", "sale_volume", sales, "image", main, "moren", 1));
            BigDecimal big = price.add(BigDecimal.valueOf(20));
            skus.add(o("sku_id", String.valueOf(id * 10 + 2), "sku", "Family pack", "price", money(big), "vip_price", money(big.multiply(new BigDecimal("0.9"))),
                    "label_price", "", "out_price", money(big.add(BigDecimal.TEN)), "last_price", money(big.add(BigDecimal.TEN)),
                    "risenum", "2", "stock", "20", "sale_volume", "0", "image", img("goods" + id + "b.png"), "moren", 0));
            add("goods", "name", names[i], "goods_class_id", 4 + i % 6, "price", money(price), "out_price", money(price.add(BigDecimal.TEN)),
                    "label_price", label, "mainimage", main, "sale_volume", Integer.parseInt(sales),
                    "labels", i < 3 ? "2,4" : i < 6 ? "3,4" : "4", "freight", i % 3 == 0 ? "8.00" : "0.00",
                    "content", "<p>" + names[i] + ": quality goods.</p>", "banerimages", list(main, img("goods" + id + "b.png")), "sku", skus);
        }
        for (int t = 1; t <= 3; t++)
            for (int k = 1; k <= 2; k++)
                add("finds", "find_class_id", t, "title", (k == 1 ? "Story " : "Video ") + t + "-" + k, "image", img("find" + t + k + ".png"),
                        "video", k == 1 ? "" : "/videos/find" + t + k + ".mp4", "looknum", "0", "addtime", "2024-06-0" + (t + k) + " 10:00:00",
                        "content", "<p>Discover item " + t + "-" + k + ".</p>");
        String[] devices = {"Used forklift", "Pallet jack", "Shelf set"};
        for (int i = 0; i < devices.length; i++)
            add("devices", "name", devices[i], "price", money(BigDecimal.valueOf(12000L / (i + 1))), "address", "Nanshan " + (i + 1),
                    "dotime", "2024-05-0" + (i + 1), "mainimage", img("device" + (i + 1) + ".png"),
                    "bannerimages", list(img("device" + (i + 1) + ".png"), img("device" + (i + 1) + "b.png")), "content", "<p>" + devices[i] + ", working order.</p>");
        String[][] jobs = {{"Warehouse assistant", "Acme Logistics", "4000", "6000", "440300"},
                {"Delivery driver", "Acme Logistics", "5000", "8000", "440300"}, {"Store clerk", "Corner Shop", "3500", "4500", "110100"}};
        for (String[] j : jobs)
            add("jobs", "name", j[0], "company", j[1], "minmoney", j[2], "maxmoney", j[3], "city", j[4],
                    "address", j[4].equals("440300") ? "Shenzhen" : "Beijing", "content", "<p>" + j[0] + " wanted.</p>");
        for (int i = 1; i <= 12; i++) add("messages", "createtime", "2024-06-" + (10 + i) + " 09:00:00", "content", "Notice " + i);
        add("coupons", "name", "10 off 99", "price", "10.00", "satisfy_price", "99.00", "validtime", "2024-01-01", "closetime", "2099-12-31", "goods_class", "All goods", "total", 100, "left", 100);
        add("coupons", "name", "5 off 30", "price", "5.00", "satisfy_price", "30.00", "validtime", "2024-01-01", "closetime", "2099-12-31", "goods_class", "All goods", "total", 100, "left", 100);
        add("coupons", "name", "50 off 500", "price", "50.00", "satisfy_price", "500.00", "validtime", "2024-01-01", "closetime", "2099-12-31", "goods_class", "Digital", "total", 10, "left", 0);
        add("addresses", "user_id", 1, "name", "Zhang San", "tel", "13800000000", "address", "Guangdong Shenzhen Nanshan",
                "locationaddress", "1 Science Park Rd", "ifdefault", "1");
        order(u, quote(u, "[{\"goods_id\":\"1\",\"num\":\"2\",\"sku_id\":\"11\"}]", "", "", true), "", "3");
        add("pclasses", "name", "Daily goods");
        add("pclasses", "name", "Digital");
        add("pgoods", "class_id", "1", "title", "Canvas tote bag", "integral", "100", "price", "", "image", img("points1.png"), "content", "<p>A sturdy bag.</p>", "addtime", "2024-05-01");
        add("pgoods", "class_id", "1", "title", "Thermos cup", "integral", "200", "price", "9.90", "image", img("points2.png"), "content", "<p>Keeps tea hot.</p>", "addtime", "2024-05-02");
        add("pgoods", "class_id", "2", "title", "Power bank", "integral", "1000", "price", "", "image", img("points3.png"), "content", "<p>10000 mAh.</p>", "addtime", "2024-05-03");
        add("top", "banner_image", img("banner1.png"), "link_url", "4", "name", "Fruit", "type", "1");
        add("top", "banner_image", img("banner2.png"), "link_url", "1", "name", names[0], "type", "2");
        add("top", "banner_image", img("banner3.png"), "link_url", "1", "name", "Discover", "type", "3");
        add("top", "banner_image", img("banner4.png"), "link_url", base + "files/about.html", "name", "About us", "type", "5");
        add("middle", "banner_image", img("banner5.png"), "link_url", "2", "name", "Video", "type", "4");
        JsonArray son = new JsonArray();
        for (int i = 1; i <= 3; i++) son.add(o("id", i, "name", "Guide " + i, "image", img("son" + i + ".png"), "content", "<p>Guide " + i + ".</p>"));
        add("kingkong", "name", "Guides", "image", img("kk1.png"), "mode", "1", "plate", "", "label", "", "content", "", "son", son);
        add("kingkong", "name", "Notice", "image", img("kk2.png"), "mode", "2", "plate", "", "label", "", "content", "<p>Shop notice.</p>");
        add("kingkong", "name", "Hot", "image", img("kk3.png"), "mode", "3", "plate", "", "label", "4", "content", "");
        add("kingkong", "name", "Boutique", "image", img("kk4.png"), "mode", "3", "plate", "", "label", "2", "content", "");
        add("kingkong", "name", "More", "image", img("kk5.png"), "mode", "4", "plate", "", "label", "", "content", "");
        String[] plates = {"Coming soon", "Points mall", "Second-hand", "Jobs", "Coupons", "Purchase"};
        for (int i = 0; i < plates.length; i++)
            add("kingkong", "name", plates[i], "image", img("plate" + (i + 1) + ".png"), "mode", "5", "plate", String.valueOf(i + 1), "label", "", "content", "");
        for (String r : new String[]{"Wrong item received", "Damaged", "No longer needed", "Other"}) add("reasons", "name", r);
        db.add("site", o("privacy_policy", o("title", "Privacy policy", "value", "<p>We keep your data private.</p>"),
                "user_service_agreement", o("title", "User agreement", "value", "<p>Terms of service.</p>"),
                "purchase", o("title", "Purchase service", "value", "<p>We buy on your behalf.</p>"),
                "serviceexplain", o("title", "Service", "value", "<p>Returns within 7 days.</p>"),
                "customerservice", o("title", "Customer service", "value", "4008001234")));
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().toString().replaceFirst("\\?.*", "").replaceFirst("^/+", "");
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            if (path.startsWith("files/")) {
                String name = path.substring(6);
                out = files.get(name);
                type = name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".png") ? "image/png" : "application/octet-stream";
                if (name.endsWith(".jpg") || name.endsWith(".jpeg")) type = "image/jpeg";
                if (out == null) { status = 404; out = new byte[0]; }
            } else {
                Req r = new Req(ex);
                JsonObject reply;
                synchronized (this) {
                    reply = path.startsWith("sns/") ? wx(path.substring(4), r) : envelope(path, r);
                }
                if (reply == null) { status = 404; reply = o("code", "404", "msg", "no such endpoint: " + path); }
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(o("code", "500", "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    /** The library's Request client sends state=1 and str=RSA chunks; such a request gets its data back encrypted. */
    private JsonObject envelope(String path, Req r) throws Exception {
        boolean enc = "1".equals(r.f.get("state")) && r.f.containsKey("str");
        if (enc) {
            JsonObject plain = JsonParser.parseString(decrypt(r.f.remove("str"))).getAsJsonObject();
            r.f.remove("state");
            for (Map.Entry<String, JsonElement> e : plain.entrySet()) r.f.put(e.getKey(), str(e.getValue()));
        }
        JsonObject env;
        try {
            env = call(path, r);
        } catch (Fail e) {
            env = o("code", e.code, "msg", e.getMessage(), "data", null);
        }
        if (enc && env != null && "200".equals(s(env, "code"))) {
            env.add("data", o("str", encrypt(GSON.toJson(env.get("data")))));
            env.addProperty("state", 1);
        }
        return env;
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject call(String path, Req r) {
        JsonObject u;
        switch (path) {
            // ---- account
            case "send": {
                String mobile = phone(r.p("mobile")), event = r.need("event");
                boolean known = userByPhone(mobile) != null;
                if (event.equals("register") && known) throw bad("this phone is already registered");
                if ((event.equals("resetpwd") || event.equals("mobilelogin")) && !known) throw bad("this phone is not registered");
                if (!Arrays.asList("register", "resetpwd", "mobilelogin", "bindtel").contains(event)) throw bad("unknown event");
                CODES.put(mobile + "|" + event, String.format("%06d", RANDOM.nextInt(1_000_000)));
                return ok("code sent", null);
            }
            case "register": {
                String mobile = phone(r.p("mobile")), pw = password(r.p("password"));
                if (userByPhone(mobile) != null) throw bad("this phone is already registered");
                checkCode(mobile, "register", r.p("code"));
                newUser(mobile, pw, "User" + mobile.substring(7), img("avatar0.png"));
                return ok("registered", null);
            }
            case "login": {
                u = userByPhone(r.need("account"));
                if (u == null) throw bad("this phone is not registered");
                if (r.p("password").isEmpty() || !r.p("password").equals(s(u, "password"))) throw bad("wrong password");
                return login(u);
            }
            case "mobilelogin": {
                String mobile = phone(r.p("mobile"));
                u = userByPhone(mobile);
                if (u == null) throw bad("this phone is not registered");
                checkCode(mobile, "mobilelogin", r.p("captcha"));
                return login(u);
            }
            case "wechat_login": {
                String openid = r.need("wx_openid");
                for (JsonObject x : rows("users")) if (openid.equals(s(x, "wx_openid"))) return login(x);
                throw new Fail("200000", "please bind your phone number");
            }
            case "mobilein": {
                String mobile = phone(r.p("tel")), openid = r.need("wx_openid");
                checkCode(mobile, "bindtel", r.p("code"));
                u = userByPhone(mobile);
                if (u == null) u = newUser(mobile, "", r.p("nickname").isEmpty() ? "User" + mobile.substring(7) : r.p("nickname"),
                        r.p("image").isEmpty() ? img("avatar0.png") : r.p("image"));
                for (JsonObject x : rows("users")) if (openid.equals(s(x, "wx_openid"))) x.addProperty("wx_openid", "");
                u.addProperty("wx_openid", openid);
                return login(u);
            }
            case "bindtel": {
                u = user(r);
                String mobile = phone(r.p("tel").isEmpty() ? r.p("mobile") : r.p("tel"));
                JsonObject other = userByPhone(mobile);
                if (other != null && other != u) throw bad("this phone is already registered");
                checkCode(mobile, "bindtel", r.p("code"));
                u.addProperty("mobile", mobile);
                return ok("phone bound", null);
            }
            case "resetpwd": {
                String mobile = phone(r.p("mobile")), pw = password(r.p("newpassword"));
                u = userByPhone(mobile);
                if (u == null) throw bad("this phone is not registered");
                checkCode(mobile, "resetpwd", r.p("code"));
                u.addProperty("password", pw);
                return ok("password reset", null);
            }
            case "upload": {
                Part p = r.part("file");
                if (p == null || p.data.length == 0) throw bad("no file uploaded");
                String name = store(p);
                return ok("uploaded", o("url", base + "files/" + name, "path", "files/" + name));
            }
            case "profile": {
                u = user(r);
                String g = r.p("gender");
                if (!g.isEmpty() && !g.equals("男") && !g.equals("女")) throw bad("invalid gender");
                if (!r.p("birthday").isEmpty() && !r.p("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) throw bad("invalid birthday");
                for (String k : new String[]{"nickname", "id_card", "birthday", "gender"}) if (!r.p(k).isEmpty()) u.addProperty(k, r.p(k));
                String av = r.p("avatar");
                if (!av.isEmpty()) u.addProperty("avatar", av.startsWith("http") ? av : base + av.replaceFirst("^/+", ""));
                return ok("saved", null);
            }
            case "user_list":
                u = user(r);
                return ok("ok", userinfo(u, r.p("token")));

            // ---- content
            case "get_site_config": {
                JsonObject c = db.getAsJsonObject("site").getAsJsonObject(r.need("sitename"));
                if (c == null) throw new Fail("404", "no such config");
                return ok("ok", c);
            }
            case "home_page": {
                JsonObject d = new JsonObject();
                d.add("top", copy("top"));
                d.add("middlebanner", copy("middle"));
                d.add("kingkong", copy("kingkong"));
                d.add("boutique", cards(labelled("2")));
                d.add("offer", cards(labelled("3")));
                d.add("hot", page(r, labelled("4").stream().map(this::card).collect(Collectors.toList())));
                return ok("ok", d);
            }
            case "label_goods":
                return ok("ok", page(r, labelled(r.need("label")).stream().map(this::card).collect(Collectors.toList())));
            case "goods_search":
            case "get_goods_second_class": {
                String kw = r.p("keywords").trim().toLowerCase(), cid = r.p("goods_class_id").isEmpty() ? r.p("id") : r.p("goods_class_id");
                List<JsonObject> l = rows("goods").stream().filter(g -> s(g, "name").toLowerCase().contains(kw))
                        .filter(g -> cid.isEmpty() || s(g, "goods_class_id").equals(cid) || s(row("classes", s(g, "goods_class_id")), "parent").equals(cid))
                        .collect(Collectors.toList());
                String sort = r.p("sale_volume");
                if (sort.equals("1")) l.sort(Comparator.comparingInt(g -> n(g, "sale_volume")));
                if (sort.equals("2")) l.sort(Comparator.comparingInt(g -> -n(g, "sale_volume")));
                return ok("ok", page(r, l.stream().map(this::card).collect(Collectors.toList())));
            }
            case "get_goods_classs":
            case "get_goods_class": {
                List<JsonObject> one = rows("classes").stream().filter(c -> s(c, "parent").equals("0")).collect(Collectors.toList());
                String id = r.p("id").isEmpty() ? s(one.get(0), "id") : s(need("classes", r.p("id"), "class"), "id");
                JsonArray ones = new JsonArray(), two = new JsonArray();
                for (JsonObject c : one) ones.add(o("id", s(c, "id"), "name", s(c, "name"), "selected", s(c, "id").equals(id) ? "1" : "0"));
                if (!r.p("id").isEmpty())
                    for (JsonObject c : rows("classes")) if (s(c, "parent").equals(id)) two.add(o("id", s(c, "id"), "name", s(c, "name"), "image", s(c, "image")));
                JsonObject sel = row("classes", id);
                return ok("ok", o("image", sel == null ? "" : s(sel, "image"), "one", ones, "two", two));
            }
            case "get_goods_details": {
                u = userOpt(r);
                String id = r.need("id"), type = r.p("type").isEmpty() ? "1" : r.p("type");
                if (type.equals("2")) {
                    JsonObject d = need("devices", id, "device");
                    return ok("ok", o("id", n(d, "id"), "name", s(d, "name"), "price", s(d, "price"), "address", s(d, "address"), "dotime", s(d, "dotime"),
                            "mainimage", s(d, "mainimage"), "banerimages", d.get("bannerimages").deepCopy(), "content", s(d, "content"), "collection", collected(u, "3", id)));
                }
                if (type.equals("3")) return ok("ok", points(need("pgoods", id, "points goods")));
                JsonObject g = need("goods", id, "goods"), d = g.deepCopy();
                d.remove("labels");
                int stock = 0;
                for (JsonElement k : g.getAsJsonArray("sku")) stock += n(k.getAsJsonObject(), "stock");
                d.addProperty("stock", stock);
                d.addProperty("integral", 0);
                d.addProperty("collection", collected(u, "1", id));
                d.addProperty("dotime", "");
                d.addProperty("address", "");
                d.addProperty("share_title", s(g, "name"));
                d.addProperty("share_content", s(g, "name") + " for ¥" + s(g, "price"));
                d.addProperty("share_url", base + "files/about.html");
                return ok("ok", d);
            }
            case "get_second_list": {
                String kw = r.p("keywords").trim().toLowerCase();
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject d : rows("devices"))
                    if (s(d, "name").toLowerCase().contains(kw)) {
                        JsonObject x = d.deepCopy();
                        x.addProperty("bannerimages", String.join(",", strings(d.getAsJsonArray("bannerimages"))));
                        l.add(x);
                    }
                return ok("ok", page(r, l));
            }
            case "get_job_list": {
                String kw = r.p("keywords").trim().toLowerCase(), city = r.p("city");
                return ok("ok", page(r, rows("jobs").stream().filter(j -> city.isEmpty() || s(j, "city").equals(city))
                        .filter(j -> (s(j, "name") + " " + s(j, "company")).toLowerCase().contains(kw)).collect(Collectors.toList())));
            }
            case "get_find_list": {
                u = userOpt(r);
                String cls = r.p("find_class_id").isEmpty() ? "2" : r.p("find_class_id");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject f : rows("finds")) if (s(f, "find_class_id").equals(cls)) l.add(find(f, u));
                return ok("ok", page(r, l));
            }
            case "get_find_detail": {
                u = userOpt(r);
                JsonObject f = need("finds", r.need("id"), "article");
                f.addProperty("looknum", String.valueOf(n(f, "looknum") + 1));
                return ok("ok", find(f, u));
            }
            case "message":
                return ok("ok", page(r, newest(rows("messages"))));
            case "add_purchase": {
                u = user(r);
                add("purchases", "user_id", n(u, "id"), "name", r.need("name"), "tel", r.need("tel"), "companyname", r.need("companyname"),
                        "content", r.need("content"), "addtime", now());
                return ok("submitted", null);
            }

            // ---- coupons
            case "couponlist": {
                u = userOpt(r);
                JsonArray a = new JsonArray();
                for (JsonObject c : rows("coupons")) {
                    JsonObject x = coupon(c);
                    x.addProperty("receive", claim(u, s(c, "id")) == null ? 2 : 1);
                    x.addProperty("surplus", n(c, "left") * 100 / Math.max(1, n(c, "total")));
                    a.add(x);
                }
                return ok("ok", a);
            }
            case "receive_coupon": {
                u = user(r);
                JsonObject c = need("coupons", r.need("coupon_id"), "coupon");
                if (claim(u, s(c, "id")) != null) throw bad("already claimed");
                if (n(c, "left") <= 0) throw bad("none left");
                c.addProperty("left", n(c, "left") - 1);
                add("claims", "user_id", n(u, "id"), "coupon_id", n(c, "id"), "used", 0);
                return ok("claimed", null);
            }
            case "my_coupon": {
                u = user(r);
                JsonArray a = new JsonArray();
                for (JsonObject cl : mine("claims", u)) if (n(cl, "used") == 0) a.add(myCoupon(cl));
                return ok("ok", a);
            }

            // ---- cart
            case "get_cart":
                return ok("ok", cart(user(r)));
            case "selectedandunselected": {
                u = user(r);
                String type = r.need("type");
                if (type.equals("1")) {
                    JsonObject row = own("carts", r.need("cart_id"), u, "cart row");
                    String sel = r.p("selected");
                    if (!sel.equals("1") && !sel.equals("2")) throw bad("selected must be 1 or 2");
                    row.addProperty("selected", sel);
                } else if (type.equals("2") || type.equals("3")) {
                    for (JsonObject row : mine("carts", u)) row.addProperty("selected", type.equals("2") ? "1" : "2");
                } else throw bad("invalid type");
                return ok("ok", cart(u));
            }
            case "goods_in_cart": {
                u = user(r);
                JsonObject g = need("goods", r.need("goods_id"), "goods"), k = sku(g, r.p("sku_id"));
                String state = r.need("state");
                JsonObject row = null;
                for (JsonObject x : mine("carts", u))
                    if (s(x, "goods_id").equals(s(g, "id")) && s(x, "sku_id").equals(s(k, "sku_id"))) row = x;
                int min = Math.max(1, n(k, "risenum"));
                if (state.equals("1")) {
                    int num = row == null ? min : n(row, "goodsnum") + 1;
                    if (num > n(k, "stock")) throw bad("not enough stock");
                    if (row == null) add("carts", "user_id", n(u, "id"), "goods_id", n(g, "id"), "sku_id", s(k, "sku_id"), "goodsnum", num, "selected", "1");
                    else row.addProperty("goodsnum", num);
                } else if (state.equals("2")) {
                    if (row == null) throw bad("not in the cart");
                    if (n(row, "goodsnum") - 1 < min) throw bad("the minimum quantity is " + min);
                    row.addProperty("goodsnum", n(row, "goodsnum") - 1);
                } else throw bad("invalid state");
                return ok("cart updated", null);
            }
            case "del_cart": {
                u = user(r);
                List<String> ids = Arrays.asList(r.need("ids").split("\\s*,\\s*"));
                String uid = s(u, "id");
                if (removeIf("carts", x -> s(x, "user_id").equals(uid) && ids.contains(s(x, "id"))) == 0) throw bad("nothing deleted");
                return ok("deleted", null);
            }

            // ---- collections
            case "add_collection": {
                u = user(r);
                String id = r.need("id"), state = r.need("state");
                String table = state.equals("1") ? "goods" : state.equals("2") ? "finds" : state.equals("3") ? "devices" : null;
                if (table == null) throw bad("invalid state");
                need(table, id, "item");
                String uid = s(u, "id");
                if (removeIf("collections", x -> s(x, "user_id").equals(uid) && s(x, "state").equals(state) && s(x, "target").equals(id)) > 0)
                    return ok("removed from favourites", null);
                add("collections", "user_id", n(u, "id"), "state", state, "target", id, "addtime", now());
                return ok("added to favourites", null);
            }
            case "get_collection": {
                u = user(r);
                boolean finds = r.p("state").equals("2");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : newest(mine("collections", u))) {
                    String st = s(c, "state"), id = s(c, "target");
                    if (finds && st.equals("2")) l.add(find(row("finds", id), u));
                    if (!finds && !st.equals("2")) {
                        JsonObject t = row(st.equals("1") ? "goods" : "devices", id);
                        l.add(o("id", n(c, "id"), "collection_id", id, "name", s(t, "name"), "price", s(t, "price"), "image", s(t, "mainimage"), "state", st));
                    }
                }
                return ok("ok", page(r, l));
            }

            // ---- addresses
            case "get_address_list": {
                u = user(r);
                JsonArray a = new JsonArray();
                for (JsonObject x : mine("addresses", u)) a.add(x.deepCopy());
                return ok("ok", a);
            }
            case "add_address": {
                u = user(r);
                add("addresses", "user_id", n(u, "id"), "name", r.need("name"), "tel", r.need("tel"), "address", r.need("address"),
                        "locationaddress", r.need("locationaddress"), "ifdefault", mine("addresses", u).isEmpty() ? "1" : "0", "addtime", now());
                return ok("address added", null);
            }
            case "edit_address": {
                u = user(r);
                JsonObject a = own("addresses", r.need("address_id"), u, "address");
                boolean any = false;
                for (String k : new String[]{"name", "tel", "address", "locationaddress"})
                    if (!r.p(k).isEmpty()) { a.addProperty(k, r.p(k)); any = true; }
                String def = r.p("ifdefault");
                if (def.equals("1")) for (JsonObject x : mine("addresses", u)) x.addProperty("ifdefault", x == a ? "1" : "0");
                if (def.equals("0")) a.addProperty("ifdefault", "0");
                if (!any && def.isEmpty()) throw bad("nothing to change");
                return ok("address saved", null);
            }
            case "del_address": {
                u = user(r);
                JsonObject a = own("addresses", r.need("address_id"), u, "address");
                removeIf("addresses", x -> x == a);
                List<JsonObject> rest = mine("addresses", u);
                if (s(a, "ifdefault").equals("1") && !rest.isEmpty()) rest.get(0).addProperty("ifdefault", "1");
                return ok("address deleted", null);
            }

            // ---- orders
            case "create_order":
                u = user(r);
                return ok("ok", quote(u, r.need("goodslist"), r.p("coupon_id"), r.p("addressId").isEmpty() ? r.p("address_id") : r.p("addressId"), false));
            case "pay": {
                u = user(r);
                if (r.p("remarks").length() > 50) throw bad("remarks are limited to 50 characters");
                JsonObject q = quote(u, r.need("goodslist"), r.p("coupon_id"), r.p("address_id").isEmpty() ? r.p("addressId") : r.p("address_id"), true);
                if (q.get("address").isJsonNull()) throw bad("please add a shipping address");
                JsonObject ord = order(u, q, r.p("remarks"), "1");
                String uid = s(u, "id");
                for (JsonElement e : ord.getAsJsonArray("goodslist")) {
                    JsonObject l = e.getAsJsonObject();
                    removeIf("carts", x -> s(x, "user_id").equals(uid) && s(x, "goods_id").equals(s(l, "goodsid")) && s(x, "sku_id").equals(s(l, "sku_id")));
                }
                return ok("order placed, awaiting payment", payString(r.p("type"), s(ord, "out_trade_no"), s(ord, "paynum"), "Order " + s(ord, "id")));
            }
            case "nowpay": {
                u = user(r);
                JsonObject ord = own("orders", orderId(r), u, "order");
                if (!s(ord, "state").equals("1")) throw bad("this order is not awaiting payment");
                return ok("awaiting payment", payString(r.p("type"), s(ord, "out_trade_no"), s(ord, "paynum"), "Order " + s(ord, "id")));
            }
            case "my_order": {
                u = user(r);
                String st = r.p("state");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : newest(mine("orders", u)))
                    if (st.isEmpty() || st.equals("0") || s(x, "state").equals(st))
                        l.add(o("id", s(x, "id"), "addtime", s(x, "addtime"), "out_trade_no", s(x, "out_trade_no"), "paynum", s(x, "paynum"),
                                "son_num", n(x, "son_num"), "state", s(x, "state"), "goodslist", x.get("goodslist").deepCopy()));
                return ok("ok", page(r, l));
            }
            case "order_details": {
                u = user(r);
                JsonObject d = own("orders", orderId(r), u, "order").deepCopy();
                d.remove("user_id");
                d.remove("claim_id");
                return ok("ok", d);
            }
            case "cancel_order": {
                u = user(r);
                JsonObject ord = own("orders", orderId(r), u, "order");
                if (!s(ord, "state").equals("1")) throw bad("only unpaid orders can be cancelled");
                setState(ord, "-1", "Order cancelled");
                JsonObject cl = row("claims", s(ord, "claim_id"));
                if (cl != null) cl.addProperty("used", 0);
                return ok("order cancelled", null);
            }
            case "confirm_order": {
                u = user(r);
                JsonObject ord = own("orders", orderId(r), u, "order");
                if (!s(ord, "state").equals("3")) throw bad("this order has not been shipped");
                setState(ord, "4", "Receipt confirmed");
                return ok("receipt confirmed", null);
            }

            // ---- returns
            case "reason":
                return ok("ok", copy("reasons"));
            case "please_back": {
                u = user(r);
                JsonObject ord = own("orders", r.need("fatherorder_id"), u, "order");
                if (!Arrays.asList("2", "3", "4").contains(s(ord, "state"))) throw bad("this order cannot be returned");
                JsonObject line = null;
                for (JsonElement e : ord.getAsJsonArray("goodslist")) if (s(e.getAsJsonObject(), "order_id").equals(r.p("order_id"))) line = e.getAsJsonObject();
                if (line == null) throw new Fail("404", "order item not found");
                int num = r.i("goodsnum"), left = n(line, "goodsnum");
                for (JsonObject b : rows("backs")) if (s(b, "orderid").equals(s(line, "order_id"))) left -= n(b, "goodsnum");
                if (num < 1 || num > left) throw bad("quantity must be 1 to " + left);
                String reason = r.need("reason");
                List<Part> vouchers = r.parts("voucher");
                if (vouchers.size() > 6) throw bad("at most 6 photos");
                List<String> urls = new ArrayList<>();
                for (Part p : vouchers) urls.add(base + "files/" + store(p));
                BigDecimal total = m(s(line, "price")).multiply(BigDecimal.valueOf(num)), all = m(s(ord, "goodsallprice"));
                BigDecimal share = all.signum() == 0 ? BigDecimal.ZERO : m(s(ord, "coupon_price")).multiply(total).divide(all, 2, RoundingMode.HALF_UP);
                String t = now();
                JsonArray log = new JsonArray();
                log.add(o("id", 1, "explain", "Return requested", "optime", t, "state", 1, "goodsreturnid", null));
                add("backs", "user_id", n(u, "id"), "orderfatherid", n(ord, "id"), "orderid", n(line, "order_id"), "name", s(line, "name"),
                        "sku_name", s(line, "sku"), "mainimage", s(line, "mainimage"), "goodsnum", num, "reason", reason, "explain", r.p("explain"),
                        "voucher", String.join(",", urls), "returnprice", money(total.subtract(share)), "couponprice", money(share), "state", 1, "addtime", t, "log", log);
                return ok("return requested", o("returnprice", money(total.subtract(share)), "couponprice", money(share)));
            }
            case "back_order_list": {
                u = user(r);
                int st = r.p("type").equals("2") ? 2 : 1;
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject b : newest(mine("backs", u)))
                    if (n(b, "state") == st)
                        l.add(o("id", n(b, "id"), "orderid", n(b, "orderid"), "name", s(b, "name"), "sku_name", s(b, "sku_name"), "addtime", s(b, "addtime"),
                                "goodsnum", n(b, "goodsnum"), "mainimage", s(b, "mainimage"), "state", st));
                return ok("ok", page(r, l));
            }
            case "back_ok": {
                u = user(r);
                JsonObject b = own("backs", r.need("id"), u, "return");
                if (n(b, "state") != 1) throw bad("already resolved");
                b.addProperty("state", 2);
                b.getAsJsonArray("log").add(o("id", b.getAsJsonArray("log").size() + 1, "explain", "Resolved", "optime", now(), "state", 2, "goodsreturnid", null));
                return ok("resolved", null);
            }
            case "back_order_detail": {
                u = user(r);
                JsonObject b = own("backs", r.need("id"), u, "return").deepCopy();
                b.addProperty("returnnum", s(b, "goodsnum"));
                b.addProperty("state", s(b, "state"));
                b.remove("user_id");
                return ok("ok", b);
            }

            // ---- VIP and points
            case "my_user_card":
                u = user(r);
                return ok("ok", o("peice", VIP_PRICE, "cardnum", s(u, "cardnum"), "outtime", s(u, "outtime"), "state", s(u, "group_id").equals("2") ? "1" : "0"));
            case "vippay":
                u = user(r);
                return ok("awaiting payment", payString(r.p("type"), "V" + stamp() + s(u, "id"), VIP_PRICE, "VIP card"));
            case "integtral_goods":
            case "integtral_goods_class":
            case "get_integral_goodslist": {
                u = userOpt(r);
                String cls = r.p("id");
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject g : rows("pgoods")) if (cls.isEmpty() || s(g, "class_id").equals(cls)) l.add(points(g));
                JsonArray classes = new JsonArray();
                for (JsonObject c : rows("pclasses")) classes.add(o("id", s(c, "id"), "name", s(c, "name"), "selected", classes.size() == 0 ? "1" : "0"));
                int size = r.f.containsKey("pagenum") ? Math.max(1, r.i("pagenum")) : Math.max(1, l.size());
                return ok("ok", o("class", classes, "class_2", classes.deepCopy(), "score", u == null ? "0" : s(u, "score"),
                        "allpage", (l.size() + size - 1) / size, "goodslist", page(r, l)));
            }
            case "integral_create_order": {
                u = user(r);
                JsonObject g = need("pgoods", firstGoodsId(r.need("goodslist")), "points goods");
                JsonObject a = address(u, r.p("address_id"), false);
                return ok("ok", o("address", a == null ? null : a.deepCopy(), "all_price", s(g, "price"), "pay_price", s(g, "price"), "score", s(g, "integral"),
                        "all_freight", "0.00", "coupon_price", "0.00", "coupon", new JsonArray(),
                        "goods", list(o("id", n(g, "id"), "name", s(g, "title"), "price", s(g, "price"), "num", "1", "sku", "", "mainimage", s(g, "image")))));
            }
            case "integral_pay": {
                u = user(r);
                JsonObject g = need("pgoods", r.need("goods_id"), "points goods"), a = address(u, r.p("address_id"), true);
                if (a == null) throw bad("please add a shipping address");
                int cost = n(g, "integral");
                if (n(u, "score") < cost) throw bad("not enough points");
                boolean cash = !s(g, "price").isEmpty();
                String type = r.p("type");
                if (cash && type.isEmpty()) throw bad("please choose a payment method");
                String no = "P" + stamp() + s(u, "id");
                add("porders", "user_id", n(u, "id"), "goods_id", n(g, "id"), "ordernum", no, "title", s(g, "title"), "image", s(g, "image"),
                        "integral", s(g, "integral"), "price", s(g, "price"), "content", cost + " points" + (cash ? " + ¥" + s(g, "price") : ""),
                        "name", s(a, "name"), "tel", s(a, "tel"), "address", s(a, "address"), "locationaddress", s(a, "locationaddress"),
                        "paytype", cash ? type : "points", "state", cash ? "1" : "2", "addtime", now());
                if (!cash) {
                    u.addProperty("score", n(u, "score") - cost);
                    return ok("exchange succeeded", "");
                }
                return ok("awaiting payment", payString(type, no, s(g, "price"), s(g, "title")));
            }
            case "integral_order":
                u = user(r);
                return ok("ok", page(r, newest(mine("porders", u))));

            // ---- the library's Request client (J36)
            case "lib/echo": {
                if (!r.p("token").isEmpty() && userOpt(r) == null) throw new Fail("40002", "login expired");
                JsonObject d = new JsonObject();
                r.f.forEach(d::addProperty);
                return ok("ok", d);
            }
        }
        return null;
    }

    private JsonObject wx(String path, Req r) {
        // Only WeChat's token exchange and user-info calls are served here. WeChat's OAuth API
        // also has calls such as refreshing or checking a token. Any such path returns null from
        // this method, so it gets the stub's own 404 reply in place of WeChat's answer.
        if (path.equals("oauth2/access_token")) {
            String code = r.p("code");
            // WeChat also requires appid, secret and grant_type on this call, but the stub never
            // reads them. Any non-empty code succeeds, and the openid is just "openid-" plus the
            // code. WeChat lets each code be used only once and rejects unknown codes. Here the
            // same code can be exchanged again and again and always yields the same openid: code
            // "abc" gives openid "openid-abc" and unionid "union-abc" every time.
            if (code.isEmpty()) return o("errcode", 40029, "errmsg", "invalid code");
            String token = uuid(), openid = "openid-" + code;
            wxTokens.put(token, openid);
            // expires_in reports 7200 seconds, as WeChat does, but nothing here expires the token.
            // It stays valid in wxTokens until reset() runs or the server stops. The refresh_token
            // is a fresh random value that no call here accepts, unlike WeChat, where it can be
            // exchanged for a new access token.
            return o("access_token", token, "expires_in", 7200, "refresh_token", uuid(), "openid", openid, "scope", "snsapi_userinfo", "unionid", "union-" + code);
        }
        if (path.equals("userinfo")) {
            String openid = wxTokens.get(r.p("access_token"));
            if (openid == null || !openid.equals(r.p("openid"))) return o("errcode", 40001, "errmsg", "invalid access_token");
            // Unlike WeChat, which returns the user's own profile, sex is always 1 and headimgurl
            // is always the same 1x1 PNG served by this stub. nickname and unionid are built from
            // the openid minus its first seven characters. For openid "openid-abc" this gives
            // "WeChat abc" and "union-abc".
            return o("openid", openid, "nickname", "WeChat " + openid.substring(7), "sex", 1, "headimgurl", img("wx.png"), "unionid", "union-" + openid.substring(7));
        }
        return null;
    }

    // ---------------------------------------------------------------- domain helpers

    private JsonObject userByPhone(String mobile) {
        for (JsonObject x : rows("users")) if (s(x, "mobile").equals(mobile)) return x;
        return null;
    }

    private JsonObject newUser(String mobile, String pw, String nickname, String avatar) {
        return add("users", "mobile", mobile, "password", pw, "nickname", nickname, "avatar", avatar, "score", 0, "group_id", "1",
                "gender", "", "birthday", "", "id_card", "", "wx_openid", "", "cardnum", "", "outtime", "");
    }

    private JsonObject userOpt(Req r) {
        JsonObject t = row("tokens", r.p("token"));
        return t == null || r.p("token").isEmpty() ? null : row("users", s(t, "user_id"));
    }

    private JsonObject user(Req r) {
        JsonObject u = userOpt(r);
        if (u == null) throw new Fail("401", "please log in");
        return u;
    }

    private JsonObject login(JsonObject u) {
        String token = uuid();
        db.getAsJsonArray("tokens").add(o("id", token, "user_id", n(u, "id")));
        return ok("logged in", userinfo(u, token));
    }

    private JsonObject userinfo(JsonObject u, String token) {
        int coupons = 0;
        for (JsonObject c : mine("claims", u)) if (n(c, "used") == 0) coupons++;
        return o("userinfo", o("token", token, "user_id", n(u, "id"), "mobile", s(u, "mobile"), "nickname", s(u, "nickname"),
                "avatar", s(u, "avatar"), "score", n(u, "score"), "coupon", coupons, "group_id", s(u, "group_id"),
                "gender", s(u, "gender"), "birthday", s(u, "birthday"), "id_card", s(u, "id_card")));
    }

    private static String phone(String p) {
        if (!p.matches("1\\d{10}")) throw bad("please enter a valid phone number");
        return p;
    }

    private static String password(String p) {
        if (p.length() < 6) throw bad("the password needs at least 6 characters");
        return p;
    }

    private static void checkCode(String mobile, String event, String code) {
        if (code.isEmpty() || !code.equals(CODES.get(mobile + "|" + event))) throw bad("wrong verification code");
        CODES.remove(mobile + "|" + event);
    }

    private List<JsonObject> labelled(String label) {
        return rows("goods").stream().filter(g -> ("," + s(g, "labels") + ",").contains("," + label + ",")).collect(Collectors.toList());
    }

    private JsonObject card(JsonObject g) {
        return o("id", n(g, "id"), "name", s(g, "name"), "price", s(g, "price"), "out_price", s(g, "out_price"), "label_price", s(g, "label_price"),
                "mainimage", s(g, "mainimage"), "sale_volume", n(g, "sale_volume"), "goods_class_id", n(g, "goods_class_id"));
    }

    private JsonArray cards(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject g : l) a.add(card(g));
        return a;
    }

    private static JsonObject sku(JsonObject g, String skuId) {
        for (JsonElement e : g.getAsJsonArray("sku")) {
            JsonObject k = e.getAsJsonObject();
            if (skuId.isEmpty() ? n(k, "moren") == 1 : s(k, "sku_id").equals(skuId)) return k;
        }
        throw bad("no such specification");
    }

    private JsonObject points(JsonObject g) {
        return o("id", s(g, "id"), "title", s(g, "title"), "integral", s(g, "integral"), "price", s(g, "price"), "image", s(g, "image"),
                "content", s(g, "content"), "class_id", s(g, "class_id"), "addtime", s(g, "addtime"));
    }

    private JsonObject find(JsonObject f, JsonObject u) {
        JsonObject x = f.deepCopy();
        x.addProperty("collection", collected(u, "2", s(f, "id")));
        x.addProperty("collection_id", s(f, "id"));
        return x;
    }

    private int collected(JsonObject u, String state, String id) {
        if (u != null) for (JsonObject c : mine("collections", u)) if (s(c, "state").equals(state) && s(c, "target").equals(id)) return 1;
        return 0;
    }

    private JsonObject claim(JsonObject u, String couponId) {
        if (u != null) for (JsonObject c : mine("claims", u)) if (s(c, "coupon_id").equals(couponId)) return c;
        return null;
    }

    private JsonObject coupon(JsonObject c) {
        return o("id", n(c, "id"), "name", s(c, "name"), "price", s(c, "price"), "satisfy_price", s(c, "satisfy_price"),
                "validtime", s(c, "validtime"), "closetime", s(c, "closetime"), "goods_class", s(c, "goods_class"));
    }

    /** A claimed coupon: id is the claim's id (what create_order and pay take as coupon_id). */
    private JsonObject myCoupon(JsonObject claim) {
        JsonObject x = coupon(row("coupons", s(claim, "coupon_id")));
        x.addProperty("id", n(claim, "id"));
        x.addProperty("user_coupon_id", n(claim, "id"));
        x.addProperty("coupon_id", n(claim, "coupon_id"));
        x.addProperty("user_id", n(claim, "user_id"));
        x.addProperty("receive", 1);
        return x;
    }

    private JsonObject cart(JsonObject u) {
        JsonArray a = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        boolean all = true;
        for (JsonObject c : mine("carts", u)) {
            JsonObject g = row("goods", s(c, "goods_id")), k = sku(g, s(c, "sku_id"));
            a.add(o("cart_id", n(c, "id"), "goods_id", n(g, "id"), "goods_image", s(k, "image"), "goods_name", s(g, "name"), "goodsnum", n(c, "goodsnum"),
                    "price", s(k, "price"), "label_price", s(k, "label_price"), "out_price", s(k, "out_price"), "selected", s(c, "selected"),
                    "sku_id", s(k, "sku_id"), "sku_name", s(k, "sku"), "risenum", s(k, "risenum")));
            if (s(c, "selected").equals("1")) sum = sum.add(m(s(k, "price")).multiply(BigDecimal.valueOf(n(c, "goodsnum"))));
            else all = false;
        }
        return o("all_price", money(sum), "all_selected", all && a.size() > 0 ? 1 : 0, "cart", a);
    }

    private JsonObject address(JsonObject u, String id, boolean strict) {
        List<JsonObject> l = mine("addresses", u);
        if (!id.isEmpty()) {
            for (JsonObject a : l) if (s(a, "id").equals(id)) return a;
            if (strict) throw bad("no such address");
        }
        for (JsonObject a : l) if (s(a, "ifdefault").equals("1")) return a;
        return l.isEmpty() ? null : l.get(0);
    }

    /** Prices goodslist ([{goods_id, num, sku_id}]) for u: the CreateOrderEntity shape. Strict: bad coupon/address fail. */
    private JsonObject quote(JsonObject u, String goodslist, String couponId, String addressId, boolean strict) {
        JsonArray items;
        try {
            items = JsonParser.parseString(goodslist).getAsJsonArray();
        } catch (RuntimeException e) {
            throw bad("invalid goodslist");
        }
        if (items.size() == 0) throw bad("no goods chosen");
        JsonArray goods = new JsonArray();
        BigDecimal all = BigDecimal.ZERO, freight = BigDecimal.ZERO;
        List<String> charged = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject(), g = need("goods", s(it, "goods_id"), "goods"), k = sku(g, s(it, "sku_id"));
            int num = n(it, "num");
            if (num < Math.max(1, n(k, "risenum"))) throw bad("the minimum quantity of " + s(g, "name") + " is " + Math.max(1, n(k, "risenum")));
            if (num > n(k, "stock")) throw bad("not enough stock for " + s(g, "name"));
            all = all.add(m(s(k, "price")).multiply(BigDecimal.valueOf(num)));
            if (!charged.contains(s(g, "id"))) { charged.add(s(g, "id")); freight = freight.add(m(s(g, "freight"))); }
            goods.add(o("id", n(g, "id"), "goods_id", n(g, "id"), "sku_id", s(k, "sku_id"), "name", s(g, "name"), "sku", s(k, "sku"), "price", s(k, "price"),
                    "num", String.valueOf(num), "mainimage", s(k, "image"), "freight", s(g, "freight"), "goods_class_id", n(g, "goods_class_id")));
        }
        JsonArray usable = new JsonArray();
        BigDecimal off = BigDecimal.ZERO;
        for (JsonObject cl : mine("claims", u)) {
            JsonObject c = row("coupons", s(cl, "coupon_id"));
            if (n(cl, "used") != 0 || m(s(c, "satisfy_price")).compareTo(all) > 0) continue;
            usable.add(myCoupon(cl));
            if (s(cl, "id").equals(couponId)) off = m(s(c, "price"));
        }
        if (strict && !couponId.isEmpty() && off.signum() == 0) throw bad("this coupon cannot be used");
        JsonObject a = address(u, addressId, strict);
        BigDecimal pay = all.add(freight).subtract(off).max(BigDecimal.ZERO);
        return o("address", a == null ? null : a.deepCopy(), "all_price", money(all), "all_freight", money(freight), "coupon_price", money(off),
                "pay_price", money(pay), "claim_id", off.signum() == 0 ? "" : couponId, "coupon", usable, "goods", goods);
    }

    /** Records a quoted order for u in the given state (pay: "1", unpaid). */
    private JsonObject order(JsonObject u, JsonObject q, String remarks, String state) {
        int id = next("orders"), count = 0;
        JsonArray lines = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            count += n(g, "num");
            lines.add(o("fatherorder_id", String.valueOf(id), "order_id", String.valueOf(id * 100 + lines.size() + 1), "goodsid", s(g, "goods_id"),
                    "sku_id", s(g, "sku_id"), "name", s(g, "name"), "sku", s(g, "sku"), "goodsnum", n(g, "num"), "price", s(g, "price"), "mainimage", s(g, "mainimage")));
        }
        JsonArray log = new JsonArray();
        log.add(o("id", 1, "explain", "Order placed", "optime", now(), "order_father_id", id));
        JsonObject a = q.get("address").isJsonNull() ? null : q.getAsJsonObject("address");
        JsonObject ord = add("orders", "user_id", n(u, "id"), "out_trade_no", "T" + stamp() + id, "addtime", now(), "state", state,
                "address", a, "address_id", a == null ? 0 : n(a, "id"), "remarks", remarks, "goodsallprice", s(q, "all_price"),
                "allfreight", s(q, "all_freight"), "coupon_price", s(q, "coupon_price"), "paynum", s(q, "pay_price"), "son_num", count,
                "claim_id", s(q, "claim_id"), "goodslist", lines, "log", log);
        JsonObject cl = row("claims", s(q, "claim_id"));
        if (cl != null) cl.addProperty("used", 1);
        if (!state.equals("1")) setState(ord, state, state.equals("3") ? "Shipped" : "Updated");
        return ord;
    }

    private void setState(JsonObject ord, String state, String explain) {
        ord.addProperty("state", state);
        JsonArray log = ord.getAsJsonArray("log");
        log.add(o("id", log.size() + 1, "explain", explain, "optime", now(), "order_father_id", n(ord, "id")));
    }

    private static String orderId(Req r) {
        return r.p("order_id").isEmpty() ? r.need("id") : r.p("order_id");
    }

    private static String firstGoodsId(String goodslist) {
        try {
            return s(JsonParser.parseString(goodslist).getAsJsonArray().get(0).getAsJsonObject(), "goods_id");
        } catch (RuntimeException e) {
            throw bad("invalid goodslist");
        }
    }

    /** The data of pay/nowpay/vippay/integral_pay: a WeChat Pay request (JSON text) or an Alipay order string. Never paid. */
    private static String payString(String type, String tradeNo, String amount, String subject) {
        if (type.equals("wechat")) {
            JsonObject p = o("appid", "YOUR_WX_APP_ID", "partnerid", "stub-merchant", "prepayid", "wx" + tradeNo, "package", "Sign=WXPay",
                    "noncestr", uuid(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay checks an app payment sign computed over the sorted key=value parameters
            // together with the merchant key. Here the sign is the uppercase hex SHA-256 of the
            // JSON text built so far, so the request has WeChat Pay's field names but a sign that
            // WeChat's SDK would not accept.
            p.addProperty("sign", sha256(GSON.toJson(p)).toUpperCase());
            return GSON.toJson(p);
        }
        String biz = GSON.toJson(o("out_trade_no", tradeNo, "total_amount", amount, "subject", subject, "product_code", "QUICK_MSECURITY_PAY"));
        String s = "app_id=stub&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + URLEncoder.encode(now(), StandardCharsets.UTF_8) + "&version=1.0";
        // sign_type claims RSA2, and Alipay verifies that type as a Base64 RSA signature with
        // SHA-256 over the sorted parameters. Here sign is only the hex SHA-256 of the joined
        // string, and app_id is fixed to "stub". The result has the layout of an Alipay app-pay
        // order string but would fail Alipay's signature check.
        return s + "&sign=" + sha256(s);
    }

    private String store(Part p) {
        String ext = p.file.contains(".") ? p.file.substring(p.file.lastIndexOf('.')).toLowerCase() : ".bin";
        String name = "upload" + (files.size() + 1) + "-" + uuid().substring(0, 6) + ext.replaceAll("[^.a-z0-9]", "");
        files.put(name, p.data);
        return name;
    }

    private String img(String name) {
        files.putIfAbsent(name, PNG);
        return base + "files/" + name;
    }

    // ---------------------------------------------------------------- JSON and table helpers

    private List<JsonObject> rows(String t) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(t)) l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject row(String t, String id) {
        for (JsonObject r : rows(t)) if (s(r, "id").equals(id)) return r;
        return null;
    }

    private JsonObject need(String t, String id, String what) {
        JsonObject r = row(t, id);
        if (r == null) throw new Fail("404", what + " not found");
        return r;
    }

    private JsonObject own(String t, String id, JsonObject u, String what) {
        JsonObject r = row(t, id);
        if (r == null || !s(r, "user_id").equals(s(u, "id"))) throw new Fail("404", what + " not found");
        return r;
    }

    private List<JsonObject> mine(String t, JsonObject u) {
        return rows(t).stream().filter(r -> s(r, "user_id").equals(s(u, "id"))).collect(Collectors.toList());
    }

    private static List<JsonObject> newest(List<JsonObject> l) {
        l.sort(Comparator.comparingInt(r -> -n(r, "id")));
        return l;
    }

    private int next(String t) {
        int id = 0;
        for (JsonObject r : rows(t)) id = Math.max(id, n(r, "id"));
        return id + 1;
    }

    private JsonObject add(String t, Object... kv) {
        JsonObject r = o("id", next(t));
        for (Map.Entry<String, JsonElement> e : o(kv).entrySet()) r.add(e.getKey(), e.getValue());
        db.getAsJsonArray(t).add(r);
        return r;
    }

    private int removeIf(String t, Predicate<JsonObject> p) {
        JsonArray a = db.getAsJsonArray(t);
        int gone = 0;
        for (int i = a.size() - 1; i >= 0; i--) if (p.test(a.get(i).getAsJsonObject())) { a.remove(i); gone++; }
        return gone;
    }

    private JsonArray copy(String t) {
        return db.getAsJsonArray(t).deepCopy();
    }

    /** page (1-based) and pagenum (page size, default 10); without page the whole list. */
    private static JsonArray page(Req r, List<JsonObject> l) {
        JsonArray a = new JsonArray();
        int size = r.f.containsKey("pagenum") ? Math.max(1, r.i("pagenum")) : 10, from = (Math.max(1, r.i("page")) - 1) * size;
        if (!r.f.containsKey("page")) { from = 0; size = l.size(); }
        for (int i = from; i < Math.min(l.size(), from + size); i++) a.add(l.get(i));
        return a;
    }

    private static JsonObject ok(String msg, Object data) {
        return o("code", "200", "msg", msg, "data", data);
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], el(kv[i + 1]));
        return j;
    }

    private static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }

    private static List<Object> list(Object... v) {
        return Arrays.asList(v);
    }

    private static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsString());
        return l;
    }

    private static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String s(JsonObject j, String k) {
        return j == null ? "" : str(j.get(k));
    }

    static int n(JsonObject j, String k) {
        try {
            return new BigDecimal(s(j, k)).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static BigDecimal m(String s) {
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String sha256(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Fail bad(String msg) {
        return new Fail("400", msg);
    }

    // ---------------------------------------------------------------- RSA (the library's Rsa holds the public key)

    private static Cipher cipher(int mode) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(mode, key);
        return c;
    }

    /** Chunks joined by ",", each Base64 of one or more 256-byte RSA blocks (2048-bit key, public-key encrypted). */
    static String decrypt(String str) throws Exception {
        Cipher c = cipher(Cipher.DECRYPT_MODE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String chunk : str.split(",")) {
            byte[] b = Base64.getMimeDecoder().decode(chunk.trim());
            for (int i = 0; i < b.length; i += 256) out.write(c.doFinal(b, i, Math.min(256, b.length - i)));
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Encrypts with the private key in chunks of at most 60 chars (≤ 245 bytes), joined by ",". */
    static String encrypt(String text) throws Exception {
        Cipher c = cipher(Cipher.ENCRYPT_MODE);
        List<String> chunks = new ArrayList<>();
        for (int i = 0; i < text.length(); ) {
            int end = Math.min(text.length(), i + 60);
            if (end < text.length() && Character.isHighSurrogate(text.charAt(end - 1))) end--;
            chunks.add(Base64.getEncoder().encodeToString(c.doFinal(text.substring(i, end).getBytes(StandardCharsets.UTF_8))));
            i = end;
        }
        return String.join(",", chunks);
    }

    // ---------------------------------------------------------------- request parsing

    private static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Part {
        String name, file, type;
        byte[] data;
    }

    /** Query string plus an x-www-form-urlencoded or multipart/form-data body. */
    private static final class Req {
        final Map<String, String> f = new LinkedHashMap<>();
        final List<Part> parts = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.toLowerCase().startsWith("multipart/")) multipart(body, ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
            else form(new String(body, StandardCharsets.UTF_8));
        }

        String p(String k) {
            return f.getOrDefault(k, "");
        }

        String need(String k) {
            if (p(k).trim().isEmpty()) throw bad(k + " is required");
            return p(k).trim();
        }

        int i(String k) {
            try {
                return Integer.parseInt(p(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        Part part(String name) {
            List<Part> l = parts(name);
            return l.isEmpty() ? null : l.get(0);
        }

        List<Part> parts(String name) {
            List<Part> l = new ArrayList<>();
            for (Part p : parts) if (p.name.equals(name)) l.add(p);
            return l;
        }

        private void form(String s) {
            for (String kv : s.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                f.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] b, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(b, sep, 0);
            while (at >= 0) {
                int start = at + sep.length;
                if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
                int next = indexOf(b, sep, start), headEnd = indexOf(b, crlf2, start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
                String name = attr(head, "name"), file = attr(head, "filename");
                if (file == null) f.put(name, new String(data, StandardCharsets.UTF_8));
                else {
                    Part p = new Part();
                    Matcher m = Pattern.compile("(?im)^content-type:\\s*(.+)$").matcher(head);
                    p.name = name;
                    p.file = file;
                    p.type = m.find() ? m.group(1).trim() : "";
                    p.data = data;
                    parts.add(p);
                }
                at = next;
            }
        }

        private static String attr(String head, String a) {
            Matcher m = Pattern.compile("(?i)[; ]" + a + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] b, byte[] x, int from) {
            outer:
            for (int i = from; i <= b.length - x.length; i++) {
                for (int k = 0; k < x.length; k++) if (b[i + k] != x[k]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
