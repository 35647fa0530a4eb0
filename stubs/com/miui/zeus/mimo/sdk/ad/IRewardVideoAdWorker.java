package com.miui.zeus.mimo.sdk.ad;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;

/** Stand-in for the Xiaomi ad SDK's reward video worker (Xiaomi's ad service is not rebuilt). */
public interface IRewardVideoAdWorker {
    void setListener(MimoRewardVideoListener listener);

    void load();

    void show();
}
