package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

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

    public static boolean isUserRegistered(Context context) {
        return prefs(context).getString("registeredUser", null) != null;
    }

    public static void registerUser(Context context, String userId) {
        prefs(context).edit().putString("registeredUser", userId).apply();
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
