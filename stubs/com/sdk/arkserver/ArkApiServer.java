// Stand-in for the Ark sign-in and billing API server (the SDK's ArkConfig.API_BASE_URL).
// A small JDK HTTP server on 127.0.0.1 that keeps accounts, SMS codes, real names, roles, orders and
// red-envelope state in memory and computes every answer from the request. Orders stay unpaid
// unless a test calls markPaid.
package com.sdk.arkserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ArkApiServer {

    /** Server settings sent by sdk/settings (a test may change them before the SDK starts). */
    public static volatile int stateCode = 1;
    public static volatile int flagCode = 0;
    public static volatile String cardStatus = "nocard";

    /** Gift tasks: a role reaching GIFT_LEVELS[i] may claim GIFT_MONEY[i] yuan. */
    private static final int[] GIFT_LEVELS = {10, 30, 50};
    private static final String[] GIFT_MONEY = {"1.00", "5.00", "10.00"};
    /** Withdrawal levels in yuan. */
    private static final List<Integer> TRANS_LEVELS = Arrays.asList(5, 10, 50);
    private static final String SERVICE_QQ = "800012345";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static HttpServer server;
    private static String baseUrl;

    private static final Map<String, Account> accounts = new HashMap<>();     // by account name
    private static final Map<String, Account> tokens = new HashMap<>();       // by token
    private static final Map<String, String> codes = new HashMap<>();         // phone -> last code
    private static final Map<String, Order> orders = new HashMap<>();         // by order_no
    private static final Set<String> paidOrders = new HashSet<>();
    private static int nextUserId = 10001;
    private static int nextOrder = 1;

    private static class Account {
        String userId, account, password, token;
        String mobile = "", realName = "", idCard = "";
        Map<String, String> lastRole;
        final Map<String, Map<String, String>> roles = new HashMap<>(); // by role_id
        String boundRoleId;
        String aliAcc = "", aliName = "";
        BigDecimal balance = BigDecimal.ZERO;
        final Set<String> claimed = new HashSet<>();
    }

    private static class Order {
        String orderNo, userId, productName, productId, productCount;
        int price;
    }

    private static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * Starts the server once on a free port of 127.0.0.1, points the SDK at it through the system
     * property "ark.api.url" and returns that base URL.
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("Ark API stand-in cannot start", e);
            }
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        System.setProperty("ark.api.url", baseUrl);
        return baseUrl;
    }

    /** The code last "sent" to this phone, for tests. */
    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Marks an order paid; only tests call this. */
    public static synchronized void markPaid(String orderNo) {
        paidOrders.add(orderNo);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> f = parseForm(exchange.getRequestURI().getRawQuery());
        f.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        if (path.equals("wxpage")) {
            String html = wxPage(f.get("order_no"));
            send(exchange, html == null ? 404 : 200, "text/html; charset=utf-8",
                    html == null ? "<html><body>订单不存在</body></html>" : html);
            return;
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Object data;
            synchronized (ArkApiServer.class) {
                data = dispatch(path, f);
            }
            envelope.put("code", 0);
            envelope.put("msg", "ok");
            envelope.put("data", data);
        } catch (Fail e) {
            envelope.put("code", e.code);
            envelope.put("msg", e.getMessage());
        } catch (RuntimeException e) {
            envelope.put("code", 500);
            envelope.put("msg", "服务器错误: " + e);
        }
        send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(envelope));
    }

    private static Object dispatch(String path, Map<String, String> f) throws Fail {
        switch (path) {
            case "sdk/settings": return settings();
            case "user/login": return login(f);
            case "user/heartbeat": return heartbeat(f);
            case "user/sendCode": return sendCode(f);
            case "user/bindMobile": return bindMobile(f);
            case "user/realName": return realName(f);
            case "role/report": return reportRole(f);
            case "order/create": return createOrder(f);
            case "order/alipay": return alipayOrder(f);
            case "order/wxpay": return wxPayOrder(f);
            case "order/query": return queryOrder(f);
            case "red/roleInfo": return redRoleInfo(f);
            case "red/giftList": return redGiftList(f);
            case "red/bindRole": return redBindRole(f);
            case "red/claimGift": return redClaimGift(f);
            case "red/bindAlipay": return redBindAlipay(f);
            case "red/withdraw": return redWithdraw(f);
            default: throw new Fail(404, "接口不存在: " + path);
        }
    }

    /* =============== user =============== */

    private static Object settings() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("stateCode", stateCode);
        m.put("flagCode", flagCode);
        m.put("cardStatus", cardStatus);
        m.put("landscapeImageUrl", "");
        m.put("portraitImageUrl", "");
        return m;
    }

    private static Object login(Map<String, String> f) throws Fail {
        String name = get(f, "account");
        String password = get(f, "password");
        if (name.isEmpty() || password.isEmpty()) {
            throw new Fail(1001, "账号或密码不能为空");
        }
        Account acc = accounts.get(name);
        if (acc == null) {
            acc = new Account();
            acc.userId = String.valueOf(nextUserId++);
            acc.account = name;
            acc.password = password;
            accounts.put(name, acc);
        } else if (!acc.password.equals(password)) {
            throw new Fail(1002, "账号或密码错误");
        }
        if (acc.token != null) {
            tokens.remove(acc.token);
        }
        acc.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(acc.token, acc);
        return userJson(acc);
    }

    private static Object heartbeat(Map<String, String> f) throws Fail {
        Map<String, Object> m = new LinkedHashMap<>();
        if (get(f, "token").isEmpty()) {
            m.put("online", false);
        } else {
            m.put("online", true);
            m.put("user_id", user(f).userId);
        }
        return m;
    }

    private static Object sendCode(Map<String, String> f) throws Fail {
        user(f);
        String phone = get(f, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(1101, "请输入正确的手机号码");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(phone, code);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("phone", phone);
        return m;
    }

    private static Object bindMobile(Map<String, String> f) throws Fail {
        Account acc = user(f);
        String phone = get(f, "phone");
        String code = codes.get(phone);
        if (code == null || !code.equals(get(f, "code"))) {
            throw new Fail(1102, "验证码错误");
        }
        for (Account other : accounts.values()) {
            if (other != acc && phone.equals(other.mobile)) {
                throw new Fail(1103, "该手机号已绑定其他账号");
            }
        }
        codes.remove(phone);
        acc.mobile = phone;
        return userJson(acc);
    }

    private static Object realName(Map<String, String> f) throws Fail {
        Account acc = user(f);
        String name = get(f, "real_name");
        String idCard = get(f, "identity_card");
        if (name.isEmpty()) {
            throw new Fail(1201, "请输入真实姓名");
        }
        if (!idCard.matches("(\\d{14}|\\d{17})[\\dxX]")) {
            throw new Fail(1202, "身份证号码格式不正确");
        }
        acc.realName = name;
        acc.idCard = idCard;
        return userJson(acc);
    }

    private static Object reportRole(Map<String, String> f) throws Fail {
        Account acc = user(f);
        if (get(f, "role_id").isEmpty()) {
            throw new Fail(1301, "角色ID不能为空");
        }
        acc.lastRole = saveRole(acc, f);
        return new LinkedHashMap<String, Object>();
    }

    /* =============== orders =============== */

    private static Object createOrder(Map<String, String> f) throws Fail {
        Account acc = user(f);
        int price;
        try {
            price = Integer.parseInt(get(f, "product_price"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (price <= 0) {
            throw new Fail(1401, "支付金额必须大于0");
        }
        Order order = new Order();
        order.orderNo = "ARK" + acc.userId + String.format("%06d", nextOrder++);
        order.userId = acc.userId;
        order.price = price;
        order.productName = get(f, "product_name");
        order.productId = get(f, "product_id");
        order.productCount = get(f, "product_count");
        orders.put(order.orderNo, order);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderOn", order.orderNo);
        m.put("price", order.price);
        m.put("product_name", order.productName);
        m.put("product_id", order.productId);
        m.put("product_count", order.productCount);
        m.put("ali", true);
        m.put("wx", true);
        return m;
    }

    private static Object alipayOrder(Map<String, String> f) throws Fail {
        Order order = order(user(f), f);
        // Escaped separators, as the SDK strips "amp;" before handing the string to Alipay.
        return "app_id=ark_standin&amp;out_trade_no=" + order.orderNo + "&amp;total_amount=" + yuan(order.price)
                + "&amp;subject=" + encode(order.productName);
    }

    private static Object wxPayOrder(Map<String, String> f) throws Fail {
        Order order = order(user(f), f);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mweb_url", baseUrl + "wxpage?order_no=" + encode(order.orderNo));
        return m;
    }

    private static synchronized String wxPage(String orderNo) {
        Order order = orderNo == null ? null : orders.get(orderNo);
        if (order == null) {
            return null;
        }
        String link = "weixin://wap/pay?prepayid=wx" + order.orderNo + "&package=" + order.price + "&noncestr=" + order.userId;
        return "<html><head><meta charset=\"utf-8\"><title>微信支付</title></head><body>"
                + "<p>订单 " + order.orderNo + "，金额 " + yuan(order.price) + " 元</p>"
                + "<a id=\"pay\" href=\"" + link + "\">打开微信支付</a></body></html>";
    }

    private static Object queryOrder(Map<String, String> f) throws Fail {
        Order order = order(user(f), f);
        if (!paidOrders.contains(order.orderNo)) {
            throw new Fail(1402, "unpaid");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_no", order.orderNo);
        m.put("status", "paid");
        return m;
    }

    /* =============== red envelopes =============== */

    private static Object redRoleInfo(Map<String, String> f) throws Fail {
        Account acc = user(f);
        Map<String, String> role = acc.boundRoleId != null ? acc.roles.get(acc.boundRoleId) : acc.lastRole;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("level", role == null ? "0" : role.get("role_level"));
        m.put("role_name", role == null ? "" : role.get("role_name"));
        m.put("role_id", acc.boundRoleId == null ? "" : acc.boundRoleId);
        m.put("gift_money", money(acc.balance));
        m.put("ali_acc", acc.aliAcc);
        m.put("ali_name", acc.aliName);
        m.put("trans_level", TRANS_LEVELS);
        return m;
    }

    private static Object redGiftList(Map<String, String> f) throws Fail {
        Account acc = user(f);
        int level = roleLevel(acc, get(f, "role_id"));
        List<Map<String, Object>> list = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < GIFT_LEVELS.length; i++) {
            String id = "lv" + GIFT_LEVELS[i];
            Map<String, Object> gift = new LinkedHashMap<>();
            gift.put("id", id);
            gift.put("money", GIFT_MONEY[i]);
            gift.put("title", "角色等级达到" + GIFT_LEVELS[i] + "级");
            gift.put("status", giftStatus(acc, i, level));
            list.add(gift);
            total = total.add(new BigDecimal(GIFT_MONEY[i]));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("total_money", money(total));
        m.put("list", list);
        return m;
    }

    private static Object redBindRole(Map<String, String> f) throws Fail {
        Account acc = user(f);
        String roleId = get(f, "role_id");
        if (roleId.isEmpty()) {
            throw new Fail(1501, "请先进入游戏选择角色");
        }
        if (acc.boundRoleId != null && !acc.boundRoleId.equals(roleId)) {
            throw new Fail(1502, "账号已绑定其他角色");
        }
        saveRole(acc, f);
        acc.boundRoleId = roleId;
        return roleMoney(acc);
    }

    private static Object redClaimGift(Map<String, String> f) throws Fail {
        Account acc = user(f);
        if (acc.boundRoleId == null || !acc.boundRoleId.equals(get(f, "role_id"))) {
            throw new Fail(1503, "请先绑定角色");
        }
        String giftId = get(f, "gift_id");
        int level = roleLevel(acc, acc.boundRoleId);
        for (int i = 0; i < GIFT_LEVELS.length; i++) {
            if (giftId.equals("lv" + GIFT_LEVELS[i])) {
                int status = giftStatus(acc, i, level);
                if (status == 1) {
                    throw new Fail(1504, "任务未完成");
                }
                if (status == 3) {
                    throw new Fail(1505, "奖励已领取");
                }
                acc.claimed.add(giftId);
                acc.balance = acc.balance.add(new BigDecimal(GIFT_MONEY[i]));
                return roleMoney(acc);
            }
        }
        throw new Fail(1506, "奖励不存在");
    }

    private static Object redBindAlipay(Map<String, String> f) throws Fail {
        Account acc = user(f);
        if (get(f, "ali_acc").isEmpty() || get(f, "ali_name").isEmpty()) {
            throw new Fail(1601, "请输入支付宝账号和真实姓名");
        }
        acc.aliAcc = get(f, "ali_acc");
        acc.aliName = get(f, "ali_name");
        return new LinkedHashMap<String, Object>();
    }

    private static Object redWithdraw(Map<String, String> f) throws Fail {
        Account acc = user(f);
        if (acc.aliAcc.isEmpty()) {
            throw new Fail(1602, "请先绑定支付宝账号");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(get(f, "money"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            throw new Fail(1603, "提现金额错误");
        }
        if (amount.compareTo(acc.balance) > 0) {
            throw new Fail(1604, "余额不足");
        }
        acc.balance = acc.balance.subtract(amount);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("money", money(acc.balance));
        return m;
    }

    /* =============== helpers =============== */

    /** The account of the request's token; a user_id sent with it must be that account's. */
    private static Account user(Map<String, String> f) throws Fail {
        Account acc = tokens.get(get(f, "token"));
        if (acc == null) {
            throw new Fail(401, "登录已过期，请重新登录");
        }
        String userId = get(f, "user_id");
        if (!userId.isEmpty() && !userId.equals(acc.userId)) {
            throw new Fail(403, "用户信息不匹配");
        }
        return acc;
    }

    private static Order order(Account acc, Map<String, String> f) throws Fail {
        Order order = orders.get(get(f, "order_no"));
        if (order == null || !order.userId.equals(acc.userId)) {
            throw new Fail(1403, "订单不存在");
        }
        return order;
    }

    private static Map<String, Object> userJson(Account acc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", acc.token);
        m.put("user_id", acc.userId);
        m.put("username", acc.account);
        m.put("user_type", "1");
        m.put("mobile", acc.mobile);
        m.put("nickname", acc.account);
        m.put("qq", SERVICE_QQ);
        m.put("real_name", acc.realName);
        m.put("id_card", acc.idCard);
        m.put("red_envelope", 1);
        return m;
    }

    private static Map<String, String> saveRole(Account acc, Map<String, String> f) {
        Map<String, String> role = new HashMap<>();
        for (String key : new String[]{"role_id", "role_name", "role_level", "role_vip", "server_id", "server_name"}) {
            role.put(key, get(f, key));
        }
        Map<String, String> old = acc.roles.get(role.get("role_id"));
        if (old != null) {
            for (Map.Entry<String, String> e : role.entrySet()) {
                if (!e.getValue().isEmpty()) {
                    old.put(e.getKey(), e.getValue());
                }
            }
            return old;
        }
        acc.roles.put(role.get("role_id"), role);
        return role;
    }

    /** Level of the given role, or of the last reported role when it is unknown. */
    private static int roleLevel(Account acc, String roleId) {
        Map<String, String> role = acc.roles.containsKey(roleId) ? acc.roles.get(roleId) : acc.lastRole;
        try {
            return role == null ? 0 : Integer.parseInt(role.get("role_level").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int giftStatus(Account acc, int index, int level) {
        if (acc.claimed.contains("lv" + GIFT_LEVELS[index])) {
            return 3;
        }
        return level >= GIFT_LEVELS[index] ? 2 : 1;
    }

    private static Map<String, Object> roleMoney(Account acc) {
        Map<String, String> role = acc.roles.get(acc.boundRoleId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("role_id", acc.boundRoleId);
        m.put("role_name", role == null ? "" : role.get("role_name"));
        m.put("money", money(acc.balance));
        return m;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String yuan(int fen) {
        return money(new BigDecimal(fen).divide(new BigDecimal(100)));
    }

    private static String get(Map<String, String> f, String key) {
        String value = f.get(key);
        return value == null ? "" : value;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
