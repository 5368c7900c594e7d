// Stand-in for the Google Play store that the billing stand-in (stubs/com/android/billingclient/api) and the
// own server's trade stand-in (TradeHandlers) talk to: the products on sale (play_products.json beside this
// file, or in the folder the setting "standin.dir" names) and the purchases it has taken. It takes no money:
// a purchase flow ends cancelled by the user unless a test's own call arms one payment with payNext().
package standin;

import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public final class PlayStore {

    /** A purchase as the store keeps it; its JSON is what the billing client hands the app. */
    public static final class Order {
        public String orderId;
        public String productId;
        public String type;
        public String purchaseToken;
        public long purchaseTime;
        public int purchaseState = 1;
        public boolean acknowledged;
        public boolean consumed;
        public String developerPayload;
    }

    private static List<SkuDetails> products;
    private static final List<Order> orders = new ArrayList<>();
    private static boolean payNext;

    private PlayStore() {
    }

    /** Test hook: the next purchase flow ends paid. */
    public static synchronized void payNext() {
        payNext = true;
    }

    /** Test hook: forgets every purchase and any armed payment. */
    public static synchronized void reset() {
        orders.clear();
        payNext = false;
    }

    public static synchronized List<SkuDetails> products(String type, Collection<String> skus) {
        if (products == null) {
            try (Reader in = new FileReader(System.getProperty("standin.dir", "stubs/standin") + "/play_products.json")) {
                products = new Gson().fromJson(in, new TypeToken<List<SkuDetails>>() { }.getType());
            } catch (Exception e) {
                throw new IllegalStateException("play_products.json unreadable", e);
            }
        }
        List<SkuDetails> result = new ArrayList<>();
        for (SkuDetails details : products) {
            if ((type == null || type.equals(details.getType())) && (skus == null || skus.contains(details.getSku()))) {
                result.add(details);
            }
        }
        return result;
    }

    /** Runs a purchase flow: null unless a payment was armed; then the new purchase, not yet acknowledged. */
    public static synchronized Order buy(SkuDetails details) {
        if (!payNext) {
            return null;
        }
        payNext = false;
        Order order = new Order();
        order.orderId = "GPA." + (1000 + orders.size());
        order.productId = details.getSku();
        order.type = details.getType();
        order.purchaseToken = UUID.randomUUID().toString();
        order.purchaseTime = System.currentTimeMillis();
        orders.add(order);
        return order;
    }

    public static synchronized List<Order> owned(String type) {
        List<Order> result = new ArrayList<>();
        for (Order order : orders) {
            if (order.type.equals(type) && !order.consumed) {
                result.add(order);
            }
        }
        return result;
    }

    /** Acknowledges (or consumes) a purchase the store took; false for a token it does not know. */
    public static synchronized boolean acknowledge(String purchaseToken, String developerPayload, boolean consume) {
        Order order = find(purchaseToken);
        if (order == null || order.consumed) {
            return false;
        }
        order.acknowledged = true;
        order.consumed = consume;
        order.developerPayload = developerPayload;
        return true;
    }

    public static synchronized Order find(String purchaseToken) {
        for (Order order : orders) {
            if (order.purchaseToken.equals(purchaseToken)) {
                return order;
            }
        }
        return null;
    }

    /** The paid purchase that was acknowledged with this developer payload, or null. */
    public static synchronized Order findByPayload(String developerPayload) {
        for (Order order : orders) {
            if (order.acknowledged && developerPayload != null && developerPayload.equals(order.developerPayload)) {
                return order;
            }
        }
        return null;
    }

    public static synchronized String json(Order order) {
        return new Gson().toJson(order);
    }
}
