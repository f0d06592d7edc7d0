/*
 * An error record parsed from a JSON response, with all four fields nullable.
 */
package com.company.betswall.beans.classes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ResponseError(
    @SerializedName("code")
    val code: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("detail")
    val detail: String?
) {
    /**
     * The no-argument constructor gives an error whose four fields are all null.
     */
    constructor() : this(null, null, null, null)
}
