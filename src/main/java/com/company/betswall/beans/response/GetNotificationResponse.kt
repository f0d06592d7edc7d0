/*
 * Gson target for the notification list under the JSON key "notifications", typed as a
 * BaseResponse.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep

import com.company.betswall.beans.classes.Notification

import com.google.gson.annotations.SerializedName

@Keep
data class GetNotificationResponse(
    @SerializedName("notifications")
    val notifications: ArrayList<Notification>? = null
) : BaseResponse()
