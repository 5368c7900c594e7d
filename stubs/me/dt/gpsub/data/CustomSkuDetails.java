// Stand-in for me.dt.gpsub.data.CustomSkuDetails (the maker's billing library): a product as the paywall shows it.
package me.dt.gpsub.data;

public class CustomSkuDetails {
    private String description;
    private String freeTrialPeriod;
    private String price;
    private long price_amount_micros;
    private String price_currency_code;
    private String productId;
    private String subscriptionPeriod;
    private String title;
    private String type;

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setFreeTrialPeriod(String freeTrialPeriod) {
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice_amount_micros(long price_amount_micros) {
        this.price_amount_micros = price_amount_micros;
    }

    public long getPrice_amount_micros() {
        return price_amount_micros;
    }

    public void setPrice_currency_code(String price_currency_code) {
        this.price_currency_code = price_currency_code;
    }

    public String getPrice_currency_code() {
        return price_currency_code;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "CustomSkuDetails{" + productId + " " + price + " " + subscriptionPeriod + "}";
    }
}
