package com.safedk.android.internal;

import android.content.Context;

/**
 * Stand-in for SafeDK's DexBridge (the SDK-monitoring tool's runtime can't be had here): the hook
 * the tool runs first in Application.onCreate. There is nothing to monitor here.
 */
public final class DexBridge {

    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Context context) {
    }
}
