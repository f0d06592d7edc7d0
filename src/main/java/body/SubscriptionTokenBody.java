package body;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request that checks an ad-free subscription by its purchase token.
 */
@Keep
public class SubscriptionTokenBody {

    @SerializedName("subscriptionToken")
    private String subscriptionToken;

    public SubscriptionTokenBody(String subscriptionToken) {
        this.subscriptionToken = subscriptionToken;
    }
}
