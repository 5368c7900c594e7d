/*
 * Holds static product id lists for billing queries. The subscription list is filled with three
 * default ids when it is empty and can be replaced in place by setSubscriptionSkus. The remove-ad
 * list is rebuilt with its single id on every call.
 */
package me.taltalor.app.module_subscribe.googlePay.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.taltalor.app.baselib.util.CollectionUtils;

public class SkuIds {
    static List<String> subscriptionSkus = new ArrayList<>(0);
    static Map<Integer, String> errorMessages;
    static {
        errorMessages = new HashMap<>();
    }

    static List<String> removeAdSkus = new ArrayList<>();

    public static List<String> getSubscriptionSkus() {

        // An empty list also falls back to the defaults, so calling setSubscriptionSkus with an
        // empty list restores the three default ids on the next read.
        if (CollectionUtils.isEmpty(subscriptionSkus)) {
            subscriptionSkus = new ArrayList<>();
            subscriptionSkus.add("master_pro_week");
            subscriptionSkus.add("master_pro_12months");
            subscriptionSkus.add("id_master_pro_12month_trial");
        }
        return subscriptionSkus;
    }

    public static List<String> getRemoveAdSkus(){
        // A new list is built on every call, so a caller changing the returned list does not
        // affect later calls.
        removeAdSkus = new ArrayList<>();
        removeAdSkus.add("master_remove_ad");
        return removeAdSkus;
    }

    /**
     * Clears and refills the existing instance, so a list previously returned by
     * getSubscriptionSkus now holds the new ids.
     */
    public static void setSubscriptionSkus(List skus) {

        if (subscriptionSkus == null)
            subscriptionSkus = new ArrayList<>();
        else
            subscriptionSkus.clear();

        subscriptionSkus.addAll(skus);
    }

}
