/*
 * Feeds a RecyclerView with one flat list: head-to-head fixture rows first, then rows for players
 * who are out, using four view types (fixture headers, fixtures, injury headers and injury
 * players). The constructor copies the supplied fixture items into allItems, and addInjuryItems
 * later builds PlayerOff rows for the local and away teams and appends them after the fixtures.
 * getItemViewType picks a type from the item's class and header flag, onCreateViewHolder inflates
 * the matching holder, and onBindViewHolder casts item and holder by that type before binding. The
 * form texts and form codes given to the constructor feed both the form headers and the injury
 * headers, and the listener set through setOnFixtureClickListener receives the match id of a
 * tapped fixture.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.company.betswall.beans.classes.Fixture;
import com.company.betswall.beans.classes.FixtureH2H;
import com.company.betswall.beans.classes.Injury;
import com.company.betswall.beans.classes.PlayerOff;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adapter.ListItem;
import formatting.DateFormatter;
import model.MatchPlayer;
import com.company.betswall.R;
import enums.HeaderType;
import app.ads.StringUtils;

public class H2hInjuryAdapter extends RecyclerView.Adapter {

    /**
     * getItemViewType and onCreateViewHolder must agree on these numbers, and onCreateViewHolder
     * treats any number other than 1, 2 and 3 as an injury player row.
     */
    private static final int TYPE_FIXTURE = 2;

    private static final int TYPE_FIXTURE_HEADER = 1;

    private static final int TYPE_INJURY_HEADER = 3;

    private static final int TYPE_INJURY_ITEM = 4;

    /**
     * Raw list of the fixture items given to the constructor. Its size is the first part of
     * getItemCount, and its elements are copied into allItems, where each is read back as a
     * ListItem and, unless it is a FixtureH2H, cast to PlayerOff.
     */
    private final ArrayList fixtures;

    /**
     * Form texts for the away and home sides. Each fills the form_status title of its LAST5
     * header, or a single space when empty. With a space and the injuries_suspensions string
     * added, each also forms the title of that team's injury header.
     */
    private final String awayForm;

    private final String homeForm;

    /**
     * PlayerOff rows built by addInjuryItems, in this order: local header, local sidelined, local
     * doubtful, then the same for the away team. getItemCount reads only its size; the rows
     * themselves are reached through allItems.
     */
    private final ArrayList<ListItem> injuryItems;

    /**
     * The list every position indexes into, fixtures first and then injury rows. getItemCount sums
     * fixtures and injuryItems instead of reading this list, so positions match only while it
     * holds exactly those items, each once.
     */
    private final ArrayList<ListItem> allItems;

    /**
     * Form codes turned into drawable names through SearchAdapter.getImageResourceName for the
     * form header icons. They are also stored as the status of each injury header, so
     * InjuryHeaderViewHolder loads the same icon.
     */
    private final String awayFormCode;

    private final String homeFormCode;

    /**
     * May stay null, in which case taps on fixtures do nothing.
     */
    private OnFixtureClickListener listener;

    /**
     * Binds one FixtureH2H that is not a header: date, team names, score, an optional won-status
     * badge, and bold text for the winner of a LAST10MATCHES row.
     */
    public class FixtureViewHolder extends RecyclerView.ViewHolder {

        TextView dateView;

        TextView homeTeamView;

        TextView awayTeamView;

        TextView wonStatusView;

        TextView resultView;


        public FixtureViewHolder(View itemView) {
            super(itemView);

            dateView = (TextView) itemView.findViewById(R.id.dateh2h);
            homeTeamView = (TextView) itemView.findViewById(R.id.homeTeamh2h);
            awayTeamView = (TextView) itemView.findViewById(R.id.awayTeamh2h);
            wonStatusView = (TextView) itemView.findViewById(R.id.wonStatush2h);
            resultView = (TextView) itemView.findViewById(R.id.resulth2h);
        }

        /**
         * Every branch sets visibility, typeface and click listener explicitly, because a recycled
         * holder still carries the values of the row it showed before.
         */
        public void bind(FixtureH2H item) {
            Fixture fixture = item.getFixture();

            // Without a fixture, the row shows dashes and a bare colon and has no click listener,
            // so a tap on it reports nothing.
            if (fixture != null) {
                if (item.getShowWonStatus()) {
                    wonStatusView.setVisibility(View.VISIBLE);
                    wonStatusView.setText(item.getWonStatusText());
                    // The badge background has to be a GradientDrawable for this cast to succeed.
                    // It is recoloured only when the colour resource id is above zero; otherwise
                    // it keeps whatever colour it already had.
                    GradientDrawable drwable = ((GradientDrawable) wonStatusView.getBackground());
                    if (item.getWonStatusBgColor() > 0) {
                        drwable.setColor(ContextCompat.getColor(itemView.getContext(), item.getWonStatusBgColor()));
                    }
                } else {
                    wonStatusView.setVisibility(View.INVISIBLE);
                }
                
                // Scores are parsed only for LAST10MATCHES rows. A score that is not a whole
                // number throws NumberFormatException, and the catch sets both names to normal
                // type. Example: home 3 and away 1 make the home name bold and the away name
                // normal, while 2 and 2 leave both normal.
                try {
                    // highlight winner if item is a 'last 10 matches' type
                    if (item.getHeaderType() == HeaderType.LAST10MATCHES) {
                        int awayTeamGoals = Integer.parseInt(fixture.getAwayTeamScore());
                        int homeTeamGoals = Integer.parseInt(fixture.getHomeTeamScore());

                        if (homeTeamGoals > awayTeamGoals) {
                            homeTeamView.setTypeface(null, Typeface.BOLD);
                            awayTeamView.setTypeface(null, Typeface.NORMAL);
                        } else if (awayTeamGoals > homeTeamGoals) {
                            homeTeamView.setTypeface(null, Typeface.NORMAL);
                            awayTeamView.setTypeface(null, Typeface.BOLD);
                        } else {
                            homeTeamView.setTypeface(null, Typeface.NORMAL);
                            awayTeamView.setTypeface(null, Typeface.NORMAL);
                        }
                    } else {
                        homeTeamView.setTypeface(null, Typeface.NORMAL);
                        awayTeamView.setTypeface(null, Typeface.NORMAL);
                    }
                } catch (Exception ex) {
                    homeTeamView.setTypeface(null, Typeface.NORMAL);
                    awayTeamView.setTypeface(null, Typeface.NORMAL);
                }

                dateView.setText(DateFormatter.formatDate(fixture.getMatchDate()));
                homeTeamView.setText(fixture.getHomeTeamName());
                awayTeamView.setText(fixture.getAwayTeamName());
                // The result string resource is filled with the home score, then the away score,
                // both as the raw strings from the fixture.
                resultView.setText(String.format(itemView.getResources().getString(R.string.h2h_result_formatter), fixture.getHomeTeamScore(), fixture.getAwayTeamScore()));

                // The lambda captures this row's fixture, so a tap reports the match id of the
                // item bound most recently to this holder.
                itemView.setOnClickListener(view -> onItemClick(fixture, view));
            } else {
                dateView.setText("-");
                homeTeamView.setText("-");
                awayTeamView.setText("-");
                resultView.setText(":");
                wonStatusView.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(null);
            }
        }

        private void onItemClick(Fixture fixture, View view) {
            if (listener != null) {
                listener.onFixtureClick(fixture.getMatchId());
            }
        }

        /**
         * onBindViewHolder alternates these by position. Both colours are set explicitly so a
         * recycled row never keeps the other shade.
         */
        public void highlight() {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.tooLightGreenColor));
        }

        public void unhighlight() {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
        }
    }


    /**
     * Binds a fixture header. LAST10MATCHES gets a fixed title and a colour resource as its image.
     * LAST5AWAY and LAST5HOME get the form title and a form icon. Any other header type gets an
     * empty title, with the icon left as it was.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.headerTitleH2H);
            iconView = itemView.findViewById(R.id.headerImageH2H);
       }

        public void bind(FixtureH2H item) {
            String title = "";
            if (item.getHeaderType() == HeaderType.LAST10MATCHES) {
                title = itemView.getResources().getString(R.string.last_10_matches);
                iconView.setImageResource(R.color.dividerDefaultGrayColor);
            } else if (item.getHeaderType() == HeaderType.LAST5AWAY) {
                // The icon name comes from SearchAdapter.getImageResourceName for the away form
                // code. Any exception is swallowed, leaving the previous image in place.
                title = String.format(itemView.getResources().getString(R.string.form_status), !TextUtils.isEmpty(awayForm) ? awayForm : " ");
                try {
                    int imageResourceId = itemView.getContext().getResources().getIdentifier(SearchAdapter.getImageResourceName(awayFormCode, itemView.getContext()), "drawable", itemView.getContext().getPackageName());
                    iconView.setImageResource(imageResourceId);
                } catch (Exception e) {
                }
            } else if (item.getHeaderType() == HeaderType.LAST5HOME) {
                // Same steps as the away branch, using the home form text and code.
                title = String.format(itemView.getResources().getString(R.string.form_status), !TextUtils.isEmpty(homeForm) ? homeForm : " ");
                try {
                    int imageResourceId = itemView.getContext().getResources().getIdentifier(SearchAdapter.getImageResourceName(homeFormCode, itemView.getContext()), "drawable", itemView.getContext().getPackageName());
                    iconView.setImageResource(imageResourceId);
                } catch (Exception e) {
                }
            }

            titleView.setText(title);
        }
    }


    /**
     * Receives the tapped fixture's match id as a string.
     */
    public interface OnFixtureClickListener {
        public void onFixtureClick(String fixtureId);
    }


    /**
     * The argument order puts awayForm before homeForm, but homeFormCode before awayFormCode.
     * Injury rows arrive only later, through addInjuryItems.
     */
    public H2hInjuryAdapter(ArrayList fixtures, String awayForm, String homeForm, String homeFormCode, String awayFormCode) {
        this.fixtures = fixtures;
        this.awayForm = awayForm;
        this.homeForm = homeForm;
        this.injuryItems = new ArrayList<>();
        this.allItems = new ArrayList<>();
        this.allItems.addAll(fixtures);
        // injuryItems is still empty here, so this adds nothing.
        this.allItems.addAll(injuryItems);
        this.homeFormCode = homeFormCode;
        this.awayFormCode = awayFormCode;
    }

    @Override
    public int getItemCount() {
        // Example: 11 fixture items and 6 injury rows give 17 positions, 0 to 10 for fixtures and
        // 11 to 16 for injury rows.
        return fixtures.size() + injuryItems.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Any item that is not a FixtureH2H is cast to PlayerOff, so allItems may hold only those
        // two classes. The header flag of either class then splits it into its header or row type.
        ListItem item = allItems.get(position);

        if (item instanceof FixtureH2H) {
            if (((FixtureH2H) item).isHeader()) {
                return TYPE_FIXTURE_HEADER;
            } else {
                return TYPE_FIXTURE;
            }
        }

        if (((PlayerOff) item).isHeader()) {
            return TYPE_INJURY_HEADER;
        } else {
            return TYPE_INJURY_ITEM;
        }
    }


    /**
     * Add items for teams out (injuries, suspensions, etc)
     */
    public void addInjuryItems(Injury injuryObject, Context context) {
        // With a null context or a null injury object no rows are built, but the addAll at the end
        // still runs. Nothing here notifies the RecyclerView, so the new rows appear only once the
        // caller signals a change.
        if (context != null) {
            if (injuryObject != null) {
                if (injuryObject.getLocalTeam() != null) {
                    // A team gets rows only if at least one of its two lists is non-null and
                    // non-empty, and then its header comes first. The header's name is the form
                    // text plus the injuries_suspensions string. Its status slot holds the form
                    // code, which InjuryHeaderViewHolder turns into the icon.
                    boolean hasSuspensions = injuryObject.getLocalTeam().getSidelinedPlayers() != null && injuryObject.getLocalTeam().getSidelinedPlayers().size() != 0;
                    boolean hasInjuries = injuryObject.getLocalTeam().getDoubtfulPlayers() != null && injuryObject.getLocalTeam().getDoubtfulPlayers().size() != 0;
                    if (hasSuspensions || hasInjuries) {
                        injuryItems.add(new PlayerOff(homeForm + " " + context.getString(R.string.injuries_suspensions), homeFormCode, 0, true));

                        if (hasSuspensions) {
                            for (MatchPlayer player : (List<MatchPlayer>) injuryObject.getLocalTeam().getSidelinedPlayers()) {
                                // Sidelined players get off type 1 when their status reads
                                // Suspended in any letter case, and 0 otherwise. InjuryViewHolder
                                // shows these as the banned and injured icons. Example: status
                                // SUSPENDED gives 1, and status Injured gives 0.
                                boolean isBanned = "Suspended".equalsIgnoreCase(player.getStatus()) ? true : false;
                                injuryItems.add(new PlayerOff(player.getName(), player.getStatus(), isBanned ? 1 : 0, false));
                            }
                        }

                        if (hasInjuries) {
                            for (MatchPlayer player : (List<MatchPlayer>) injuryObject.getLocalTeam().getDoubtfulPlayers()) {
                                // Doubtful players always get off type 2, which InjuryViewHolder
                                // shows with the help icon.
                                injuryItems.add(new PlayerOff(player.getName(), player.getStatus(), 2, false));
                            }
                        }
                    }
                }

                // The away team is handled like the local team but with the away form text and
                // code, so its rows always follow the local team's rows.
                if (injuryObject.getAwayTeam() != null) {
                    boolean hasSuspensions = injuryObject.getAwayTeam().getSidelinedPlayers() != null && injuryObject.getAwayTeam().getSidelinedPlayers().size() != 0;
                    boolean hasInjuries = injuryObject.getAwayTeam().getDoubtfulPlayers() != null && injuryObject.getAwayTeam().getDoubtfulPlayers().size() != 0;
                    if (hasSuspensions || hasInjuries) {
                        injuryItems.add(new PlayerOff(awayForm + " " + context.getString(R.string.injuries_suspensions), awayFormCode, 0, true));

                        if (hasSuspensions) {
                            for (MatchPlayer player : (List<MatchPlayer>) injuryObject.getAwayTeam().getSidelinedPlayers()) {
                                boolean isBanned = "Suspended".equalsIgnoreCase(player.getStatus()) ? true : false;
                                injuryItems.add(new PlayerOff(player.getName(), player.getStatus(), isBanned ? 1 : 0, false));
                            }
                        }

                        if (hasInjuries) {
                            for (MatchPlayer player : (List<MatchPlayer>) injuryObject.getAwayTeam().getDoubtfulPlayers()) {
                                injuryItems.add(new PlayerOff(player.getName(), player.getStatus(), 2, false));
                            }
                        }
                    }
                }
            }
        }

        // Appends every row now in injuryItems to the end of allItems, after the fixtures.
        allItems.addAll(injuryItems);
    }

    public void setOnFixtureClickListener(OnFixtureClickListener listener) {
        this.listener = listener;
    }

    /**
     * Binds one player row: an icon chosen by off type, the player name, and a status text that is
     * translated when a matching string resource exists.
     */
    public class InjuryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView typeView;
        ImageView imageView;

        public InjuryViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.injury_player_name);
            typeView = itemView.findViewById(R.id.injury_type);
            imageView = itemView.findViewById(R.id.injury_image);
        }

        public void bind(PlayerOff item) {
            // Off type 0 shows the injured icon and 1 the banned icon. Any other value, including
            // the 2 given to doubtful players, shows the help icon.
            if (item.getOffType() == 0)
                imageView.setImageResource(R.drawable.ic_injured);
            else if (item.getOffType() == 1)
                imageView.setImageResource(R.drawable.ic_banned);
            else
                imageView.setImageResource(R.drawable.ic_outline_help_24);


            if (item.getStatus() != null) {
                try {
                    // The status is lowercased with the English locale, passed through
                    // StringUtils.sanitizeKey and looked up as a string resource name.
                    // getIdentifier returns 0 when no such resource exists, getString(0) then
                    // throws, and the catch shows the raw status instead.
                    int id = itemView.getContext().getResources().getIdentifier(StringUtils.sanitizeKey(item.getStatus().toLowerCase(Locale.ENGLISH)), "string", itemView.getContext().getPackageName());
                    typeView.setText(itemView.getContext().getString(id));
                } catch (Exception e) {
                    typeView.setText(item.getStatus());
                }
            } else {
                // A null status clears the text, so a recycled row does not keep the previous
                // player's status.
                typeView.setText("");
            }

            nameView.setText(item.getName());
        }

        public void highlight() {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.tooLightGreenColor));
        }

        public void unhighlight() {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
        }
    }

    /**
     * Binds an injury header built by addInjuryItems. Its name becomes the title, and its status,
     * which holds a form code, picks the icon through SearchAdapter.getImageResourceName. Any
     * failure is ignored, and the old icon stays.
     */
    public class InjuryHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;

        public InjuryHeaderViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.headerTitleH2H);
            iconView = itemView.findViewById(R.id.headerImageH2H);
        }

        public void bind(PlayerOff item) {
            titleView.setText(item.getName());

            try {
                String status = item.getStatus();
                int resId = itemView.getContext().getResources().getIdentifier(SearchAdapter.getImageResourceName(status, itemView.getContext()), "drawable", itemView.getContext().getPackageName());
                iconView.setImageResource(resId);
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
        // The item is cast by class before the type is read, so each branch below uses the
        // variable that matches its holder, while the other variable stays null.
        ListItem listItem = allItems.get(position);
        FixtureH2H fixtureItem = null;
        PlayerOff offitem = null;

        if (listItem instanceof FixtureH2H) {
            fixtureItem = (FixtureH2H) listItem;
        } else {
            offitem = (PlayerOff) listItem;
        }

        int type = getItemViewType(position);

        if (type == TYPE_FIXTURE) {
            FixtureViewHolder viewHolder = (FixtureViewHolder) itemHolder;

            // Parity counts every position, headers included, so shading follows the whole list
            // rather than each section. Example: a header at 0 and fixtures at 1, 2 and 3 leave
            // the fixtures unhighlighted, highlighted and unhighlighted.
            if (position%2 == 0) {
                viewHolder.highlight();
            } else {
                viewHolder.unhighlight();
            }

            viewHolder.bind(fixtureItem);
        } else if (type == TYPE_FIXTURE_HEADER) {
            // Headers get no alternating background.
            HeaderViewHolder viewHolder = (HeaderViewHolder) itemHolder;
            viewHolder.bind(fixtureItem);
        } else if (type == TYPE_INJURY_ITEM) {
            InjuryViewHolder viewHolder = (InjuryViewHolder) itemHolder;

            if (position%2 == 0) {
                viewHolder.highlight();
            } else {
                viewHolder.unhighlight();
            }

            viewHolder.bind(offitem);
        } else if (type == TYPE_INJURY_HEADER) {
            InjuryHeaderViewHolder viewHolder = (InjuryHeaderViewHolder) itemHolder;
            viewHolder.bind(offitem);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both header types inflate item_header_h2h and differ only in the holder that binds it.
        // Every view type not matched below, including 4, gets the injury row layout.
        if (viewType == TYPE_FIXTURE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_h2h, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_FIXTURE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_h2h, parent, false);
            return new FixtureViewHolder(view);
        } else if (viewType == TYPE_INJURY_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_h2h, parent, false);
            return new InjuryHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_injury, parent, false);

            return new InjuryViewHolder(view);
        }
    }
}
