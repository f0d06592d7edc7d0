package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for the user's notifications.
 */
@Keep
public class NotificationRequest {

    @SerializedName("userId")
    private String userId;

    public NotificationRequest(String userId) {
        this.userId = userId;
    }
}
