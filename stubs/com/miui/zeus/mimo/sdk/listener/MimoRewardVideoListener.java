package com.miui.zeus.mimo.sdk.listener;

/** Stand-in for the Xiaomi ad SDK's reward video callbacks (Xiaomi's ad service is not rebuilt). */
public interface MimoRewardVideoListener extends MimoAdListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();
}
