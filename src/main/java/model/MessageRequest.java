/*
 * Carries the four constructor values into the request body. There are no getters, so the fields
 * are read only when Gson turns the object into JSON under the key names shown.
 */
package model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request that sends a message to the developers.
 */
@Keep
public class MessageRequest {

    @SerializedName("userName")
    private String userName;

    @SerializedName("userId")
    private String userId;

    @SerializedName("mail")
    private String mail;

    @SerializedName("message")
    private String message;

    public MessageRequest(String userName, String userId, String mail, String message) {
        this.userName = userName;
        this.userId = userId;
        this.mail = mail;
        this.message = message;
    }
}
