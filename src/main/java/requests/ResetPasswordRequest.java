package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request that sets a new password with the reset link's token.
 */
@Keep
public class ResetPasswordRequest {

    @SerializedName("password")
    private String password;

    @SerializedName("token")
    private String token;

    public ResetPasswordRequest(String password, String token) {
        this.password = password;
        this.token = token;
    }
}
