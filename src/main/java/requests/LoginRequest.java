/*
 * Gson writes the user name and password under their annotated keys; the constructor is the only
 * place they are set.
 */
package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the login request.
 */
@Keep
public class LoginRequest {

    @SerializedName("userName")
    private String userName;

    @SerializedName("password")
    private String password;

    public LoginRequest(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
