package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request that asks whether the user has an ad-free subscription.
 */
@Keep
public class SubscriptionStatusRequest {

    @SerializedName("userId")
    private String userId;

    public SubscriptionStatusRequest(String userId) {
        this.userId = userId;
    }
}
