package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the requests about the user's session: language, daily coins, logout and deleting
 * the account.
 */
@Keep
public class SessionRequest {

    @SerializedName("languageCode")
    private String languageCode;

    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("userId")
    private String userId;

    public SessionRequest(String languageCode, String accessToken, String userId) {
        this.languageCode = languageCode;
        this.accessToken = accessToken;
        this.userId = userId;
    }
}
