package com.company.betswall.beans.response

import androidx.annotation.Keep

import com.company.betswall.beans.classes.Notification

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Defaults to null, so a missing list must be handled apart from an empty one.
 */
@Keep
data class GetNotificationResponse(
    @JsonFieldName("notifications")
    val notifications: ArrayList<Notification>? = null
) : BaseResponse()
