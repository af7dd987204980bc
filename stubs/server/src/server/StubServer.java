/*
 * Stand-in for the app's servers: api.example, edu-api.example, edu-app.example, edu-backend.example, edu.example,
 * api.app-host.example (these also over https), college-api.example, school-api.example, gaokao-data.example,
 * zyb.example, and the SMS, WeChat login and WeChat Pay services behind them.
 * One router by path for every host: HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443; stubs/server/hosts points
 * the hosts here. Data: stubs/server/data (system property stub.data); the HTTPS key store: target/stub-server.p12
 * made by stubs/server/keys.sh (system property stub.keystore), password changeit.
 * Tests call start() once per JVM; main runs it on its own (as root, for the ports).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {
    private static final JsonObject LOGIN_NEEDED = Catalog.status("", "请先登录");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static Catalog catalog;
    private static Accounts accounts;

    public static synchronized void start() {
        if (catalog != null) {
            return;
        }
        try {
            Catalog c = new Catalog(new File(System.getProperty("stub.data", "stubs/server/data")));
            accounts = new Accounts(c.products);
            catalog = c;
            char[] password = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"));
            try {
                ks.load(in, password);
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", new StubServer());
            http.start();
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", new StubServer());
            https.start();
            System.out.println("[StubServer] listening on 127.0.0.1:80 and 127.0.0.1:443");
        } catch (Exception e) {
            catalog = null;
            throw new IllegalStateException("the server stand-in did not start", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /** the last verification code issued for the telephone, or null */
    public static String lastCode(String telephone) {
        return accounts.lastCode(telephone);
    }

    /** marks the orders of the token's user for product sn paid; throws if that user has no such order */
    public static void markPaid(String token, String sn) {
        accounts.markPaid(token, sn);
    }

    @Override
    public void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String html = catalog.html(path);
            if (html != null) {
                send(ex, 200, "text/html; charset=utf-8", html);
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject body = text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
            Accounts.User user = accounts.user(ex.getRequestHeaders().getFirst("Authorization"));
            System.out.println("[StubServer] " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                    + ex.getRequestURI() + (text.isEmpty() ? "" : " " + text));
            JsonObject answer = route(path, q, body, user);
            int status = answer == null ? 404 : answer == LOGIN_NEEDED ? 401 : 200;
            if (answer == null) {
                answer = Catalog.status(404, "not found");
            }
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(answer));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8", "{\"message\":\"server error\"}");
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    private static JsonObject route(String path, Map<String, String> q, JsonObject body, Accounts.User user)
            throws Exception {
        String[] part = path.split("/");
        // accounts
        if (path.equals("/api/verifycode/fetch")) {
            return accounts.fetchCode(Catalog.s(body, "telephone"));
        } else if (path.equals("/api/auth/api-token-auth")) {
            return accounts.phoneLogin(Catalog.s(body, "telephone"), Catalog.s(body, "verifyCode"));
        } else if (path.equals("/api/auth/api-wechat-auth")) {
            return accounts.wechatLogin(q.get("code"));
        } else if (path.equals("/api/deviceinfos")) {
            return accounts.device(body);
        } else if (path.equals("/api/users/myinfo")) {
            return user == null ? LOGIN_NEEDED : accounts.myinfo(user);
        } else if (path.equals("/api/users/myscore")) {
            return user == null ? LOGIN_NEEDED : accounts.myscore(user, body);
        } else if (path.equals("/api/privileges")) {
            return user == null ? LOGIN_NEEDED : accounts.privileges(user);
        } else if (path.equals("/api/pay/wxpay")) {
            String sn = Catalog.s(body, "sn") != null ? Catalog.s(body, "sn") : q.get("sn");
            return user == null ? LOGIN_NEEDED : accounts.wxpay(user, sn);
        } else if (path.equals("/api/products")) {
            return accounts.products(user);
        } else if (path.equals("/api/colleges/recommanded")) {
            // without a login: HTTP 200 and no data
            return user == null ? Catalog.status("", "请先登录")
                    : catalog.recommend(Catalog.s(body, "provinceId"), Catalog.s(body, "subjectId"), Catalog.s(body, "score"),
                    accounts.paid(user, "A"));
        }
        // lists of the settings
        if (path.equals("/api/subjects")) {
            return Catalog.data(catalog.subjects);
        } else if (path.equals("/api/provinces")) {
            return Catalog.data(catalog.provinces);
        } else if (path.equals("/api/collegecategories")) {
            return Catalog.data(catalog.categories);
        } else if (path.equals("/api/index")) {
            return catalog.index();
        }
        // colleges
        if (path.equals("/api/schools")) {
            return catalog.schools(q);
        } else if (path.equals("/api/schools/detail")) {
            return catalog.detail(q.get("name"));
        } else if (path.equals("/api/schools/scores")) {
            return catalog.scores(q.get("school"), q.get("province"), q.get("subject"));
        } else if (path.equals("/api/schools/majorlines")) {
            return catalog.majorLines(q.get("year"), q.get("school"), q.get("province"), q.get("subject"));
        } else if (path.equals("/api/schools/tdlines")) {
            return catalog.tdLines(q.get("province"), q.get("subject"), q.get("school"));
        } else if (path.equals("/api/schools/jianzhang")) {
            return catalog.jianzhang(q.get("school"));
        } else if (path.equals("/api/schools/majors")) {
            return catalog.collegeMajors(q.get("school"));
        }
        // majors
        if (path.equals("/api/zhuanye")) {
            return catalog.zhuanye(q.get("name"));
        } else if (path.equals("/api/zydq/dalei")) {
            return catalog.catalogue("kelei", q.get("kelei"), "dalei");
        } else if (path.equals("/api/zydq/xiaolei")) {
            return catalog.catalogue("dalei", q.get("dalei"), "xiaolei");
        } else if (path.equals("/api/zydq/zy")) {
            return catalog.catalogue("xiaolei", q.get("xiaolei"), "name");
        } else if (path.equals("/api/zydq/school")) {
            return catalog.schoolsOfMajor(q.get("zy"));
        }
        // careers
        if (path.equals("/api/professions/") || path.equals("/api/professions")) {
            return catalog.professions(null);
        } else if (path.equals("/api/professions/toplike")) {
            return catalog.professions("bachelorRatio");
        } else if (path.equals("/api/professions/topgirl")) {
            return catalog.professions("womanRatio");
        } else if (path.equals("/api/professions/topsalary")) {
            return catalog.professions("salary");
        } else if (part.length == 5 && path.startsWith("/api/professions/") && part[4].equals("majors")) {
            return catalog.professionMajors(part[3]);
        }
        // skills and news
        if (path.equals("/api/skills")) {
            return catalog.skills(Catalog.num(q.get("page"), 1));
        } else if (part.length == 4 && path.startsWith("/api/skills/")) {
            return catalog.skill(part[3]);
        } else if (path.equals("/api/xinwen")) {
            return catalog.xinwen(q.get("province"));
        } else if (path.equals("/api/news/categories")) {
            return Catalog.status(1, "", catalog.newsCategories);
        } else if (path.equals("/api/news")) {
            return catalog.news(Catalog.num(q.get("page"), 1), q.get("category"));
        } else if (part.length == 4 && path.startsWith("/api/news/")) {
            return catalog.article(part[3]);
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                // kept as sent
            }
            q.put(key, value);
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
