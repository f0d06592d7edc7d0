/*
 * Binds a mixed list to a RecyclerView, where LinearLayout entries become ad slots and all other
 * entries become match-odds rows. getItemViewType picks code 1 or 2 from the entry's class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder by that
 * same split, so the three must stay in agreement. Rows are filled from a BwCouponLine and open
 * the match detail screen on tap, while ad slots reparent their container and the ad view into the
 * recycled item view.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import com.company.betswall.MatchDetailActivity
import com.company.betswall.beans.classes.BwCouponLine
import com.company.betswall.customcomponent.OddsLayout
import com.safedk.android.utils.Logger
import com.squareup.picasso.Picasso
import com.company.betswall.R
import formatting.DateFormatter

class MostPlayedOddsAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Looks up every row widget once per inflated view so binding only sets values; the context
     * serves resources, odd localization and starting activities.
     */
    private class OddsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val context: Context = view.context
        val homeTeamText: TextView = view.findViewById(R.id.mostPlayedOddsRow_coupon_home_team_text)
        val awayTeamText: TextView = view.findViewById(R.id.mostPlayedOddsRow_coupon_away_team_text)
        val oddText: TextView = view.findViewById(R.id.mostPlayedOddsRow_coupon_odd_text)
        val predictText: TextView = view.findViewById(R.id.mostPlayedOddsRow_coupon_predict_text)
        val startTimeText: TextView = view.findViewById(R.id.mostPlayedOddsRow_country_match_start_time_text)
        val startDateText: TextView = view.findViewById(R.id.mostPlayedOddsRow_country_match_start_date_text)
        val probabilityText: TextView = view.findViewById(R.id.mostPlayedOddsRow_probability_text_input)
        val flagImage: ImageView = view.findViewById(R.id.mostPlayedOddsRow_country_flag_image)
        val sportTypeImage: ImageView = view.findViewById(R.id.imageViewSportTypeMostPlayedOdds)
        val numberText: TextView = view.findViewById(R.id.mostPlayedOdds_number)
        val rowLayout: LinearLayout = view.findViewById(R.id.mostPlayedOddsRow_layout)
    }

    private class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {}

    private lateinit var bwCouponLineViews: List<Any>  //List of BwCouponLine and ad banner

    /**
     * Keeps the given list by reference; because the property is lateinit, count and bind calls
     * throw until it is assigned here.
     */
    constructor(bwCouponLineView: List<Any>) : this() {
        this.bwCouponLineViews = bwCouponLineView
    }

    override fun getItemCount(): Int {
        return bwCouponLineViews.size
    }

    /**
     * Codes must match onCreateViewHolder; an entry that is neither an ad container nor a
     * BwCouponLine still gets a row holder, which binding then leaves untouched.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            bwCouponLineViews[position] is LinearLayout -> {
                1 //ad view type layout
            }

            else -> {
                2 //OddsViewHolder type layout
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val couponLine = bwCouponLineViews[position]

        if(couponLine is BwCouponLine) {
            val oddsHolder = holder as OddsViewHolder

            // Names over 12 characters keep their first 12 plus a dot, so a 15-character name
            // shows as 13 characters.
            oddsHolder.homeTeamText.text = if (couponLine.homeTeam.length > 12) couponLine.homeTeam.substring(0, 12) + "." else couponLine.homeTeam
            oddsHolder.awayTeamText.text = if (couponLine.awayTeam.length > 12) couponLine.awayTeam.substring(0, 12) + "." else couponLine.awayTeam
            oddsHolder.oddText.text = couponLine.oddValue
            oddsHolder.predictText.text = OddsLayout.localizeOdd(oddsHolder.context, couponLine.oddName)
            oddsHolder.startTimeText.text = DateFormatter.formatTime(couponLine.matchDateTime)
            oddsHolder.startDateText.text = DateFormatter.formatDate(couponLine.matchDateTime)
            // The percent sign goes before the rate, so a rate of 45 shows as "%45".
            oddsHolder.probabilityText.text = "%" + couponLine.rate

            try {
                // The flag is a drawable found by the name derived from flagImgUrl; getIdentifier
                // returns 0 for an unknown name.
                Picasso.get().load(oddsHolder.context.resources.getIdentifier(SearchAdapter2.toResourceName(couponLine.flagImgUrl),
                                                                             "drawable",
                                                                             oddsHolder.context.packageName))
                                                                             .into(oddsHolder.flagImage)
            } catch (e: Exception) {
                // On failure the pending load for this recycled view is cancelled and the image
                // cleared, so no flag from an earlier binding lingers.
                e.printStackTrace()
                Picasso.get().cancelRequest(oddsHolder.flagImage)
                oddsHolder.flagImage.setImageDrawable(null)
            }

            //sport type icon, hidden when the line has no type
            if (couponLine.sType.isNotEmpty()) {
                oddsHolder.sportTypeImage.visibility = View.VISIBLE
                // Only "1" gets its own icon; any other non-empty value uses the default.
                if (couponLine.sType == "1") {
                    oddsHolder.sportTypeImage.setImageResource(R.drawable.sportTypeOne)
                } else {
                    oddsHolder.sportTypeImage.setImageResource(R.drawable.sportTypeDefault)
                }
            } else {
                oddsHolder.sportTypeImage.visibility = View.GONE
            }

            oddsHolder.numberText.text = "${couponLine.lineNumber}."
            // Each bind replaces the listener, so a recycled row opens the line it currently
            // shows.
            oddsHolder.rowLayout.setOnClickListener{ openMatchDetail(holder ,couponLine, it) }
        }else if(couponLine is LinearLayout){
            val adBannerHolder = holder  as AdViewHolder

            val mLayout : ViewGroup = adBannerHolder.itemView as ViewGroup
            if(mLayout.childCount>0) mLayout.removeAllViews()

            // A view can have only one parent and addView throws otherwise, so the container is
            // first taken from any earlier slot.
            if(couponLine.parent!=null)
                (couponLine.parent as ViewGroup).removeView(couponLine)

            // The ad view is moved, not copied, so if it is the same instance each time, only the
            // most recently bound ad slot shows it.
            val mAdView = AdManager.getMrecAd()
            // The shared MREC ad is detached from any current parent and then moved into this
            // layout.
            if(mAdView.parent!=null) {
                (mAdView.parent as ViewGroup).removeView(mAdView)
            }
            couponLine.addView(mAdView)

            mLayout.addView(couponLine)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_ad_large, parent, false)
                return AdViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.most_played_odds_row, parent, false)
                return OddsViewHolder(view)
            }
        }
    }

    /**
     * Only the match id is passed, under the "matchId" key.
     */
    private fun openMatchDetail(holder: RecyclerView.ViewHolder, lineView: Any, view: View){
        val viewHolder = holder as OddsViewHolder
        val couponLine = lineView as BwCouponLine
        val intent = Intent(viewHolder.context, MatchDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable("matchId", couponLine.matchId)
        intent.putExtras(bundle)
        startActivitySafely(viewHolder.context, intent)
    }

    companion object {
        // logs the call and skips a null intent before starting the activity
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
