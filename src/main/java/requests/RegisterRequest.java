package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the requests that register a user, fill in a guest's details or update a profile.
 * photo is the picture as Base64 text, or empty.
 */
@Keep
public class RegisterRequest {

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("mail")
    private String mail;

    @SerializedName("userName")
    private String userName;

    @SerializedName("password")
    private String password;

    @SerializedName("countryId")
    private String countryId;

    @SerializedName("teamId")
    private String teamId;

    @SerializedName("photo")
    private String photo;

    @SerializedName("userId")
    private String userId;

    public RegisterRequest(String deviceId, String mail, String userName, String password, String countryId, String teamId, String photo, String userId) {
        this.deviceId = deviceId;
        this.mail = mail;
        this.userName = userName;
        this.password = password;
        this.countryId = countryId;
        this.teamId = teamId;
        this.photo = photo;
        this.userId = userId;
    }
}
