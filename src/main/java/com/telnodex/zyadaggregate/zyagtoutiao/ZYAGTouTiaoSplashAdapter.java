/*
 * Requests one splash ad for the configured zone and, once it loads, lays its view full-size over
 * the container activity's content before telling the delegate it was received. The SDK calls back
 * into this object as the load listener, and into an inner listener for clicks, skips and
 * time-outs. A skip or time-out removes the view and reports completion, while a click is only
 * reported. mSplashView is the state shared by the load callback, those listeners and unload.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.telnodex.zyadaggregate.ZYAGAdPlatformSplashAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

/**
 * Loads a splash and shows it over the container activity until it is skipped or its time is
 * over, which completes it.
 */
public class ZYAGTouTiaoSplashAdapter extends ZYAGAdPlatformSplashAdapter implements TTAdNative.SplashAdListener {

    private String TAG = "TouTiaoSplash";

    private TTAdNative mTTAdNative;
    private View mSplashView;

    @Override
    public void loadAd() {
        // A missing config, or an empty app or zone id, fails at once with AdZoneIdEmpty before
        // any SDK call.
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty()
                || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        // initSdk must come before get(), which throws while the SDK is not set up.
        ZYAGAdPlatformTouTiao.instance().initSdk(getContainerActivity().getApplicationContext(), getConfig().appId);

        TTAdManager ttAdManager = ZYAGAdPlatformTouTiao.instance().get();
        mTTAdNative = ttAdManager.createAdNative(getContainerActivity());

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getConfig().zoneId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        mTTAdNative.loadSplashAd(adSlot, this);
    }

    @Override
    public void unload() {
        removeSplashView();
        mTTAdNative = null;
    }

    @Override
    public void onError(int code, String message) {
        getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, "load error : " + code + ", " + message);
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        mSplashView = ad.getSplashView();
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "广告被点击");
                getDelegate().onClicked(ZYAGTouTiaoSplashAdapter.this);
            }

            @Override
            public void onAdSkip() {
                Log.i(TAG, "广告跳过");
                removeSplashView();
                getDelegate().onComplete(ZYAGTouTiaoSplashAdapter.this);
            }

            @Override
            public void onAdTimeOver() {
                Log.i(TAG, "广告倒计时结束");
                removeSplashView();
                getDelegate().onComplete(ZYAGTouTiaoSplashAdapter.this);
            }
        });
        // The view is added before onReceiveAd, so the splash is already on screen when the
        // delegate hears of it.
        getContainerActivity().addContentView(mSplashView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getDelegate().onReceiveAd(this);
    }

    /**
     * Detaches the view only while it still has a ViewGroup parent, so a second call after a skip,
     * or from unload, only clears the field.
     */
    private void removeSplashView() {
        if (mSplashView != null && mSplashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
        }
        mSplashView = null;
    }
}
