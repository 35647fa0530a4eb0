package com.miui.zeus.mimo.sdk.listener;

/** Stand-in for the Xiaomi ad SDK's ad callbacks (Xiaomi's ad service is not rebuilt). */
public interface MimoAdListener {
    void onStimulateSuccess();

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String message);

    void onAdLoaded(int size);
}
