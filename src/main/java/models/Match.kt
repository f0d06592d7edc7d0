/*
 * Holds one match as Gson reads it from JSON and as Android passes it in a Parcel, with many
 * accessors that give screens other names for the same fields. For example, getHomeFirstSet and
 * getHomeFirstPeriodScore both read homePeriod1Score. Sport and sport type are derived from
 * sportId on each read and are never stored. The Parcel constructor reads the fifty string fields,
 * two flags, the video list, the odds and the selected odd in exactly the order writeToParcel
 * writes them. The companion object supplies the Parcel creator and a date-then-time comparator.
 */
package models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import enums.Sport
import enums.SportType
import p1.Odd
import java.util.function.Supplier

/**
 * One match as the match lists, the match detail and the fixtures deliver it. Scores, minutes and
 * flags are the server's strings; sportId is the number of the sport (1 football, 2 basketball,
 * 3 tennis). Basketball quarters and tennis sets share the period fields. selectedOdd is the odd
 * the user picked on this match; it is not part of the JSON.
 */
@Keep
class Match() : Parcelable {

    /**
     * Also returned by getName and getRequestTag, so the three always agree.
     */
    @SerializedName("matchId")
    var matchId: String? = null

    /**
     * sport and sportType are recomputed from this on every read, so changing it changes both.
     */
    @SerializedName("sportId")
    var sportId: String? = null

    @SerializedName("status")
    var status: String? = null

    @SerializedName("liveStatus")
    var liveStatus: String? = null

    @SerializedName("minute")
    var minute: String? = null

    @SerializedName("periodMinute")
    var periodMinute: String? = null

    @SerializedName("date")
    var date: String? = null

    /**
     * setFormattedTime overwrites this with display text, and dateComparator then sorts on that
     * text.
     */
    @SerializedName("time")
    var time: String? = null

    @SerializedName("startTime")
    var startTime: String? = null

    @SerializedName("homeTeamId")
    var homeTeamId: String? = null

    @SerializedName("homeTeamName")
    var homeTeamName: String? = null

    @SerializedName("homeImageName")
    var homeImageName: String? = null

    @SerializedName("awayTeamId")
    var awayTeamId: String? = null

    @SerializedName("awayTeamName")
    var awayTeamName: String? = null

    @SerializedName("awayImageName")
    var awayImageName: String? = null

    @SerializedName("homeScore")
    var homeScore: String? = null

    @SerializedName("awayScore")
    var awayScore: String? = null

    @SerializedName("homeHalfTimeScore")
    var homeHalfTimeScore: String? = null

    @SerializedName("awayHalfTimeScore")
    var awayHalfTimeScore: String? = null

    @SerializedName("homePeriod1Score")
    var homePeriod1Score: String? = null

    @SerializedName("homePeriod2Score")
    var homePeriod2Score: String? = null

    @SerializedName("homePeriod3Score")
    var homePeriod3Score: String? = null

    @SerializedName("homePeriod4Score")
    var homePeriod4Score: String? = null

    @SerializedName("homePeriod5Score")
    var homePeriod5Score: String? = null

    @SerializedName("awayPeriod1Score")
    var awayPeriod1Score: String? = null

    @SerializedName("awayPeriod2Score")
    var awayPeriod2Score: String? = null

    @SerializedName("awayPeriod3Score")
    var awayPeriod3Score: String? = null

    @SerializedName("awayPeriod4Score")
    var awayPeriod4Score: String? = null

    @SerializedName("awayPeriod5Score")
    var awayPeriod5Score: String? = null

    @SerializedName("homeRedCards")
    var homeRedCards: String? = null

    @SerializedName("awayRedCards")
    var awayRedCards: String? = null

    @SerializedName("homeServe")
    var homeServe: String? = null

    @SerializedName("awayServe")
    var awayServe: String? = null

    @SerializedName("homePoints")
    var homePoints: String? = null

    @SerializedName("awayPoints")
    var awayPoints: String? = null

    @SerializedName("leagueId")
    var leagueId: String? = null

    /**
     * setLeagueTitle overwrites this, and getEvent copies it into the event's league.
     */
    @SerializedName("leagueName")
    var leagueName: String? = null

    @SerializedName("leagueCountry")
    var leagueCountry: String? = null

    @SerializedName("leagueLogo")
    var leagueLogo: String? = null

    @SerializedName("countryId")
    var countryId: String? = null

    @SerializedName("flagName")
    var flagName: String? = null

    @SerializedName("matchCode")
    var matchCode: String? = null

    @SerializedName("referee")
    var referee: String? = null

    @SerializedName("stadium")
    var stadium: String? = null

    @SerializedName("savesHome")
    var savesHome: String? = null

    @SerializedName("savesAway")
    var savesAway: String? = null

    @SerializedName("statisticsStatus")
    var statisticsStatus: String? = null

    @SerializedName("priority")
    var priority: String? = null

    @SerializedName("languageCode")
    var languageCode: String? = null

    @SerializedName("headerDate")
    var headerDate: String? = null

    /**
     * Read from the JSON key "live" and parceled as a single byte.
     */
    @SerializedName("live")
    var isLive: Boolean = false

    /**
     * Private with no setter, so only JSON (through Gson's field access) or a Parcel can set it.
     * hasLiveOdds reads it.
     */
    @SerializedName("hasLiveOdds")
    private var liveOdds: Boolean = false

    @SerializedName("videoUrls")
    var videoUrls: ArrayList<String>? = null

    @SerializedName("odds")
    var odds: ArrayList<Odd>? = null

    /**
     * Kotlin marks the backing field transient, which Gson skips, so it never comes from or goes
     * into JSON. It is still written to the Parcel last, so a picked odd survives being passed
     * between screens.
     */
    @Transient
    var selectedOdd: Odd? = null

    /**
     * Delegates to this() so every property starts at null or false before the reads below
     * overwrite it. Reads must mirror writeToParcel exactly: reading the isLive byte where a
     * string is expected would shift every later field.
     */
    constructor(parcel: Parcel) : this() {
        matchId = parcel.readString()
        sportId = parcel.readString()
        status = parcel.readString()
        liveStatus = parcel.readString()
        minute = parcel.readString()
        periodMinute = parcel.readString()
        date = parcel.readString()
        time = parcel.readString()
        startTime = parcel.readString()
        homeTeamId = parcel.readString()
        homeTeamName = parcel.readString()
        homeImageName = parcel.readString()
        awayTeamId = parcel.readString()
        awayTeamName = parcel.readString()
        awayImageName = parcel.readString()
        homeScore = parcel.readString()
        awayScore = parcel.readString()
        homeHalfTimeScore = parcel.readString()
        awayHalfTimeScore = parcel.readString()
        homePeriod1Score = parcel.readString()
        homePeriod2Score = parcel.readString()
        homePeriod3Score = parcel.readString()
        homePeriod4Score = parcel.readString()
        homePeriod5Score = parcel.readString()
        awayPeriod1Score = parcel.readString()
        awayPeriod2Score = parcel.readString()
        awayPeriod3Score = parcel.readString()
        awayPeriod4Score = parcel.readString()
        awayPeriod5Score = parcel.readString()
        homeRedCards = parcel.readString()
        awayRedCards = parcel.readString()
        homeServe = parcel.readString()
        awayServe = parcel.readString()
        homePoints = parcel.readString()
        awayPoints = parcel.readString()
        leagueId = parcel.readString()
        leagueName = parcel.readString()
        leagueCountry = parcel.readString()
        leagueLogo = parcel.readString()
        countryId = parcel.readString()
        flagName = parcel.readString()
        matchCode = parcel.readString()
        referee = parcel.readString()
        stadium = parcel.readString()
        savesHome = parcel.readString()
        savesAway = parcel.readString()
        statisticsStatus = parcel.readString()
        priority = parcel.readString()
        languageCode = parcel.readString()
        headerDate = parcel.readString()
        // Turns the byte back into a Boolean; any nonzero byte counts as true.
        isLive = parcel.readByte() != 0.toByte()
        liveOdds = parcel.readByte() != 0.toByte()
        // A list written as null comes back as null.
        videoUrls = parcel.createStringArrayList()
        // Rebuilds each odd with Odd's own creator.
        odds = parcel.createTypedArrayList(Odd.CREATOR)
        // Uses Odd's class loader. Reads null when no odd had been selected before parceling.
        selectedOdd = parcel.readParcelable(Odd::class.java.classLoader)
    }

    /**
     * Computed on each access from the current sportId and not parceled.
     */
    val sport: Sport?
        get() = Sport.of(sportId)

    val sportType: SportType?
        get() = SportType.of(sportId)

    /**
     * The only read access to the private liveOdds flag.
     */
    fun hasLiveOdds(): Boolean = liveOdds

    fun getMatchDate(): String? = date

    fun getMatchStatus(): String? = status

    fun getHomeTeam(): String? = homeTeamName

    /** A pending bet is named by its match id (BetsWallUtils.findBetByName). */
    fun getName(): String? = matchId

    /**
     * Same value as getName; both follow matchId.
     */
    fun getRequestTag(): String? = matchId

    fun getHomeRedCard(): String? = homeRedCards

    fun getAwayRedCard(): String? = awayRedCards

    /**
     * The period getters map first and second to the period 1 and period 2 fields. The set getters
     * below read the same five fields on each side.
     */
    fun getHomeFirstPeriodScore(): String? = homePeriod1Score

    fun getHomeSecondPeriodScore(): String? = homePeriod2Score

    fun getAwayFirstPeriodScore(): String? = awayPeriod1Score

    fun getAwaySecondPeriodScore(): String? = awayPeriod2Score

    fun getHomeFirstSet(): String? = homePeriod1Score

    fun getHomeSecondSet(): String? = homePeriod2Score

    fun getHomeThirdSet(): String? = homePeriod3Score

    fun getHomeFourthSet(): String? = homePeriod4Score

    fun getHomeFifthSet(): String? = homePeriod5Score

    fun getAwayFirstSet(): String? = awayPeriod1Score

    fun getAwaySecondSet(): String? = awayPeriod2Score

    fun getAwayThirdSet(): String? = awayPeriod3Score

    fun getAwayFourthSet(): String? = awayPeriod4Score

    fun getAwayFifthSet(): String? = awayPeriod5Score

    /**
     * Overwrites leagueName in place, which also changes what later getEvent calls return.
     */
    fun setLeagueTitle(title: String?) {
        leagueName = title
    }

    /**
     * Replaces the time that came from JSON, which also changes how dateComparator orders this
     * match.
     */
    fun setFormattedTime(formattedTime: String?) {
        time = formattedTime
    }

    /**
     * Stores the given odd. getOdd and getType both read through it, so both return null until an
     * odd is set.
     */
    fun setOdd(odd: Odd?) {
        selectedOdd = odd
    }

    /** The value of the selected odd. */
    fun getOdd(): String? = selectedOdd?.value

    /** The outcome of the selected odd (its name). */
    fun getType(): String? = selectedOdd?.name

    /**
     * Builds a new Event on each call from the current values. An Event made earlier does not
     * follow later changes to the match.
     */
    fun getEvent(): Event = Event(homeTeamName, awayTeamName, date, leagueName)

    /** The teams, date and league of the match, as a bet's details show them. */
    class Event(val homeTeam: String?, val awayTeam: String?, val date: String?, val league: String?)

    /**
     * Writes in a fixed order that the Parcel constructor mirrors. A new field must be added at
     * the same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(matchId)
        parcel.writeString(sportId)
        parcel.writeString(status)
        parcel.writeString(liveStatus)
        parcel.writeString(minute)
        parcel.writeString(periodMinute)
        parcel.writeString(date)
        parcel.writeString(time)
        parcel.writeString(startTime)
        parcel.writeString(homeTeamId)
        parcel.writeString(homeTeamName)
        parcel.writeString(homeImageName)
        parcel.writeString(awayTeamId)
        parcel.writeString(awayTeamName)
        parcel.writeString(awayImageName)
        parcel.writeString(homeScore)
        parcel.writeString(awayScore)
        parcel.writeString(homeHalfTimeScore)
        parcel.writeString(awayHalfTimeScore)
        parcel.writeString(homePeriod1Score)
        parcel.writeString(homePeriod2Score)
        parcel.writeString(homePeriod3Score)
        parcel.writeString(homePeriod4Score)
        parcel.writeString(homePeriod5Score)
        parcel.writeString(awayPeriod1Score)
        parcel.writeString(awayPeriod2Score)
        parcel.writeString(awayPeriod3Score)
        parcel.writeString(awayPeriod4Score)
        parcel.writeString(awayPeriod5Score)
        parcel.writeString(homeRedCards)
        parcel.writeString(awayRedCards)
        parcel.writeString(homeServe)
        parcel.writeString(awayServe)
        parcel.writeString(homePoints)
        parcel.writeString(awayPoints)
        parcel.writeString(leagueId)
        parcel.writeString(leagueName)
        parcel.writeString(leagueCountry)
        parcel.writeString(leagueLogo)
        parcel.writeString(countryId)
        parcel.writeString(flagName)
        parcel.writeString(matchCode)
        parcel.writeString(referee)
        parcel.writeString(stadium)
        parcel.writeString(savesHome)
        parcel.writeString(savesAway)
        parcel.writeString(statisticsStatus)
        parcel.writeString(priority)
        parcel.writeString(languageCode)
        parcel.writeString(headerDate)
        // Booleans go out as one byte, 1 or 0, matching the readByte checks.
        parcel.writeByte(if (isLive) 1 else 0)
        parcel.writeByte(if (liveOdds) 1 else 0)
        // A null list is written so that createStringArrayList returns null.
        parcel.writeStringList(videoUrls)
        parcel.writeTypedList(odds)
        // Written last, after the odds, so a selected odd travels with the match even though JSON
        // drops it.
        parcel.writeParcelable(selectedOdd, flags)
    }

    /**
     * No file descriptors are carried, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Match> = object : Parcelable.Creator<Match> {
            override fun createFromParcel(parcel: Parcel): Match {
                return Match(parcel)
            }

            override fun newArray(size: Int): Array<Match?> {
                // Returns an array of nulls for Android to fill.
                return arrayOfNulls(size)
            }
        }

        /** Sorts by date, then time, so that matches of one day stay together. */
        @JvmField
        val BY_DATE: Supplier<Comparator<Match>> = Supplier { dateComparator() }

        /**
         * Compares date strings first and times only when the dates are equal, using string order
         * with null before any value. For two matches on one date at "09:30" and "18:00", "09:30"
         * sorts first because "0" precedes "1". BY_DATE builds a new comparator on each get.
         */
        fun dateComparator(): Comparator<Match> =
            compareBy<Match>({ it.date }, { it.time })
    }
}
