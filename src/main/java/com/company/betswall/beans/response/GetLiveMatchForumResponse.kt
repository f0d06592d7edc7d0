package com.company.betswall.beans.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2
import model.Comment
import java.util.ArrayList

/**
 * Messages default to null rather than an empty list, so check before iterating.
 */
@Keep
data class GetLiveMatchForumResponse(

    @c_2("messages")
    val messages: ArrayList<Comment>? = null

)
