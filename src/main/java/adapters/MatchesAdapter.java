/*
 * Feeds a sticky-header list of matches and inserts ad rows at positions 3, 52 and 102, mapping
 * every other position back to a match index. getCount adds one row per ad position the list can
 * reach, and getItemViewType marks those positions as ads. getView, getHeaderView and getHeaderId
 * each subtract the ad rows that come before a position before they read the match list, so all
 * four methods must agree on the same positions. Headers are grouped by getHeaderId's numeric
 * league id, show a translated league title and a country flag, and report taps to the
 * LiveMatchListener. Match rows report taps to OnMatchClickListener.
 */
package adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import app.ads.CircleTransformation;
import app.ads.AdManager;
import app.ads.StringUtils;

import com.company.betswall.R;

import models.Match;

import listeners.LiveMatchListener;

/**
 * List adapter for matches, grouped under league headers, with ad rows in between.
 */
public class MatchesAdapter extends BaseAdapter implements se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {

	/**
	 * Inflater used to programmatically inflate the list item view
	 */
	public final LayoutInflater inflater;

	/**
	 * Matches to populate the list view
	 */
	public final List matches;

	/**
	 * Used to resolve localized strings, colors and drawable ids for both headers and match rows.
	 */
	public final Context context;

	/**
	 * Receives row taps from getView; when it is null, tapping a row does nothing.
	 */
	public final OnMatchClickListener listener;

	// league header click callback
	public final LiveMatchListener clickCallback;

	/**
	 * Public constructor to initialize the adapter object
	 *
	 * @param matches matches to populate the list items
	 */
    public MatchesAdapter(Context context, ArrayList<Match> matches, OnMatchClickListener listener, LiveMatchListener callBack) {
		// The list is kept by reference, so updateMatches later clears and refills the same list
		// the caller passed in.
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.matches = matches;
		this.listener = listener;
		this.clickCallback = callBack;
	}

    /**
     * Builds the league header row for a position. Like getView and getHeaderId, it shifts the position past
     * the ad rows before reading the match list.
     */
    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        LeagueHeaderViewHolder holder;
        // Header views are inflated and looked up only for a fresh row; a recycled header reuses
        // the holder stored in its tag.
        if(convertView == null) {
            holder = new LeagueHeaderViewHolder();
            convertView = inflater.inflate(R.layout.league_header_view, parent, false);
            holder.headerLayout = (RelativeLayout) convertView.findViewById((R.id.leagueHeaderRL));
            holder.innerLayout = (RelativeLayout) convertView.findViewById((R.id.leagueInnerLayout));
            holder.innerLayout.setClickable(true);
            holder.leagueTitle = (TextView) convertView.findViewById((R.id.leagueTitleTV));
            holder.leagueImage = (ImageView) convertView.findViewById((R.id.leagueImg));
            convertView.setTag(holder);
        }else{
            holder = (LeagueHeaderViewHolder) convertView.getTag();
        }

        // skip the ad rows placed before this position
        int fixedPosition = position;
        // Worked examples: positions 0 to 2 read matches 0 to 2, position 10 reads match 9,
        // position 60 reads match 58 and position 110 reads match 107.
        if (fixedPosition >= 3 && fixedPosition < 52) {
            fixedPosition -= 1;
        } else if (fixedPosition >= 52 && fixedPosition < 102) {
            fixedPosition -= 2;
        } else if (fixedPosition >= 102) {
            fixedPosition -= 3;
        }

        if(matches.get(fixedPosition) != null) {

            final Match match = (Match) matches.get(fixedPosition);
            // The tap listener is rebound on every call so a recycled header opens the standings
            // for the match it now shows.
            holder.innerLayout.setOnClickListener(view -> onMatchClicked(match, view));

            try {
                // A circular 60dp placeholder is requested first (120 px at density 2.0), and the
                // flag lookup below replaces it when it succeeds. Load errors are caught and
                // printed so the header still appears.
                Picasso.get().load(R.drawable.fb).resize((int) (60 * BetsWallApplication.displayMetrics.density),
                        (int) (60 * BetsWallApplication.displayMetrics.density))
                        .centerCrop().transform(new CircleTransformation())
                        .into(holder.leagueImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (match.getLeagueName() != null) {
                String title;
                try {
                    String leagueTitle = match.getLeagueName();
                    // The part before the first colon goes through StringUtils to get a string
                    // resource id, which is localized and joined with a colon to the second part;
                    // anything after a second colon is dropped. A name with no colon, or a key
                    // that doesn't resolve, throws and falls back to the raw league name.
                    String[] splittedTitle = leagueTitle.split(":");
                    title = context.getString(StringUtils.getIntFieldValue(StringUtils.removeWhitespace(splittedTitle[0]))) + ":" + splittedTitle[1];
                } catch (Exception e) {
                    title = match.getLeagueName();
                }
                holder.leagueTitle.setText(title);
                holder.leagueImage.setVisibility(View.VISIBLE);

                try {
                    String url = match.getLeagueCountry();
                    // The league country is turned into a drawable name by
                    // SearchAdapter2.toResourceName and looked up in this package. Any failure is
                    // printed and leaves the placeholder request in place.
                    int resId = context.getResources().getIdentifier(SearchAdapter2.toResourceName(url), "drawable", context.getPackageName());
                    Picasso.get().load(resId).into(holder.leagueImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return convertView;
    }

    /**
     * Triggered when a league header is clicked.
     *
     * @param match the match of the clicked header.
     * @param view  the view clicked
     */
    public final void onMatchClicked(Match match, View view) {
        // Nothing is reported when no callback is set or when the match has no league id.
        if (this.clickCallback != null && match.getLeagueId() != null) {
            this.clickCallback.onStandingsClick(match.getLeagueId(), match.getLeagueName(), match.getLeagueCountry());
        }
    }

    /**
     * Replaces the list contents in place and notifies the list, which then calls getCount and
     * getView again.
     */
    public void updateMatches(final ArrayList<Match> list) {
        matches.clear();
        matches.addAll(list);
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		int count = matches.size();
		// Examples: 2 matches give 2 rows, 10 give 11, 60 give 62 and 150 give 153.
		if (count >= 3 && count < 52) {
			count = count + 1;
		} else if (count >= 52 && count < 101) {
			count = count + 2;
		} else if (count >= 101) {
			count = count + 3;
		}
		return count;
	}

	@Override
	public Object getItem(final int position) {
		return matches.get(position);
	}

	@Override
	public long getHeaderId(int position) {
		// Uses the same shift as getHeaderView, so each row's header id comes from the match that
		// row actually shows.
		if (position >= 3 && position < 52) {
			position -= 1;
		} else if (position >= 52 && position < 102) {
			position -= 2;
		} else if (position >= 102) {
			position -= 3;
		}

		Match match = (Match) matches.get(position);
		// A digit-only league id becomes the header id, e.g. "39" gives 39. Null or non-numeric
		// ids all return 0, so those matches share one header group.
		if (match.getLeagueId() != null && TextUtils.isDigitsOnly(match.getLeagueId())) {
			return Integer.parseInt(match.getLeagueId());
		} else {
			return 0;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows 3, 52 and 102 are ad rows. These positions must stay in step with the offsets in
	 * getCount, getView, getHeaderView and getHeaderId.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 3 || position == 52 || position == 102) {
			return 0;// return ad type
		}
		return 1;// matches
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns (0 for ads, 1 for matches), so a
		// recycled view is reused only for a row of the same type.
		return 2;// 2 view types: matches + ad
	}

    /**
     * Caches a match row's views. scoreColors keeps the score's original text colors so a recycled
     * row can drop the red live color.
     */
    public class MatchViewHolder {
        public TextView homeTeamName;
        public TextView awayTeamName;
        public TextView homeRedCards;
        public TextView minute;
        public TextView score;
        public TextView matchStatus;
        public ColorStateList scoreColors;
    }

    public class AdHolder {
        public View adView;
    }

    public class LeagueHeaderViewHolder{
        public RelativeLayout headerLayout;
        public RelativeLayout innerLayout;
        public TextView leagueTitle;
        public ImageView leagueImage;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		// An ad row starts with its ad view hidden, and AdManager.showAd is called with the row's
		// container on every bind.
		if (viewType == 0) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.layout_ad_large, parent, false);
				AdHolder holder = new AdHolder();
				holder.adView = convertView.findViewById(R.id.layout_ad_large_ad_view);
				holder.adView.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				AdHolder holder = (AdHolder) convertView.getTag();
			}
			AdManager.showAd((ViewGroup) convertView, convertView.getContext(),"HighlighsOfDay Matches", 2);
			return convertView;
		} else {
            MatchViewHolder holder;
            if (convertView == null) {
                convertView = (ViewGroup) inflater.inflate(R.layout.highlights_finished_match_item, null);
                holder = new MatchViewHolder();
                holder.homeTeamName = (TextView) convertView.findViewById(R.id.homeTeamNameTV);
                holder.awayTeamName = (TextView) convertView.findViewById(R.id.awayTeamNameTV);
                holder.homeRedCards = (TextView) convertView.findViewById(R.id.homeTeamRedCardCountTV);
                holder.minute = (TextView) convertView.findViewById(R.id.minuteTV);
                holder.score = (TextView) convertView.findViewById(R.id.msTV);
                holder.matchStatus = (TextView) convertView.findViewById(R.id.matchStatus);
                holder.scoreColors = holder.score.getTextColors();
                convertView.setTag(holder);
            } else {
                holder = (MatchViewHolder) convertView.getTag();
            }

            // skip the ad rows placed before this position
            if (position >= 3 && position < 52) {
                position -= 1;
            } else if (position >= 52 && position < 102) {
                position -= 2;
            } else if (position >= 102) {
                position -= 3;
            }
            //GET ALL VALUES FROM MATCH ARRAY LIST
            final Match match = (Match) matches.get(position);

            if (match != null) {
                //MINUTE TO BE DISPLAY
                if (match.getStatus().equals("2")) {
                    //FT
                    holder.minute.setVisibility(View.GONE);
                    holder.matchStatus.setVisibility(View.VISIBLE);
                    holder.matchStatus.setText(R.string.matchStatusFT);
                } else if (match.getStatus().equals("1")) {
                    //LIVE
                    holder.minute.setVisibility(View.VISIBLE);
                    holder.matchStatus.setVisibility(View.GONE);
                    if (match.getMinute() == null) {
                        holder.minute.setText("");
                    } else if (TextUtils.isDigitsOnly(match.getMinute())) {
                        holder.minute.setText(match.getMinute() + "'");
                    } else if (match.getMinute().equals("HT")) {
                        holder.minute.setText(this.context.getString(R.string.matchStatusHT));// HT
                    } else if (match.getMinute().equals("FT")) {
                        holder.minute.setText(this.context.getString(R.string.matchStatusFT));// FT
                    } else if (match.getMinute().equals("PostP.")) {
                        holder.minute.setText(this.context.getString(R.string.matchStatusPostP));// PostP.
                    } else if (match.getMinute().equals("AET")) {
                        holder.minute.setText(this.context.getString(R.string.matchStatusAet));//AET
                    } else if (match.getMinute().equals("Cancl.")) {
                        holder.minute.setText(this.context.getString(R.string.matchStatusCanceled));// Cancl.
                    }
                }
                //GET ALL ELEMENTS AND SHOW AT THE LIST VIEW
                if (match.getHomeTeamName() != null) {
                    holder.homeTeamName.setText(match.getHomeTeamName());
                }
                if (match.getAwayTeamName() != null) {
                    holder.awayTeamName.setText(match.getAwayTeamName());
                }
                if (match.getHomeScore() != null && match.getAwayScore() != null) {
                    //MATCH STARTED OR LIVE
                    if (match.getStatus().equals("1") || match.getStatus().equals("3") || match.getStatus().equals("4")) {
                        holder.score.setTextColor(this.context.getResources().getColor(R.color.red));
                    } else {
                        holder.score.setTextColor(holder.scoreColors);
                    }

                    holder.score.setText(match.getHomeScore() + " - " + match.getAwayScore());
                }
                // The listener is rebound on each bind so a recycled row reports the match it
                // currently shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMatchClick(match);
                        }
                    }
                });
            }
            return convertView;
        }
	}

	/**
	 * Implemented by the hosting screen and called with the match whose row was tapped.
	 */
	public interface OnMatchClickListener {
		void onMatchClick(Match match);
	}
}
