/*
 * Gson writes the four fields under their SerializedName keys. All four are strings, so the coin
 * amount goes as text, and by Gson's default a null field is left out of the JSON.
 */
package body;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request that credits bought coins to the user.
 */
@Keep
public class CoinAddBody {

    @SerializedName("userId")
    private String userId;

    @SerializedName("coinAmount")
    private String coinAmount;

    @SerializedName("coinSetName")
    private String coinSetName;

    @SerializedName("purchaseToken")
    private String purchaseToken;

    public CoinAddBody(String userId, String coinAmount, String coinSetName, String purchaseToken) {
        this.userId = userId;
        this.coinAmount = coinAmount;
        this.coinSetName = coinSetName;
        this.purchaseToken = purchaseToken;
    }
}
