package com.telnodex.zyadaggregate;

/** Stand-in for the ad aggregate SDK's video adapter base (the aggregate is not rebuilt). */
public abstract class ZYAGAdPlatformVideoAdapter extends ZYAGAdPlatformAdapter {
    @Override
    public abstract boolean isAdAvailable();

    @Override
    public abstract void showAd();
}
