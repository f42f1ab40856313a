/*
 * Stand-in for the game's server, which cannot be had here. It listens on 127.0.0.1 at the port of
 * the app's server setting (src/main/assets/qfgn_sdk.txt) and works out its answers from what it is
 * sent:
 *   POST /qfgn/service/xiaomi_login  app_id, uid, token, channel_key -> JSON errcode, adult, age;
 *                                    adult is 407 (18 or older), 408 (younger) or 409 (uid not in AGES)
 *   GET  /qfgn/service/get_link_key  pid, server_id, channel_key -> the link key as plain text, "" without pid
 *   POST /qfgn/service/<other act>   login check: channel_key, openid, token, timestamp -> JSON errcode,
 *                                    msg, openid, game_openid, timestamp, extra
 * Start it from the project folder with: java stubs/server/gameserver/GameServer.java
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class GameServer {

    public static final String SETTING = "src/main/assets/qfgn_sdk.txt";
    private static final String SERVICE = "/qfgn/service/";

    /** Ages of the accounts on record, by Xiaomi uid. */
    private static final Map<String, Integer> AGES = Map.of(
            "10001", 30,
            "10002", 15,
            "10003", 18,
            "10004", 17);

    public static void main(String[] args) throws IOException {
        String base = new String(Files.readAllBytes(Paths.get(SETTING)), StandardCharsets.UTF_8).trim();
        start(URI.create(base).getPort());
        System.out.println("game server stand-in listening at " + base);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(SERVICE, GameServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String act = exchange.getRequestURI().getPath().substring(SERVICE.length());
        String reply;
        int status = 200;
        if ("GET".equals(exchange.getRequestMethod()) && "get_link_key".equals(act)) {
            reply = linkKey(parse(exchange.getRequestURI().getRawQuery()));
        } else if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply = "xiaomi_login".equals(act) ? xiaomiLogin(form) : checkLogin(form);
        } else {
            status = 404;
            reply = "";
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply);
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String xiaomiLogin(Map<String, String> form) {
        String uid = form.getOrDefault("uid", "");
        if (uid.isEmpty() || form.getOrDefault("token", "").isEmpty()) {
            return json("errcode", 401, "msg", "uid or token missing");
        }
        Integer age = AGES.get(uid);
        int adult = age == null ? 409 : age >= 18 ? 407 : 408;
        return json("errcode", 200, "adult", adult, "age", age == null ? 0 : age);
    }

    private static String checkLogin(Map<String, String> form) {
        String openid = form.getOrDefault("openid", "");
        if (openid.isEmpty() || form.getOrDefault("token", "").isEmpty()) {
            return json("errcode", 401, "msg", "openid or token missing");
        }
        String channel = form.getOrDefault("channel_key", "");
        return json("errcode", 200, "msg", "ok", "openid", openid,
                "game_openid", md5(channel + ":" + openid).substring(0, 16),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "extra", "");
    }

    private static String linkKey(Map<String, String> query) {
        String pid = query.getOrDefault("pid", "");
        if (pid.isEmpty()) {
            return "";
        }
        return md5(pid + "|" + query.getOrDefault("server_id", "") + "|" + query.getOrDefault("channel_key", ""));
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** A JSON object from key, value pairs; numbers stay numbers, the rest become strings. */
    private static String json(Object... pairs) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < pairs.length; i += 2) {
            out.append(i == 0 ? "" : ",").append(quote(pairs[i].toString())).append(':');
            out.append(pairs[i + 1] instanceof Number ? pairs[i + 1].toString() : quote(pairs[i + 1].toString()));
        }
        return out.append('}').toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
