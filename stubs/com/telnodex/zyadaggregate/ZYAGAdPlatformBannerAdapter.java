package com.telnodex.zyadaggregate;

import android.view.View;

/** Stand-in for the ad aggregate SDK's banner adapter base (the aggregate is not rebuilt). */
public abstract class ZYAGAdPlatformBannerAdapter extends ZYAGAdPlatformAdapter {
    /** The view the app shows; the adapter sets it in loadAd. */
    public View bannerView;

    public abstract boolean autoRefreshStoppable();

    public abstract float minAutoRefreshInterval();
}
