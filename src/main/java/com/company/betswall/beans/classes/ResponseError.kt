package com.company.betswall.beans.classes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonFieldName

@Keep
data class ResponseError(
    @JsonFieldName("code")
    val code: String?,
    @JsonFieldName("description")
    val description: String?,
    @JsonFieldName("type")
    val type: String?,
    @JsonFieldName("detail")
    val detail: String?
) {
    /**
     * All four fields are null here, so callers must not assume code or description is set.
     */
    constructor() : this(null, null, null, null)
}
