package requests;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request that checks the app's version against the newest one.
 */
@Keep
public class VersionRequest {

    @SerializedName("platform")
    private String platform;

    @SerializedName("version")
    private String version;

    @SerializedName("userId")
    private String userId;

    public VersionRequest(String platform, String version, String userId) {
        this.platform = platform;
        this.version = version;
        this.userId = userId;
    }
}
