/*
 * Feeds a sticky-header list with one row per Match plus up to three ad rows, choosing among ad,
 * tennis, finished, in-progress and not-started layouts. Each lookup that takes a list position
 * (header id, header view, item type, row view) first subtracts the number of ad slots before it
 * to reach a match index, so these ranges and getCount have to move together. Row views are reused
 * through holder objects stored in the view tag, and binding rewrites most visibility, text and
 * colour because a recycled view keeps whatever the previous match set. Favourite toggles and odd
 * taps change shared application state (pendingList and cachedMap) and then notify the listeners
 * passed to the constructor.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.customcomponent.TennisSetScoreView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

import enums.SportType;

import formatting.DateFormatter;

import listeners.LiveMatchListener;
import listeners.ClickHandler;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import models.Match;
import p1.Odd;

import com.company.betswall.R;

import app.ads.AdManager;
import app.ads.BetDetailsMapper;
import app.ads.BetsWallUtils;
import app.ads.CircleTransformation;
import app.ads.ScoreChangeType;
import app.ads.ScoreTracker;
import app.ads.StringUtils;

/**
 * Adapter for displaying sports matches in a list view
 */
public class LiveMatchAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Supplies string and colour resources, drawable lookups by name, the package name for
     * getIdentifier, and the context handed to checkMatchLimit; the inflater below is built from
     * it once.
     */
    public final Context context;
    /**
     * Created once in the constructor and reused for every tennis, finished, live and not-started
     * row; the ad and header rows inflate through it or through the parent's context.
     */
    public final LayoutInflater inflater;
    /**
     * Kept by reference exactly as passed in, so items the caller adds, removes or edits appear
     * after notifyDataSetChanged. Elements are cast to Match on each read; the match index is
     * always the row position minus the ad slots before it.
     */
    public final List matches;
    /**
     * Called directly by the three favourite toggles with no null check, so it must be non-null
     * whenever a favourite layout can be tapped. The action argument is "1" after the match joined
     * pendingList and "0" after it left.
     */
    public final FavoriteListener favoriteListener;
    /**
     * Receives the match id and isLive flag from taps on tennis, finished, live and not-started
     * rows; when null, those taps do nothing. Ad rows and headers never reach it.
     */
    public final ClickHandler matchClickListener;
    /**
     * Notified after an odd is selected or deselected and cachedMap has already been updated, so
     * the owner reads the new state when it reacts; null is allowed and simply skips the call.
     */
    public final ChangeListener changeListener;
    /**
     * Used only by league headers, and only in league modes, to report the league id, name and
     * flag name; may be null.
     */
    public final LiveMatchListener betClickListener;
    /**
     * Selects the header style: 0, 3 and 4 group rows by league with a logo, localised title and
     * standings tap, while any other value groups by date with the logo hidden. The constructor
     * always overwrites this default.
     */
    public int mode = 0;
    /**
     * Latches after the first ad row is bound, so AdManager.showAd runs at most once for this
     * adapter instance even though up to three ad rows exist and ad views get recycled. Nothing in
     * this class sets it back to false.
     */
    public boolean adTracked = false;

    /**
     * Interface for handling favorite toggle events
     */
    public interface FavoriteListener {
        /**
         * action is the string "1" when the match has just been added to pendingList and "0" when
         * it has just been removed; the favourite image has already been swapped before this call.
         */
        void onFavoriteChanged(Match match, String action);
    }

    /**
     * Interface for handling bet changes
     */
    public interface ChangeListener {
        /**
         * Carries no arguments, so a listener must read match.getSelectedOdd or cachedMap itself
         * to learn what changed.
         */
        void onSelectionChanged();
    }

    /**
     * Only stores references; nothing is copied or validated. mode accepts any int, and values
     * outside 0, 3 and 4 fall into the date-header branch of getHeaderView and the date branch of
     * getHeaderId.
     */
    public LiveMatchAdapter(Context context, ArrayList matches, int mode, FavoriteListener favoriteListener, ClickHandler matchClickListener, ChangeListener changeListener, LiveMatchListener betClickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.matches = matches;
        this.favoriteListener = favoriteListener;
        this.matchClickListener = matchClickListener;
        this.changeListener = changeListener;
        this.betClickListener = betClickListener;
        this.mode = mode;
    }

    /**
     * Helper class for league header views
     */
    public static class LeagueHeaderHolder {
        /**
         * Built once per inflated header and stored in its tag, so a recycled header skips the
         * findViewById lookups.
         */
        public RelativeLayout headerLayout;
        /**
         * innerLayout, not headerLayout, receives the standings click listener, so only taps
         * inside the inner area open standings.
         */
        public RelativeLayout innerLayout;
        /**
         * Receives either the localised league title or the formatted date, depending on mode.
         */
        public TextView titleView;
        public ImageView logoView;
    }

    /**
     * Helper class for match item views
     */
    public static class MatchHolder {
        /**
         * One holder class serves the finished, live and not-started layouts. Each layout fills
         * only the fields it binds, so the rest stay null; the live colouring and resetRowColors
         * null-check every view they touch for that reason.
         */
        public TextView homeTeamName;
        public TextView homeRedCards;
        public TextView awayTeamName;
        public TextView awayRedCards;
        public TextView minuteView;
        public TextView scoreView;
        public TextView timeView;
        /**
         * The three rate views and their layouts exist only in the not-started holders; the draw
         * pair is hidden for two-way sports.
         */
        public TextView homeWinRateView;
        public TextView drawRateView;
        public TextView awayWinRateView;
        public TextView matchStatusView;
        public TextView liveTagView;
        public LinearLayout favoriteLayout;
        public LinearLayout homeWinRateLayout;
        public LinearLayout drawRateLayout;
        public LinearLayout awayWinRateLayout;
        public LinearLayout homeIconLayout;
        public LinearLayout awayIconLayout;
        public LinearLayout minuteLiveLayout;
        public ImageView favoriteImage;
        public ImageView homeGoalIcon;
        public ImageView awayGoalIcon;
    }

    /**
     * Helper class for tennis match views
     */
    public static class TennisHolder {
        /**
         * Holds both sides of a tennis row: final score, five set views, current game points,
         * serve markers and the favourite controls.
         */
        public TextView statusText;
        public TextView homePlayer;
        public TextView awayPlayer;
        /**
         * Final-score views are switched with setType: 1 while the match is in progress, 2 when
         * finished or cancelled.
         */
        public TennisSetScoreView homeFinalScore;
        public TennisSetScoreView awayFinalScore;
        public TennisSetScoreView homeFirstSet;
        public TennisSetScoreView awayFirstSet;
        public TennisSetScoreView homeSecondSet;
        public TennisSetScoreView awaySecondSet;
        public TennisSetScoreView homeThirdSet;
        public TennisSetScoreView awayThirdSet;
        public TennisSetScoreView homeFourthSet;
        public TennisSetScoreView awayFourthSet;
        public TennisSetScoreView homeFifthSet;
        public TennisSetScoreView awayFifthSet;
        /**
         * Set-point views and their layout are shown only while the status is "1"; finished and
         * cancelled matches hide the layout.
         */
        public TennisSetScoreView homeSetPoints;
        public TennisSetScoreView awaySetPoints;
        /**
         * At most one serve marker is visible: home if getHomeServe is "1", otherwise away if
         * getAwayServe is "1", else neither.
         */
        public ImageView homeServeImage;
        public ImageView awayServeImage;
        /**
         * Visibility of this layout is toggled by status, together with favoriteLayout below.
         */
        public LinearLayout setPointsLayout;
        public LinearLayout favoriteLayout;
        public ImageView favoriteImage;
    }

    /**
     * Binds the sticky header for a list position. The position is mapped to a match with the same
     * ad-slot offsets the rows use, then the header shows either the league (logo, localised
     * title, standings tap) or the date, depending on mode. An index past the list or a null match
     * returns the recycled header unchanged.
     */
    @Override
    public View getHeaderView(int sectionIndex, View convertView, ViewGroup parent) {
        // Reuses the LeagueHeaderHolder from the tag when the library passes a recycled header;
        // otherwise inflates and caches one.
        LeagueHeaderHolder holder = null;
        
        if (convertView == null) {
            holder = new LeagueHeaderHolder();
            View view = inflater.inflate(R.layout.league_header_view, parent, false);
            
            holder.headerLayout = (RelativeLayout)view.findViewById(R.id.leagueHeaderRL);
            holder.innerLayout = (RelativeLayout)view.findViewById(R.id.leagueInnerLayout);
            holder.titleView = (TextView)view.findViewById(R.id.leagueTitleTV);
            holder.logoView = (ImageView)view.findViewById(R.id.leagueImg);
            
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (LeagueHeaderHolder)convertView.getTag();
        }

        // Adjust position for ad slots
        int adjustedPosition = sectionIndex;
        // An ad position also maps to the match before it: index 3 becomes 2, the same match as
        // row 2, so the ad row takes that row's header and stays inside its section. The same
        // applies at 52 → 50 and 102 → 99.
        if (sectionIndex >= 3 && sectionIndex < 52) {
            adjustedPosition = sectionIndex - 1;
        } else if (sectionIndex >= 52 && sectionIndex < 102) {
            adjustedPosition = sectionIndex - 2;
        } else if (sectionIndex >= 102) {
            adjustedPosition = sectionIndex - 3;
        }

        // Bounds and null check together keep the cast and the getters below from running on a
        // missing match.
        if (adjustedPosition < matches.size() && matches.get(adjustedPosition) != null) {
            final Match match = (Match)matches.get(adjustedPosition);
            
            // Load placeholder shape into league logo
            try {
                // Loading the placeholder first replaces whatever logo the recycled header showed,
                // before the real logo load below replaces the placeholder in turn.
                RequestCreator creator = Picasso.get().load(R.drawable.empty_shape);
                float density = BetsWallApplication.displayMetrics.density;
                // The size is 60 dp in pixels: at density 3.0 it is 180, so the placeholder is
                // resized to 180×180, centre-cropped and cut to a circle.
                int size = (int)(60.0f * density);
                creator.resize(size, size).centerCrop().transform(new CircleTransformation()).into(holder.logoView);
            } catch (Exception e) {
                // A failure only logs; the title and logo steps below still run.
                Log.e("LiveMatchAdapter", "Live Match Adapter Error");
            }

            // Handle different match display modes
            if (mode == 0 || mode == 3 || mode == 4) {
                if (match.getLeagueName() != null) {
                    try {
                        // The split uses ':' or '-' as separators. For "England: Premier League"
                        // the first part, with whitespace removed, goes through
                        // StringUtils.getIntFieldValue, and that int is used as a string resource
                        // id. The resulting string is joined to the second part with a colon.
                        String[] parts = match.getLeagueName().split("[:\\-]");
                        int resourceId = StringUtils.getIntFieldValue(StringUtils.removeWhitespace(parts[0]));
                        String leagueName = context.getString(resourceId) + ":" + parts[1];
                        holder.titleView.setText(leagueName);
                    } catch (Exception e) {
                        // Any failure in the lookup above falls back to the raw league name. That
                        // covers a name with no separator (parts[1] out of range), a name with no
                        // matching field, and a bad resource id.
                        holder.titleView.setText(match.getLeagueName());
                    }
                    
                    // Set visible on each bind because the date branch of a recycled header may
                    // have left it INVISIBLE.
                    holder.logoView.setVisibility(View.VISIBLE);
                    
                    // Load league logo based on sport type
                    if (match.getSportType() == SportType.TENNIS) {
                        String logoResource;
                        // Tennis leagues get no country flag. The drawable name is chosen from
                        // whether the league name contains "Double" and from the flag name, then
                        // resolved by name through getIdentifier.
                        if (match.getLeagueName().contains("Double")) {
                            logoResource = "women.png".equals(match.getFlagName()) ? "r_women" : "r_men";
                        } else {
                            logoResource = "men.png".equals(match.getFlagName()) ? "r_man" : "r_woman";
                        }
                        Picasso.get().load(context.getResources().getIdentifier(logoResource, "drawable", context.getPackageName())).into(holder.logoView);
                    } else {
                        try {
                            // For other sports, SearchAdapter2.toResourceName turns the flag name
                            // into a drawable name, which getIdentifier resolves in this package.
                            String flagName = SearchAdapter2.toResourceName(match.getFlagName());
                            Picasso.get().load(context.getResources().getIdentifier(flagName, "drawable", context.getPackageName())).into(holder.logoView);
                        } catch (Exception e) {
                            Log.e("LiveMatchAdapter", "Eksik bayrak: " + match.getFlagName());
                            // Cancelling the pending request and clearing the drawable together
                            // keep an earlier load from later filling this recycled header with
                            // another league's image.
                            Picasso.get().cancelRequest(holder.logoView);
                            holder.logoView.setImageDrawable(null);
                        }
                    }
                }
            } else if (match.getDate() != null) {
                // Other modes show the date as title
                holder.logoView.setVisibility(View.INVISIBLE);
                // Date modes hide the logo with INVISIBLE, which keeps its space so title
                // positions do not shift, and show the match date through
                // DateFormatter.formatDate.
                holder.titleView.setText(DateFormatter.formatDate(match.getDate()));
            }
            
            // Set click listener for league header
            holder.innerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (betClickListener != null && match.getLeagueId() != null && 
                        (mode == 0 || mode == 3 || mode == 4)) {
                        betClickListener.onStandingsClick(match.getLeagueId(), match.getLeagueName(), match.getFlagName());
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Rows whose header ids are equal share one sticky header. League modes parse the league id;
     * date modes remove the dots from the date and parse the digits, so "12.34.5678" gives
     * 12345678.
     */
    @Override
    public long getHeaderId(int sectionIndex) {
        // Adjust position for ad slots
        int adjustedPosition = sectionIndex;
        // Same offsets as getHeaderView, so an ad row reports the header id of the match before it
        // and does not start a new section.
        if (sectionIndex >= 3 && sectionIndex < 52) {
            adjustedPosition = sectionIndex - 1;
        } else if (sectionIndex >= 52 && sectionIndex < 102) {
            adjustedPosition = sectionIndex - 2;
        } else if (sectionIndex >= 102) {
            adjustedPosition = sectionIndex - 3;
        }
        
        try {
            // Uses the same mode test as getHeaderView, so the id grouping and the header content
            // stay in agreement.
            if (mode == 0 || mode == 3 || mode == 4) {
                return (long)Integer.parseInt(((Match)matches.get(adjustedPosition)).getLeagueId());
            }
            // removeDots receives whatever getDate returns; a null date throws and is caught
            // below.
            return (long)Integer.parseInt(removeDots(((Match)matches.get(adjustedPosition)).getDate()));
        } catch (Exception e) {
            // Any failure yields 0, so all such rows fall into one section. Failures include a
            // non-numeric or null id, a date with too many digits for an int, and an index past
            // the list.
            return 0L;
        }
    }

    /**
     * replaceAll takes a regular expression, so the dot is escaped; unescaped it would match every
     * character and empty the string.
     */
    private String removeDots(String text) {
        return text.replaceAll("\\.", "");
    }

    /**
     * The match list itself never contains ad entries; only this count grows, which is why every
     * position-based lookup subtracts the ad slots.
     */
    @Override
    public int getCount() {
        // One ad row is added for 3 to 51 matches, two for 52 to 100, and three for 101 or more.
        // For example, 3 matches give 4 rows with the ad last, 20 give 21, 60 give 62, and 150
        // give 153. Below 3 matches there is no ad row.
        int count = matches.size();
        
        // Add space for ad positions
        if (count >= 3 && count < 52) {
            count += 1;
        } else if (count >= 52 && count < 101) {
            count += 2;
        } else if (count >= 101) {
            count += 3;
        }
        
        return count;
    }

    /**
     * Indexes the match list directly with the given position.
     */
    @Override
    public Object getItem(int position) {
        return matches.get(position);
    }

    /**
     * The row position serves as the id, so ids change when rows move; nothing here relies on
     * stable ids.
     */
    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    /**
     * ListView sizes its recycle bins from this count and requires each type to be below it. The
     * types actually returned are 0, 1, 2, 14 and 15, so 18 leaves room.
     */
    @Override
    public int getViewTypeCount() {
        return 18;
    }

    /**
     * The returned type decides which layout and holder class getView builds, and ListView
     * recycles only within a type. A convertView therefore always carries a holder of the class
     * its branch casts to.
     */
    @Override
    public int getItemViewType(int position) {
        // Special positions for ads
        if (position == 3 || position == 52 || position == 102) {
            // Ad rows sit at these three fixed positions whatever the list holds; with fewer than
            // 3 matches getCount adds no ad and position 3 does not exist.
            return 14;
        }
        
        // Adjust position for indexing
        int adjustedPosition = position;
        // Each ad slot before a row shifts the match index down by one. For example, row 5 shows
        // match 4, row 60 shows match 58, and row 110 shows match 107. These bounds must stay in
        // step with getCount, getHeaderView, getHeaderId and getView.
        if (position >= 3 && position < 52) {
            adjustedPosition = position - 1;
        } else if (position >= 52 && position < 102) {
            adjustedPosition = position - 2;
        } else if (position >= 102) {
            adjustedPosition = position - 3;
        }
        
        // A null match or missing id uses type 0, the not-started layout.
        Match match = (Match)matches.get(adjustedPosition);
        if (match == null || match.getMatchId() == null) {
            return Integer.parseInt("0");
        }
        
        // Tennis uses its own layout for every status except "0". A not-started tennis match
        // therefore falls through to type 0 and shares the odds layout with other sports.
        if (match.getSportType() == SportType.TENNIS && !"0".equals(match.getStatus())) {
            return 15;
        }
        
        // getStatus is read without a null check here, so non-tennis matches with an id are
        // expected to carry a status.
        if (match.getStatus().equals("2")) {
            return Integer.parseInt("2");
        }
        
        if (match.getStatus().equals("0")) {
            return Integer.parseInt("0");
        }
        
        // Any status other than "0" and "2" is treated as in progress, e.g. "1" or "4" for a
        // non-tennis match.
        return Integer.parseInt("1");
    }

    /**
     * Dispatches on the item type: ad (14), tennis (15), finished (2) and live (1) each return
     * from their own block, and type 0 falls through to the not-started code at the end.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Computed once and reused for the tennis, finished and live tests below.
        int viewType = getItemViewType(position);
        
        // Handle ad view type
        if (getItemViewType(position) == 14) {
            AdHolder adHolder = null;
            
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ad_large, parent, false);
                adHolder = new AdHolder();
                adHolder.adView = convertView.findViewById(R.id.layout_ad_large_ad_view);
                // The inner ad view starts hidden; what makes it visible is left to
                // AdManager.showAd, which receives the whole row.
                adHolder.adView.setVisibility(View.GONE);
                convertView.setTag(adHolder);
            } else {
                adHolder = (AdHolder)convertView.getTag();
            }
            
            // Load the ad only once
            if (!adTracked) {
                // Receives the row cast to ViewGroup, the row's context, a screen label and a
                // numeric argument.
                AdManager.showAd((ViewGroup)convertView, convertView.getContext(), "Live Matches Fragment", 2);
                // Set right after the first call, so the later ad rows at 52 and 102, and rebinds
                // of the first, return their container without calling showAd again.
                adTracked = true;
            }
            
            return convertView;
        }
        
        // Adjust position for indexing
        int adjustedPosition = position;
        // Only non-ad rows reach this point; the offsets match getItemViewType, so row 4 binds
        // match 3 and row 53 binds match 51.
        if (position >= 3 && position < 52) {
            adjustedPosition = position - 1;
        } else if (position >= 52 && position < 102) {
            adjustedPosition = position - 2;
        } else if (position >= 102) {
            adjustedPosition = position - 3;
        }
        
        // Handle tennis match view type
        if (viewType == 15) {
            // Read before the null check below but used only inside it.
            final Match match = (Match)matches.get(adjustedPosition);
            TennisHolder holder = null;
            
            if (convertView == null) {
                // Inflated with a null parent, so the inflater applies no layout params from the
                // list to the row root.
                convertView = this.inflater.inflate(R.layout.tennis_match_item, null);
                holder = new TennisHolder();
                
                // Initialize views
                holder.statusText = (TextView)convertView.findViewById(R.id.finished_tennis_status_text_view);
                holder.homePlayer = (TextView)convertView.findViewById(R.id.finished_tennis_home_player);
                holder.awayPlayer = (TextView)convertView.findViewById(R.id.finished_tennis_away_player);
                holder.homeFinalScore = (TennisSetScoreView)convertView.findViewById(R.id.finished_tennis_home_player_final_score);
                holder.awayFinalScore = (TennisSetScoreView)convertView.findViewById(R.id.finished_tennis_away_player_final_score);
                holder.homeFirstSet = (TennisSetScoreView)convertView.findViewById(R.id.finished_tennis_home_first_set);
                holder.awayFirstSet = (TennisSetScoreView)convertView.findViewById(R.id.finished_tennis_away_first_set);
                holder.homeSecondSet = (TennisSetScoreView)convertView.findViewById(R.id.finished_tennis_home_second_set);
                holder.awaySecondSet = (TennisSetScoreView)convertView.findViewById(R.id.finished_tennis_away_second_set);
                holder.homeThirdSet = (TennisSetScoreView)convertView.findViewById(R.id.finished_tennis_home_third_set);
                holder.awayThirdSet = (TennisSetScoreView)convertView.findViewById(R.id.finished_tennis_away_third_set);
                holder.homeFourthSet = (TennisSetScoreView)convertView.findViewById(R.id.finished_tennis_home_fourth_set);
                holder.awayFourthSet = (TennisSetScoreView)convertView.findViewById(R.id.finished_tennis_away_fourth_set);
                holder.homeFifthSet = (TennisSetScoreView)convertView.findViewById(R.id.finished_tennis_home_fifth_set);
                holder.awayFifthSet = (TennisSetScoreView)convertView.findViewById(R.id.finished_tennis_away_fifth_set);
                holder.homeSetPoints = (TennisSetScoreView)convertView.findViewById(R.id.tennis_set_points_home);
                holder.awaySetPoints = (TennisSetScoreView)convertView.findViewById(R.id.tennis_set_points_away);
                holder.homeServeImage = (ImageView)convertView.findViewById(R.id.tennis_serve_image_home);
                holder.awayServeImage = (ImageView)convertView.findViewById(R.id.tennis_serve_image_away);
                holder.setPointsLayout = (LinearLayout)convertView.findViewById(R.id.tennis_set_points_layout);
                holder.favoriteLayout = (LinearLayout)convertView.findViewById(R.id.tennis_favorite_layout);
                holder.favoriteImage = (ImageView)convertView.findViewById(R.id.tennis_favorite_image);
                
                convertView.setTag(holder);
            } else {
                holder = (TennisHolder)convertView.getTag();
            }
            
            // With a null match the recycled row keeps its previous content and listeners.
            if (match != null) {
                // Set final scores
                holder.homeFinalScore.setScore(match.getHomeScore());
                holder.awayFinalScore.setScore(match.getAwayScore());
                
                // Set player names
                holder.homePlayer.setText(match.getHomeTeamName());
                // Player names are shown as received, with no resource lookup as in the other row
                // types.
                holder.awayPlayer.setText(match.getAwayTeamName());
                
                // Set set scores for home player
                if (match.getHomeFirstSet() != null && !match.getHomeFirstSet().isEmpty()) {
                    // A set string may carry a tiebreak after an underscore: "7_5" sets score 7
                    // with tiebreak 5, while "6" sets 6 with an empty tiebreak. Null or empty set
                    // strings hide that set view, so only played sets take space.
                    String[] scores = splitScores(match.getHomeFirstSet());
                    holder.homeFirstSet.setScore(scores[0]);
                    holder.homeFirstSet.setTiebreakScore(scores[1]);
                    holder.homeFirstSet.setVisibility(View.VISIBLE);
                } else {
                    holder.homeFirstSet.setVisibility(View.GONE);
                }
                
                if (match.getHomeSecondSet() != null && !match.getHomeSecondSet().isEmpty()) {
                    String[] scores = splitScores(match.getHomeSecondSet());
                    holder.homeSecondSet.setScore(scores[0]);
                    holder.homeSecondSet.setTiebreakScore(scores[1]);
                    holder.homeSecondSet.setVisibility(View.VISIBLE);
                } else {
                    holder.homeSecondSet.setVisibility(View.GONE);
                }
                
                if (match.getHomeThirdSet() != null && !match.getHomeThirdSet().isEmpty()) {
                    String[] scores = splitScores(match.getHomeThirdSet());
                    holder.homeThirdSet.setScore(scores[0]);
                    holder.homeThirdSet.setTiebreakScore(scores[1]);
                    holder.homeThirdSet.setVisibility(View.VISIBLE);
                } else {
                    holder.homeThirdSet.setVisibility(View.GONE);
                }
                
                if (match.getHomeFourthSet() != null && !match.getHomeFourthSet().isEmpty()) {
                    String[] scores = splitScores(match.getHomeFourthSet());
                    holder.homeFourthSet.setScore(scores[0]);
                    holder.homeFourthSet.setTiebreakScore(scores[1]);
                    holder.homeFourthSet.setVisibility(View.VISIBLE);
                } else {
                    holder.homeFourthSet.setVisibility(View.GONE);
                }
                
                if (match.getHomeFifthSet() != null && !match.getHomeFifthSet().isEmpty()) {
                    String[] scores = splitScores(match.getHomeFifthSet());
                    holder.homeFifthSet.setScore(scores[0]);
                    holder.homeFifthSet.setTiebreakScore(scores[1]);
                    holder.homeFifthSet.setVisibility(View.VISIBLE);
                } else {
                    holder.homeFifthSet.setVisibility(View.GONE);
                }
                
                // Set set scores for away player
                if (match.getAwayFirstSet() != null && !match.getAwayFirstSet().isEmpty()) {
                    // Away sets follow the same rule on their own, so one side's set can be
                    // visible while the other's is hidden when only one string is present.
                    String[] scores = splitScores(match.getAwayFirstSet());
                    holder.awayFirstSet.setScore(scores[0]);
                    holder.awayFirstSet.setTiebreakScore(scores[1]);
                    holder.awayFirstSet.setVisibility(View.VISIBLE);
                } else {
                    holder.awayFirstSet.setVisibility(View.GONE);
                }
                
                if (match.getAwaySecondSet() != null && !match.getAwaySecondSet().isEmpty()) {
                    String[] scores = splitScores(match.getAwaySecondSet());
                    holder.awaySecondSet.setScore(scores[0]);
                    holder.awaySecondSet.setTiebreakScore(scores[1]);
                    holder.awaySecondSet.setVisibility(View.VISIBLE);
                } else {
                    holder.awaySecondSet.setVisibility(View.GONE);
                }
                
                if (match.getAwayThirdSet() != null && !match.getAwayThirdSet().isEmpty()) {
                    String[] scores = splitScores(match.getAwayThirdSet());
                    holder.awayThirdSet.setScore(scores[0]);
                    holder.awayThirdSet.setTiebreakScore(scores[1]);
                    holder.awayThirdSet.setVisibility(View.VISIBLE);
                } else {
                    holder.awayThirdSet.setVisibility(View.GONE);
                }
                
                if (match.getAwayFourthSet() != null && !match.getAwayFourthSet().isEmpty()) {
                    String[] scores = splitScores(match.getAwayFourthSet());
                    holder.awayFourthSet.setScore(scores[0]);
                    holder.awayFourthSet.setTiebreakScore(scores[1]);
                    holder.awayFourthSet.setVisibility(View.VISIBLE);
                } else {
                    holder.awayFourthSet.setVisibility(View.GONE);
                }
                
                if (match.getAwayFifthSet() != null && !match.getAwayFifthSet().isEmpty()) {
                    String[] scores = splitScores(match.getAwayFifthSet());
                    holder.awayFifthSet.setScore(scores[0]);
                    holder.awayFifthSet.setTiebreakScore(scores[1]);
                    holder.awayFifthSet.setVisibility(View.VISIBLE);
                } else {
                    holder.awayFifthSet.setVisibility(View.GONE);
                }
                
                // Set click handlers
                convertView.setOnClickListener((view) -> {
                    // Both listeners are set on every bind so a recycled row always acts on the
                    // match it now displays.
                    onTennisMatchClick(match, view);
                });
                
                // A separate final reference is needed because holder is assigned in both branches
                // above, and a lambda can capture only effectively final locals.
                final TennisHolder finalHolder = holder;
                holder.favoriteLayout.setOnClickListener((view) -> {
                    toggleTennisFavorite(match, finalHolder, view);
                });
                
                // Set match status and server indicator
                if ("1".equals(match.getStatus())) {
                    // Match is in progress
                    if (match.getMinute() != null && match.getMinute().contains("Retired")) {
                        // Status "1" means in progress: the minute text is shown, at 14 dp when it
                        // contains "Retired" and 16 dp otherwise. The size is set every time
                        // because a recycled row may have come from a cancelled match at 10 dp.
                        holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
                    } else {
                        holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                    }
                    
                    holder.statusText.setText(match.getMinute());
                    // The minute text is drawn in the light red colour used for live and cancelled
                    // states.
                    holder.statusText.setTextColor(this.context.getResources().getColor(R.color.lightRedPointTableColor));
                    
                    // Show server indicator
                    if ("1".equals(match.getHomeServe())) {
                        // Serve markers follow the home flag first. If both flags were "1", only
                        // home would show.
                        holder.homeServeImage.setVisibility(View.VISIBLE);
                        holder.awayServeImage.setVisibility(View.GONE);
                    } else if ("1".equals(match.getAwayServe())) {
                        holder.homeServeImage.setVisibility(View.GONE);
                        holder.awayServeImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.homeServeImage.setVisibility(View.GONE);
                        holder.awayServeImage.setVisibility(View.GONE);
                    }
                    
                    // Points layout and favourite layout are shown only in this in-progress
                    // branch.
                    holder.setPointsLayout.setVisibility(View.VISIBLE);
                    holder.homeSetPoints.setScore(match.getHomePoints());
                    holder.awaySetPoints.setScore(match.getAwayPoints());
                    holder.favoriteLayout.setVisibility(View.VISIBLE);
                    // Type 1 on the final-score views marks the live display; the finished and
                    // cancelled branches use type 2.
                    holder.homeFinalScore.setType(1);
                    holder.awayFinalScore.setType(1);
                } else if ("2".equals(match.getStatus())) {
                    // Match is finished
                    holder.statusText.setText(R.string.matchStatusFT);
                    // Status "2" is finished: full-time text in black at 16 dp, with points,
                    // favourite and serve markers hidden.
                    holder.statusText.setTextColor(this.context.getResources().getColor(R.color.blackColor));
                    holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                    holder.setPointsLayout.setVisibility(View.GONE);
                    holder.favoriteLayout.setVisibility(View.GONE);
                    holder.homeFinalScore.setType(2);
                    holder.awayFinalScore.setType(2);
                    holder.homeServeImage.setVisibility(View.GONE);
                    holder.awayServeImage.setVisibility(View.GONE);
                } else if ("4".equals(match.getStatus())) {
                    // Match is canceled
                    holder.statusText.setText(R.string.matchStatusCanceled);
                    // Status "4" is cancelled: the cancelled text in light red at 10 dp, otherwise
                    // the same hiding as finished. Any other status changes none of these views,
                    // so they keep what the recycled row last showed.
                    holder.statusText.setTextColor(this.context.getResources().getColor(R.color.lightRedPointTableColor));
                    holder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
                    holder.setPointsLayout.setVisibility(View.GONE);
                    holder.favoriteLayout.setVisibility(View.GONE);
                    holder.homeFinalScore.setType(2);
                    holder.awayFinalScore.setType(2);
                    holder.homeServeImage.setVisibility(View.GONE);
                    holder.awayServeImage.setVisibility(View.GONE);
                }
            }
            
            return convertView;
        }
        
        // Handle finished match view type
        if (viewType == Integer.parseInt("2")) {
            // Type 2 rows (finished) bind names, score, red cards and a fixed full-time status; no
            // favourite or colour highlighting is used here.
            MatchHolder holder = null;
            
            if (convertView == null) {
                // The layout is picked only on inflation, by comparing the sport id string with
                // the basketball id. A recycled view keeps the layout it was built with, and
                // getSportId must be non-null here.
                if (((Match)matches.get(adjustedPosition)).getSportId().equals(String.valueOf(SportType.BASKETBALL.getId()))) {
                    convertView = (ViewGroup)this.inflater.inflate(R.layout.finished_basket_match_item, null);
                } else {
                    convertView = (ViewGroup)this.inflater.inflate(R.layout.finished_match_item, null);
                }
                
                holder = new MatchHolder();
                
                // Initialize views
                holder.homeTeamName = (TextView)convertView.findViewById(R.id.homeTeamNameTV);
                // Only the six views this branch binds are looked up, so the other MatchHolder
                // fields stay null for finished rows.
                holder.awayTeamName = (TextView)convertView.findViewById(R.id.awayTeamNameTV);
                holder.homeRedCards = (TextView)convertView.findViewById(R.id.homeTeamRedCardCountTV);
                holder.awayRedCards = (TextView)convertView.findViewById(R.id.awayTeamRedCardCountTV);
                holder.scoreView = (TextView)convertView.findViewById(R.id.msTV);
                holder.matchStatusView = (TextView)convertView.findViewById(R.id.matchStatus);
                
                convertView.setTag(holder);
            } else {
                holder = (MatchHolder)convertView.getTag();
            }
            
            // Fetched again after the holder is ready; the null check below guards the binding but
            // not the sport-id read above.
            final Match match = (Match)matches.get(adjustedPosition);
            
            if (match != null) {
                // Set team names
                String homeTeamName;
                // Each team name is first tried as a resource: whitespace is removed,
                // StringUtils.getIntFieldValue maps it to an int, and that int is used as a string
                // id. Any exception falls back to the raw name.
                try {
                    homeTeamName = context.getString(StringUtils.getIntFieldValue(StringUtils.removeWhitespace(match.getHomeTeamName())));
                } catch (Exception e) {
                    homeTeamName = match.getHomeTeamName();
                }
                
                String awayTeamName;
                try {
                    awayTeamName = context.getString(StringUtils.getIntFieldValue(StringUtils.removeWhitespace(match.getAwayTeamName())));
                } catch (Exception e) {
                    awayTeamName = match.getAwayTeamName();
                }
                
                // A null name leaves the recycled text in place rather than clearing it.
                if (homeTeamName != null) {
                    holder.homeTeamName.setText(homeTeamName);
                }
                
                if (awayTeamName != null) {
                    holder.awayTeamName.setText(awayTeamName);
                }
                
                // Set score
                if (match.getHomeScore() != null && match.getAwayScore() != null) {
                    // The score is written only when both sides are non-null, formatted as "2 -
                    // 1"; otherwise the previous row's score remains.
                    holder.scoreView.setText(match.getHomeScore() + " - " + match.getAwayScore());
                }
                
                // Set red cards
                if (match.getAwayRedCards() != null) {
                    // null, "" and "0" hide the badge. Any other value, such as "1" or "2", shows
                    // it with the count as received.
                    if (!match.getAwayRedCards().equals("") && !match.getAwayRedCards().equals("0")) {
                        // Every count shows the view and writes the count text.
                        if (match.getAwayRedCards().equals("1")) {
                            holder.awayRedCards.setVisibility(View.VISIBLE);
                            holder.awayRedCards.setText(match.getAwayRedCards());
                        } else {
                            holder.awayRedCards.setVisibility(View.VISIBLE);
                            holder.awayRedCards.setText(match.getAwayRedCards());
                        }
                    } else {
                        holder.awayRedCards.setVisibility(View.GONE);
                    }
                } else {
                    holder.awayRedCards.setVisibility(View.GONE);
                }
                
                // Written unconditionally, so finished rows always show the full-time text
                // whatever the minute field holds.
                holder.matchStatusView.setText(R.string.matchStatusFT);
                
                // Home red cards follow the same hide-or-show rule as away.
                if (match.getHomeRedCards() != null) {
                    if (!match.getHomeRedCards().equals("") && !match.getHomeRedCards().equals("0")) {
                        if (match.getHomeRedCards().equals("1")) {
                            holder.homeRedCards.setVisibility(View.VISIBLE);
                            holder.homeRedCards.setText(match.getHomeRedCards());
                        } else {
                            holder.homeRedCards.setVisibility(View.VISIBLE);
                            holder.homeRedCards.setText(match.getHomeRedCards());
                        }
                    } else {
                        holder.homeRedCards.setVisibility(View.GONE);
                    }
                } else {
                    holder.homeRedCards.setVisibility(View.GONE);
                }
                
                // Set click handler
                convertView.setOnClickListener((view) -> {
                    // Forwards id and live flag through onFinishedMatchClick; the click is rebound
                    // per bind for recycled rows.
                    onFinishedMatchClick(match, view);
                });
            }
            
            return convertView;
        }
        
        // Handle live match view type
        if (viewType == Integer.parseInt("1")) {
            // Type 1 rows are matches in progress for non-tennis sports. They add favourite state,
            // minute text, a live tag and a timed score-change highlight.
            MatchHolder holder = null;
            
            if (convertView == null) {
                // This branch chooses the basketball layout by SportType, while the finished
                // branch compares sport id strings. As there, the choice is fixed at inflation.
                if (((Match)matches.get(adjustedPosition)).getSportType() == SportType.BASKETBALL) {
                    convertView = (ViewGroup)this.inflater.inflate(R.layout.online_basket_match_item, null);
                } else {
                    convertView = (ViewGroup)this.inflater.inflate(R.layout.online_match_item, null);
                }
                
                holder = new MatchHolder();
                
                // Initialize views
                holder.favoriteLayout = (LinearLayout)convertView.findViewById(R.id.favoriteLL);
                // These views feed the favourite toggle and the colour highlighting; a layout
                // missing any of them makes the highlighting skip, because it checks each for
                // null.
                holder.favoriteImage = (ImageView)convertView.findViewById(R.id.favoriteImg);
                holder.homeGoalIcon = (ImageView)convertView.findViewById(R.id.homeTeamGoalIcon);
                holder.awayGoalIcon = (ImageView)convertView.findViewById(R.id.awayTeamGoalIcon);
                holder.homeTeamName = (TextView)convertView.findViewById(R.id.homeTeamNameTV);
                holder.awayTeamName = (TextView)convertView.findViewById(R.id.awayTeamNameTV);
                holder.minuteView = (TextView)convertView.findViewById(R.id.minuteTV);
                holder.minuteLiveLayout = (LinearLayout)convertView.findViewById(R.id.minute_live_layout);
                holder.liveTagView = (TextView)convertView.findViewById(R.id.canliTV);
                holder.homeRedCards = (TextView)convertView.findViewById(R.id.homeTeamRedCardCountTV);
                holder.awayRedCards = (TextView)convertView.findViewById(R.id.awayTeamRedCardCountTV);
                holder.scoreView = (TextView)convertView.findViewById(R.id.msTV);
                holder.homeIconLayout = (LinearLayout)convertView.findViewById(R.id.homeTeamIconLinearLayout);
                holder.awayIconLayout = (LinearLayout)convertView.findViewById(R.id.awayTeamIconLinearLayout);
                
                convertView.setTag(holder);
            } else {
                holder = (MatchHolder)convertView.getTag();
            }
            
            // Read after the holder is set up; everything below depends on the null check that
            // follows.
            final Match match = (Match)matches.get(adjustedPosition);
            
            if (match != null) {
                // Set favorite icon
                if (holder.favoriteImage != null) {
                    // The favourite drawable follows membership in the shared pendingList.
                    // contains uses Match.equals, so a reloaded Match object counts as the same
                    // favourite only if equals says so.
                    holder.favoriteImage.setVisibility(View.VISIBLE);
                    if (BetsWallApplication.pendingList.contains(match)) {
                        holder.favoriteImage.setImageResource(R.drawable.yildiz_aktif);
                    } else {
                        holder.favoriteImage.setImageResource(R.drawable.yildiz_pasif);
                    }
                }
                
                // Set team names
                String homeTeamName;
                // Same resource-then-raw fallback for team names as in the finished branch.
                try {
                    homeTeamName = context.getString(StringUtils.getIntFieldValue(StringUtils.removeWhitespace(match.getHomeTeamName())));
                } catch (Exception e) {
                    homeTeamName = match.getHomeTeamName();
                }
                
                String awayTeamName;
                try {
                    awayTeamName = context.getString(StringUtils.getIntFieldValue(StringUtils.removeWhitespace(match.getAwayTeamName())));
                } catch (Exception e) {
                    awayTeamName = match.getAwayTeamName();
                }
                
                if (homeTeamName != null) {
                    holder.homeTeamName.setText(homeTeamName);
                }
                
                if (awayTeamName != null) {
                    holder.awayTeamName.setText(awayTeamName);
                }
                
                // Set score
                if (match.getHomeScore() != null && match.getAwayScore() != null) {
                    // Written before the minute mapping because some minute codes below overwrite
                    // the score with " - ".
                    holder.scoreView.setText(match.getHomeScore() + " - " + match.getAwayScore());
                }
                
                // Set match time and status
                if (match.getSportType() == SportType.BASKETBALL && !TextUtils.isEmpty(match.getPeriodMinute()) && TextUtils.isDigitsOnly(match.getPeriodMinute()) && !"Postp.".equals(match.getMinute()) && !"Cancl.".equals(match.getMinute()) && !"Susp.".equals(match.getMinute())) {
                    // Basketball with a digits-only period minute shows both fields: minute M and
                    // period "5" render as "M 5'". Postponed, cancelled and suspended codes skip
                    // this and reach the mapping below.
                    holder.minuteView.setText(match.getMinute() + " " + match.getPeriodMinute() + "'");
                } else {
                    // Digits-only minutes gain a mark, so "67" shows "67'". The listed codes map
                    // to localised strings, and "Postp.", "AET", "Cancl." and "Susp." also replace
                    // the score with " - ". Any other text, including null, is shown as received.
                    if (match.getMinute() != null && TextUtils.isDigitsOnly(match.getMinute())) {
                        holder.minuteView.setText(match.getMinute() + "'");
                    } else if ("HT".equals(match.getMinute())) {
                        holder.minuteView.setText(context.getString(R.string.matchStatusHT));
                    } else if ("FT".equals(match.getMinute())) {
                        holder.minuteView.setText(context.getString(R.string.matchStatusFT));
                    } else if ("Postp.".equals(match.getMinute())) {
                        holder.minuteView.setText(context.getString(R.string.matchStatusPostP));
                        holder.scoreView.setText(" - ");
                    } else if ("AET".equals(match.getMinute())) {
                        holder.minuteView.setText(context.getString(R.string.matchStatusAet));
                        holder.scoreView.setText(" - ");
                    } else if ("Cancl.".equals(match.getMinute())) {
                        holder.minuteView.setText(context.getString(R.string.matchStatusCanceled));
                        holder.scoreView.setText(" - ");
                    } else if ("Susp.".equals(match.getMinute())) {
                        holder.minuteView.setText(context.getString(R.string.matchStatusSusp));
                        holder.scoreView.setText(" - ");
                    } else {
                        holder.minuteView.setText(match.getMinute());
                    }
                }
                
                // Set live tag
                if (match.isLive()) {
                    // Live matches show the tag.
                    holder.liveTagView.setVisibility(View.VISIBLE);
                } else if (match.getSportType() != SportType.BASKETBALL) {
                    // Non-live rows hide it only for non-basketball sports. A non-live basketball
                    // row keeps whatever tag visibility its recycled view had.
                    holder.liveTagView.setVisibility(View.GONE);
                }
                
                // Set red cards
                if (match.getAwayRedCards() != null) {
                    // Same red-card rule as the finished branch: null, "" and "0" hide, anything
                    // else shows the raw count.
                    if (!match.getAwayRedCards().equals("") && !match.getAwayRedCards().equals("0")) {
                        if (match.getAwayRedCards().equals("1")) {
                            holder.awayRedCards.setVisibility(View.VISIBLE);
                            holder.awayRedCards.setText(match.getAwayRedCards());
                        } else {
                            holder.awayRedCards.setVisibility(View.VISIBLE);
                            holder.awayRedCards.setText(match.getAwayRedCards());
                        }
                    } else {
                        holder.awayRedCards.setVisibility(View.GONE);
                    }
                } else {
                    holder.awayRedCards.setVisibility(View.GONE);
                }
                
                if (match.getHomeRedCards() != null) {
                    if (!match.getHomeRedCards().equals("") && !match.getHomeRedCards().equals("0")) {
                        if (match.getHomeRedCards().equals("1")) {
                            holder.homeRedCards.setVisibility(View.VISIBLE);
                            holder.homeRedCards.setText(match.getHomeRedCards());
                        } else {
                            holder.homeRedCards.setVisibility(View.VISIBLE);
                            holder.homeRedCards.setText(match.getHomeRedCards());
                        }
                    } else {
                        holder.homeRedCards.setVisibility(View.GONE);
                    }
                } else {
                    holder.homeRedCards.setVisibility(View.GONE);
                }
                
                // Set click handlers
                final MatchHolder finalHolder = holder;
                // The favourite tap goes through toggleLiveFavorite with this bind's holder, so
                // the drawable swaps without a full list refresh.
                holder.favoriteLayout.setOnClickListener((view) -> {
                    toggleLiveFavorite(match, finalHolder, view);
                });
                
                // Forwards id and live flag through onLiveMatchClick.
                convertView.setOnClickListener((view) -> {
                    onLiveMatchClick(match, view);
                });
                
                // Handle score changes
                ScoreChangeType changeType = ScoreTracker.INSTANCE.detectChange(match.getMatchId(), match.getHomeScore(), match.getAwayScore(), match.getHomeRedCards(), match.getAwayRedCards());
                
                // ScoreTracker.INSTANCE.detectChange receives the id, both scores and both
                // red-card counts; NO_CHANGE takes the plain reset path at the end.
                if (changeType != ScoreChangeType.NO_CHANGE) {
                    // Reset color after 10 seconds
                    Runnable resetColor = () -> {
                        // Runs resetRowColors on the holder captured at bind time. If the view has
                        // since been recycled for another match, that match's row colours are the
                        // ones reset.
                        resetRowColors(finalHolder);
                    };
                    // A new Handler with no argument binds to the current thread's looper, which
                    // is the main thread during getView, so the reset runs there 10000 ms, i.e. 10
                    // seconds, later.
                    new Handler().postDelayed(resetColor, 10000L);
                    
                    // Apply appropriate color based on change type
                    if (changeType == ScoreChangeType.HOME_TEAM_SCORE || changeType == ScoreChangeType.AWAY_TEAM_SCORE) {
                        // Score change - green background
                        if (finalHolder.homeTeamName != null && finalHolder.awayTeamName != null && finalHolder.favoriteLayout != null && finalHolder.scoreView != null && finalHolder.minuteView != null && finalHolder.homeIconLayout != null && finalHolder.awayIconLayout != null && finalHolder.minuteLiveLayout != null) {
                            // A goal paints every part of the row green, but only when all eight
                            // views exist; otherwise no colour changes at all.
                            finalHolder.homeTeamName.setBackgroundColor(Color.GREEN);
                            finalHolder.awayTeamName.setBackgroundColor(Color.GREEN);
                            finalHolder.favoriteLayout.setBackgroundColor(Color.GREEN);
                            finalHolder.scoreView.setBackgroundColor(Color.GREEN);
                            finalHolder.minuteView.setBackgroundColor(Color.GREEN);
                            finalHolder.minuteLiveLayout.setBackgroundColor(Color.GREEN);
                            finalHolder.homeIconLayout.setBackgroundColor(Color.GREEN);
                            finalHolder.awayIconLayout.setBackgroundColor(Color.GREEN);
                        }
                        
                        // Show goal icon
                        if (changeType == ScoreChangeType.HOME_TEAM_SCORE) {
                            // Only the scoring side's goal icon is shown. The other side's icon is
                            // not hidden here and keeps its earlier visibility until the delayed
                            // reset.
                            if (finalHolder.homeGoalIcon != null) {
                                finalHolder.homeGoalIcon.setVisibility(View.VISIBLE);
                            }
                        } else if (finalHolder.awayGoalIcon != null) {
                            finalHolder.awayGoalIcon.setVisibility(View.VISIBLE);
                        }
                    } else if (changeType == ScoreChangeType.HOME_TEAM_RED_CARD || changeType == ScoreChangeType.AWAY_TEAM_RED_CARD) {
                        // Red card - red background
                        if (finalHolder.homeTeamName != null && finalHolder.awayTeamName != null && finalHolder.favoriteLayout != null && finalHolder.scoreView != null && finalHolder.minuteView != null && finalHolder.homeIconLayout != null && finalHolder.awayIconLayout != null && finalHolder.minuteLiveLayout != null) {
                            // A red card paints the row red under the same all-views condition;
                            // goal icons are not touched.
                            finalHolder.homeTeamName.setBackgroundColor(Color.RED);
                            finalHolder.awayTeamName.setBackgroundColor(Color.RED);
                            finalHolder.favoriteLayout.setBackgroundColor(Color.RED);
                            finalHolder.scoreView.setBackgroundColor(Color.RED);
                            finalHolder.minuteView.setBackgroundColor(Color.RED);
                            finalHolder.minuteLiveLayout.setBackgroundColor(Color.RED);
                            finalHolder.homeIconLayout.setBackgroundColor(Color.RED);
                            finalHolder.awayIconLayout.setBackgroundColor(Color.RED);
                        }
                    } else if (finalHolder.homeTeamName != null && finalHolder.awayTeamName != null && finalHolder.favoriteLayout != null && finalHolder.scoreView != null && finalHolder.minuteView != null && finalHolder.homeIconLayout != null && finalHolder.awayIconLayout != null && finalHolder.homeGoalIcon != null && finalHolder.awayGoalIcon != null && finalHolder.minuteLiveLayout != null) {
                        // Other change - normal colors
                        finalHolder.homeTeamName.setBackgroundColor(this.context.getResources().getColor(R.color.menuGrayColor));
                        // Any other change value restores the defaults at once, the same work
                        // resetRowColors does: grey for names and icon layouts, white for the
                        // rest, goal icons hidden.
                        finalHolder.awayTeamName.setBackgroundColor(this.context.getResources().getColor(R.color.menuGrayColor));
                        finalHolder.favoriteLayout.setBackgroundColor(Color.WHITE);
                        finalHolder.scoreView.setBackgroundColor(Color.WHITE);
                        finalHolder.minuteView.setBackgroundColor(Color.WHITE);
                        finalHolder.minuteLiveLayout.setBackgroundColor(Color.WHITE);
                        finalHolder.homeIconLayout.setBackgroundColor(this.context.getResources().getColor(R.color.menuGrayColor));
                        finalHolder.awayIconLayout.setBackgroundColor(this.context.getResources().getColor(R.color.menuGrayColor));
                        finalHolder.homeGoalIcon.setVisibility(View.GONE);
                        finalHolder.awayGoalIcon.setVisibility(View.GONE);
                    }
                } else if (finalHolder.homeTeamName != null && finalHolder.awayTeamName != null && finalHolder.favoriteLayout != null && finalHolder.scoreView != null && finalHolder.minuteView != null && finalHolder.homeIconLayout != null && finalHolder.awayIconLayout != null && finalHolder.homeGoalIcon != null && finalHolder.awayGoalIcon != null && finalHolder.minuteLiveLayout != null) {
                    // Reset to normal colors
                    finalHolder.homeTeamName.setBackgroundColor(this.context.getResources().getColor(R.color.menuGrayColor));
                    // With no change the defaults are restored immediately, so a recycled row does
                    // not carry another match's green or red highlight. A delayed reset from an
                    // earlier bind may still fire later, but it applies the same defaults.
                    finalHolder.awayTeamName.setBackgroundColor(this.context.getResources().getColor(R.color.menuGrayColor));
                    finalHolder.favoriteLayout.setBackgroundColor(Color.WHITE);
                    finalHolder.scoreView.setBackgroundColor(Color.WHITE);
                    finalHolder.minuteView.setBackgroundColor(Color.WHITE);
                    finalHolder.minuteLiveLayout.setBackgroundColor(Color.WHITE);
                    finalHolder.homeIconLayout.setBackgroundColor(this.context.getResources().getColor(R.color.menuGrayColor));
                    finalHolder.awayIconLayout.setBackgroundColor(this.context.getResources().getColor(R.color.menuGrayColor));
                    finalHolder.homeGoalIcon.setVisibility(View.GONE);
                    finalHolder.awayGoalIcon.setVisibility(View.GONE);
                }
            }
            
            return convertView;
        }
        
        // Handle not started match view type
        MatchHolder holder = null;
        
        // Type 0 lands here: not-started matches of any sport, including tennis with status "0",
        // and rows whose match is null or has no id.
        if (convertView == null) {
            // The football layout is used only when the sport id equals football's; every other
            // sport gets the basketball variant. getSportId is read before the null check below,
            // so the element must be a non-null match with a sport id.
            if (((Match)matches.get(adjustedPosition)).getSportId().equals(String.valueOf(SportType.FOOTBALL.getId()))) {
                convertView = (ViewGroup)this.inflater.inflate(R.layout.not_started_match_item, null);
            } else {
                convertView = (ViewGroup)this.inflater.inflate(R.layout.not_started_basket_match_item, null);
            }
            
            holder = new MatchHolder();
            
            // Initialize views
            holder.favoriteLayout = (LinearLayout)convertView.findViewById(R.id.favoriteLL);
            // The not-started holder fills the favourite, names, the three odd boxes and their
            // texts, and the time view; the live-only fields stay null.
            holder.favoriteImage = (ImageView)convertView.findViewById(R.id.favoriteImg);
            holder.homeTeamName = (TextView)convertView.findViewById(R.id.homeTeamNameTV);
            holder.awayTeamName = (TextView)convertView.findViewById(R.id.awayTeamNameTV);
            holder.awayWinRateLayout = (LinearLayout)convertView.findViewById(R.id.awayWinRateLL);
            holder.homeWinRateLayout = (LinearLayout)convertView.findViewById(R.id.homeWinRateLL);
            holder.drawRateLayout = (LinearLayout)convertView.findViewById(R.id.drawRateLL);
            holder.homeWinRateView = (TextView)convertView.findViewById(R.id.homeWinRateTV);
            holder.awayWinRateView = (TextView)convertView.findViewById(R.id.awayWinRateTV);
            holder.drawRateView = (TextView)convertView.findViewById(R.id.drawRateTV);
            holder.timeView = (TextView)convertView.findViewById(R.id.timeTV);
            
            convertView.setTag(holder);
        } else {
            holder = (MatchHolder)convertView.getTag();
        }
        
        // Bound only when non-null; the layout choice above has already read this element.
        final Match match = (Match)matches.get(adjustedPosition);
        
        if (match != null) {
            // Set favorite icon
            holder.favoriteImage.setVisibility(View.VISIBLE);
            // Same pendingList membership test as live rows decides which favourite drawable
            // shows.
            if (BetsWallApplication.pendingList.contains(match)) {
                holder.favoriteImage.setImageResource(R.drawable.yildiz_aktif);
            } else {
                holder.favoriteImage.setImageResource(R.drawable.yildiz_pasif);
            }
            
            // Set team names
            String homeTeamName;
            try {
                homeTeamName = context.getString(StringUtils.getIntFieldValue(StringUtils.removeWhitespace(match.getHomeTeamName())));
            } catch (Exception e) {
                homeTeamName = match.getHomeTeamName();
            }
            
            String awayTeamName;
            try {
                awayTeamName = context.getString(StringUtils.getIntFieldValue(StringUtils.removeWhitespace(match.getAwayTeamName())));
            } catch (Exception e) {
                awayTeamName = match.getAwayTeamName();
            }
            
            if (homeTeamName != null) {
                holder.homeTeamName.setText(homeTeamName);
            }
            
            if (awayTeamName != null) {
                holder.awayTeamName.setText(awayTeamName);
            }
            
            // Set match time
            if (match.getDate() != null && !match.getDate().isEmpty()) {
                // Only the time part, from DateFormatter.formatTime, is shown when a date exists.
                // The time view is hidden with INVISIBLE, keeping its space, when the date is null
                // or empty.
                if (holder.timeView != null) {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(DateFormatter.formatTime(match.getDate()));
                }
            } else {
                holder.timeView.setVisibility(View.INVISIBLE);
            }
            
            // Display betting odds
            if (match.getOdds() != null && 
                ((match.getOdds().size() == 2 && 
                  (String.valueOf(SportType.BASKETBALL.getId()).equals(match.getSportId()) || 
                   String.valueOf(SportType.TENNIS.getId()).equals(match.getSportId()))) || 
                 (match.getOdds().size() == 3 && 
                  String.valueOf(SportType.FOOTBALL.getId()).equals(match.getSportId())))) {
                
                // Odds show only when their count fits the sport: exactly 2 for basketball or
                // tennis, exactly 3 for football. A football match with 2 odds, or any other sport
                // id, takes the else branch that hides every odd box.
                if (holder.homeWinRateLayout != null && holder.awayWinRateLayout != null) {
                    holder.homeWinRateLayout.setVisibility(View.VISIBLE);
                    holder.awayWinRateLayout.setVisibility(View.VISIBLE);
                }
                
                // Get odds based on sport type
                Odd homeOdd = null;
                // All three start null and every path below assigns them, so the listeners can
                // capture them as final copies.
                Odd awayOdd = null;
                Odd drawOdd = null;
                
                // Two-way sports hide the draw box and read home from index 0 and away from index
                // 1.
                if (match.getSportId().equals(String.valueOf(SportType.BASKETBALL.getId())) || 
                    match.getSportId().equals(String.valueOf(SportType.TENNIS.getId()))) {
                    // Basketball and tennis have only home/away odds
                    holder.drawRateLayout.setVisibility(View.GONE);
                    homeOdd = match.getOdds().get(0);
                    awayOdd = match.getOdds().get(1);
                    // A fresh Odd fills drawOdd so the shared value, colour and click code can
                    // treat all three boxes alike; its fields are whatever the Odd constructor
                    // leaves.
                    drawOdd = new Odd(); // Empty draw odd
                } else {
                    // Football has home/draw/away odds
                    if (holder.drawRateLayout != null) {
                        holder.drawRateLayout.setVisibility(View.VISIBLE);
                    }
                    // For football the list order is home, draw, away.
                    homeOdd = match.getOdds().get(0);
                    drawOdd = match.getOdds().get(1);
                    awayOdd = match.getOdds().get(2);
                }
                
                // Set odds values
                if (homeOdd.getValue() != null) {
                    // Null values leave the previous text in the box.
                    holder.homeWinRateView.setText(homeOdd.getValue());
                }
                
                if (awayOdd.getValue() != null) {
                    holder.awayWinRateView.setText(awayOdd.getValue());
                }
                
                if (drawOdd.getValue() != null) {
                    holder.drawRateView.setText(drawOdd.getValue());
                }
                
                // Set odds background colors based on selection
                try {
                    // The selected box gets banko_oddview_won_bg when its odd isBanko, otherwise
                    // yellow, with dark text; the other boxes get green with white text. Tests run
                    // home, then draw, then away, each first by id against the match's selected
                    // odd and then against cachedMap values; the first hit wins.
                    if (match.getSelectedOdd() != null && match.getSelectedOdd().getId().equals(homeOdd.getId())) {
                        // Home odd selected
                        if (match.getSelectedOdd().isBanko()) {
                            holder.homeWinRateLayout.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                        } else {
                            holder.homeWinRateLayout.setBackgroundResource(R.drawable.yellow_layout_bg);
                        }
                        holder.awayWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                        holder.drawRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                        holder.homeWinRateView.setTextColor(this.context.getResources().getColor(R.color.oddblackColor));
                        holder.awayWinRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
                        holder.drawRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
                    } else if (BetsWallApplication.cachedMap != null && BetsWallApplication.cachedMap.containsValue(homeOdd)) {
                        // Home odd selected (from cached map)
                        if (match.getSelectedOdd().isBanko()) {
                            // Same highlight as the id match above; the isBanko variant is read
                            // from the match's selected odd.
                            holder.homeWinRateLayout.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                        } else {
                            holder.homeWinRateLayout.setBackgroundResource(R.drawable.yellow_layout_bg);
                        }
                        holder.awayWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                        holder.drawRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                        holder.homeWinRateView.setTextColor(this.context.getResources().getColor(R.color.oddblackColor));
                        holder.awayWinRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
                        holder.drawRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
                    } else if (match.getSelectedOdd() != null && match.getSelectedOdd().getId().equals(drawOdd.getId())) {
                        // Draw odd selected
                        if (match.getSelectedOdd().isBanko()) {
                            holder.drawRateLayout.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                        } else {
                            holder.drawRateLayout.setBackgroundResource(R.drawable.yellow_layout_bg);
                        }
                        holder.homeWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                        holder.awayWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                        holder.homeWinRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
                        holder.awayWinRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
                        holder.drawRateView.setTextColor(this.context.getResources().getColor(R.color.oddblackColor));
                    } else if (BetsWallApplication.cachedMap != null && BetsWallApplication.cachedMap.containsValue(drawOdd)) {
                        // Draw odd selected (from cached map)
                        if (match.getSelectedOdd().isBanko()) {
                            holder.drawRateLayout.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                        } else {
                            holder.drawRateLayout.setBackgroundResource(R.drawable.yellow_layout_bg);
                        }
                        holder.homeWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                        holder.awayWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                        holder.homeWinRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
                        holder.awayWinRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
                        holder.drawRateView.setTextColor(this.context.getResources().getColor(R.color.oddblackColor));
                    } else if (match.getSelectedOdd() != null && match.getSelectedOdd().getId().equals(awayOdd.getId())) {
                        // Away odd selected
                        if (match.getSelectedOdd().isBanko()) {
                            holder.awayWinRateLayout.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                        } else {
                            holder.awayWinRateLayout.setBackgroundResource(R.drawable.yellow_layout_bg);
                        }
                        holder.homeWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                        holder.drawRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                        holder.homeWinRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
                        holder.awayWinRateView.setTextColor(this.context.getResources().getColor(R.color.oddblackColor));
                        holder.drawRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
                    } else if (BetsWallApplication.cachedMap != null && BetsWallApplication.cachedMap.containsValue(awayOdd)) {
                        // Away odd selected (from cached map)
                        if (match.getSelectedOdd().isBanko()) {
                            holder.awayWinRateLayout.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                        } else {
                            holder.awayWinRateLayout.setBackgroundResource(R.drawable.yellow_layout_bg);
                        }
                        holder.homeWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                        holder.drawRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                        holder.homeWinRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
                        holder.awayWinRateView.setTextColor(this.context.getResources().getColor(R.color.oddblackColor));
                        holder.drawRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
                    } else {
                        // No odd selected
                        if (homeOdd.isBanko()) {
                            // Nothing selected: each box shows banko_oddview_default_bg if its own
                            // odd isBanko, otherwise green, and all texts are white.
                            holder.homeWinRateLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                        } else {
                            holder.homeWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                        }
                        
                        if (drawOdd.isBanko()) {
                            holder.drawRateLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                        } else {
                            holder.drawRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                        }
                        
                        if (awayOdd.isBanko()) {
                            holder.awayWinRateLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                        } else {
                            holder.awayWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                        }
                        
                        holder.homeWinRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
                        holder.awayWinRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
                        holder.drawRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
                    }
                } catch (Exception e) {
                    // Handle exception with default colors
                    if (homeOdd.isBanko()) {
                        // Any exception while resolving the selection, such as a selected odd
                        // whose id is null, lands here and paints the unselected defaults.
                        holder.homeWinRateLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                    } else {
                        holder.homeWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                    }
                    
                    if (drawOdd.isBanko()) {
                        holder.drawRateLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                    } else {
                        holder.drawRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                    }
                    
                    if (awayOdd.isBanko()) {
                        holder.awayWinRateLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                    } else {
                        holder.awayWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                    }
                    
                    holder.homeWinRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
                    holder.awayWinRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
                    holder.drawRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
                }
                
                // Set click listeners for odds
                final Odd finalHomeOdd = homeOdd;
                // Final copies give the anonymous listener stable references to the odd and holder
                // from this bind.
                final MatchHolder finalHolder = holder;
                
                // Home tap: if the home odd is already selected, the selection is cleared.
                // Otherwise checkMatchLimit must return true before the home odd is selected.
                // Either way the boxes are repainted and the listener notified, but a refused
                // selection does nothing.
                holder.homeWinRateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selection is matched by id, not identity, so an equal Odd from a reload
                        // still counts as selected. A null home odd id always takes the select
                        // path.
                        if (match.getSelectedOdd() != null && finalHomeOdd.getId() != null && match.getSelectedOdd().getId().equals(finalHomeOdd.getId())) {
                            // Deselect home odd
                            if (match.getSelectedOdd().isBanko()) {
                                finalHolder.homeWinRateLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                            } else {
                                finalHolder.homeWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                            }
                            
                            // Clearing the selection before repainting matters because the next
                            // bind reads getSelectedOdd to decide colours.
                            match.setSelectedOdd(null);
                            finalHolder.awayWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                            finalHolder.drawRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                            finalHolder.homeWinRateView.setTextColor(LiveMatchAdapter.this.context.getResources().getColor(R.color.whiteColor));
                            finalHolder.awayWinRateView.setTextColor(LiveMatchAdapter.this.context.getResources().getColor(R.color.whiteColor));
                            finalHolder.drawRateView.setTextColor(LiveMatchAdapter.this.context.getResources().getColor(R.color.whiteColor));
                            // cachedMap is keyed by match id, so removing by id drops this match's
                            // entry whichever odd it recorded.
                            BetsWallApplication.cachedMap.remove(match.getMatchId());
                            
                            if (LiveMatchAdapter.this.changeListener != null) {
                                LiveMatchAdapter.this.changeListener.onSelectionChanged();
                            }
                        } else if (BetsWallUtils.checkMatchLimit(LiveMatchAdapter.this.context, match.getMatchId())) {
                            // Select home odd
                            match.setSelectedOdd(finalHomeOdd);
                            
                            // The won or yellow background is chosen from the odd just stored, so
                            // isBanko follows the tapped odd.
                            if (match.getSelectedOdd().isBanko()) {
                                finalHolder.homeWinRateLayout.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                            } else {
                                finalHolder.homeWinRateLayout.setBackgroundResource(R.drawable.yellow_layout_bg);
                            }
                            
                            finalHolder.awayWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                            finalHolder.drawRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                            finalHolder.homeWinRateView.setTextColor(LiveMatchAdapter.this.context.getResources().getColor(R.color.oddblackColor));
                            finalHolder.awayWinRateView.setTextColor(LiveMatchAdapter.this.context.getResources().getColor(R.color.whiteColor));
                            finalHolder.drawRateView.setTextColor(LiveMatchAdapter.this.context.getResources().getColor(R.color.whiteColor));
                            
                            // Stores BetDetailsMapper.mapToDetails(match) under the match id after
                            // setSelectedOdd, so the mapped details include the new selection.
                            BetsWallApplication.cachedMap.put(match.getMatchId(), BetDetailsMapper.mapToDetails(match));
                            
                            if (LiveMatchAdapter.this.changeListener != null) {
                                LiveMatchAdapter.this.changeListener.onSelectionChanged();
                            }
                        }
                    }
                });
                
                // Set click listener for away odd
                final MatchHolder finalHolder2 = holder;
                // The away box goes through onOddClick with the same select and deselect rules as
                // the inline home and draw listeners.
                final Odd finalAwayOdd = awayOdd;
                holder.awayWinRateLayout.setOnClickListener((view) -> {
                    onOddClick(match, finalAwayOdd, finalHolder2, view);
                });
                
                // Set click listener for draw odd
                final MatchHolder finalHolder3 = holder;
                // Captures this bind's draw odd; for two-way sports the draw box is hidden, so
                // this listener is not reachable by tapping.
                final Odd finalDrawOdd = drawOdd;
                holder.drawRateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Draw tap mirrors the home listener with the draw box highlighted and the
                        // other two reset.
                        if (match.getSelectedOdd() != null && finalDrawOdd.getId() != null && match.getSelectedOdd().getId().equals(finalDrawOdd.getId())) {
                            // Deselect draw odd
                            if (match.getSelectedOdd().isBanko()) {
                                finalHolder3.drawRateLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
                            } else {
                                finalHolder3.drawRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                            }
                            
                            match.setSelectedOdd(null);
                            finalHolder3.homeWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                            finalHolder3.awayWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                            finalHolder3.homeWinRateView.setTextColor(LiveMatchAdapter.this.context.getResources().getColor(R.color.whiteColor));
                            finalHolder3.awayWinRateView.setTextColor(LiveMatchAdapter.this.context.getResources().getColor(R.color.whiteColor));
                            finalHolder3.drawRateView.setTextColor(LiveMatchAdapter.this.context.getResources().getColor(R.color.whiteColor));
                            // Removal and the later put both use the match id, keeping at most one
                            // cachedMap entry per match for this adapter's writes.
                            BetsWallApplication.cachedMap.remove(match.getMatchId());
                            
                            if (LiveMatchAdapter.this.changeListener != null) {
                                LiveMatchAdapter.this.changeListener.onSelectionChanged();
                            }
                        } else if (BetsWallUtils.checkMatchLimit(LiveMatchAdapter.this.context, match.getMatchId())) {
                            // Select draw odd
                            match.setSelectedOdd(finalDrawOdd);
                            
                            if (match.getSelectedOdd().isBanko()) {
                                finalHolder3.drawRateLayout.setBackgroundResource(R.drawable.banko_oddview_won_bg);
                            } else {
                                finalHolder3.drawRateLayout.setBackgroundResource(R.drawable.yellow_layout_bg);
                            }
                            
                            finalHolder3.homeWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                            finalHolder3.awayWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
                            finalHolder3.homeWinRateView.setTextColor(LiveMatchAdapter.this.context.getResources().getColor(R.color.whiteColor));
                            finalHolder3.awayWinRateView.setTextColor(LiveMatchAdapter.this.context.getResources().getColor(R.color.whiteColor));
                            finalHolder3.drawRateView.setTextColor(LiveMatchAdapter.this.context.getResources().getColor(R.color.oddblackColor));
                            
                            // The entry is written only after checkMatchLimit passed, so a refused
                            // selection leaves cachedMap unchanged.
                            BetsWallApplication.cachedMap.put(match.getMatchId(), BetDetailsMapper.mapToDetails(match));
                            
                            if (LiveMatchAdapter.this.changeListener != null) {
                                LiveMatchAdapter.this.changeListener.onSelectionChanged();
                            }
                        }
                    }
                });
            } else {
                // Hide odds if not available
                holder.homeWinRateLayout.setVisibility(View.GONE);
                // Without suitable odds all three boxes are hidden. A later bind with odds shows
                // home and away again, and draw only for football.
                holder.awayWinRateLayout.setVisibility(View.GONE);
                holder.drawRateLayout.setVisibility(View.GONE);
            }
            
            // Set click handlers
            final MatchHolder finalHolder4 = holder;
            // Favourite and row taps are rebound each time so a recycled row acts on the current
            // match.
            holder.favoriteLayout.setOnClickListener((view) -> {
                toggleNotStartedFavorite(match, finalHolder4, view);
            });
            
            // Set click handler for the item
            convertView.setOnClickListener((view) -> {
                // Forwards id and live flag through onNotStartedMatchClick.
                onNotStartedMatchClick(match, view);
            });
        }
        
        return convertView;
    }

    /**
     * Splits a score string into set score and tiebreak score
     */
    public final String[] splitScores(String scoreString) {
        // Splits at every underscore: "7_5" gives ["7", "5"] and "7_5_1" gives three parts, of
        // which callers use two. Callers read index 1, so the text after an underscore must not be
        // empty: split drops trailing empty strings, making "6_" a one-element array. A string
        // without an underscore returns itself with "" as the tiebreak. Callers pass only
        // non-null, non-empty strings.
        if (scoreString.contains("_")) {
            return scoreString.split("_");
        }
        return new String[]{scoreString, ""};
    }

    /**
     * Toggles favorite status for tennis matches
     */
    public final void toggleTennisFavorite(Match match, TennisHolder holder, View view) {
        // Matches without an id are ignored. Otherwise membership in the shared pendingList flips,
        // the favourite drawable swaps, and the listener learns "0" for removal or "1" for
        // addition.
        if (match.getMatchId() != null) {
            String action;
            
            // The same pendingList is read by the live and not-started bind code, so a toggle here
            // is also reflected in those rows when they rebind.
            if (BetsWallApplication.pendingList.contains(match)) {
                holder.favoriteImage.setImageResource(R.drawable.yildiz_pasif);
                BetsWallApplication.pendingList.remove(match);
                action = "0";
            } else {
                BetsWallApplication.pendingList.add(match);
                holder.favoriteImage.setImageResource(R.drawable.yildiz_aktif);
                action = "1";
            }
            
            // Called after pendingList and the drawable have changed, so the listener sees the new
            // state.
            this.favoriteListener.onFavoriteChanged(match, action);
        }
    }

    /**
     * Handles click on tennis match item
     */
    private void onTennisMatchClick(Match match, View view) {
        // Sends the match id and isLive to the click handler; a null handler makes the tap do
        // nothing.
        if (this.matchClickListener != null) {
            this.matchClickListener.onMatchClick(match.getMatchId(), match.isLive());
        }
    }

    /**
     * Handles click on finished match item
     */
    public final void onFinishedMatchClick(Match match, View view) {
        // Same forwarding as the tennis and live row clicks.
        if (this.matchClickListener != null) {
            this.matchClickListener.onMatchClick(match.getMatchId(), match.isLive());
        }
    }

    /**
     * Toggles favorite status for live matches
     */
    public final void toggleLiveFavorite(Match match, MatchHolder holder, View view) {
        // Same flip as the tennis toggle, applied to a live-row holder; the bind code reads the
        // same pendingList, so the drawable agrees after a rebind.
        if (match.getMatchId() != null) {
            String action;
            
            if (BetsWallApplication.pendingList.contains(match)) {
                holder.favoriteImage.setImageResource(R.drawable.yildiz_pasif);
                BetsWallApplication.pendingList.remove(match);
                action = "0";
            } else {
                BetsWallApplication.pendingList.add(match);
                holder.favoriteImage.setImageResource(R.drawable.yildiz_aktif);
                action = "1";
            }
            
            // Runs after the drawable swap and list change; a null favoriteListener throws here.
            this.favoriteListener.onFavoriteChanged(match, action);
        }
    }

    /**
     * Handles click on live match item
     */
    public final void onLiveMatchClick(Match match, View view) {
        // Forwards id and live flag; a null handler makes the tap do nothing.
        if (this.matchClickListener != null) {
            this.matchClickListener.onMatchClick(match.getMatchId(), match.isLive());
        }
    }

    /**
     * Resets row colors to default
     */
    public final void resetRowColors(MatchHolder holder) {
        // Restores the default row look: grey names and icon layouts, white for everything else,
        // goal icons hidden. All ten views must exist, so holders from finished or not-started
        // layouts, where some are null, are left untouched.
        if (holder.homeTeamName != null && holder.awayTeamName != null && holder.favoriteLayout != null && holder.scoreView != null && holder.minuteView != null && holder.homeIconLayout != null && holder.awayIconLayout != null && holder.homeGoalIcon != null && holder.awayGoalIcon != null && holder.minuteLiveLayout != null) {
            holder.homeTeamName.setBackgroundColor(this.context.getResources().getColor(R.color.menuGrayColor));
            holder.awayTeamName.setBackgroundColor(this.context.getResources().getColor(R.color.menuGrayColor));
            holder.favoriteLayout.setBackgroundColor(Color.WHITE);
            holder.scoreView.setBackgroundColor(Color.WHITE);
            holder.minuteView.setBackgroundColor(Color.WHITE);
            holder.minuteLiveLayout.setBackgroundColor(Color.WHITE);
            holder.homeIconLayout.setBackgroundColor(this.context.getResources().getColor(R.color.menuGrayColor));
            holder.awayIconLayout.setBackgroundColor(this.context.getResources().getColor(R.color.menuGrayColor));
            holder.homeGoalIcon.setVisibility(View.GONE);
            holder.awayGoalIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Handles click on the away odd for not started matches
     */
    public final void onOddClick(Match match, Odd odd, MatchHolder holder, View view) {
        // Handles only the away box: deselects when the away odd is already selected, otherwise
        // selects it if checkMatchLimit allows. The away box is highlighted and the home and draw
        // boxes are reset.
        if (match.getSelectedOdd() != null && odd.getId() != null && match.getSelectedOdd().getId().equals(odd.getId())) {
            // Deselect odd
            if (match.getSelectedOdd().isBanko()) {
                holder.awayWinRateLayout.setBackgroundResource(R.drawable.banko_oddview_default_bg);
            } else {
                holder.awayWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
            }
            
            match.setSelectedOdd(null);
            holder.homeWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
            holder.drawRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
            holder.homeWinRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
            holder.awayWinRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
            holder.drawRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
            // Removal is keyed by match id, as in the home and draw listeners.
            BetsWallApplication.cachedMap.remove(match.getMatchId());
            
            if (this.changeListener != null) {
                this.changeListener.onSelectionChanged();
            }
        } else if (BetsWallUtils.checkMatchLimit(this.context, match.getMatchId())) {
            // Select odd
            match.setSelectedOdd(odd);
            
            // The won or yellow background is picked from the odd just stored.
            if (match.getSelectedOdd().isBanko()) {
                holder.awayWinRateLayout.setBackgroundResource(R.drawable.banko_oddview_won_bg);
            } else {
                holder.awayWinRateLayout.setBackgroundResource(R.drawable.yellow_layout_bg);
            }
            
            holder.homeWinRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
            holder.drawRateLayout.setBackgroundResource(R.drawable.green_layout_bg);
            holder.homeWinRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
            holder.awayWinRateView.setTextColor(this.context.getResources().getColor(R.color.oddblackColor));
            holder.drawRateView.setTextColor(this.context.getResources().getColor(R.color.whiteColor));
            
            // Written after setSelectedOdd so BetDetailsMapper.mapToDetails sees the new
            // selection; the listener is notified last.
            BetsWallApplication.cachedMap.put(match.getMatchId(), BetDetailsMapper.mapToDetails(match));
            
            if (this.changeListener != null) {
                this.changeListener.onSelectionChanged();
            }
        }
    }

    /**
     * Toggles favorite status for not started matches
     */
    public final void toggleNotStartedFavorite(Match match, MatchHolder holder, View view) {
        // Unlike the tennis and live toggles, this one also tolerates a null match and then does
        // nothing.
        if (match != null && match.getMatchId() != null) {
            String action;
            
            if (BetsWallApplication.pendingList.contains(match)) {
                holder.favoriteImage.setImageResource(R.drawable.yildiz_pasif);
                BetsWallApplication.pendingList.remove(match);
                action = "0";
            } else {
                BetsWallApplication.pendingList.add(match);
                holder.favoriteImage.setImageResource(R.drawable.yildiz_aktif);
                action = "1";
            }
            
            this.favoriteListener.onFavoriteChanged(match, action);
        }
    }

    /**
     * Handles click on not started match item
     */
    public final void onNotStartedMatchClick(Match match, View view) {
        // Forwards id and live flag; a null handler makes the tap do nothing.
        if (this.matchClickListener != null) {
            this.matchClickListener.onMatchClick(match.getMatchId(), match.isLive());
        }
    }

    /**
     * Clears all selected bets
     */
    public void clearBets() {
        // A null list is skipped. Otherwise every element must be a non-null Match, because the
        // loop casts and calls setSelectedOdd on each.
        if (this.matches != null) {
            // Only the selected odd on each match is cleared; cachedMap entries are left for the
            // caller to handle.
            for (Match match : (List<Match>) this.matches) {
                match.setSelectedOdd(null);
            }
            // Triggers a full rebind, so the odd boxes repaint from the cleared selections and
            // from what cachedMap still holds.
            notifyDataSetChanged();
        }
    }

    /**
     * Helper class for ad view
     */
    public static class AdHolder {
        /**
         * Found once when the ad row is inflated and kept in the tag, so recycled ad rows skip the
         * lookup; getView hides it at creation.
         */
        public View adView;
    }
}
