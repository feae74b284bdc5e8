// Stand-in for the SDK's backend (a server that can't be had here): a small HTTP server on
// 127.0.0.1, started in-process by the tests and the example. It checks each request's sign with
// the game's app key and keeps real state: virtual codes, devices, users, tokens, orders, records.
// Every answer is {ret, msg, content}; ret 1 is success.
package com.dravevik.loggsdk.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DlogBackend {

    private static final int OK = 1;
    private static final int FAIL = -100;
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final String appKey;
    private final HttpServer server;
    private final Set<String> virtualCodes = new HashSet<>();
    private final Map<String, String> usersByOpenId = new HashMap<>();
    private final Map<String, String> usersByToken = new HashMap<>();
    private final Map<String, Boolean> ordersPaid = new HashMap<>();
    private final Map<String, List<JsonObject>> received = new HashMap<>();
    private int nextUid = 120001;

    private DlogBackend(String appKey, int port) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/", this::handle);
        server.start();
    }

    /**
     * Starts the backend on a free port (0) or on the given one.
     */
    public static DlogBackend start(String appKey, int port) throws IOException {
        return new DlogBackend(appKey, port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The signed requests that reached an endpoint such as "other/record", oldest first.
     */
    public synchronized List<JsonObject> received(String endpoint) {
        return new ArrayList<>(received.getOrDefault(endpoint, new ArrayList<>()));
    }

    /**
     * The user that an access token was issued to.
     */
    public synchronized String uidOf(String accessToken) {
        return usersByToken.get(accessToken);
    }

    /**
     * The pay provider's notice that an order is paid.
     */
    public synchronized void markPaid(String orderSn) {
        ordersPaid.put(orderSn, true);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/v1/".length());
        JsonObject answer;
        try {
            JsonObject body = JsonParser.parseString(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            answer = signed(body) ? serve(endpoint, body) : answer(FAIL, "sign error", null);
        } catch (RuntimeException | JSONException e) {
            answer = answer(FAIL, "bad request: " + e, null);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject serve(String endpoint, JsonObject body) {
        received.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(body);
        JsonObject verify = body.has("verify") ? body.getAsJsonObject("verify") : new JsonObject();
        JsonObject content = new JsonObject();
        switch (endpoint) {
            case "OauthNew/virtualCode":
                String code = UUID.randomUUID().toString();
                virtualCodes.add(code);
                content.addProperty("virtual_code", code);
                return answer(OK, "ok", content);
            case "OauthNew/activeAccept":
                if (!virtualCodes.contains(text(body.getAsJsonObject("device"), "virtual_code"))) {
                    return answer(FAIL, "virtual_code无效", null);
                }
                return answer(OK, "ok", null);
            case "OauthNew/leisureLogin":
                return login(verify);
            case "PayNew/order":
                return order(verify);
            case "PayNew/queryOrderPayStatus":
                Boolean paid = ordersPaid.get(text(verify, "order_sn"));
                if (paid == null) {
                    return answer(FAIL, "订单不存在", null);
                }
                content.addProperty("pay_success", paid);
                return answer(OK, "ok", content);
            case "leisure/record":
            case "other/record":
                return answer(OK, "ok", gson.toJsonTree(true));
            default:
                return answer(FAIL, "unknown endpoint " + endpoint, null);
        }
    }

    private JsonObject login(JsonObject verify) {
        String uid = usersByOpenId.get(text(verify, "open_id"));
        boolean isNewUser = uid == null;
        if (isNewUser) {
            uid = String.valueOf(nextUid++);
        }
        String randomStr = randomStr(uid);
        String token = UUID.randomUUID().toString();
        usersByOpenId.put(randomStr, uid);
        usersByToken.put(token, uid);
        JsonObject content = new JsonObject();
        content.addProperty("access_token", token);
        content.addProperty("random_str", randomStr);
        content.addProperty("is_new_user", isNewUser);
        return answer(OK, "ok", content);
    }

    private JsonObject order(JsonObject verify) {
        if (!usersByToken.containsKey(text(verify, "access_token"))) {
            return answer(FAIL, "access_token无效", null);
        }
        String orderSn = "DL" + System.currentTimeMillis() + random.nextInt(1000);
        JsonObject content = new JsonObject();
        content.addProperty("union_order_sn", orderSn);
        String payType = text(verify, "pay_type");
        if ("1".equals(payType)) {
            content.addProperty("alipay_info", "out_trade_no=" + orderSn + "&total_amount="
                    + Integer.parseInt(text(verify, "total_charge")) / 100.0 + "&subject=" + text(verify, "product_name"));
        } else if ("33".equals(payType)) {
            JsonObject h5 = new JsonObject();
            h5.addProperty("url", url() + "/h5pay?order_sn=" + orderSn);
            content.add("h5_pay_info", h5);
        } else {
            return answer(FAIL, "不支持的支付方式", null);
        }
        ordersPaid.put(orderSn, false);
        return answer(OK, "ok", content);
    }

    /**
     * Base64 of the AES text (keyed by the app key's md5) of the reversed uid and 64 random characters.
     */
    private String randomStr(String uid) {
        StringBuilder plain = new StringBuilder(uid).reverse();
        for (int i = 0; i < 64; i++) {
            plain.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(appKey), "AES"));
            String aesText = Base64.getEncoder().encodeToString(cipher.doFinal(plain.toString().getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(aesText.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The sign is the md5 of "key=json&..." over the sorted top-level keys, followed by the app key.
     * The client renders verify either with Gson or, when it was a HashMap, with org.json.
     */
    private boolean signed(JsonObject body) throws JSONException {
        String sign = text(body, "sign");
        TreeMap<String, String> parts = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                parts.put(entry.getKey(), gson.toJson(entry.getValue()));
            }
        }
        if (sign.equals(sign(parts))) {
            return true;
        }
        if (body.has("verify")) {
            parts.put("verify", new JSONObject(parts.get("verify")).toString());
            return sign.equals(sign(parts));
        }
        return false;
    }

    private String sign(TreeMap<String, String> parts) {
        StringBuilder original = new StringBuilder();
        for (Map.Entry<String, String> entry : parts.entrySet()) {
            original.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        original.setLength(original.length() - 1);
        StringBuilder hex = new StringBuilder();
        for (byte b : md5(original + appKey)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private JsonObject answer(int ret, String msg, JsonElement content) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", ret);
        answer.addProperty("msg", msg);
        answer.add("content", content);
        return answer;
    }
}
