/*
 * Gson fills a search result from JSON. There are no setters and no constructor besides the empty
 * one, so the fields are set only by deserialization. Every value, the follower count included,
 * stays text as it was sent.
 */
package model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A search result: a user or a team (type), with its images and follower count.
 */
@Keep
public class Follower2 {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("image")
    private String image;

    @SerializedName("countryImage")
    private String countryImage;

    @SerializedName("teamImage")
    private String teamImage;

    /**
     * The count is text such as "120", so it must be parsed before it is compared or added up.
     */
    @SerializedName("followersCount")
    private String followersCount;

    public Follower2() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getCountryImage() {
        return countryImage;
    }

    public String getTeamImage() {
        return teamImage;
    }

    public String getFollowersCount() {
        return followersCount;
    }
}
