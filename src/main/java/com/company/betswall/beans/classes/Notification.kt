/*
 * Holds one push notification as Gson parses it from JSON, one property per JSON key. Every text
 * property is nullable, so a key that is missing or null in the JSON reads as null. isRead is the
 * only var and the only non-null property, so the read state can be changed on an instance after
 * parsing. The companion object defines the type codes as decimal strings and gives each one a
 * readable channel name.
 */
package com.company.betswall.beans.classes

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep stops release-build shrinking from renaming or removing this class and its annotated
 * fields, so they still match the JSON keys named in SerializedName.
 */
@Keep
data class Notification(
    @SerializedName("pushId")
    val pushId: String?,
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("objectId")
    val objectId: String?,
    @SerializedName("pushType")
    val pushType: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("sendDate")
    val sendDate: String?,
    @SerializedName("objectType")
    val objectType: String?,
    @SerializedName("relatedUserId")
    val relatedUserId: String?,
    @SerializedName("expr1")
    val expr1: String?,
    @SerializedName("expr2")
    val expr2: String?,
    @SerializedName("expr3")
    val expr3: String?,
    @SerializedName("expr4")
    val expr4: String?,
    @SerializedName("expr5")
    val expr5: String?,
    @SerializedName("expr6")
    val expr6: String?,
    @SerializedName("expr7")
    val expr7: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("language")
    val language: String?,
    @SerializedName("isRead")
    var isRead: Boolean
) {
    /**
     * The codes are strings rather than ints, so they must be compared with string values: the
     * string "1" matches TYPE_MATCH_FINISH, while the number 1 never does.
     */
    companion object {
        const val TYPE_MATCH_FINISH = "1"
        const val TYPE_COUPON_WON = "2"
        const val TYPE_GOAL = "3"
        const val TYPE_COUPON_LIKE = "4"
        const val TYPE_COUPON_SHARE = "5"
        const val TYPE_COUPON_COMMENT = "6"
        const val TYPE_USER_FOLLOW = "7"
        const val TYPE_MATCH_STARTED = "8"
        const val TYPE_MATCH_HALF_TIME = "9"
        const val TYPE_MATCH_SECOND_PERIOD_STARTED = "10"
        const val TYPE_MATCH_RED_CARD = "11"
        const val TYPE_MONEY_UPDATE = "12"
        const val TYPE_BETTING_TIPS_OF_BW = "17"
        const val TYPE_COUPONS_OF_BW = "18"
        const val TYPE_MISSED_PENALTY = "19"
        const val TYPE_GOAL_DISALLOWED = "20"
        const val TYPE_RISK_COUPONS = "21"
        const val TYPE_WON_BOMB_COUPONS = "22"
        const val TYPE_GENERAL = "99"
        /**
         * This constant is listed after TYPE_GENERAL but is still its own code; where it sits only
         * changes its place in the map below.
         */
        const val TYPE_PREVIOUS_COMMENT = "16"
        const val TYPE_GOLDEN_DOUBLE_COUPONS = "23"

        /**
         * Each of the 21 codes declared above has exactly one entry here. mapOf keeps insertion
         * order, so iterating the map yields the channels in this listed order, with "16" coming
         * after "99". Looking up a code with no entry, such as "13", returns null.
         */
        val notificationChannelNames = mapOf(
            TYPE_MATCH_FINISH to "Finished Match Notifications With Sound",
            TYPE_COUPON_WON to "Won Coupon Notifications",
            TYPE_GOAL to "Goal Notifications With Sound",
            TYPE_COUPON_LIKE to "Coupon Like Notifications",
            TYPE_COUPON_SHARE to "Shared Coupon Notifications",
            TYPE_COUPON_COMMENT to "Commented Coupon Notifications",
            TYPE_USER_FOLLOW to "Followed User Notifications",
            TYPE_MATCH_STARTED to "Started Match Notifications With Sound",
            TYPE_MATCH_HALF_TIME to "Match Half Time Notifications With Sound",
            TYPE_MATCH_SECOND_PERIOD_STARTED to "Match Second Half Notifications With Sound",
            TYPE_MATCH_RED_CARD to "Red Card Notifications",
            TYPE_MONEY_UPDATE to "Money Updated Notifications",
            TYPE_BETTING_TIPS_OF_BW to "Betting Tips of BW",
            TYPE_COUPONS_OF_BW to "Coupons of BW",
            TYPE_MISSED_PENALTY to "Missed Penalty",
            TYPE_GOAL_DISALLOWED to "Goal Disallowed",
            TYPE_RISK_COUPONS to "Risk Coupons",
            TYPE_WON_BOMB_COUPONS to "Won Bomb Coupons",
            TYPE_GENERAL to "Default Notifications",
            TYPE_PREVIOUS_COMMENT to "Previous Comment",
            TYPE_GOLDEN_DOUBLE_COUPONS to "Golden Double Coupons"
        )

        /**
         * The channel names, under the name the messaging service reads them by.
         */
        val compName: Map<String, String>
            get() = notificationChannelNames
    }
}
