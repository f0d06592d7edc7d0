/*
 * Catalogues the backend's endpoints as enum constants and turns a chosen constant into a full
 * request URL. Callers read httpMethod and requiresAuth, may set routeSuffix and querySuffix on
 * the constant, and then call buildUrl. buildUrl joins the base URL, path, route suffix and query
 * suffix in that order and logs the result. Enum constants are single shared instances, so the two
 * suffix fields act as process-wide state. A suffix set for one request is still there for the
 * next buildUrl on that constant until someone overwrites or clears it. allEndpoints hands back
 * the constants as a new array.
 */
package app.network;

import android.text.TextUtils;

import com.android.volley.Request;
import com.company.betswall.BetsWallApplication;

/**
 * Each constant pairs a Volley HTTP method with an auth flag and a path appended to one base URL
 * (the system property betswall.api.base, by default the service's own). Several share a path
 * and differ only by method or by suffix, e.g. PROFILE, REGISTER and UPDATE_PROFILE on "/profile".
 */
public enum ApiEndpoint {
    GETBANKOCOUPONLINES(Request.Method.POST, false, "/GetBankoCouponLines"),
    GETCOUPONS(Request.Method.POST, false, "/GetCoupons"),
    UPLOADUSERPROFILEPHOTO(Request.Method.POST, false, "/UploadUserProfileImage"),
    GET_COUPON(Request.Method.POST, false, "/GetCouponById"),
    GET_COUPON_COMMENTS(Request.Method.POST, false, "/GetCouponComments"),
    ADD_COUPON_COMMENT(Request.Method.POST, false, "/AddCouponComments"),
    ADD_COUPON_LIKE(Request.Method.POST, false, "/AddCouponLike"),
    DELETE_COUPON_LIKE(Request.Method.POST, false, "/DeleteCouponLike"),
    UPDATEMATCHSURVEYFORUSER(Request.Method.POST, false, "/UpdateMatchSurveyForUser"),
    UPLOADUSERCOVERPHOTO(Request.Method.POST, false, "/UploadUserCoverImage"),
    GET_HIGHLIGHTS_OF_DAY_MATCHES(Request.Method.POST, false, "/GetHighlightsOfDay"),
    GETLIVEMATCHLIST(Request.Method.POST, false, "/GetMatchListOfDay"),
    GETLIVEMATCHLIST_SIMPLE(Request.Method.POST, false, "/GetMatchListOfDaySimple"),
    GETMATCHDETAIL(Request.Method.POST, false, "/GetLiveMatchDetail"),
    UPDATEPASSWORD(Request.Method.POST, false, "/UpdatePassword"),
    UPDATEPASSWORDFROMRESET(Request.Method.POST, false, "/UpdatePasswordFromReset"),
    RESETPASSWORD(Request.Method.POST, false, "/ResetPasswordV2"),
    GetLIVEMATCHH2H(Request.Method.POST, false, "/GetLiveMatchH2HInfo"),
    GetLIVEMATCHODDS(Request.Method.POST, false, "/GetLiveMatchOdds"),
    GETSEARCH_RESULT(Request.Method.POST, false, "/GetSearchResult"),
    GetLIVEMATCHSTATISTICS(Request.Method.POST, false, "/GetLiveMatchStatistics"),
    GETLIVEMATCHFORUM(Request.Method.POST, false, "/GetLiveMatchForum"),
    WriteLiveMatchForum(Request.Method.POST, false, "/WriteLiveMatchForum"),
    CHECKVERSION(Request.Method.POST, false, "/CheckVersion"),
    DOREGISTER(Request.Method.POST, false, "/DoRegister"),
    DOGUESTREGISTER(Request.Method.POST, false, "/UpdateGuestUserInfo"),
    GETNOTIFICATION(Request.Method.POST, false, "/GetUserNotifications"),
    DOLOGIN(Request.Method.POST, false, "/DoLogin"),
    DOLOGOUT(Request.Method.POST, false, "/DoLogOut"),
    GETUSERWALL(Request.Method.POST, false, "/GetUserWallDetail"),
    BW_UPDATE_ADD_BWCOIN_PACKAGE_FOR_USER(Request.Method.POST, false, "/UpdateAddBWCoinPackageForUser"),
    BW_UPDATE_ADD_BW_COIN_FOR_USER(Request.Method.POST, false, "/UpdateAddUserBWCoinV2"),
    GETUSERHOMEDETAIL(Request.Method.POST, false, "/GetUserHomeDetail"),
    GETUSERCOUPONS(Request.Method.POST, false, "/GetUserCoupons"),
    GETUSERFOLLOWERS(Request.Method.POST, false, "/GetUserFollowers"),
    GETUSERFOLLOWINGS(Request.Method.POST, false, "/GetUserFollowings"),
    ADDCOUPON(Request.Method.POST, false, "/AddCoupon"),
    SHARE_COUPON(Request.Method.POST, false, "/ShareCoupon"),
    GETCOUNTRYLIST(Request.Method.POST, false, "/GetUserCountryList"),
    GETRANKSBYBWPOINT(Request.Method.POST, false, "/GetRanksByBWPoint"),
    GETRANKSBYTYPE(Request.Method.POST, false, "/GetRanksByType"),
    INSERTMESSAGESTODEVELOPERS(Request.Method.POST, false, "/InsertMessagesToDevelopers"),
    GETTEAMLIST(Request.Method.POST, false, "/GetTeamList"),
    UPDATEDEVICETOKEN(Request.Method.POST, false, "/UpdateUserDeviceToken"),
    UPDATEFCMTOKEN(Request.Method.POST, false, "/UpdateFCMToken"),
    UPDATE_FOLLOWINGS(Request.Method.POST, false, "/UpdateFollowings"),
    GET_STANDINGS_CATEGORY_LIST(Request.Method.POST, false, "/GetStandingsCategoryList"),
    GET_STANDINGS_LEAGUE_LIST(Request.Method.POST, false, "/GetStandingsLeagueList"),
    GET_STANDINGS_POINTS_AND_FORMS_LIST(Request.Method.POST, false, "/GetStandingsPointsAndForm"),
    GET_STANDINGS_TEAM_DETAIL_LIST(Request.Method.POST, false, "/GetStandingsFixturesByTeam"),
    GET_STANDINGS_FIXTURE(Request.Method.POST, false, "/GetStandingsFixtures"),
    UPDATE_FOLLOWING_NOTIFY(Request.Method.POST, false, "/UpdateFollowingNotify"),
    UPDATEMATCH_FAV_STATUS_FOR_USER(Request.Method.POST, false, "/UpdateMatchFavoriteStatusForUser"),
    GETFAVORITEMATCHSOFUSER(Request.Method.POST, false, "/GetFavoriteMatchsOfUser"),

    DISTRICTS(Request.Method.GET, false, "/districts"),
    USER_AGREEMENT(Request.Method.GET, false, "/userAgreement"),
    FBLOGIN(Request.Method.POST, true, "/fblogin"),
    PROFILE(Request.Method.GET, true, "/profile"),
    ADD_ADDRESSES(Request.Method.POST, true, "/addresses"),
    REMOVE_ADDRESSES(Request.Method.DELETE, true, "/addresses"),
    UPDATE_ADDRESSES(Request.Method.PUT, true, "/addresses"),
    CHANGE_PASSWORD(Request.Method.POST, true, "/passwordChangeRequest"),
    REGISTER(Request.Method.POST, true, "/profile"),
    UPDATE_PROFILE(Request.Method.PUT, true, "/profile"),

    CAMPAIGN_REMAINDER(Request.Method.POST, false, "/campaingReminder"),

    PURCHASE_ORDER(Request.Method.GET, true, "/purchaseOrder"),
    CHECKOUT(Request.Method.POST, true, "/purchaseOrder"),
    PURCHASE_ORDER_DETAIL(Request.Method.GET, true, "/purchaseOrder"),
    ORDER_CANCEL(Request.Method.POST, true, "/orderCancellationRequest"),
    ORDER_INFO(Request.Method.GET, true, "/orderInfo"),
    PASSWORD_RECOVERY_REQUEST(Request.Method.POST, true, "/passwordRecoveryRequest"),

    BASKET(Request.Method.GET, true, "/cart"),
    MERGE_BASKET(Request.Method.POST, true, "/mergeCart"),
    ADDBASKET(Request.Method.POST, true, "/cart"),
    DELETE_PROMOTION_CODE(Request.Method.DELETE, true, "/cart"),
    CHANGEBASKET(Request.Method.PUT, true, "/cart"),

    GETMOSTPLAYEDODDS(Request.Method.POST, true, "/GetMostPlayedOdds_v2"),
    UPDATEUSERBWCOINSFORDAY(Request.Method.POST, true, "/UpdateUserBWCoinsForDay"),
    GETMOSTPLAYEDCOUPONS(Request.Method.POST, true, "/GetMostPlayedCoupons"),
    GETMOSTPLAYEDBOMBCOUPONS(Request.Method.POST, true, "/GetMostPlayedBombCoupons"),
    DO_USER_INFO_UPDATE(Request.Method.POST, true, "/DoUserInfoUpdateV2"),
    UPDATE_USER_LANGUAGE(Request.Method.POST, true, "/UpdateUserLanguage"),
    GET_INJURY(Request.Method.POST, true, "/GetInjuries"),
    GET_BANKO_COUPONS(Request.Method.POST, true, "/GetBankoCoupons"),
    GET_LAST_MATCH_COUPONS(Request.Method.POST, true, "/GetCouponsOneMatchToWon"),
    GET_LAST_MATCH_COUPONS_LOAD_MORE(Request.Method.POST, true, "/GetCouponsOneMatchToWonByOdd"),
    GET_IN_PLAY_MATCH_ODDS(Request.Method.POST, true, "/GetInPlayMatchOdds"),
    GET_IN_PLAY_MATCH_DETAIL(Request.Method.POST, true, "/GetInPlayMatchDetail"),
    GET_IN_PLAY_MATCH_STATS(Request.Method.POST, true, "/GetLiveInPlayStatistics"),
    DELETE_USER(Request.Method.POST, true, "/DeleteUser"),
    GET_RISK_COUPONS(Request.Method.POST, true, "/GetRiskCoupons"),
    GET_RANKS(Request.Method.POST, true, "/GetRanks"),
    PURCHASE_LOG(Request.Method.POST, true, "/PurchaseLogWriteToDb"),
    IS_SUBSCRIBED(Request.Method.POST, true, "/IsSubscribed"),
    GET_GOLDEN_DOUBLE_COUPONS(Request.Method.POST, true, "/GetGoldenDoubleCoupons"),
    GET_MOST_PLAYED_CORRECT_SCORE_ODDS(Request.Method.POST, true, "/GetMostPlayedCorrectScoreOdds"),
    GET_MOST_PLAYED_DRAW_ODDS(Request.Method.POST, true, "/GetMostPlayedDrawOdds"),
    SUBSCRIBE_TOPIC(Request.Method.POST, true, "/SubscribeTopic"),
    UNSUBSCRIBE_TOPIC(Request.Method.POST, true, "/UnsubscribeTopic"),
    IS_SUBSCRIBED_TO_TOPIC(Request.Method.POST, true, "/IsSubscribedToTopic"),
    CHECK_AD_SUBSCRIPTION(Request.Method.POST, true, "/CheckAdSubscription"),

    FORGOT_PASSWORD(Request.Method.POST, true, "/ForgotPassword"),
    RESET_PASSWORD_WITH_TOKEN(Request.Method.POST, true, "/ResetPasswordWithToken");


    /**
     * Holds one of Volley's Request.Method integer codes (GET, POST, PUT or DELETE in the
     * constants above); getHttpMethod returns it unchanged.
     */
    public final int httpMethod;
    /**
     * False for every constant from GETBANKOCOUPONLINES through GETFAVORITEMATCHSOFUSER, and for
     * DISTRICTS, USER_AGREEMENT and CAMPAIGN_REMAINDER; true for all the rest. This enum only
     * stores the flag and nothing here acts on it.
     */
    public final boolean requiresAuth;
    /**
     * Every path starts with a slash and is appended to the base URL with no separator added. Some
     * constants share a path and differ only by httpMethod, such as BASKET (GET), ADDBASKET
     * (POST), DELETE_PROMOTION_CODE (DELETE) and CHANGEBASKET (PUT) on /cart. PURCHASE_ORDER and
     * PURCHASE_ORDER_DETAIL share both method and path, so only the suffixes can tell their URLs
     * apart.
     */
    public final String path;
    /**
     * Not final, and starts as null. buildUrl appends it right after path when it is non-empty.
     * Because the constant is shared, a value set here stays in effect for every later buildUrl
     * call on the same constant until it is set to null or empty.
     */
    public String routeSuffix;
    /**
     * Appended last, after routeSuffix, when non-empty. Nothing here adds a '?' or escapes
     * characters, so the caller's string must already be a well-formed query part. It persists on
     * the shared constant exactly like routeSuffix.
     */
    public String querySuffix;

    /**
     * Runs once per constant when the enum class is initialised, fixing method, auth flag and path
     * for the life of the process.
     */
    ApiEndpoint(int method, boolean requiresAuthentication, String path) {
        this.httpMethod = method;
        this.requiresAuth = requiresAuthentication;
        this.path = path;
    }

    /**
     * Returns a newly allocated array on each call, so a caller that edits it cannot disturb other
     * callers. The list is written out by hand and currently names each constant in declaration
     * order. Unlike the built-in values(), it does not update itself, so a newly declared constant
     * must also be added here to appear in the result.
     */
    public static ApiEndpoint[] allEndpoints() {
        return new ApiEndpoint[]{GETBANKOCOUPONLINES, GETCOUPONS, UPLOADUSERPROFILEPHOTO, GET_COUPON, GET_COUPON_COMMENTS,
                ADD_COUPON_COMMENT, ADD_COUPON_LIKE, DELETE_COUPON_LIKE, UPDATEMATCHSURVEYFORUSER,
                UPLOADUSERCOVERPHOTO, GET_HIGHLIGHTS_OF_DAY_MATCHES, GETLIVEMATCHLIST, GETLIVEMATCHLIST_SIMPLE,
                GETMATCHDETAIL, UPDATEPASSWORD, UPDATEPASSWORDFROMRESET, RESETPASSWORD, GetLIVEMATCHH2H,
                GetLIVEMATCHODDS, GETSEARCH_RESULT, GetLIVEMATCHSTATISTICS, GETLIVEMATCHFORUM,
                WriteLiveMatchForum, CHECKVERSION, DOREGISTER, DOGUESTREGISTER, GETNOTIFICATION,
                DOLOGIN, DOLOGOUT, GETUSERWALL, BW_UPDATE_ADD_BWCOIN_PACKAGE_FOR_USER,
                BW_UPDATE_ADD_BW_COIN_FOR_USER, GETUSERHOMEDETAIL, GETUSERCOUPONS, GETUSERFOLLOWERS,
                GETUSERFOLLOWINGS, ADDCOUPON, SHARE_COUPON, GETCOUNTRYLIST, GETRANKSBYBWPOINT,
                GETRANKSBYTYPE, INSERTMESSAGESTODEVELOPERS, GETTEAMLIST, UPDATEDEVICETOKEN,
                UPDATEFCMTOKEN, UPDATE_FOLLOWINGS, GET_STANDINGS_CATEGORY_LIST,
                GET_STANDINGS_LEAGUE_LIST, GET_STANDINGS_POINTS_AND_FORMS_LIST,
                GET_STANDINGS_TEAM_DETAIL_LIST, GET_STANDINGS_FIXTURE, UPDATE_FOLLOWING_NOTIFY,
                UPDATEMATCH_FAV_STATUS_FOR_USER, GETFAVORITEMATCHSOFUSER, DISTRICTS,
                USER_AGREEMENT,
                FBLOGIN, PROFILE, ADD_ADDRESSES, REMOVE_ADDRESSES, UPDATE_ADDRESSES,
                CHANGE_PASSWORD, REGISTER, UPDATE_PROFILE, CAMPAIGN_REMAINDER,
                PURCHASE_ORDER, CHECKOUT, PURCHASE_ORDER_DETAIL, ORDER_CANCEL, ORDER_INFO,
                PASSWORD_RECOVERY_REQUEST, BASKET, MERGE_BASKET, ADDBASKET, DELETE_PROMOTION_CODE,
                CHANGEBASKET, GETMOSTPLAYEDODDS, UPDATEUSERBWCOINSFORDAY, GETMOSTPLAYEDCOUPONS,
                GETMOSTPLAYEDBOMBCOUPONS, DO_USER_INFO_UPDATE, UPDATE_USER_LANGUAGE, GET_INJURY,
                GET_BANKO_COUPONS, GET_LAST_MATCH_COUPONS, GET_LAST_MATCH_COUPONS_LOAD_MORE,
                GET_IN_PLAY_MATCH_ODDS, GET_IN_PLAY_MATCH_DETAIL, GET_IN_PLAY_MATCH_STATS,
                DELETE_USER, GET_RISK_COUPONS, GET_RANKS, PURCHASE_LOG, IS_SUBSCRIBED,
                GET_GOLDEN_DOUBLE_COUPONS, GET_MOST_PLAYED_CORRECT_SCORE_ODDS,
                GET_MOST_PLAYED_DRAW_ODDS, SUBSCRIBE_TOPIC, UNSUBSCRIBE_TOPIC,
                IS_SUBSCRIBED_TO_TOPIC, CHECK_AD_SUBSCRIPTION, FORGOT_PASSWORD, RESET_PASSWORD_WITH_TOKEN
        };
    }

    /**
     * Returns a fresh builder holding the base URL plus path, without either suffix. The system
     * property is read on every call, so setting it at runtime changes the very next URL. Because
     * path always begins with a slash, a base that ends in one produces a double slash.
     */
    public final StringBuilder baseUrlBuilder() {
        return new StringBuilder()
                .append(System.getProperty("betswall.api.base", "https://api.backend.example/gateway.asmx"))
                .append(path);
    }

    public String buildUrl() {
        StringBuilder builder = new StringBuilder(baseUrlBuilder());
        // TextUtils.isEmpty skips both null and empty suffixes. Example: with routeSuffix "/42"
        // and querySuffix "?page=2", PURCHASE_ORDER_DETAIL yields base +
        // "/purchaseOrder/42?page=2". With both unset it yields base + "/purchaseOrder", identical
        // to PURCHASE_ORDER.
        if (!TextUtils.isEmpty(routeSuffix)) {
            builder.append(routeSuffix);
        }
        if (!TextUtils.isEmpty(querySuffix)) {
            builder.append(querySuffix);
        }
        String url = builder.toString();
        // Every built URL, query included, is written to the warning log under the tag "link"
        // before being returned.
        BetsWallApplication.logWarning("link", url);
        return url;
    }

    /**
     * Same value as the public httpMethod field.
     */
    public int getHttpMethod() {
        return httpMethod;
    }

    /***
     * Returns the endpoint path without the base URL.
     *
     * @return the endpoint path
     */
    @Override
    public String toString() {
        return this.path;
    }

}
