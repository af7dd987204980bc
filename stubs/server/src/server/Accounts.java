/*
 * Stand-in for the app's account services and the billing service: the SMS verification code (logged and kept
 * for lastCode instead of sent), phone and WeChat login with tokens, profile, score and device records, and
 * WeChat Pay orders with the privileges and products they give. Orders are made unpaid; only markPaid pays them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Accounts {
    static final String APP_ID = "wx0000000000000000";
    static final String PARTNER_ID = "1900000109";
    static final String PAY_KEY = "stub-server-pay-key";

    static class User {
        String telephone;
        String nickname;
        JsonObject score;
    }

    static class Order {
        String id;
        User user;
        String sn;
        Date createdAt;
        Date paidAt;
    }

    private final SecureRandom random = new SecureRandom();
    private final JsonArray products;
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, User> tokens = new HashMap<String, User>();
    private final List<Order> orders = new ArrayList<Order>();
    private final List<JsonObject> devices = new ArrayList<JsonObject>();

    Accounts(JsonArray products) {
        this.products = products;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    private static String time(Date d) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(d);
    }

    private String login(User user) {
        String token = hex(20);
        tokens.put(token, user);
        return token;
    }

    private static JsonObject tokenAnswer(String token) {
        JsonObject d = new JsonObject();
        d.addProperty("token", token);
        return Catalog.status("1", "登录成功", d);
    }

    synchronized String lastCode(String telephone) {
        return codes.get(telephone);
    }

    /** the user of an "Authorization: Token <token>" header, or null */
    synchronized User user(String authorization) {
        if (authorization == null || !authorization.startsWith("Token ")) {
            return null;
        }
        return tokens.get(authorization.substring(6).trim());
    }

    synchronized JsonObject fetchCode(String telephone) {
        if (telephone == null || !telephone.matches("1\\d{10}")) {
            return Catalog.status("", "请输入正确的手机号");
        }
        String code = digits(6);
        codes.put(telephone, code);
        System.out.println("[StubServer] SMS verification code for " + telephone + ": " + code);
        return Catalog.status("1", "验证码已发送");
    }

    synchronized JsonObject phoneLogin(String telephone, String verifyCode) {
        if (telephone == null || verifyCode == null || !verifyCode.equals(codes.get(telephone))) {
            return Catalog.status("", "验证码错误");
        }
        User user = users.get(telephone);
        if (user == null) {
            user = new User();
            user.telephone = telephone;
            user.nickname = "用户" + telephone.substring(telephone.length() - 4);
            users.put(telephone, user);
        }
        return tokenAnswer(login(user));
    }

    /** a plain stand-in for the WeChat code exchange: each non-empty code is one WeChat user */
    synchronized JsonObject wechatLogin(String code) {
        if (code == null || code.length() == 0 || code.equals("null")) {
            return Catalog.status("", "微信授权失败");
        }
        User user = users.get("wechat:" + code);
        if (user == null) {
            user = new User();
            user.nickname = "微信用户" + (users.size() + 1);
            users.put("wechat:" + code, user);
        }
        return tokenAnswer(login(user));
    }

    synchronized JsonObject myinfo(User user) {
        JsonObject d = new JsonObject();
        d.addProperty("nickname", user.nickname);
        d.addProperty("avator", "http://img.app-host.example/avatar.png");
        d.addProperty("telephone", user.telephone);
        return Catalog.status("1", "", d);
    }

    synchronized JsonObject myscore(User user, JsonObject body) {
        user.score = Catalog.copy(body, "provinceId", "subjectId", "score");
        System.out.println("[StubServer] score of " + user.nickname + ": " + user.score);
        return Catalog.status("1", "成绩已保存");
    }

    synchronized JsonObject device(JsonObject body) {
        devices.add(Catalog.copy(body, "model", "os", "sn"));
        System.out.println("[StubServer] device: " + body);
        return Catalog.status("1", "ok");
    }

    synchronized boolean paid(User user, String sn) {
        for (Order o : orders) {
            if (o.user == user && o.sn.equals(sn) && o.paidAt != null) {
                return true;
            }
        }
        return false;
    }

    /** the products, goumai "1" for those the token's user has paid for */
    synchronized JsonObject products(User user) {
        JsonArray a = new JsonArray();
        for (JsonElement e : products) {
            JsonObject p = Catalog.copy(e.getAsJsonObject(), "sn", "name", "description", "price");
            p.addProperty("goumai", user != null && paid(user, Catalog.s(p, "sn")) ? "1" : "0");
            a.add(p);
        }
        return Catalog.data(a);
    }

    /** one privilege per paid order: code = product sn, from the payment for the product's days */
    synchronized JsonObject privileges(User user) {
        JsonArray a = new JsonArray();
        for (Order o : orders) {
            if (o.user == user && o.paidAt != null) {
                Calendar end = Calendar.getInstance();
                end.setTime(o.paidAt);
                end.add(Calendar.DAY_OF_MONTH, Catalog.first(products, "sn", o.sn).get("days").getAsInt());
                JsonObject p = new JsonObject();
                p.addProperty("code", o.sn);
                p.addProperty("beginAt", time(o.paidAt));
                p.addProperty("expiredAt", time(end.getTime()));
                p.addProperty("createdAt", time(o.createdAt));
                a.add(p);
            }
        }
        return Catalog.data(a);
    }

    /**
     * Creates an unpaid order and answers the parameters of the app's WeChat PayReq under "data":
     * {appid, partnerid, prepayid, package, noncestr, timestamp, sign}; sign is WeChat's MD5 form
     * (the sorted key=value pairs joined by &, then &key=PAY_KEY, upper-case hex).
     */
    synchronized JsonObject wxpay(User user, String sn) throws Exception {
        if (Catalog.first(products, "sn", sn) == null) {
            return Catalog.status("", "商品不存在");
        }
        Order o = new Order();
        o.id = "wx" + hex(14);
        o.user = user;
        o.sn = sn;
        o.createdAt = new Date();
        orders.add(o);
        System.out.println("[StubServer] unpaid order " + o.id + " for " + user.nickname + ", product " + sn);
        Map<String, String> params = new TreeMap<String, String>();
        params.put("appid", APP_ID);
        params.put("partnerid", PARTNER_ID);
        // The order id serves as prepayid here, whereas in WeChat app payment the prepayid comes
        // from WeChat Pay's unified order API.
        params.put("prepayid", o.id);
        params.put("package", "Sign=WXPay");
        params.put("noncestr", hex(16));
        // The signature is made with the fixed PAY_KEY, not a merchant's API key registered with
        // WeChat Pay.
        params.put("timestamp", String.valueOf(o.createdAt.getTime() / 1000));
        StringBuilder sb = new StringBuilder();
        JsonObject d = new JsonObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            d.addProperty(e.getKey(), e.getValue());
        }
        sb.append("key=").append(PAY_KEY);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        d.addProperty("sign", String.format("%032X", new BigInteger(1, md5)));
        return Catalog.status("1", "ok", d);
    }

    /** the test hook: marks the orders of the token's user for product sn paid */
    synchronized void markPaid(String token, String sn) {
        User user = tokens.get(token);
        int n = 0;
        for (Order o : orders) {
            if (o.user == user && o.sn.equals(sn)) {
                if (o.paidAt == null) {
                    o.paidAt = new Date();
                }
                n++;
            }
        }
        if (user == null || n == 0) {
            throw new IllegalStateException("no order of product " + sn + " for token " + token);
        }
        System.out.println("[StubServer] paid " + n + " order(s) of product " + sn + " for " + user.nickname);
    }
}
