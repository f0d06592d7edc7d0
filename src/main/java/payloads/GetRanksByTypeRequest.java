package payloads;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the request for a ranking list of one type and period, from startIndex on.
 */
@Keep
public class GetRanksByTypeRequest {

    @SerializedName("userId")
    private String userId;

    @SerializedName("listType")
    private String listType;

    @SerializedName("processTimeType")
    private String processTimeType;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("startIndex")
    private String startIndex;

    public GetRanksByTypeRequest(String userId, String listType, String processTimeType, String deviceId, String startIndex) {
        this.userId = userId;
        this.listType = listType;
        this.processTimeType = processTimeType;
        this.deviceId = deviceId;
        this.startIndex = startIndex;
    }
}
