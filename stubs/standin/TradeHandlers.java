// Stand-in for the own server's trade side, registered into OwnServer: the subscription product query, the
// trade orders of subscriptions (create, verify, report) and the Google in-app orders (createOrder, deliver).
// It asks the stand-in store (PlayStore) whether a purchase was paid, as the real server asks Google, and
// refuses to verify or deliver one it did not see paid; a verified or delivered purchase becomes the user's
// feature, which OwnServer's getUserFeatures answers.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public final class TradeHandlers {

    /** Order status the client reads as paid and verified. */
    static final int PAID = 8;

    private final OwnServer server;
    /** Orders this server created: developer payload to uid; in-app ones also to their product. */
    private final Map<String, Long> orderOwner = new HashMap<>();
    private final Map<String, String> inAppProduct = new HashMap<>();
    private final List<String> tradeOrders = new ArrayList<>();

    private TradeHandlers(OwnServer server) {
        this.server = server;
    }

    public static void register(OwnServer server) {
        TradeHandlers trade = new TradeHandlers(server);
        server.handle("/product/v1/subscription/query", trade::queryProducts);
        server.handle("/trade/v1/order/create", trade::createTradeOrder);
        server.handle("/trade/v1/order/verify", trade::verifyTrade);
        server.handle("/trade/v1/order/report", trade::report);
        server.handle("/google/createOrder", trade::createGoogleOrder);
        server.handle("/google/deliver", trade::deliver);
    }

    private void queryProducts(HttpExchange ex) throws Exception {
        List<Map<String, String>> products = new ArrayList<>();
        try (Reader in = new FileReader(System.getProperty("standin.dir", "stubs/standin") + "/trade_products.json")) {
            List<String> ids = new Gson().fromJson(in, new TypeToken<List<String>>() { }.getType());
            for (String id : ids) {
                products.add(Collections.singletonMap("productId", id));
            }
        }
        server.reply(ex, 200, server.ok(products));
    }

    private synchronized void createTradeOrder(HttpExchange ex) throws Exception {
        Long uid = server.uidOf(ex.getRequestHeaders().getFirst("X-G-TOKEN"));
        Map<String, String> form = form(ex);
        if (uid == null || !String.valueOf(uid).equals(form.get("userId")) || isEmpty(form.get("request"))) {
            server.reply(ex, 200, server.error(401, "unknown user or empty request"));
            return;
        }
        String payload = UUID.randomUUID().toString();
        orderOwner.put(payload, uid);
        tradeOrders.add(payload);
        server.reply(ex, 200, server.ok(Collections.singletonMap("developerPayload", payload)));
    }

    /** Verifies the user's newest order that the store saw paid and acknowledged with its payload. */
    private synchronized void verifyTrade(HttpExchange ex) throws Exception {
        Long uid = server.uidOf(ex.getRequestHeaders().getFirst("X-G-TOKEN"));
        if (uid != null && !String.valueOf(uid).equals(form(ex).get("userId"))) {
            uid = null;
        }
        for (int i = tradeOrders.size() - 1; uid != null && i >= 0; i--) {
            String payload = tradeOrders.get(i);
            PlayStore.Order paid = PlayStore.findByPayload(payload);
            if (uid.equals(orderOwner.get(payload)) && paid != null) {
                server.addFeature(uid, paid.productId, paid.purchaseTime + periodMillis(paid.productId));
                Map<String, Object> status = new HashMap<>();
                status.put("orderStatus", PAID);
                status.put("attach", paid.orderId);
                server.reply(ex, 200, server.ok(status));
                return;
            }
        }
        server.reply(ex, 200, server.error(402, "no paid order"));
    }

    private void report(HttpExchange ex) throws Exception {
        form(ex);
        server.reply(ex, 200, server.ok(null));
    }

    private synchronized void createGoogleOrder(HttpExchange ex) throws Exception {
        JsonObject req = new JsonParser().parse(OwnServer.body(ex)).getAsJsonObject();
        String payload = UUID.randomUUID().toString();
        orderOwner.put(payload, Long.valueOf(req.get("userId").getAsString()));
        inAppProduct.put(payload, req.get("productId").getAsString());
        server.reply(ex, 200, server.ok(payload));
    }

    /** Decrypts the receipt and delivers only a purchase of the ordered product that the store saw paid. */
    private synchronized void deliver(HttpExchange ex) throws Exception {
        JsonObject req = new JsonParser().parse(OwnServer.body(ex)).getAsJsonObject();
        JsonObject receipt = new JsonParser().parse(decrypt(req.get("receipt").getAsString())).getAsJsonObject();
        String payload = receipt.get("developerPayload").getAsString();
        JsonObject purchase = new JsonParser().parse(receipt.get("purchase_data").getAsString()).getAsJsonObject();
        PlayStore.Order paid = PlayStore.find(purchase.get("purchaseToken").getAsString());
        Long uid = orderOwner.get(payload);
        if (paid == null || !paid.acknowledged || !payload.equals(paid.developerPayload)
                || !paid.productId.equals(inAppProduct.get(payload)) || !String.valueOf(uid).equals(req.get("userId").getAsString())) {
            server.reply(ex, 200, server.error(402, "purchase not paid"));
            return;
        }
        server.addFeature(uid, paid.productId, Long.MAX_VALUE);
        server.reply(ex, 200, server.ok(null));
    }

    private String decrypt(String base64) throws Exception {
        byte[] data = Base64.getMimeDecoder().decode(base64);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, server.purchaseKeys().getPrivate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += 128) {
            out.write(cipher.doFinal(data, off, Math.min(128, data.length - off)));
        }
        return out.toString("UTF-8");
    }

    private static long periodMillis(String productId) {
        List<com.android.billingclient.api.SkuDetails> details = PlayStore.products(null, Collections.singletonList(productId));
        String period = details.isEmpty() ? "" : details.get(0).getSubscriptionPeriod();
        int days = period.endsWith("W") ? 7 : period.endsWith("M") ? 30 : 365;
        return days * 24L * 3600 * 1000;
    }

    private static Map<String, String> form(HttpExchange ex) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : OwnServer.body(ex).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
