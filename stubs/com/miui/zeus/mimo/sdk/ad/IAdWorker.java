package com.miui.zeus.mimo.sdk.ad;

/** Stand-in for the Xiaomi ad SDK's interstitial worker (Xiaomi's ad service is not rebuilt). */
public interface IAdWorker {
    void load(String adId);

    void show();
}
