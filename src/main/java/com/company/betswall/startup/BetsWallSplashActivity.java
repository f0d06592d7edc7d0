package com.company.betswall.startup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.splashscreen.SplashScreen;

import push.PushNotificationHandler;

import com.company.betswall.BetsWallApplication;
import com.company.betswall.BetsWallHomeActivity;
import com.company.betswall.landing.BetsWallLandingActivity;
import com.company.betswall.ui.base.BaseActivity;
import com.safedk.android.utils.Logger;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

/**
 * The lint suppression is needed because this activity is the launch screen while the SplashScreen
 * API draws the actual splash.
 */
@SuppressLint("CustomSplashScreen")
public class BetsWallSplashActivity extends BaseActivity {
    public static final String TAG = "BetsWall" + BetsWallSplashActivity.class.getSimpleName();

    /**
     * Set in onCreate from the intent; when true, routeFromIntent does nothing and navigation is
     * left to handleDynamicLink, which clears it when there is no link to follow.
     */
    public boolean hasDynamicLinkData;
    /**
     * navigationId and key are saved in onSaveInstanceState and restored, so values from a parsed
     * deep link survive recreation.
     */
    public String navigationId;
    public String key;

    public final ActivityResultLauncher<String> notificationPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);

    public static boolean isReady() {
        // Keeps the splash screen visible for as long as this activity is shown.
        return true;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // installSplashScreen has to run before super.onCreate so the splash theme is applied
        // before the content is set up.
        final SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        // Because isReady always returns true, the splash stays visible until this activity starts
        // another one.
        splashScreen.setKeepOnScreenCondition(BetsWallSplashActivity::isReady);
        if (savedInstanceState != null){
            navigationId = savedInstanceState.getString("navigationId");
            key = savedInstanceState.getString("key");
        }
        // Check if there is DynamicLinkData
        hasDynamicLinkData = getIntent().hasExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");

        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, this::handleDynamicLink)
                .addOnFailureListener(this, e -> {
                    logDynamicLinkFailure(e);
                    routeWithoutDynamicLink();
                });
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        navigationId = savedInstanceState.getString("navigationId");
        key = savedInstanceState.getString("key");
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle data = getIntent().getExtras();

        // The prompt is requested only on API 33 and later, and only until a result has been
        // stored; the result is recorded whatever the user chose.
        if (!wasNotificationPromptShown() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
        }
        // The extras are read when the activity resumes, not when the delay ends; a routing due
        // after the splash has already routed and finished does nothing.
        new Handler().postDelayed(() -> routeFromIntent(data), 3000L);
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("navigationId", navigationId);
        outState.putString("key", key);
    }

    public boolean wasNotificationPromptShown() {
        // The file name and key must match those written in
        // setNotificationShown.
        return getSharedPreferences("xKEY_SP_AV_TAG", Context.MODE_PRIVATE).getBoolean("xKey_notification_shown", false);
    }

    public final void onPermissionResult(Boolean ignored) {
        setNotificationShown(true);
    }

    /**
     * Routes as if there were no dynamic link when there is no link or no navigationId; key is
     * optional and only its first value is used.
     */
    public final void handleDynamicLink(@Nullable PendingDynamicLinkData dynamicLinkData) {
        Uri deepLink = null;
        if (dynamicLinkData != null) {
            deepLink = dynamicLinkData.getLink();
        }

        if (deepLink == null) {
            routeWithoutDynamicLink();
            return;
        }
        final String param = "navigationId";
        navigationId = deepLink.getQueryParameter(param);
        if (navigationId == null) {
            routeWithoutDynamicLink();
            return;
        }
        // Without a key parameter, key keeps its previous value, which is either null or the value
        // restored from saved state.
        if (deepLink.getQueryParameters("key") != null && !deepLink.getQueryParameters("key").isEmpty()) {
            key = deepLink.getQueryParameters("key").get(0);
        }
        Intent intent = new Intent(BetsWallSplashActivity.this, BetsWallLandingActivity.class);

        intent.putExtra(param, navigationId);
        intent.putExtra("key", key);
        startActivityLogged(this, intent);
        finish();

    }

    /**
     * Order of routing: a push payload wins, then subscription state picks landing or home, and
     * the splash finishes; nothing happens when the intent had dynamic link data.
     */
    public final void routeFromIntent(@Nullable Bundle data) {
        if (!hasDynamicLinkData && !isFinishing()) {
            if (data != null && data.containsKey("pushType")) {
                PushNotificationHandler.handleNotification(this, data.getString("pushType"), data.getString("objectId"), true);
                return;
            }
            if (!BetsWallApplication.coinStore.isSubscribed()) {
                startActivityLogged(this, new Intent(this, BetsWallLandingActivity.class));
            } else {
                startActivityLogged(this, new Intent(this, BetsWallHomeActivity.class));
            }
            finish();
        }
    }

    private void routeWithoutDynamicLink() {
        if (hasDynamicLinkData) {
            hasDynamicLinkData = false;
            routeFromIntent(getIntent().getExtras());
        }
    }

    public void setNotificationShown(boolean shown) {
        SharedPreferences.Editor editor = getSharedPreferences("xKEY_SP_AV_TAG", Context.MODE_PRIVATE).edit();
        editor.putBoolean("xKey_notification_shown", shown);
        editor.apply();
    }

    /**
     * Only logged; no navigation is started here.
     */
    public static void logDynamicLinkFailure(@NonNull Exception exception) {
        Log.w("Splash Screen Activity", "getDynamicLink:onFailure", exception);
    }

    // Logs the call for SafeDK before starting the activity; a null intent is ignored.
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
