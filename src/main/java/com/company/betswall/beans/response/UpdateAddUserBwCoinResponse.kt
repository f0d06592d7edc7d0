/*
 * Response body that Gson fills from JSON, holding the added coin amount as a nullable string.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UpdateAddUserBwCoinResponse(
    @SerializedName("coinAmountAdded")
    val coinAmountAdded: String? = null
) : BaseResponse() {

}
