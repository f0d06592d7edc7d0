/*
 * Lists the pages the home screen can show and binds each one to the fragment class that draws it.
 * AdsManager.showPage takes one of these constants, creates a new fragment from its class by
 * reflection and places it in the home container. When the page is pushed rather than opened from
 * the drawer, the constant's name() labels the back stack entry, so renaming a constant renames
 * that entry.
 */
package navigation;

import com.company.betswall.besttipsters.BestTipstersFragmentKt;
import com.company.betswall.buybwcoin.BuyBwCoinFragment;
import com.company.betswall.contact.ContactFragment;
import com.company.betswall.goldendouble.GoldenDoubleCouponsFragment;
import com.company.betswall.language.LanguageFragment;
import com.company.betswall.standing.StandingsCategoryFragment;
import com.company.betswall.standing.StandingsLeagueFragment;
import com.company.betswall.standing.StandingsTabFragment;
import com.company.betswall.subscribe.SubscriptionFragment;
import com.company.betswall.ui.BankoCouponsFragment;
import com.company.betswall.ui.BankoFragment;
import com.company.betswall.ui.BwCoinFragment;
import com.company.betswall.ui.FeedDetailFragment;
import com.company.betswall.ui.FeedFragment;
import com.company.betswall.ui.HighLightsOfDayMatchesFragment;
import com.company.betswall.ui.LastMatchCouponsFragment;
import com.company.betswall.ui.LeaguesFragment;
import com.company.betswall.ui.ListsFragment;
import com.company.betswall.ui.LiveMatchesFragment;
import com.company.betswall.ui.MostPlayedOddsFragment;
import com.company.betswall.ui.NotificationFragment;
import com.company.betswall.ui.RankingTableFragment;
import com.company.betswall.ui.TeamDetailFragment;
import com.company.betswall.ui.base.BaseFragment;
import com.company.betswall.ui.profile.ProfileFragment;

/**
 * The pages of the home screen, each with the fragment that shows it.
 */
public enum AnalyticsScreen {
    /**
     * AdsManager.goBack opens this page in mode 0 when the back stack is empty and the page being
     * left is some other page; Back on this page itself finishes the activity.
     */
    LIVE_MATCHES_PAGE(LiveMatchesFragment.class),
    FEED_PAGE(FeedFragment.class),
    FEED_DETAIL_PAGE(FeedDetailFragment.class),
    BANKO_MATCHES(BankoFragment.class),
    BANKO_COUPONS(BankoCouponsFragment.class),
    GOLDEN_DOUBLE_COUPONS(GoldenDoubleCouponsFragment.class),
    REWARD_VIDEO_FRAGMENT(BwCoinFragment.class),
    PROFILE(ProfileFragment.class),
    BEST_TIPSTERS(BestTipstersFragmentKt.class),
    STANDINGS_CATEGORY_FRAGMENT(StandingsCategoryFragment.class),
    STANDINGS_LEAGUES_FRAGMENT(StandingsLeagueFragment.class),
    STANDINGS_TAB_FRAGMENT(StandingsTabFragment.class),
    NOTIFICATION_PAGE(NotificationFragment.class),
    CONTACT_US(ContactFragment.class),
    HIGHLIGHTS_OF_DAY_MATCHES(HighLightsOfDayMatchesFragment.class),
    MOST_PLAYED_ODDS(MostPlayedOddsFragment.class),
    GET_LAST_MATCH_COUPONS(LastMatchCouponsFragment.class),
    REMOVE_ADS(SubscriptionFragment.class),
    BUY_BW_COIN(BuyBwCoinFragment.class),
    CHANGE_LANGUAGE(LanguageFragment.class),
    RANKING_TABLE_PAGE(RankingTableFragment.class),
    TEAM_DETAIL_PAGE(TeamDetailFragment.class),
    LEAGUES_PAGE(LeaguesFragment.class),
    LIST_TABLE_PAGE(ListsFragment.class);

    /**
     * showPage calls newInstance on this class, so each listed fragment needs a public no-argument
     * constructor. A reflective failure there is rethrown as IllegalStateException.
     */
    public final Class<? extends BaseFragment> page;

    AnalyticsScreen(Class<? extends BaseFragment> page) {
        this.page = page;
    }
}
