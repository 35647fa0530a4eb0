/*
 * Requests one rewarded video for the configured zone and holds it in mTTAd until it is shown.
 * isAdAvailable is just whether that field is set, so a show, a load error or unload each make the
 * slot unavailable again. mWatched links a show to its close: it is cleared when a show starts,
 * set when the video finishes, and read on close to decide whether the delegate gets onComplete.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.telnodex.zyadaggregate.ZYAGAdPlatformVideoAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

/**
 * Loads one rewarded video; it counts as available from its load until it is shown, and reports
 * complete when it closes after being watched.
 */
public class ZYAGTouTiaoVideoAdapter extends ZYAGAdPlatformVideoAdapter implements TTAdNative.RewardVideoAdListener {

    private String TAG = "TouTiaoVideo";

    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mTTAd;
    private boolean mWatched = false;

    @Override
    public void loadAd() {
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty()
                || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        ZYAGAdPlatformTouTiao.instance().initSdk(getContainerActivity().getApplicationContext(), getConfig().appId);

        TTAdManager ttAdManager = ZYAGAdPlatformTouTiao.instance().get();
        // Unlike the splash, the ad native here is made from the application context; the activity
        // itself is passed only when the video is shown.
        mTTAdNative = ttAdManager.createAdNative(getContainerActivity().getApplicationContext());

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getConfig().zoneId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, this);
    }

    @Override
    public void showAd() {
        // If the activity is finishing, nothing happens and mTTAd is kept, so the ad stays
        // available. Off the main thread this throws IllegalStateException before any state
        // changes. mTTAd must be non-null here, so callers check isAdAvailable first.
        if (!getContainerActivity().isFinishing()) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw new IllegalStateException("不能在子线程调用 网盟的激励视频");
            }
            mWatched = false;
            mTTAd.showRewardVideoAd(getContainerActivity());
            // Clearing the field after the show call lets each loaded video play only once;
            // another show needs a new loadAd.
            mTTAd = null;
        }
    }

    @Override
    public boolean isAdAvailable() {
        return mTTAd != null;
    }

    @Override
    public void unload() {
        mTTAdNative = null;
        mTTAd = null;
    }

    @Override
    public void onError(int code, String message) {
        mTTAd = null;
        getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, "load error : " + code + ", " + message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        mTTAd = ad;
        mTTAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.i(TAG, "广告展示");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i(TAG, "广告被点击");
                getDelegate().onClicked(ZYAGTouTiaoVideoAdapter.this);
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "视频播放完毕");
                mWatched = true;
            }

            @Override
            public void onAdClose() {
                Log.i(TAG, "广告关闭");
                // The reward is earned only by a video watched to its end.
                if (mWatched) {
                    getDelegate().onComplete(ZYAGTouTiaoVideoAdapter.this);
                }
            }
        });
        getDelegate().onReceiveAd(this);
    }
}
