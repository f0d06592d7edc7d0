package r1;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request that credits a bought coin package to the user.
 */
@Keep
public class AddCoinPackageRequest {

    @SerializedName("packageId")
    private String packageId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("purchaseToken")
    private String purchaseToken;

    public AddCoinPackageRequest(String packageId, String userId, String purchaseToken) {
        this.packageId = packageId;
        this.userId = userId;
        this.purchaseToken = purchaseToken;
    }
}
