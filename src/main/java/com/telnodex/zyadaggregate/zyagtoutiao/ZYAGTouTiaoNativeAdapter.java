/*
 * Native feed adapter. loadAd starts the SDK and requests a single feed ad, and the SDK answers
 * through onFeedAdLoad or onError. A non-empty result is stored and reported with onReceiveAd, and
 * each ad is then given the container activity for app downloads. complete, display and click do
 * nothing here.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.telnodex.zyadaggregate.ZYAGAdPlatformNativeAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;

import java.util.List;

/**
 * Requests feed ads, keeps them and reports the result; they count as available until unload.
 * showAd has no body.
 */
public class ZYAGTouTiaoNativeAdapter extends ZYAGAdPlatformNativeAdapter implements TTAdNative.FeedAdListener {
    private TTAdNative mTTAdNative;
    /**
     * null means nothing is loaded, and isAdAvailable tests only this field.
     */
    private List<TTFeedAd> mTTFeedAds;


    @Override
    public void complete() {
    }

    @Override
    public void display()
    {
    }

    @Override
    public void click()
    {
    }

    @Override
    public void onError(int code, String message) {
        // Load errors are forwarded as PlatformAdFailed, with the SDK code and message.
        getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, "load error : " + code + ", " + message);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        if (ads == null || ads.isEmpty()) {
            // A null or empty result is reported as a failure, so the delegate always hears back.
            getDelegate().onFailToReceiveAd(this, ZYAdAggregate.ErrorType.PlatformAdFailed, "on FeedAdLoaded: ad is null!");
            return;
        }
        mTTFeedAds = ads;
        // onReceiveAd runs before the download activity is set on each ad, so code that the
        // delegate runs right away sees ads without it.
        getDelegate().onReceiveAd(this);

        for (TTFeedAd ad : ads) {
            ad.setActivityForDownloadApp(getContainerActivity());
        }
    }

    @Override
    public void loadAd() {
        ZYAGAdPlatformTouTiao.instance().initSdk(getContainerActivity().getApplicationContext(), getConfig().appId);

        TTAdManager ttAdManager = ZYAGAdPlatformTouTiao.instance().get();

        mTTAdNative = ttAdManager.createAdNative(getContainerActivity().getApplicationContext());
        //创建feed广告请求类型参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getConfig().zoneId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640,320)
                .setAdCount(1)
                .build();
        //请求广告，结果在回调中处理
        mTTAdNative.loadFeedAd(adSlot, this);
    }

    @Override
    public void showAd() {
    }

    @Override
    public boolean isAdAvailable() {
        return mTTFeedAds != null;
    }

    @Override
    public void unload() {
        // Dropping the list makes isAdAvailable false, while mTTAdNative is kept.
        mTTFeedAds = null;
    }
}
