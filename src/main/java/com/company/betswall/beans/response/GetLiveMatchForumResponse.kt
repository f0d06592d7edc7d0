/*
 * Gson model for a live match forum response whose "messages" key maps to a nullable list of
 * comments.
 */
package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import model.Comment
import java.util.ArrayList

@Keep
data class GetLiveMatchForumResponse(

    @SerializedName("messages")
    val messages: ArrayList<Comment>? = null

)
