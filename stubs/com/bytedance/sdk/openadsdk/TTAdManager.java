package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the TouTiao ad SDK's manager (TouTiao's ad service is not rebuilt). */
public class TTAdManager {
    public String getSDKVersion() {
        return "0.1-stub";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
