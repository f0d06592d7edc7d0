package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import java.util.ArrayList
import models.StandingsCategory

/**
 * Has no BaseResponse parent; the list and each entry may be null.
 */
@Keep
data class GetStandingsCategoryListResponse(
    @c_2("categories")
    val categories: ArrayList<StandingsCategory?>? = null
)
