/*
 * Holds three strings fixed at construction, with no setters. The @SerializedName keys give the
 * JSON names that Gson uses for these fields whichever way it converts the object.
 */
package model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's id, picture address and name, as the user store keeps them.
 */
@Keep
public class UserProfile {

    @SerializedName("userId")
    private String userId;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("userName")
    private String userName;

    public UserProfile(String userId, String imageUrl, String userName) {
        this.userId = userId;
        this.imageUrl = imageUrl;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUserName() {
        return userName;
    }
}
