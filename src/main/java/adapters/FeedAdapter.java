/*
 * Shows a paged feed of coupons mixed with ad containers in a RecyclerView, ending with a
 * loading-wheel footer. Two lists are kept. coupons holds only the coupons and supplies the paging
 * keys (last id, timestamp, total odd). items is what AdManager.insertAds builds from them, and it
 * is the list that positions index into. A coupon is bound either to a CouponView sized by its
 * match count or, when it shares another coupon, to a layout with the sharer's details and like,
 * comment and share buttons. Clicks arrive as onCouponAction codes: COUPON_CONFIRM opens
 * ConfirmCouponActivity and the rest go to the outer listener. appendCoupons adds the next page to
 * both lists after fading the wheel out.
 */
package adapters;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.ConfirmCouponActivity;
import com.company.betswall.MatchDetailActivity;
import com.company.betswall.customcomponent.CouponView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.safedk.android.utils.Logger;
import com.squareup.picasso.Picasso;

import formatting.DateFormatter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import listeners.ClickHandler;
import listeners.CouponActionListener;

import models.Coupon;

import com.company.betswall.R;

import app.ads.AdManager;
import app.ads.CircleTransformation;
import app.network.MediaHost;

/**
 * Passes itself to each CouponView through setData as both the CouponActionListener and the
 * ClickHandler.
 */
public class FeedAdapter
        extends RecyclerView.Adapter
        implements CouponActionListener, ClickHandler {

    /**
     * View types. LOADING is always the last position, and AD marks LinearLayout entries in items.
     * The COLUMN values grow with the match count and decide how many slots populateCoupon lays
     * out.
     */
    private static final int LOADING = 0;
    private static final int COLUMN_1 = 1;
    private static final int COLUMN_2 = 2;
    private static final int COLUMN_3 = 3;
    private static final int COLUMN_4 = 4;
    private static final int SHARE = 21;
    private static final int AD = 41;

    /**
     * Action codes passed to onCouponAction. COUPON_CONFIRM is handled here, and every other code goes
     * to listener.
     */
    private static final int COUPON_LIKE = 1;
    private static final int COUPON_CONFIRM = 2;
    private static final int COUPON_COMMENT = 3;
    private static final int COUPON_USER = 4;
    private static final int COUPON_SHARE = 5;

    /**
     * A mixed list of Coupon objects and LinearLayout ad containers. Positions 0 to size - 1 index
     * into it, and position size is the loading footer.
     */
    public List items = new ArrayList();
    /**
     * Coupons only, without ads. The paging getters read it and appendCoupons extends it.
     */
    public List coupons = new ArrayList();
    public final Context context;
    public final CouponActionListener listener;
    /**
     * Wheel of the most recently created or bound loading footer; appendCoupons fades it.
     */
    public ProgressWheel loadingWheel = null;
    /**
     * When false, appendCoupons sets the wheel to GONE right after starting its fade.
     */
    public boolean hideWheel = true;
    public final String source;
    public final RecyclerView recyclerView;

    public FeedAdapter(RecyclerView recyclerView, final Context context, ArrayList items, CouponActionListener listener, String context_str) {
        // removeUnavailable edits and returns the list it is given, so coupons is the caller's
        // filtered list. The second call finds nothing more to drop.
        coupons = removeUnavailable(items);
        this.context = context;
        source = context_str;
        this.items = AdManager.insertAds(recyclerView, removeUnavailable(items), false, "BankoCouponsFragment".equals(context_str) ? 4 : 0, context_str);
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra position for the loading footer.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == items.size()) {
            return LOADING;
        }

        // Ad placeholders are stored as LinearLayout containers; every other entry must be a
        // Coupon.
        if (items.get(position) instanceof LinearLayout)
            return AD;

        Coupon coupon = (Coupon) items.get(position);

        // A coupon that shares another coupon always uses the SHARE layout, whatever its match
        // count.
        if (coupon.getSharedInfo() != null)
            return SHARE;

        // Match count thresholds: up to 3 gives COLUMN_1, 4 or 5 gives COLUMN_2, 6 or 7 gives
        // COLUMN_3, and 8 or more gives COLUMN_4, so 6 matches gives COLUMN_3. getMatches must be
        // non-null here.
        if (coupon.getMatches().size() > 7)
            return COLUMN_4;

        if (coupon.getMatches().size() > 5)
            return COLUMN_3;

        if (coupon.getMatches().size() > 3)
            return COLUMN_2;

        return COLUMN_1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == AD) {

            // A View can have only one parent. So the holder's old content, the container's old
            // parent and the ad's old parent are all detached before anything is attached again.
            final AdViewHolder realHolder = (AdViewHolder) holder;
            LinearLayout container = (LinearLayout) items.get(position);

            ViewGroup cont = (ViewGroup) realHolder.itemView;
            if (cont.getChildCount() > 0) {
                cont.removeAllViews();
            }

            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }

            // The ad view goes into the container only if the container is still empty. When
            // getMrecAd returns null, the container is shown without it.
            View adView_real = AdManager.getMrecAd();

            if (adView_real != null) {
                if (adView_real.getParent() != null)
                    ((ViewGroup) adView_real.getParent()).removeView(adView_real);

                if (container.getChildCount() == 0) {
                    container.addView(adView_real);
                }
            }
            cont.addView(container);

        } else if (getItemViewType(position) != LOADING) {

            // Non-shared coupons are drawn entirely by CouponView, with this adapter as both click
            // handlers.
            if (getItemViewType(position) != SHARE) {

                ((FeedCouponViewHolder)holder).couponView.setData((Coupon) items.get(position), this, this);
            } else {
                final SharedCouponViewHolder realHolder = (SharedCouponViewHolder) holder;
                final Coupon coupon = (Coupon) items.get(position);
                if (coupon.getCreatedAt() != null)
                    realHolder.timeText.setText(DateFormatter.format(coupon.getCreatedAt()));
                if (!TextUtils.isEmpty(coupon.getMessage())) {
                    realHolder.messageText.setText(coupon.getMessage());
                    realHolder.messageText.setVisibility(View.VISIBLE);
                } else
                    realHolder.messageText.setVisibility(View.INVISIBLE);

                if (coupon.getUserName() != null)
                    realHolder.userNameText.setText(coupon.getUserName());
                try {
                    // The profile picture URL is the media host, then /images/profile/, then the
                    // user's picture id and .png. The image is resized to 100 dp in pixels (200 px
                    // at density 2.0), cropped to a circle, and uses user_male as placeholder and
                    // error image.
                    Picasso.get().load(MediaHost.of("https://ws.service.example") + "/images/profile/" +
                            coupon.getUserPicId() + ".png")
                            .resize((int) (100 * BetsWallApplication.displayMetrics.density),
                                    (int) (100 * BetsWallApplication.displayMetrics.density))
                            .error(R.drawable.user_male)
                            .transform(new CircleTransformation())
                            .placeholder(R.drawable.user_male)
                            .into(realHolder.userPicView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Flag and team images are looked up by resource name, and getIdentifier
                    // returns 0 when no drawable has that name. Any exception from lookup or load
                    // is printed; a failed flag is cleared.
                    Picasso.get().load(context.getResources().getIdentifier(SearchAdapter2.toResourceName(coupon.getCountry()),
                                    "drawable", context.getPackageName()))
                            .into(realHolder.countryImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                    Picasso.get().cancelRequest(realHolder.countryImageView);
                    realHolder.countryImageView.setImageDrawable(null);
                }
                try {
                    // Unlike the flag block, a failure here does not clear teamImageView.
                    int teamRes = context.getResources().getIdentifier(SearchAdapter.getImageResourceName(coupon.getTeamName(), context), "drawable", context.getPackageName());
                    Picasso.get().load(teamRes)
                            .into(realHolder.teamImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The inner CouponView shows the coupon being shared, not the wrapper.
                realHolder.couponView.setData(coupon.getSharedInfo(), this, this);

                realHolder.likeCountText.setText(coupon.getLikeCount() + " " + context.getString(R.string.liked));
                realHolder.commentCountText.setText(coupon.getCommentCount() + " " + context.getString(R.string.commented));

                // A non-empty likeStatus tints the button green. Otherwise the tint is removed,
                // which a recycled holder needs.
                if (coupon.getLikeStatus() != null && !coupon.getLikeStatus().equals(""))
                    realHolder.likeButton.setColorFilter(context.getResources().getColor(R.color.greenColor));
                else
                    realHolder.likeButton.setColorFilter(null);

                // Listeners are set on every bind so they capture this position's coupon. Like,
                // comment and user clicks pass the wrapper coupon, while share passes the shared
                // coupon.
                realHolder.likeLayout.setOnClickListener(v -> onLikeClicked(coupon, v));

                realHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCouponAction(coupon.getSharedInfo(), COUPON_SHARE);
                    }
                });

                realHolder.commentLayout.setOnClickListener(v -> onCommentClicked(coupon, v));

                realHolder.userPicView.setOnClickListener(v -> onUserClicked(coupon, v));
            }
        } else if (holder instanceof LoadingViewHolder) {
            // loading view holder.
            LoadingViewHolder progressHolder = (LoadingViewHolder) holder;
            // appendCoupons may have faded the wheel to 0, so it is made visible again and
            // remembered.
            progressHolder.progressWheel.setAlpha(1.0f);
            loadingWheel = progressHolder.progressWheel;

        }

    }

    public final void onLikeClicked(Coupon coupon, View view) {
        onCouponAction(coupon, COUPON_LIKE);
    }

    public final void onCommentClicked(Coupon coupon, View view) {
        onCouponAction(coupon, COUPON_COMMENT);
    }

    public final void onUserClicked(Coupon coupon, View view) {
        onCouponAction(coupon, COUPON_USER);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ad_large, parent, false);
            return new AdViewHolder(view);
        } else if (viewType == LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.endless_footer, parent, false);
            LoadingViewHolder viewHolder = new LoadingViewHolder(view);
            viewHolder.progressWheel.setTag(viewHolder);
            viewHolder.progressWheel.setAlpha(1.0f);
            // The wheel is remembered at creation so that appendCoupons can fade it even before a
            // bind.
            loadingWheel =  viewHolder.progressWheel;
            return viewHolder;
        } else {
            FeedCouponViewHolder holder = null;
            View row;
            boolean isShared = false;
            // Shared rows use their own layout, but their holder extends FeedCouponViewHolder, so
            // couponView is set up the same way below.
            if (viewType == SHARE) {
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.shared_coupon, parent, false);
                holder = new SharedCouponViewHolder(row);
                isShared = true;
            } else {
                row = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_row2, parent, false);
                holder = new FeedCouponViewHolder(row);
            }

            // Slot counts per type: COLUMN_1 gets 3, COLUMN_2 5, COLUMN_3 7 and COLUMN_4 10, and
            // SHARE falls to the default of 10. Each count equals the top of its range in
            // getItemViewType, e.g. COLUMN_2 covers 4 or 5 matches.
            switch (viewType) {
                case COLUMN_1:
                    holder.couponView.populateCoupon(3, false, isShared);
                    break;
                case COLUMN_2:
                    holder.couponView.populateCoupon(5, false, isShared);
                    break;
                case COLUMN_3:
                    holder.couponView.populateCoupon(7, false, isShared);
                    break;
                case COLUMN_4:
                    holder.couponView.populateCoupon(10, false, isShared);
                    break;
                default:
                    holder.couponView.populateCoupon(10, false, isShared);
                    break;
            }

            return holder;
        }
    }

    // Static inner class to initialize the views of rows
    static public class FeedCouponViewHolder extends RecyclerView.ViewHolder {
        public CouponView couponView;
        public FeedCouponViewHolder(View itemView) {
            super(itemView);
            couponView = (CouponView) itemView.findViewById(R.id.feedView);
        }
    }

    // Static inner class to initialize the views of rows
    static public class SharedCouponViewHolder extends FeedCouponViewHolder {
        public final TextView messageText;
        public final TextView userNameText;
        public final TextView timeText;
        public final TextView likeCountText;
        public final TextView commentCountText;
        public final ImageView userPicView;
        public final ImageView teamImageView;
        public final ImageView countryImageView;
        public final ImageView likeButton;
        public final LinearLayout likeLayout;
        public final LinearLayout shareLayout;
        public final LinearLayout commentLayout;

        public SharedCouponViewHolder(View itemView) {
            super(itemView);

            messageText = (TextView) itemView.findViewById(R.id.messageTV);
            userNameText = (TextView) itemView.findViewById(R.id.userNameTV);
            timeText = (TextView) itemView.findViewById(R.id.timeTV);
            likeCountText = (TextView) itemView.findViewById(R.id.likeCountTV);
            commentCountText = (TextView) itemView.findViewById(R.id.commentCountTV);
            userPicView = (ImageView) itemView.findViewById(R.id.userPicImg);
            teamImageView = (ImageView) itemView.findViewById(R.id.userTeamImg);
            countryImageView = (ImageView) itemView.findViewById(R.id.userCountryImg);
            likeButton = (ImageView) itemView.findViewById(R.id.likeBtn);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.likeBtnll);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.shareBtn);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.commentBtn);
        }
    }

    /**
     * Empty holder; onBindViewHolder fills its item view with the ad container.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder{

        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    static public class LoadingViewHolder extends RecyclerView.ViewHolder{
        public ProgressWheel progressWheel;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressWheel = (ProgressWheel) itemView.findViewById(R.id.progressWheel);
        }

    }

    @Override
    public void onMatchClick(String matchId, boolean live_odds) {
        // Opens the match detail screen with the match id and live flag as extras.
        Bundle bundle = new Bundle();
        bundle.putSerializable("matchId", matchId);
        bundle.putBoolean("liveOdds", live_odds);
        Intent intent = new Intent(context, MatchDetailActivity.class);
        intent.putExtras(bundle);
        safeStartActivity(context, intent);
    }

    @Override
    public void onCouponAction(Coupon coupon, int type) {
        // COUPON_CONFIRM requires context to be an Activity. It starts ConfirmCouponActivity for a
        // result with request code 12 and plays the grow_from_top_right transition. Every other
        // code requires a non-null listener.
        if (type == COUPON_CONFIRM) {
            Intent i = new Intent(context, ConfirmCouponActivity.class);
            i.putExtra("coupon", coupon);
            safeStartActivityForResult((Activity)context, i, 12);
            ((Activity)context).overridePendingTransition(R.anim.grow_from_top_right, 0);
        } else {
            listener.onCouponAction(coupon, type);
        }
    }

    /**
     * The paging keys come from coupons, not items, so ad entries never affect them. Each getter
     * returns null for a null or empty list.
     */
    public String getLastCouponId() {
        if (coupons == null || coupons.size() == 0)
            return null;
        return ((Coupon)coupons.get(coupons.size() - 1)).getId();
    }

    public String getLastCouponTimestamp() {
        if (coupons != null && coupons.size() > 0)
            return ((Coupon)coupons.get(coupons.size() - 1)).getTimestamp();
        return null;
    }

    /**
     * The total odd of the last coupon shown: the next page starts after it.
     */
    public String getTotalCouponOdd() {
        if (coupons != null && coupons.size() > 0)
            return ((Coupon)coupons.get(coupons.size() - 1)).getTotalOdds();
        return null;
    }

    public void appendCoupons(final ArrayList newItems) {
        // Ads are inserted into the new page at once. Nothing is added to the lists unless a
        // loading wheel exists, because the append runs in the fade's end callback.
        final List newCoupons = AdManager.insertAds(recyclerView, newItems, false, "BankoCouponsFragment".equals(source) ? 4 : 0, source);
        if (loadingWheel != null) {
            loadingWheel.animate().alpha(0f).setDuration(300).setInterpolator(new DecelerateInterpolator()).setListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {

                    // With an empty feed the new page is skipped. Otherwise the append is queued
                    // with post on the RecyclerView instead of running inside the animation
                    // callback.
                    if (getItems(FeedAdapter.this).size() > 0) {
                        getRecyclerView(FeedAdapter.this).post(new Runnable() {
                            @Override
                            public void run() {
                                // start is the old size. With 10 entries and 6 new ones, positions
                                // 10 to 15 are reported as inserted and the loading footer moves
                                // to 16.
                                int start = getItems(FeedAdapter.this).size();
                                getItems(FeedAdapter.this).addAll(newCoupons);
                                getCoupons(FeedAdapter.this).addAll(newItems);
                                FeedAdapter.this.notifyItemRangeInserted(start, newCoupons.size());
                            }
                        });
                    }

                    // After another 300 ms the wheel is made visible again for the next page.
                    getLoadingWheel(FeedAdapter.this).postDelayed(new Runnable() {
                        public void run() {
                            getLoadingWheel(FeedAdapter.this).setAlpha(1.0f);
                        }
                    }, 300);

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // Only the fade has been started at this point, and GONE takes effect at once.
            if (!hideWheel)
                loadingWheel.setVisibility(View.GONE);
        }
    }

    // Drops shared coupons whose referenced coupon has no matches.
    public final ArrayList removeUnavailable(ArrayList coupons) {

        // Iterates over a copy so that removing from coupons does not throw
        // ConcurrentModificationException. The argument itself is changed and returned.
        List newCoupons = new LinkedList();
        newCoupons.addAll(coupons);
        for (Object o: newCoupons) {
            Coupon coupon = (Coupon) o;
            if (coupon.getSharedInfo() != null && coupon.getSharedInfo().getMatches() == null)
                coupons.remove(coupon);
        }
        return coupons;
    }

    public void setHideWheel(boolean hideWheel) {
        this.hideWheel = hideWheel;
    }

    /**
     * Static accessors used by the anonymous callbacks in appendCoupons.
     */
    public static List getItems(FeedAdapter adapter) {
        return adapter.items;
    }

    public static List getCoupons(FeedAdapter adapter) {
        return adapter.coupons;
    }

    public static ProgressWheel getLoadingWheel(FeedAdapter adapter) {
        return adapter.loadingWheel;
    }

    public static RecyclerView getRecyclerView(FeedAdapter adapter) {
        return adapter.recyclerView;
    }

    // Logs the call and starts the activity for a result unless the intent is null.
    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    // Logs the call and starts the activity unless the intent is null.
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
