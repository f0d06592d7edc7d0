package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request that hands the device's messaging token to the service for the user, so that
 * the user's push messages reach this device.
 */
@Keep
public class FcmTokenRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("fcmToken")
    private String fcmToken;

    public FcmTokenRequest(String userId, String fcmToken) {
        this.userId = userId;
        this.fcmToken = fcmToken;
    }
}
