package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * The amount arrives as a String and stays null when the response omits it.
 */
@Keep
data class UpdateAddUserBwCoinResponse(
    @c_2("coinAmountAdded")
    val coinAmountAdded: String? = null
) : BaseResponse() {

}
