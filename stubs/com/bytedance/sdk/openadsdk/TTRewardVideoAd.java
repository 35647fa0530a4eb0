package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for a TouTiao reward video (TouTiao's ad service is not rebuilt). Showing it plays it
 * through at once: shown, video complete, closed.
 */
public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onVideoComplete();

        void onAdClose();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Log.i("TTRewardVideoAd", "played on " + activity.getClass().getSimpleName());
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onAdClose();
    }
}
