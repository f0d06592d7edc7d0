/*
 * A player-off list row, which can also serve as a header, exposed as a ListItem.
 */
package com.company.betswall.beans.classes

import androidx.annotation.Keep
import adapter.ListItem

@Keep
data class PlayerOff(
    val name: String?,
    val status: String?,
    val offType: Int,
    val isHeader: Boolean
) : ListItem
