/*
 * Gson writes the four private fields under their annotated keys; the constructor is the only
 * place they are set.
 */
package r1;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request that changes the signed-in user's password.
 */
@Keep
public class UpdatePasswordRequest {

    @SerializedName("userName")
    private String userName;

    @SerializedName("newPassword")
    private String newPassword;

    @SerializedName("oldPassword")
    private String oldPassword;

    @SerializedName("userId")
    private String userId;

    /**
     * newPassword precedes oldPassword and all four arguments are Strings, so swapping them still
     * compiles and sends the passwords under the wrong keys.
     */
    public UpdatePasswordRequest(String userName, String newPassword, String oldPassword, String userId) {
        this.userName = userName;
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
        this.userId = userId;
    }
}
