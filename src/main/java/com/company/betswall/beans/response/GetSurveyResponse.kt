/*
 * Holds three vote counts as nullable strings, each null when its key is absent. The companion
 * constants are string outcome codes, with "-1" as the default, and the class does not extend
 * BaseResponse.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetSurveyResponse(
        @SerializedName("vote0Num")
        val vote0Num: String? = null,
        @SerializedName("vote1Num")
        val vote1Num: String? = null,
        @SerializedName("vote2Num")
        val vote2Num:String?=null
){

    companion object{
        const val TYPE_AWAY="2"
        const val TYPE_HOME="1"
        const val TYPE_DRAWN="0"
        const val TYPE_DEFAULT="-1"
    }

}
