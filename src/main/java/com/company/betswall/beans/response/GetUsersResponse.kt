package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import models.Follower

/**
 * totalNumberOfUsers is a string and needs parsing before any arithmetic.
 */
@Keep
data class GetUsersResponse(
    @c_2("TotalNumberOfUsers")
    val totalNumberOfUsers: String? = null,
    @c_2("followings")
    val followings: ArrayList<Follower>? = null
) : BaseResponse()
