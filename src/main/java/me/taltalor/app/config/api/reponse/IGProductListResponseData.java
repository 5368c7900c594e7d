/*
 * Holds the product query answer as a list of products, each known only by its product id.
 * toString prints just that id, so a logged list reads as plain ids.
 */
package me.taltalor.app.config.api.reponse;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Answer of the subscription product query: the products on sale.
 */
@Keep
public class IGProductListResponseData extends BaseResponseData {

    private List<Product> data;

    public List<Product> getData() {
        return data;
    }

    @Keep
    public static class Product {
        private String productId;

        public String getProductId() {
            return productId;
        }

        @Override
        public String toString() {
            return productId;
        }
    }
}
