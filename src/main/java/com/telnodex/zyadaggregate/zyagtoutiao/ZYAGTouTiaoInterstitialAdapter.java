/*
 * Interstitial adapter. loadAd checks the config, starts the SDK and requests one interstitial
 * express ad. onNativeExpressAdLoad destroys the previous ad, keeps the new one and renders it.
 * onRenderSuccess then sets _ready and reports receipt to the delegate. showAd displays the kept
 * ad on the main thread and clears _ready, and 500 ms after the SDK reports the ad shown, the
 * delegate gets onComplete. unload and onError clear readiness, and unload also destroys the kept
 * ad.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telnodex.zyadaggregate.ZYAGAdPlatformInterstitialAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

import java.util.List;

public class ZYAGTouTiaoInterstitialAdapter extends ZYAGAdPlatformInterstitialAdapter implements TTAdNative.NativeExpressAdListener {

    private String TAG = "TouTiaoInterstitial";

    private boolean _ready = false;
    private TTAdNative mTTAdNative;
    /**
     * This holds the one ad that can be shown. It is replaced on each successful load and
     * destroyed on replacement and on unload.
     */
    private TTNativeExpressAd mTTAd;
    private Context mContext;
    /**
     * The flag is per adapter instance, so the "downloading" log line appears once even across
     * downloads.
     */
    private boolean mHasShowDownloadActive = false;

    @Override
    public void loadAd() {
        if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty()
                || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
            // If appId or zoneId is missing or empty, AdZoneIdEmpty is reported and no SDK call is
            // made.
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
            return;
        }

        mContext = getContainerActivity();

        // initSdk must come before get(), which throws if the SDK was never started.
        ZYAGAdPlatformTouTiao.instance().initSdk(getContainerActivity().getApplicationContext(), getConfig().appId);

        TTAdManager ttAdManager = ZYAGAdPlatformTouTiao.instance().get();
        //创建TTAdNative对象
        mTTAdNative = ttAdManager.createAdNative(getContainerActivity().getApplicationContext());

        // Only one ad is requested, so only the first element of the loaded list is used.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getConfig().zoneId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 0)
                .setImageAcceptedSize(640,320)
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, this);
    }

    @Override
    public void showAd() {
        // If the activity is finishing, nothing is shown and _ready keeps its value.
        if (!getContainerActivity().isFinishing()) {
            // Showing off the main thread throws IllegalStateException before the ad is touched.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw new IllegalStateException("不能在子线程调用 网盟的原生插屏");
            }
            mTTAd.showInteractionExpressAd(getContainerActivity());
            // Clearing _ready after showing makes isAdAvailable false until another load renders
            // successfully.
            _ready = false;
        }
    }

    @Override
    public boolean isAdAvailable() {
        // Set by onRenderSuccess; cleared once the ad is shown or replaced, on unload and in onError.
        return _ready;
    }

    @Override
    public void unload() {
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }
        // Readiness is cleared before the ad is destroyed, and both the ad and TTAdNative
        // references are dropped.
        _ready = false;
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }

    @Override
    public void onError(int code, String message) {
        _ready = false;
        // The SDK code and message are forwarded as the failure detail.
        getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, "load error : " + code + ", " + message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.size() == 0) {
            // A null or empty result is ignored, so the previous ad and _ready are left as they
            // were.
            return;
        }
        // The old ad is destroyed before it is replaced, and readiness stays false until the new
        // one renders.
        _ready = false;
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        mTTAd = ads.get(0);
        bindAdListener(mTTAd);
        mTTAd.render();
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "广告被点击");
                getDelegate().onClicked(ZYAGTouTiaoInterstitialAdapter.this);
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG, "广告展示");
                // new Handler() posts to the looper of the thread running this callback.
                // onComplete then fires 500 ms after the SDK reports the ad shown.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run() {
                        getDelegate().onComplete(ZYAGTouTiaoInterstitialAdapter.this);
                    }

                }, 500);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.i(TAG, "渲染失败" + msg + " code:" + code);
                // A render failure leaves _ready false, because it was already cleared when the ad
                // loaded.
                getDelegate().onFailToReceiveAd(ZYAGTouTiaoInterstitialAdapter.this, ZYAdAggregate.ErrorType.PlatformAdFailed, "Render failed : " + code + ", " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i(TAG, "渲染成功");
                // This is the only place _ready becomes true, so an ad counts as available only
                // after it renders.
                _ready = true;
                getDelegate().onReceiveAd(ZYAGTouTiaoInterstitialAdapter.this);
            }
        });

        // 4: 下载类广告
        if (ad.getInteractionType() != 4) {
            return;
        }

        // Only download-type ads get a download listener, and every callback in it only logs.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i(TAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                // Only the first active-download callback is logged.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.i(TAG, "下载中，点击暂停");
                }

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i(TAG, "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i(TAG, "点击安装");
            }
        });
    }
}
