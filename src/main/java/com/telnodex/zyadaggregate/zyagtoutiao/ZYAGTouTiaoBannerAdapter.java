/*
 * Banner adapter. On its first loadAd it checks the config, builds an empty FrameLayout and
 * exposes it at once as bannerView, starts the SDK and requests one express banner. The SDK
 * answers through onError or onNativeExpressAdLoad. A loaded ad gets its listeners and is
 * rendered. On onRenderSuccess the delegate is told the ad arrived and the rendered view replaces
 * whatever the container held. Clicks and dislike choices are forwarded to the delegate as
 * onClicked and onSkipped. unload destroys every ad collected in mTTAdList.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telnodex.zyadaggregate.ZYAGAdPlatformBannerAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

import java.util.ArrayList;
import java.util.List;

public class ZYAGTouTiaoBannerAdapter extends ZYAGAdPlatformBannerAdapter implements TTAdNative.NativeExpressAdListener {

    private String TAG = "TouTiaobanner";

    /**
     * This is the view handed to the host as bannerView, and its single child is swapped on each
     * successful render.
     */
    private FrameLayout mBannerContainer;
    /**
     * Each loaded ad is appended here so that unload can destroy it.
     */
    private List<TTNativeExpressAd> mTTAdList;
    private TTAdNative mTTAdNative;
    /**
     * The flag is per adapter instance, so the "downloading" log line appears only once even
     * across several downloads.
     */
    private boolean mHasShowDownloadActive = false;


    @Override
    public boolean autoRefreshStoppable() {
        return true;
    }

    @Override
    public float minAutoRefreshInterval() {
        return 30.0f;
    }

    @Override
    public void loadAd() {
        // Only a call made while bannerView is null builds the container and sends a request. Once
        // bannerView is set, further loadAd calls return without loading.
        if (bannerView == null) {
            if (getConfig() == null || getConfig().appId == null || getConfig().appId.isEmpty()
                    || getConfig().zoneId == null || getConfig().zoneId.isEmpty()) {
                // On a missing or empty appId or zoneId, AdZoneIdEmpty is reported and bannerView
                // stays null, so a later loadAd can try again.
                getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.AdZoneIdEmpty);
                return;
            }

            mBannerContainer = new FrameLayout(getContainerActivity());

            mTTAdList = new ArrayList<>();

            // initSdk does nothing after its first call, but it must run before get(), which
            // throws otherwise.
            ZYAGAdPlatformTouTiao.instance().initSdk(getContainerActivity().getApplicationContext(), getConfig().appId);

            TTAdManager ttAdManager = ZYAGAdPlatformTouTiao.instance().get();
            // The activity itself is passed here, while the interstitial and native adapters pass
            // the application context.
            mTTAdNative = ttAdManager.createAdNative(getContainerActivity());

            // Only one ad is requested, so onNativeExpressAdLoad reads only the first element of
            // the list.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(getConfig().zoneId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(320, 50)
                    .setImageAcceptedSize(640, 100)
                    .build();

            mTTAdNative.loadBannerExpressAd(adSlot, this);

            // bannerView is assigned before any ad arrives. The host therefore gets an empty
            // container that fills in after onRenderSuccess.
            bannerView = mBannerContainer;
        }
    }

    @Override
    public void unload() {
        if (mTTAdList != null) {
            for (TTNativeExpressAd ad : mTTAdList) {
                ad.destroy();
            }
        }
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }
    }

    @Override
    public void onError(int code, String message) {
        Log.i(TAG, "onError: load error : " + code + ", " + message);
        // Load failures are logged and forwarded as PlatformAdFailed, with the SDK code and
        // message as the detail.
        getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, "load error : " + code + ", " + message);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.size() == 0) {
            // A null or empty result returns without telling the delegate, so that request ends
            // with neither a receive nor a failure report.
            return;
        }
        TTNativeExpressAd ad = ads.get(0);
        // The ad is stored before rendering so that unload can destroy it even if rendering never
        // finishes.
        mTTAdList.add(ad);
        // Listeners are attached before render() so that the render result reaches onRenderSuccess
        // or onRenderFail.
        bindAdListener(ad);
        ad.render();
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "广告被点击");
                getDelegate().onClicked(ZYAGTouTiaoBannerAdapter.this);
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.i(TAG, "render fail: " + msg + " code:" + code);
                // A render failure is reported as PlatformAdFailed even though the load succeeded,
                // and the failed ad stays in mTTAdList.
                getDelegate().onFailToReceiveAd(ZYAGTouTiaoBannerAdapter.this, ZYAdAggregate.ErrorType.PlatformAdFailed, "Render failed : " + code + ", " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The delegate is notified before the rendered view is attached to the container.
                getDelegate().onReceiveAd(ZYAGTouTiaoBannerAdapter.this);
                FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                bannerLayoutParams.gravity = Gravity.CENTER;
                view.setLayoutParams(bannerLayoutParams);
                // Clearing the container first means only the newest rendered banner is shown,
                // centered, at its own size.
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(view);
            }
        });

        // Passing false selects the SDK's default dislike popup, so the DislikeDialog branch is
        // never taken from this adapter.
        bindDislike(ad, false);

        // 4: 下载类广告
        if (ad.getInteractionType() != 4) {
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i(TAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                // Only the first active-download callback is logged, and later progress updates
                // are ignored.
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

    /**
     * 设置广告的不喜欢
     * @param ad
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {

        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // With no filter words, the custom branch returns without attaching any dislike
            // handling at all.
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(getContainerActivity(), words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    // Picking any reason in the custom dialog reports the banner as skipped.
                    getDelegate().onSkipped(ZYAGTouTiaoBannerAdapter.this);
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(getContainerActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Choosing a reason in the default popup reports the banner as skipped, while
                // cancelling only logs.
                getDelegate().onSkipped(ZYAGTouTiaoBannerAdapter.this);

            }

            @Override
            public void onCancel() {
                Log.i(TAG, "点击取消");
            }
        });
    }
}
