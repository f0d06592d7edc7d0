/*
 * Builds the JSON body for placing or sharing a coupon, which Gson writes from the private fields
 * under their serialized names. A caller sets user and coupon on the outer object, then fills the
 * nested Params through getParams and, for a share, the ShareParams through
 * getParams().getShareParams(). Both nested objects exist from construction and are never
 * replaced, so every request carries a params object with a shareParams object inside it. Gson
 * skips null fields by default, so any field that was never set is left out of the JSON.
 */
package payloads;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import models.BetDetailsModel;
import models.Coupon;

import java.util.ArrayList;

/**
 * Body of the requests that place a coupon (betType "1") or share one (betType "0"): the user, the
 * coupon and the bet's parameters, with the share's title and message when it is shared.
 */
@Keep
public class BetRequest {

    @SerializedName("user")
    private String user;

    /**
     * Independent of Params.coupon. Each is set by its own setter, and Gson writes each one that
     * is not null at its own level.
     */
    @SerializedName("coupon")
    private Coupon coupon;

    /**
     * Created with the request and never replaced, so getParams never returns null. Callers fill
     * this object in place through its setters.
     */
    @SerializedName("params")
    private final Params params = new Params();

    public void setUser(String user) {
        this.user = user;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public Params getParams() {
        return params;
    }

    @Keep
    public static class Params {

        @SerializedName("couponId")
        private String couponId;

        @SerializedName("comment")
        private String comment;

        @SerializedName("origin")
        private String origin;

        @SerializedName("platform")
        private String platform;

        @SerializedName("userName")
        private String userName;

        @SerializedName("sessionId")
        private String sessionId;

        @SerializedName("userId")
        private String userId;

        @SerializedName("date")
        private String date;

        /**
         * Kept as a String, so the "1" or "0" from the class comment is sent as text, for example
         * "betType":"1" rather than a number.
         */
        @SerializedName("betType")
        private String betType;

        @SerializedName("filter")
        private String filter;

        @SerializedName("tournament")
        private String tournament;

        @SerializedName("market")
        private String market;

        @SerializedName("odds")
        private String odds;

        @SerializedName("bookmaker")
        private String bookmaker;

        /**
         * The setter stores the caller's list itself. Changes made to that list before
         * serialization appear in the JSON.
         */
        @SerializedName("selections")
        private ArrayList<BetDetailsModel> selections;

        @SerializedName("stake")
        private String stake;

        @SerializedName("bonus")
        private String bonus;

        @SerializedName("promo")
        private String promo;

        @SerializedName("channel")
        private String channel;

        @SerializedName("reference")
        private String reference;

        @SerializedName("couponHash")
        private String couponHash;

        /**
         * Separate from the outer request's coupon. Setting one does not set the other.
         */
        @SerializedName("coupon")
        private Coupon coupon;

        /**
         * Always present. If none of its setters is called, Gson still writes it as an empty
         * object, "shareParams":{}.
         */
        @SerializedName("shareParams")
        private final ShareParams shareParams = new ShareParams();

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setBetType(String betType) {
            this.betType = betType;
        }

        public void setFilter(String filter) {
            this.filter = filter;
        }

        public void setTournament(String tournament) {
            this.tournament = tournament;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setOdds(String odds) {
            this.odds = odds;
        }

        public void setBookmaker(String bookmaker) {
            this.bookmaker = bookmaker;
        }

        public void setSelections(ArrayList<BetDetailsModel> selections) {
            this.selections = selections;
        }

        public void setStake(String stake) {
            this.stake = stake;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public void setPromo(String promo) {
            this.promo = promo;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public void setCouponHash(String couponHash) {
            this.couponHash = couponHash;
        }

        public void setCoupon(Coupon coupon) {
            this.coupon = coupon;
        }

        public ShareParams getShareParams() {
            return shareParams;
        }
    }

    @Keep
    public static class ShareParams {

        @SerializedName("shareTitle")
        private String shareTitle;

        /**
         * A String rather than a boolean, so it is sent exactly as the caller sets it.
         */
        @SerializedName("shareEnabled")
        private String shareEnabled;

        @SerializedName("shareMessage")
        private String shareMessage;

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public void setShareEnabled(String shareEnabled) {
            this.shareEnabled = shareEnabled;
        }

        public void setShareMessage(String shareMessage) {
            this.shareMessage = shareMessage;
        }
    }
}
