package com.company.betswall.beans.classes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The short form of a match that the live refresh sends: mid match id, mm minute, hrc/arc home
 * and away red cards, ths/tas home and away score, s status.
 */
@Keep
data class MatchSimple(

        @field:SerializedName("mid")
        val mid: String?,

        @field:SerializedName("mm")
        val mm: String?,

        @field:SerializedName("hrc")
        val hrc: String?,

        @field:SerializedName("arc")
        val arc: String?,

        @field:SerializedName("ths")
        val ths: String?,

        @field:SerializedName("tas")
        val tas: String?,

        @field:SerializedName("s")
        val s: String?
)
