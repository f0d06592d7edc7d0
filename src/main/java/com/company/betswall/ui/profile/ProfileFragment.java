/*
 * Shows one user's profile and reloads it after every change. onLayoutReady finds the views, sends
 * their clicks to onClick and calls loadProfile, which asks for the data of profileUserId.
 * profileListener passes a successful reply to showProfile, which keeps it in profile, fills the
 * views and, for one's own profile, saves it to the shared coinStore. onClick does nothing until
 * profile is set; follow and notify changes go through sendFollowing, and a successful one reloads
 * the profile. onResume also reloads once a profile has been shown.
 */
package com.company.betswall.ui.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.FollowListActivity;
import com.company.betswall.R;
import com.company.betswall.UserCouponsActivity;
import com.company.betswall.beans.response.BaseResponse;
import com.company.betswall.beans.response.GetProfileResponse;
import com.company.betswall.ui.base.BaseFragment;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

import adapters.SearchAdapter;
import adapters.SearchAdapter2;
import api.ApiRequest;
import app.ads.BetsWallUtils;
import app.network.ApiEndpoint;
import app.network.MediaHost;
import app.network.VolleyErrorHandler;
import model.Country;
import model.Team;
import navigation.AdsManager;
import navigation.AnalyticsScreen;
import r1.UpdateFollowingsRequest;
import requests.ProfileRequest;

/**
 * A user's profile, one's own or another's: name, country, team, coins and ranks, the coupon and
 * follow counts that open their lists, the rank that opens the ranking lists, and follow, notify
 * and edit-profile buttons.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Taken from the userId argument, or from getUserId2() when there is none; comparing it with
     * coinStore's user id decides own-profile mode.
     */
    private String profileUserId;
    /**
     * Null until the first successful reply; onClick and onResume both check it.
     */
    private GetProfileResponse profile;
    /**
     * Drawable ids found from the reply's flag names, 0 when nothing matches; they are handed on
     * to the profile manager.
     */
    private int countryImageResId;
    private int teamImageResId;

    private ImageView userImage;
    private TextView userNameView;
    private TextView countryView;
    private TextView teamView;
    private ImageView countryImage;
    private ImageView teamImage;
    private TextView coinView;
    private TextView rankView;
    private Button totalCouponsButton;
    private Button openCouponsButton;
    private Button wonCouponsButton;
    private Button lostCouponsButton;
    private Button followersButton;
    private Button followingsButton;
    private Button followButton;
    private CheckBox notifyBox;
    private Button editButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    public String getScreenName() {
        return "Profile Fragment";
    }

    @Override
    public String getFragmentTag() {
        return "ProfileFragment";
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    @Override
    public boolean handleNavigateUp() {
        // In the home activity the profile is one page, so it goes back one step; in any other
        // activity it fills that activity, which is closed.
        if (getActivity() instanceof BetsWallHomeActivity) {
            AdsManager.goBack(1, this);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void onLayoutReady() {
        // The userId argument is optional.
        profileUserId = getArguments() != null ? getArguments().getString("userId") : null;
        if (profileUserId == null) {
            profileUserId = getUserId2();
        }
        if (getActivity() instanceof BetsWallHomeActivity) {
            AdsManager.getActivity().setCurrentFragment(this);
            ((BetsWallHomeActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.profile));
        }
        setPageType(AnalyticsScreen.PROFILE);

        userImage = fragmentView.findViewById(R.id.profileUserImg);
        userNameView = fragmentView.findViewById(R.id.profileUserNameTV);
        countryView = fragmentView.findViewById(R.id.profileCountryTV);
        teamView = fragmentView.findViewById(R.id.profileTeamTV);
        countryImage = fragmentView.findViewById(R.id.profileCountryImg);
        teamImage = fragmentView.findViewById(R.id.profileTeamImg);
        coinView = fragmentView.findViewById(R.id.profileCoinTV);
        rankView = fragmentView.findViewById(R.id.profileRankTV);
        totalCouponsButton = fragmentView.findViewById(R.id.profileTotalCouponsBtn);
        openCouponsButton = fragmentView.findViewById(R.id.profileOpenCouponsBtn);
        wonCouponsButton = fragmentView.findViewById(R.id.profileWonCouponsBtn);
        lostCouponsButton = fragmentView.findViewById(R.id.profileLostCouponsBtn);
        followersButton = fragmentView.findViewById(R.id.profileFollowersBtn);
        followingsButton = fragmentView.findViewById(R.id.profileFollowingsBtn);
        followButton = fragmentView.findViewById(R.id.profileFollowBtn);
        notifyBox = fragmentView.findViewById(R.id.profileNotifyCB);
        editButton = fragmentView.findViewById(R.id.profileEditBtn);
        // rankView is included so that a tap on the rank text also reaches onClick.
        for (View v : new View[]{totalCouponsButton, openCouponsButton, wonCouponsButton, lostCouponsButton,
                followersButton, followingsButton, followButton, notifyBox, editButton, rankView}) {
            v.setOnClickListener(this);
        }
        loadProfile();
    }

    private boolean isOwnProfile() {
        // Relies on onLayoutReady having set profileUserId before this is called.
        return profileUserId.equals(BetsWallApplication.coinStore.getUserId());
    }

    public final void loadProfile() {
        showLoadingDialogIfActive();
        // The request carries the viewer's own id and access token together with the id of the
        // profile to show.
        addToRequestQueue(new ApiRequest<>(ApiEndpoint.GETUSERHOMEDETAIL,
                new ProfileRequest(getUserId2(), getAccessToken(), profileUserId),
                GetProfileResponse.class, profileListener, new VolleyErrorHandler(getActivity()) {
        }));
    }

    public final Response.Listener<GetProfileResponse> profileListener = new Response.Listener<GetProfileResponse>() {
        @Override
        public void onResponse(GetProfileResponse response) {
            dismissLoadingDialog();
            // A failed or empty reply only closes the dialog and leaves the old contents. A reply
            // that arrives after the fragment has been detached is dropped, because showProfile
            // needs the fragment's resources and activity.
            if (response != null && response.getSuccess() && isAdded()) {
                showProfile(response);
            }
        }
    };

    private void showProfile(GetProfileResponse response) {
        profile = response;
        // Only the signed-in user's own profile is saved to coinStore.
        if (isOwnProfile()) {
            BetsWallApplication.coinStore.saveProfile(response);
            // the drawer header shows the saved name, coins and picture
            if (getActivity() instanceof BetsWallHomeActivity) {
                ((BetsWallHomeActivity) getActivity()).refreshUserInfo();
            }
        }
        userNameView.setText(response.getUserName());
        // Not cached, so a picture changed in the profile manager shows when the profile reloads.
        Picasso.get().load(MediaHost.of("https://ws.media-host.example") + "/images/profile/" + profileUserId + ".png")
                .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.user_male).error(R.drawable.user_male).into(userImage);
        countryView.setText(response.getCountryName());
        teamView.setText(response.getTeamName());
        // A missing flag name gives id 0, and so does getIdentifier when no drawable matches;
        // setImage then keeps the view's existing image.
        countryImageResId = response.getCountryFlagImageUrl() == null ? 0 : getResources().getIdentifier(
                SearchAdapter2.toResourceName(response.getCountryFlagImageUrl()), "drawable", requireContext().getPackageName());
        teamImageResId = response.getTeamFlagImageUrl() == null ? 0 : getResources().getIdentifier(
                SearchAdapter.getImageResourceName(response.getTeamFlagImageUrl(), getContext()), "drawable", requireContext().getPackageName());
        setImage(countryImage, countryImageResId);
        setImage(teamImage, teamImageResId);
        coinView.setText(getString(R.string.profile_coins, BetsWallUtils.formatAmount(response.getBwCoin())));
        rankView.setText(getString(R.string.profile_rank, response.getRankInWorld()));
        totalCouponsButton.setText(getString(R.string.profile_count, getString(R.string.totalCoupon), response.getTotalCouponCount()));
        openCouponsButton.setText(getString(R.string.profile_count, getString(R.string.openCoupon), response.getOpenCouponCount()));
        wonCouponsButton.setText(getString(R.string.profile_count, getString(R.string.wonCoupon), response.getWonCouponCount()));
        lostCouponsButton.setText(getString(R.string.profile_count, getString(R.string.loseCoupon), response.getLostCouponCount()));
        followersButton.setText(getString(R.string.profile_count, getString(R.string.followers), response.getFollowerCount()));
        followingsButton.setText(getString(R.string.profile_count, getString(R.string.followings), response.getFollowingCount()));
        boolean own = isOwnProfile();
        // Follow and notify states arrive as the strings "1" and "0"; any value other than "1"
        // counts as not following.
        boolean following = "1".equals(response.getFollowStatus());
        coinView.setVisibility(own ? View.VISIBLE : View.GONE);
        editButton.setVisibility(own ? View.VISIBLE : View.GONE);
        // No email marks a guest, so the button offers account creation instead of editing.
        editButton.setText(response.getEmail() == null || response.getEmail().isEmpty() ? R.string.create_account : R.string.edit);
        followButton.setVisibility(own ? View.GONE : View.VISIBLE);
        followButton.setText(following ? R.string.unfollow : R.string.follow);
        // The notify box shows only for someone else who is already followed.
        notifyBox.setVisibility(!own && following ? View.VISIBLE : View.GONE);
        notifyBox.setChecked("1".equals(response.getNotifyStatus()));
    }

    private void setImage(ImageView view, int resId) {
        // Id 0 means no drawable, so the view keeps the image it already has.
        if (resId != 0) {
            view.setImageResource(resId);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before the first reply are ignored.
        if (profile == null) {
            return;
        }
        if (v == followersButton || v == followingsButton) {
            Intent intent = new Intent(getActivity(), FollowListActivity.class);
            intent.putExtra("userId", profileUserId);
            // Followers are sent as type 0 and followings as type 1.
            intent.putExtra("type", v == followersButton ? 0 : 1);
            startActivity(intent);
        } else if (v == totalCouponsButton || v == openCouponsButton || v == wonCouponsButton || v == lostCouponsButton) {
            Intent intent = new Intent(getActivity(), UserCouponsActivity.class);
            intent.putExtra("userId", profileUserId);
            // Coupon types travel as strings, unlike the follow-list int: total "0", open "1", won
            // "2", lost "3".
            intent.putExtra("type", v == totalCouponsButton ? "0" : v == openCouponsButton ? "1" : v == wonCouponsButton ? "2" : "3");
            startActivity(intent);
        } else if (v == followButton) {
            // Toggles the state: while following ("1") it sends "0" to unfollow, otherwise it
            // sends "1".
            String status = "1".equals(profile.getFollowStatus()) ? "0" : "1";
            sendFollowing(ApiEndpoint.UPDATE_FOLLOWINGS, status);
        } else if (v == notifyBox) {
            // A CheckBox has already toggled its checked state when its click listener runs, so
            // isChecked gives the new value.
            sendFollowing(ApiEndpoint.UPDATE_FOLLOWING_NOTIFY, notifyBox.isChecked() ? "1" : "0");
        } else if (v == editButton) {
            editProfile();
        } else if (v == rankView && getActivity() instanceof BetsWallHomeActivity) {
            // The rank opens the ranking lists (world, country, followers), a page of the home screen.
            AdsManager.showPage(AnalyticsScreen.LIST_TABLE_PAGE, 2, true, null);
        }
    }

    private void sendFollowing(ApiEndpoint endpoint, String status) {
        showLoadingDialogIfActive();
        // On success the whole profile is reloaded rather than patched, so counts and button
        // states come from the server.
        addToRequestQueue(new ApiRequest<>(endpoint, new UpdateFollowingsRequest(profileUserId, status, getUserId2()),
                BaseResponse.class, response -> loadProfile(), new VolleyErrorHandler(getActivity()) {
        }));
    }

    /**
     * Opens the profile manager: editing for an account, creating one for a guest. From the home
     * screen it is started for request 1342, whose result refreshes the coins there.
     */
    private void editProfile() {
        Intent intent = new Intent(getActivity(), ProfileManagerActivity.class);
        // Only an account with an email gets the edit extras and its current email and name.
        if (profile.getEmail() != null && !profile.getEmail().isEmpty()) {
            intent.putExtra("profileManagementType", "edit");
            intent.putExtra("userEmailFromProfile", profile.getEmail());
            intent.putExtra("userNameFromProfile", profile.getUserName());
        }
        intent.putExtra("teamFromProfile", new Team(profile.getTeamId(), profile.getTeamName(), profile.getTeamFlagImageUrl()));
        intent.putExtra("countryFromProfile", new Country(profile.getCountryId(), profile.getCountryName(), profile.getCountryFlagImageUrl(), profile.getCountryFlagImageUrl()));
        intent.putExtra("countryImageResId", countryImageResId);
        intent.putExtra("teamImageResId", teamImageResId);
        intent.putExtra("profileImageFromProfile", pictureBytes());
        if (getActivity() instanceof BetsWallHomeActivity) {
            getActivity().startActivityForResult(intent, 1342);
        } else {
            startActivity(intent);
        }
    }

    /** The picture shown, as PNG bytes for the profile manager's preview; none while the default shows. */
    private byte[] pictureBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For any drawable that is not a BitmapDrawable nothing is written, and an empty array is
        // returned.
        if (userImage.getDrawable() instanceof BitmapDrawable) {
            ((BitmapDrawable) userImage.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return out.toByteArray();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load comes from onLayoutReady; this reload, after coming back from another
        // screen, picks up changes made there, such as a follow or an edited profile.
        if (profile != null) {
            loadProfile();
        }
    }
}
