package body;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request that checks an ad-free subscription by its purchase token, for the user
 * (null when nobody is logged in) whose premium status the service then keeps.
 */
@Keep
public class SubscriptionTokenBody {

    @SerializedName("subscriptionToken")
    private String subscriptionToken;

    @SerializedName("userId")
    private String userId;

    public SubscriptionTokenBody(String subscriptionToken, String userId) {
        this.subscriptionToken = subscriptionToken;
        this.userId = userId;
    }
}
