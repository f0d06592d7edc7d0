package com.company.betswall.beans.classes

import androidx.annotation.ColorRes
import androidx.annotation.Keep
import adapter.ListItem
import enums.HeaderType

/**
 * A row of the head-to-head list: a section header (header true, with its headerType) or a
 * fixture, optionally with a won/draw/lost badge (text and background color).
 */
@Keep
data class FixtureH2H(
    var headerType: HeaderType? = null,
    var header: Boolean = false,
    var fixture: Fixture? = null,
    var showWonStatus: Boolean = false,
    var wonStatusText: String? = null,
    @ColorRes var wonStatusBgColor: Int = 0
) : ListItem {

    fun isHeader(): Boolean = header
}
