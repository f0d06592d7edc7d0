/*
 * A callback that receives one Play Billing ProductDetails object.
 */
package app.billing;

import com.android.billingclient.api.ProductDetails;

public interface ProductDetailsListener {
    void onProductDetails(ProductDetails productDetails);
}
