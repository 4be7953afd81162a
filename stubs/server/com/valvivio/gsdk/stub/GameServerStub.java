// Stand-in for the SDK's game server, for the example and the tests only (not shipped).
// It speaks NetworkManager's protocol on 127.0.0.1 and answers from what it is sent and from
// stubs/server/gameserver-settings.json.
package com.valvivio.gsdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class GameServerStub {
    public static final String SETTINGS_FILE = "stubs/server/gameserver-settings.json";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_DIGITS = "10X98765432";

    /** The parsed settings; keys are read at each request, so tests may change them. */
    public final JSONObject settings;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, List<JSONObject>> received = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> failures = new ConcurrentHashMap<>();
    // token -> {openid, session}
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    private final Set<String> seenOpenids = ConcurrentHashMap.newKeySet();
    private final Set<String> verifiedOpenids = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> archiveVersions = new ConcurrentHashMap<>();
    // openid + counter_key + date -> count
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();

    public GameServerStub(int port) throws IOException {
        try {
            settings = new JSONObject(new String(Files.readAllBytes(Paths.get(SETTINGS_FILE)), StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException("bad settings file " + SETTINGS_FILE, e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Every request body received at this path, in order (an empty object for a GET). */
    public List<JSONObject> requests(String path) {
        return received.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
    }

    /** The next POST to this path answers this code and message, with null data. */
    public void failNext(String path, int code, String message) {
        JSONObject f = new JSONObject();
        try {
            f.put("code", code);
            f.put("message", message);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        failures.put(path, f);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("GET")) {
                requests(path).add(new JSONObject());
                handleGet(ex, path);
                return;
            }
            boolean gzip = "gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"));
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (gzip) {
                raw = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
            }
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            requests(path).add(body);
            JSONObject envelope;
            JSONObject failure = failures.remove(path);
            if (failure != null) {
                envelope = envelope(failure.getInt("code"), failure.getString("message"), null);
            } else {
                envelope = handlePost(path, body, ex.getRequestHeaders().getFirst("session"));
            }
            byte[] out = envelope.toString().getBytes(StandardCharsets.UTF_8);
            if (gzip) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
                    gz.write(out);
                }
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
                out = bos.toByteArray();
            }
            send(ex, 200, "application/json; charset=utf-8", out);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handleGet(HttpExchange ex, String path) throws Exception {
        InetAddress remote = ex.getRemoteAddress().getAddress();
        switch (path) {
            case "/api/ip":
                send(ex, 200, "text/plain; charset=utf-8", remote.getHostAddress().getBytes(StandardCharsets.UTF_8));
                break;
            case "/api/ip_region":
                JSONObject o = new JSONObject();
                o.put("ip", remote.getHostAddress());
                o.put("region", remote.isLoopbackAddress() || remote.isSiteLocalAddress() ? "局域网" : "未知");
                send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
                break;
            case "/api/timestamp":
                send(ex, 200, "text/plain; charset=utf-8", String.valueOf(System.currentTimeMillis() / 1000).getBytes(StandardCharsets.UTF_8));
                break;
            default:
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject handlePost(String path, JSONObject body, String sessionHeader) throws Exception {
        if (path.equals("/api/auth/client/login_v2")) {
            String openid = body.optString("openid");
            String token = randomHex();
            String session = randomHex();
            tokens.put(token, new String[]{openid, session});
            JSONObject data = userData(openid);
            data.put("token", token);
            data.put("session", session);
            data.put("register", seenOpenids.add(openid));
            return envelope(0, "success", data);
        }
        String[] user = tokens.get(body.optString("token"));
        if (path.equals("/api/auth/check_session/v2")) {
            JSONObject data;
            if (user != null && user[1].equals(sessionHeader)) {
                data = userData(user[0]);
                data.put("ttl", 7200);
            } else {
                data = new JSONObject();
                data.put("ttl", 0);
            }
            return envelope(0, "success", data);
        }
        if (user == null) {
            return envelope(10001, "token 无效", null);
        }
        String openid = user[0];
        JSONObject data = new JSONObject();
        switch (path) {
            case "/api/stat/event":
            case "/api/effect/report_result":
                break;
            case "/api/effect/report_apply_result":
                data.put("server_eid", randomHex());
                break;
            case "/api/client/verify":
                return envelope(10030, "签名校验失败", null);
            case "/api/update/check_apk_update":
                int latest = settings.optInt("latest_version_code");
                data.put("need_update", body.optInt("version_code") < latest);
                data.put("latest_version_code", latest);
                data.put("download_url", settings.optString("download_url"));
                break;
            case "/api/user/asset/update":
                int version = body.optBoolean("use_client_version")
                        ? body.optInt("version")
                        : archiveVersions.getOrDefault(openid, 0) + 1;
                // The archive itself is kept in requests(path); only its version is state.
                archiveVersions.put(openid, version);
                data.put("version", version);
                break;
            case "/api/lottery/get_daily_count":
            case "/api/lottery/incr_daily_count":
                String key = openid + "|" + body.optString("counter_key") + "|" + LocalDate.now();
                int count = path.endsWith("incr_daily_count")
                        ? counts.merge(key, 1, Integer::sum)
                        : counts.getOrDefault(key, 0);
                return envelope(0, "success", count);
            case "/api/anti_addiction/real_name_verify":
                boolean ok = isValidIdNumber(body.optString("id_num"));
                if (ok) {
                    verifiedOpenids.add(openid);
                }
                data.put("real_name_status", ok ? "VERIFIED" : "NOT_VERIFY");
                break;
            case "/api/anti_addiction/check_online_time":
                data.put("should_stop_playing", settings.optBoolean("curfew") ? 1 : 0);
                break;
            default:
                return envelope(404, "未知路径 " + path, null);
        }
        return envelope(0, "success", data);
    }

    /** The user fields shared by login_v2 and check_session. */
    private JSONObject userData(String openid) throws Exception {
        JSONObject conf = new JSONObject();
        conf.put("audit_status", settings.optInt("audit_status"));
        for (String section : new String[]{"banner", "feed", "ad", "interstitial"}) {
            conf.put(section, settings.optJSONObject(section) != null ? settings.optJSONObject(section) : new JSONObject());
        }
        JSONObject data = new JSONObject();
        data.put("hashed_uid", sha256Hex(openid).substring(0, 16));
        data.put("conf", conf);
        data.put("real_name_status", verifiedOpenids.contains(openid) ? "VERIFIED" : "NOT_VERIFY");
        data.put("anti_addiction_status", settings.optInt("anti_addiction_status"));
        data.put("skip_ad", settings.optInt("skip_ad"));
        data.put("user_day_age", settings.optInt("user_day_age"));
        return data;
    }

    /** An 18-character id number whose last character is the GB 11643 check digit. */
    static boolean isValidIdNumber(String id) {
        if (id == null || id.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = id.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_DIGITS.charAt(sum % 11);
    }

    private static JSONObject envelope(int code, String message, Object data) throws Exception {
        JSONObject o = new JSONObject();
        o.put("code", code);
        o.put("message", message);
        o.put("data", data == null ? JSONObject.NULL : data);
        return o;
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String randomHex() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String sha256Hex(String s) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        GameServerStub stub = new GameServerStub(port);
        System.out.println("GameServerStub listening on http://127.0.0.1:" + stub.getPort());
    }
}
