package models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A user in a list of followers or followings; status tells whether the current user follows
 * them.
 */
@Keep
public class Follower {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("status")
    private String status;

    public Follower() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
