package request;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request that uploads the user's profile picture as Base64 text.
 */
@Keep
public class PhotoUploadRequest {

    @SerializedName("image")
    private String image;

    @SerializedName("userId")
    private String userId;

    public PhotoUploadRequest(String image, String userId) {
        this.image = image;
        this.userId = userId;
    }
}
