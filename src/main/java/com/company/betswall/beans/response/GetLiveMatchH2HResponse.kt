/*
 * Turns the three head-to-head fixture lists from the server into one flat list of display rows.
 * getItems must be called before any rows exist: it stores the given Resources and then appends
 * the last-ten, home last-five and away last-five sections in that order. Each section is a header
 * row followed by either one row per fixture or a single empty placeholder row. Only the home and
 * away rows carry a won, draw or lost badge.
 */
package com.company.betswall.beans.response

import android.content.res.Resources
import androidx.annotation.ColorRes
import androidx.annotation.Keep
import com.company.betswall.beans.classes.Fixture
import com.company.betswall.beans.classes.FixtureH2H
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.company.betswall.R
import enums.HeaderType
import java.util.ArrayList

@Keep
data class GetLiveMatchH2HResponse(

    @SerializedName("last10Matchs")
    var last10Matchs: ArrayList<Fixture>? = null,

    @SerializedName("last5Home")
    var last5Home: ArrayList<Fixture>? = null,

    @SerializedName("last5Away")
    var last5Away: ArrayList<Fixture>? = null,

    @Expose(serialize = false)
    @Transient
    var fixtureH2Hs: ArrayList<FixtureH2H>? = null,

    @Expose(serialize = false)
    @Transient
    var resources: Resources? = null

) : BaseResponse() {

    /**
     * Status codes compared with a fixture's rowNo to pick the result label and colour of a home
     * or away row.
     */
    companion object {

        const val STATUS_DEFAULT = "0"

        const val STATUS_WON = "1"

        const val STATUS_DRAW = "2"

        const val STATUS_LOST = "3"

    }

    /**
     * Replaces fixtureH2Hs with a new list on every call, so repeated calls never duplicate rows;
     * e.g. 3 last-ten matches, an empty home list and 2 away matches give 4 + 2 + 3 = 9 rows.
     */
    fun getItems(resources: Resources?): ArrayList<FixtureH2H>? {
        fixtureH2Hs = ArrayList()
        // Kept in a field because handleWonStatus reads it to load the won, draw and lost strings.
        this.resources = resources
        addLast10Matches()
        addHomeLast5Matches()
        addAwayLast5Matches()
        return fixtureH2Hs
    }

    private fun addLast10Matches() {
        addHeader(HeaderType.LAST10MATCHES)
        // A null or empty list still gets its header plus one empty row, so every section is
        // always shown.
        if (last10Matchs.isNullOrEmpty()) {
            addEmptyItem()
        } else {
            // Last-ten rows never show a result badge, whatever their rowNo.
            last10Matchs?.forEach { fixture ->
                addItem(fixture, false, "", 0, HeaderType.LAST10MATCHES)
            }
        }
    }

    private fun addHomeLast5Matches() {
        val headerType = HeaderType.LAST5HOME
        addHeader(headerType)
        handleWonStatus(last5Home, headerType)
    }

    private fun addAwayLast5Matches() {
        val headerType = HeaderType.LAST5AWAY
        addHeader(headerType)
        handleWonStatus(last5Away, headerType)
    }

    /**
     * Adds exactly one row per fixture. A rowNo of "1", "2" or "3" gives won, draw or lost text
     * with green, yellow or red; any other rowNo keeps an empty label and colour 0 but still sets
     * showWonStatus to true.
     */
    private fun handleWonStatus(list: ArrayList<Fixture>?, headerType: HeaderType) {
        if (list.isNullOrEmpty()) {
            addEmptyItem()
        } else {
            list.forEach { fixture ->
                try {
                    var wonStatusText: String? = ""
                    var wonStatusBgColor = 0
                    when {
                        fixture.rowNo == STATUS_DRAW -> {
                            // If resources is null the !! throws, and the catch below adds the
                            // same fixture as a row without a badge.
                            wonStatusText = resources?.getString(R.string.draw)!!
                            wonStatusBgColor = R.color.drawYellowColor
                        }
                        fixture.rowNo == STATUS_WON -> {
                            wonStatusText = resources?.getString(R.string.won)!!
                            wonStatusBgColor = R.color.greenColor
                        }
                        fixture.rowNo == STATUS_LOST -> {
                            wonStatusText = resources?.getString(R.string.lost)!!
                            wonStatusBgColor = R.color.red
                        }
                    }
                    addItem(fixture, true, wonStatusText, wonStatusBgColor, headerType)
                } catch (e: Exception) {
                    addItem(fixture, false, "", 0, headerType)
                }
            }
        }
    }

    /**
     * Header rows carry only the section type; the rows from addItem always set header to false.
     */
    private fun addHeader(headerType: HeaderType?) {
        fixtureH2Hs?.add(
            FixtureH2H().apply {
                this.headerType = headerType
                header = true
            }
        )
    }

    /**
     * The placeholder row has no fixture and a null headerType, unlike the other rows of its
     * section.
     */
    private fun addEmptyItem() = addItem(null, false, "", 0, null)

    private fun addItem(
        fixture: Fixture?,
        showWonStatus: Boolean,
        wonStatusText: String?,
        @ColorRes wonStatusBgColor: Int,
        headerType: HeaderType?
    ) {
        fixtureH2Hs?.add(
            FixtureH2H().apply {
                this.fixture = fixture
                header = false
                this.showWonStatus = showWonStatus
                this.wonStatusText = wonStatusText
                this.wonStatusBgColor = wonStatusBgColor
                this.headerType = headerType
            }
        )
    }
}
