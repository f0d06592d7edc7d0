/*
 * Keeps the signed-in user's id, name, picture, session token, country, team and coin balance as
 * strings in one private SharedPreferences file, next to a separate logged-in flag. Profile,
 * session and flag are written by separate calls, so being known (isValid), holding a session
 * (isSubscribed) and the flag can each be true on its own. Every write goes through apply(), so a
 * read right after sees the new value while the disk write finishes later. Many methods are second
 * names that delegate to one another and share the same keys.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.company.betswall.beans.response.GetProfileResponse;

import model.UserProfile;

/**
 * The logged-in user's session and profile, kept in SharedPreferences. The session id is the
 * token that requests carry; an empty one means nobody is logged in.
 */
public class UserCoinStore {

    private static final String PREFS = "user_coin_store";

    private final SharedPreferences prefs;
    /**
     * Application context, so the store does not hold on to the activity that created it.
     */
    public final Context appContext;

    public UserCoinStore(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // Null, not empty, when the key was never written or was removed.
        return prefs.getString(key, null);
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getUserId() {
        return get("userId");
    }

    public String getUserName() {
        return get("userName");
    }

    public String getToken() {
        return get("sessionId");
    }

    public String getAccessToken() {
        return getToken();
    }

    public String getDeviceId() {
        // Not stored: read from the system on each call, so clear() leaves it untouched.
        return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getPictureUrl() {
        return get("pictureUrl");
    }

    public boolean isLoggedIn() {
        // Kept apart from the session token; setLoggedIn is its only writer here, and after
        // clear() it reads as false.
        return prefs.getBoolean("loggedIn", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean("loggedIn", loggedIn).apply();
    }

    /** A user is known: one has registered or logged in on this device. */
    public boolean isValid() {
        return !TextUtils.isEmpty(getUserId());
    }

    /** A registered user with a session, whom the splash screen takes straight to Home. */
    public boolean isSubscribed() {
        return isValid() && !TextUtils.isEmpty(getToken());
    }

    public void saveSessionId(String sessionId) {
        put("sessionId", sessionId);
    }

    public void setSessionId(String sessionId) {
        saveSessionId(sessionId);
    }

    public void saveUserProfile(UserProfile profile) {
        // The three keys go into one editor and are applied together; a null getter removes that
        // key, as putString with null does.
        prefs.edit().putString("userId", profile.getUserId())
                .putString("pictureUrl", profile.getImageUrl())
                .putString("userName", profile.getUserName()).apply();
    }

    public void setUserProfile(UserProfile profile) {
        saveUserProfile(profile);
    }

    public void saveProfile(GetProfileResponse profile) {
        SharedPreferences.Editor editor = prefs.edit()
                .putString("country", profile.getCountryName())
                .putString("countryId", profile.getCountryId())
                .putString("countryFlag", profile.getCountryFlagImageUrl())
                .putString("team", profile.getTeamName())
                .putString("teamFlag", profile.getTeamFlagImageUrl());
        // Country and team keys are always rewritten, even with null, but user name and coins only
        // when the response carries them, so a reply without coins keeps the last balance.
        if (profile.getUserName() != null) {
            editor.putString("userName", profile.getUserName());
        }
        if (profile.getBwCoin() != null) {
            editor.putString("coins", profile.getBwCoin());
        }
        editor.apply();
    }

    public void saveProfileResponse(GetProfileResponse profile) {
        saveProfile(profile);
    }

    public void saveProfileUri(Uri uri) {
        // A null uri removes the stored picture.
        put("pictureUrl", uri == null ? null : uri.toString());
    }

    public void setProfileImageUri(Uri uri) {
        saveProfileUri(uri);
    }

    public String getCountryId() {
        return get("countryId");
    }

    public String getCountry() {
        return get("country");
    }

    public String getCountryCode() {
        return getCountry();
    }

    public String getCountryFlag() {
        return get("countryFlag");
    }

    public String getTeam() {
        return get("team");
    }

    public String getTeamFlag() {
        return get("teamFlag");
    }

    public String getCoinAmount() {
        return get("coins");
    }

    public String getCoins() {
        return getCoinAmount();
    }

    public void setCoinAmount(String coins) {
        put("coins", coins);
    }

    public void setCoins(String coins) {
        setCoinAmount(coins);
    }

    public void updateCoins(String coins) {
        setCoinAmount(coins);
    }

    public void clear() {
        // Removes every key in this file, the logged-in flag included, so isValid and isSubscribed
        // turn false.
        prefs.edit().clear().apply();
    }
}
