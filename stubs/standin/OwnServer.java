/*
 * Reads its JSON data once in the constructor and creates a fresh 1024-bit RSA pair. It registers
 * its five endpoints, plus any that TradeHandlers adds by reflection, before starting the server.
 * Handlers share the device, token and feature maps through methods synchronized on the instance.
 * An exception thrown by a handler becomes a 500 reply in the error envelope.
 */
package standin;

import com.google.gson.Gson;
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
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's own server (account, config, risk, features), on the JDK's HttpServer at
 * 127.0.0.1 on a free port. Register gives a device a uid and a token; login checks them; getConfig
 * serves the asked keys from own_server.json; rkcl gives the file's risk level; getUserFeatures
 * answers each user's features, which are none (unpaid) unless a trade handler or a test adds one.
 * The trade endpoints are registered by standin.TradeHandlers.register(OwnServer) when that class
 * exists. Bodies of register and login are AES-encrypted as the app's AesCrypto does.
 */
public class OwnServer {

    private static final String AES_KEY = "AES_KEY_16_BYTES";
    private static final String AES_IV = "IV_PLACEHOLDER16";

    public final Gson gson = new Gson();
    private final HttpServer server;
    private final JsonObject data;
    private final AtomicLong nextUid = new AtomicLong(100001);
    private final Map<String, Long> uidByDevice = new HashMap<>();
    private final Map<String, Long> uidByToken = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> features = new HashMap<>();
    private final KeyPair purchaseKeys;

    public OwnServer(File dataFile) throws Exception {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        purchaseKeys = gen.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        handle("/usercenter/user/v2/register", this::register);
        handle("/usercenter/user/v2/login", this::login);
        handle("/config/v1/getConfig", this::getConfig);
        handle("/rkcl/dect/app", this::checkRisk);
        handle("/feature/private/v1/getUserFeatures/", this::getUserFeatures);
        try {
            Class.forName("standin.TradeHandlers").getMethod("register", OwnServer.class).invoke(null, this);
        } catch (ClassNotFoundException absent) {
            // no trade endpoints
        }
        server.start();
    }

    /** Starts the server on the data file own_server.json in the folder of setting standin.dir. */
    public static OwnServer start() throws Exception {
        return new OwnServer(new File(System.getProperty("standin.dir", "stubs/standin"), "own_server.json"));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The hook for more endpoints (TradeHandlers): path under the root, e.g. "/google/deliver". */
    public void handle(String path, Handler handler) {
        server.createContext(path, ex -> {
            try {
                handler.handle(ex);
            } catch (Exception e) {
                reply(ex, 500, error(500, String.valueOf(e)));
            }
        });
    }

    /** An endpoint: reads the exchange and replies; a thrown exception answers 500. */
    public interface Handler {
        void handle(HttpExchange ex) throws Exception;
    }

    /** The uid a token was given to, or null. */
    public synchronized Long uidOf(String token) {
        return token == null ? null : uidByToken.get(token);
    }

    public synchronized void addFeature(long uid, String featureId, long expireDate) {
        Map<String, Object> f = new HashMap<>();
        f.put("featureId", featureId);
        f.put("expireDate", expireDate);
        features.computeIfAbsent(uid, k -> new ArrayList<>()).add(f);
    }

    /** The key pair whose public half getConfig serves as publicKey.googlePurchase. */
    public KeyPair purchaseKeys() {
        return purchaseKeys;
    }

    private synchronized void register(HttpExchange ex) throws Exception {
        JsonObject req = new JsonParser().parse(aes(Cipher.DECRYPT_MODE, encodedRequest(ex))).getAsJsonObject();
        String device = req.getAsJsonObject("deviceInfoBo").get("deviceId").getAsString();
        Long uid = uidByDevice.get(device);
        if (uid == null) {
            uid = nextUid.getAndIncrement();
            uidByDevice.put(device, uid);
        }
        String token = UUID.randomUUID().toString();
        uidByToken.put(token, uid);
        Map<String, Object> account = new HashMap<>();
        account.put("token", token);
        account.put("uid", uid);
        reply(ex, 200, ok(aes(Cipher.ENCRYPT_MODE, gson.toJson(account))));
    }

    private synchronized void login(HttpExchange ex) throws Exception {
        JsonObject req = new JsonParser().parse(aes(Cipher.DECRYPT_MODE, encodedRequest(ex))).getAsJsonObject();
        Long uid = uidOf(req.has("token") ? req.get("token").getAsString() : null);
        if (uid == null || uid != req.get("uid").getAsLong()) {
            reply(ex, 401, error(401, "invalid token"));
            return;
        }
        Map<String, Object> balance = new HashMap<>();
        balance.put("uid", uid);
        balance.put("balance", 0);
        Map<String, Object> login = new HashMap<>();
        login.put("success", true);
        login.put("accessToken", UUID.randomUUID().toString());
        login.put("hotTagToken", UUID.randomUUID().toString());
        login.put("serverTime", System.currentTimeMillis());
        login.put("balance", balance);
        reply(ex, 200, ok(aes(Cipher.ENCRYPT_MODE, gson.toJson(login))));
    }

    private void getConfig(HttpExchange ex) throws Exception {
        if (uidOf(ex.getRequestHeaders().getFirst("X-G-TOKEN")) == null) {
            reply(ex, 401, error(401, "invalid token"));
            return;
        }
        JsonObject body = new JsonParser().parse(body(ex)).getAsJsonObject();
        JsonObject biz = new JsonParser().parse(body.get("biz_content").getAsString()).getAsJsonObject();
        JsonObject config = data.getAsJsonObject("config");
        List<Map<String, String>> results = new ArrayList<>();
        for (JsonElement k : biz.getAsJsonArray("key")) {
            String key = k.getAsString();
            String content = null;
            if (config.has(key)) {
                content = gson.toJson(config.get(key));
            } else if ("publicKey".equals(key)) {
                content = "{\"googlePurchase\":\"" + Base64.getEncoder().encodeToString(purchaseKeys.getPublic().getEncoded()) + "\"}";
            }
            if (content != null) {
                Map<String, String> r = new HashMap<>();
                r.put("key", key);
                r.put("content", content);
                results.add(r);
            }
        }
        reply(ex, 200, ok(results));
    }

    private void checkRisk(HttpExchange ex) throws Exception {
        Map<String, String> q = query(ex);
        if (q.get("userId") == null || q.get("deviceId") == null) {
            reply(ex, 400, error(400, "userId and deviceId required"));
            return;
        }
        Map<String, Object> rkcl = new HashMap<>();
        rkcl.put("isrk", data.get("risk").getAsInt());
        reply(ex, 200, ok(rkcl));
    }

    private synchronized void getUserFeatures(HttpExchange ex) throws Exception {
        Long uid = uidOf(ex.getRequestHeaders().getFirst("X-G-TOKEN"));
        if (uid == null) {
            reply(ex, 401, error(401, "invalid token"));
            return;
        }
        Map<String, Object> list = new HashMap<>();
        list.put("featureList", features.getOrDefault(uid, new ArrayList<>()));
        reply(ex, 200, ok(list));
    }

    private String encodedRequest(HttpExchange ex) throws IOException {
        return new JsonParser().parse(body(ex)).getAsJsonObject().get("encodeRequest").getAsString();
    }

    private static String aes(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(AES_IV.getBytes(StandardCharsets.US_ASCII)));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    public static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        }
    }

    public static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    /** A successful answer in the server's envelope (BaseResponseData's keys plus data). */
    public Map<String, Object> ok(Object payload) {
        Map<String, Object> m = new HashMap<>();
        m.put("Result", 1);
        m.put("ErrCode", 0);
        m.put("ServerTime", System.currentTimeMillis());
        m.put("data", payload);
        return m;
    }

    public Map<String, Object> error(int code, String reason) {
        Map<String, Object> m = new HashMap<>();
        m.put("Result", 0);
        m.put("ErrCode", code);
        m.put("Reason", reason);
        m.put("ServerTime", System.currentTimeMillis());
        return m;
    }

    public void reply(HttpExchange ex, int status, Object answer) throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
