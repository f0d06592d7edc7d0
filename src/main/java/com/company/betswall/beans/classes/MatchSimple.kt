package com.company.betswall.beans.classes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * The short form of a match that the live refresh sends: mid match id, mm minute, hrc/arc home
 * and away red cards, ths/tas home and away score, s status.
 */
@Keep
data class MatchSimple(

        @field:c_2("mid")
        val mid: String?,

        @field:c_2("mm")
        val mm: String?,

        @field:c_2("hrc")
        val hrc: String?,

        @field:c_2("arc")
        val arc: String?,

        @field:c_2("ths")
        val ths: String?,

        @field:c_2("tas")
        val tas: String?,

        @field:c_2("s")
        val s: String?
)
