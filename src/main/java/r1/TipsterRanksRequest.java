package r1;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for a page of the tipster ranking of a period (DAY, WEEK, MONTH).
 */
@Keep
public class TipsterRanksRequest {

    @SerializedName("page")
    private int page;

    @SerializedName("userId")
    private String userId;

    @SerializedName("period")
    private String period;

    public TipsterRanksRequest(int page, String userId, String period) {
        this.page = page;
        this.userId = userId;
        this.period = period;
    }
}
