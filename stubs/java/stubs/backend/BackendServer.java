/*
 * Stand-in for the app's backend, which can't be had: a small working HTTP server on this machine
 * (JDK com.sun.net.httpserver on 127.0.0.1:18641, the address AppConfig.HOST names). It answers the
 * one API endpoint POST /appapi3/index.php (dispatched on action and method, see Api), the web
 * pages the app opens in WebViews (see Pages) and the images under /img/ (stubs/data/img). Its state
 * lives in memory, seeded from stubs/data/seed.json. The SMS gateway is a stand-in too: each code
 * goes to this server's log and stays readable through lastSms.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class BackendServer {

    static final int PORT = 18641;
    static final String HOST = "http://127.0.0.1:" + PORT + "/";
    /** 数据目录，可用系统属性 backend.data 指定 */
    static final File DATA = new File(System.getProperty("backend.data", "stubs/data"));

    private static HttpServer server;
    static Db db;
    /** 每个 (手机号, 用途) 当前有效的验证码 */
    static final Map<String, String> smsValid = new HashMap<>();
    /** 每个 (手机号, 用途) 最后发送的验证码 */
    private static final Map<String, String> smsSent = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private BackendServer() {
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) return;
        if (db == null) db = Db.load(DATA);
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + PORT, e);
        }
        server.createContext("/", BackendServer::handle);
        server.start();
        System.out.println("[backend] listening on " + HOST);
    }

    /** Puts the state back to the seed data. */
    public static synchronized void reset() {
        db = Db.load(DATA);
        smsValid.clear();
        smsSent.clear();
    }

    /** The last SMS code sent to mobile for purpose (regsms, forgetPwdCode, getVerifyCode), or null. */
    public static synchronized String lastSms(String mobile, String purpose) {
        return smsSent.get(mobile + " " + purpose);
    }

    /** 短信网关替身：生成 6 位验证码，写到日志里 */
    static String sendSms(String mobile, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsValid.put(mobile + " " + purpose, code);
        smsSent.put(mobile + " " + purpose, code);
        System.out.println("[sms] " + mobile + " " + purpose + " " + code);
        return code;
    }

    /** 校验验证码，通过后作废 */
    static boolean checkSms(String mobile, String purpose, String code) {
        String key = mobile + " " + purpose;
        if (code == null || !code.equals(smsValid.get(key))) return false;
        smsValid.remove(key);
        return true;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            readForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                readJson(text, p);
            } else {
                readForm(text, p);
            }
            if (path.startsWith("/img/")) {
                File f = new File(new File(DATA, "img"), path.substring(5));
                if (!path.contains("..") && f.isFile()) {
                    reply(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
                } else {
                    reply(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (path.equals("/appapi3/index.php")) {
                JsonElement r;
                synchronized (BackendServer.class) {
                    r = Api.call(new Api.P(p));
                }
                reply(ex, 200, "application/json; charset=utf-8", gson.toJson(r).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String html;
            synchronized (BackendServer.class) {
                html = Pages.page(path, new Api.P(p));
            }
            reply(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                    (html == null ? Pages.notFound() : html).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject err = new JsonObject();
            err.addProperty("no", 0);
            err.addProperty("msg", "服务器错误");
            reply(ex, 200, "application/json; charset=utf-8", gson.toJson(err).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void readJson(String text, Map<String, String> p) {
        JsonElement e = new JsonParser().parse(text);
        if (!e.isJsonObject()) return;
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            JsonElement v = en.getValue();
            put(p, en.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
    }

    private static void readForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            put(p, k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** 空串和 "null" 当作没有 */
    private static void put(Map<String, String> p, String k, String v) {
        if (v == null || v.isEmpty() || v.equals("null")) return;
        p.put(k, v);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
