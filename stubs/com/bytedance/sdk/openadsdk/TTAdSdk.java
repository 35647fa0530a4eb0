package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for the TouTiao ad SDK's entry point (TouTiao's ad service is not rebuilt). */
public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        Log.i("TTAdSdk", "init " + config);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
