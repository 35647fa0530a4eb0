package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

/** Stand-in for a TouTiao feed ad (TouTiao's ad service is not rebuilt). */
public class TTFeedAd {
    public void setActivityForDownloadApp(Activity activity) {
        Log.i("TTFeedAd", "download activity " + activity.getClass().getSimpleName());
    }
}
