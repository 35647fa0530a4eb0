/*
 * These workers never contact Xiaomi's ad service: each load answers from a main-looper post, so
 * listeners fire only once that looper runs, and success is always onAdLoaded(1). The interstitial
 * is a blue full-size View added to the given container, removed only by a click, which reports
 * click then dismissal.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Stand-in for the Xiaomi ad SDK's worker factory (Xiaomi's ad service is not rebuilt). A load
 * answers later on the main looper: onAdLoaded(1), or onAdFailed when the system property
 * mimo.nofill is true. An interstitial shows a plain view over its container until it is clicked;
 * a reward video plays through at once.
 */
public class AdWorkerFactory {
    private static final String TAG = "MimoStub";

    public static IAdWorker getAdWorker(Context context, final ViewGroup container,
                                        final MimoAdListener listener, AdType type) {
        return new IAdWorker() {
            @Override
            public void load(String adId) {
                answerLoad(listener, type + " " + adId);
            }

            @Override
            public void show() {
                final View ad = new View(container.getContext());
                ad.setBackgroundColor(Color.BLUE);
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                        container.removeView(ad);
                        listener.onAdDismissed();
                    }
                });
                container.addView(ad, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Log.i(TAG, "interstitial shown");
                listener.onAdPresent();
            }
        };
    }

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, final String adId, final AdType type) {
        return new IRewardVideoAdWorker() {
            private MimoRewardVideoListener listener;

            @Override
            public void setListener(MimoRewardVideoListener listener) {
                this.listener = listener;
            }

            @Override
            public void load() {
                answerLoad(listener, type + " " + adId);
            }

            @Override
            public void show() {
                Log.i(TAG, "reward video played");
                listener.onAdPresent();
                listener.onVideoStart();
                listener.onVideoComplete();
                listener.onAdDismissed();
            }
        };
    }

    private static void answerLoad(final MimoAdListener listener, final String what) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Boolean.getBoolean("mimo.nofill")) {
                    Log.i(TAG, "no fill: " + what);
                    listener.onAdFailed("no fill");
                } else {
                    Log.i(TAG, "loaded: " + what);
                    listener.onAdLoaded(1);
                }
            }
        });
    }
}
