/*
 * Reads the capitalized key "TotalNumberOfUsers" as a nullable string count, plus a nullable list
 * of followed users.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import models.Follower

@Keep
data class GetUsersResponse(
    @SerializedName("TotalNumberOfUsers")
    val totalNumberOfUsers: String? = null,
    @SerializedName("followings")
    val followings: ArrayList<Follower>? = null
) : BaseResponse()
