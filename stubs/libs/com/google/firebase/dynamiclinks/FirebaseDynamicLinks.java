package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks (the service can't be had here). No
 * link is resolved through a server: an intent carries a link only as its
 * "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA" extra (a Uri or its text); without it the
 * result is null.
 */
public class FirebaseDynamicLinks {
    private static final String EXTRA_DYNAMIC_LINK_DATA = "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA";

    private static FirebaseDynamicLinks instance;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Object extra = intent != null && intent.getExtras() != null ? intent.getExtras().get(EXTRA_DYNAMIC_LINK_DATA) : null;
        if (extra instanceof Uri) {
            return Tasks.forResult(new PendingDynamicLinkData((Uri) extra));
        }
        if (extra instanceof String) {
            return Tasks.forResult(new PendingDynamicLinkData(Uri.parse((String) extra)));
        }
        return Tasks.forResult(null);
    }
}
