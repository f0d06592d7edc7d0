/*
 * Holds the fields every API reply shares, which Gson maps from JSON keys through @SerializedName;
 * the key "rError" fills error. The no-argument constructor sets every field to null and success
 * to false. Callers such as the like handler check getSuccess() before changing anything.
 */
package com.company.betswall.beans.response;

import androidx.annotation.Keep;

import com.company.betswall.beans.classes.ResponseError;

import com.google.gson.annotations.SerializedName;

@Keep
public class BaseResponse {

    public BaseResponse() {
        this(null, null, null, false, null, null);
    }

    public BaseResponse(String sessionId, String userId, String detail, boolean success, ResponseError error, String coin) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.detail = detail;
        this.success = success;
        this.error = error;
        this.coinAmount = coin;
    }

    @SerializedName("sessionId")
    private final String sessionId;

    @SerializedName("userId")
    private final String userId;

    @SerializedName("detail")
    private final String detail;

    @SerializedName("rError")
    private final ResponseError error;

    @SerializedName("success")
    private final boolean success;

    @SerializedName("coinAmount")
    private final String coinAmount;

    public final String getCoinAmount() {
        return coinAmount;
    }

    public final String getDetail() {
        return detail;
    }

    public final ResponseError getError() {
        return error;
    }

    public final String getSessionId() {
        return sessionId;
    }

    /**
     * Set from the reply's "success" key and false by default.
     */
    public final boolean getSuccess() {
        return success;
    }

    public final String getUserId() {
        return userId;
    }
}
