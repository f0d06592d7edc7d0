package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.beans.response.BaseResponse;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import api.ApiRequest;
import app.network.ApiEndpoint;
import requests.FcmTokenRequest;

/**
 * Push and topic preferences: the messaging token, the language whose topic the device follows,
 * the registered flag, and the favourite matches and followed users of this session.
 */
public final class NotifyPrefs {

    private static final String PREFS = "notify_prefs";
    private static final String LANGUAGE_TOPIC = "language_";

    private static final Set<String> favoriteMatches = new LinkedHashSet<>();
    private static final Set<String> followedUsers = new LinkedHashSet<>();
    /** The language saved last, read back from the preferences by getSavedLanguage. */
    private static String savedLanguage;

    private NotifyPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The language the app now shows, which topics end with ("banko_coupons_en"). */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTopicSuffix() {
        return getLanguageCode();
    }

    public static String getLanguageTopic() {
        return LANGUAGE_TOPIC + getLanguageCode();
    }

    public static String getOldLanguageTopic() {
        return LANGUAGE_TOPIC + savedLanguage;
    }

    public static String getSavedLanguage(Context context) {
        savedLanguage = prefs(context).getString("language", null);
        return savedLanguage;
    }

    public static void saveLanguage(Context context, String language) {
        savedLanguage = language;
        prefs(context).edit().putString("language", language).apply();
    }

    /**
     * The service has this device's current messaging token for a user. A token that onNewToken
     * replaced has not been sent yet, so the user counts as unregistered until it is.
     */
    public static boolean isUserRegistered(Context context) {
        return prefs(context).getString("registeredUser", null) != null
                && prefs(context).getBoolean("tokenSent", false);
    }

    /**
     * Hands the device's messaging token (the stored one, else the one messaging gives) to the
     * service for the user (UpdateFCMToken); once the service has it, the user is registered.
     */
    public static void registerUser(Context context, String userId) {
        if (userId == null) {
            return;
        }
        Context app = context.getApplicationContext();
        String token = prefs(app).getString("token", null);
        if (token != null) {
            sendToken(app, userId, token);
        } else {
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(newToken -> {
                setToken(app, newToken);
                sendToken(app, userId, newToken);
            });
        }
    }

    private static void sendToken(Context app, String userId, String token) {
        ApiRequest<BaseResponse> request = new ApiRequest<>(ApiEndpoint.UPDATEFCMTOKEN,
                new FcmTokenRequest(userId, token), BaseResponse.class, response -> {
                    if (response != null && response.getSuccess()) {
                        prefs(app).edit().putString("registeredUser", userId).putBoolean("tokenSent", true).apply();
                    }
                }, null);
        ((BetsWallApplication) app).getRequestQueueProvider().getRequestQueue().add(request);
    }

    public static void setToken(Context context, String token) {
        prefs(context).edit().putString("token", token).apply();
    }

    public static void setTokenSent(Context context, boolean sent) {
        prefs(context).edit().putBoolean("tokenSent", sent).apply();
    }

    public static void setEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("enabled", enabled).apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
        favoriteMatches.clear();
        followedUsers.clear();
    }

    public static void addFavorite(String matchId) {
        favoriteMatches.add(matchId);
    }

    public static void removeFavorite(String matchId) {
        favoriteMatches.remove(matchId);
    }

    public static void addMatch(String matchId) {
        addFavorite(matchId);
    }

    public static void removeMatch(String matchId) {
        removeFavorite(matchId);
    }

    public static void remove(String userId) {
        followedUsers.remove(userId);
    }
}
