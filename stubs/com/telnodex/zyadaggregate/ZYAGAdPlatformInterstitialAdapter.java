package com.telnodex.zyadaggregate;

/** Stand-in for the ad aggregate SDK's interstitial adapter base (the aggregate is not rebuilt). */
public abstract class ZYAGAdPlatformInterstitialAdapter extends ZYAGAdPlatformAdapter {
    @Override
    public abstract boolean isAdAvailable();

    @Override
    public abstract void showAd();
}
