package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play Billing's Purchase (the Play Store can't be had here; the stand-in
 * answers unpaid, so it makes none): a purchase read, as the real one is, from the store's JSON
 * ("productIds" or "productId", "purchaseToken") and its signature.
 */
public class Purchase {
    private final List<String> products = new ArrayList<>();
    private final String purchaseToken;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        JSONArray productIds = json.optJSONArray("productIds");
        if (productIds != null) {
            for (int i = 0; i < productIds.length(); i++) {
                products.add(productIds.getString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.getString("productId"));
        }
        purchaseToken = json.getString("purchaseToken");
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
