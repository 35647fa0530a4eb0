package com.telnodex.zyadaggregate;

import android.app.Activity;

/**
 * Stand-in for the ad aggregate SDK's base of every platform adapter (the aggregate and its
 * backend are not rebuilt). The aggregate hands each adapter its slot's config, a delegate and
 * the activity before loadAd.
 */
public abstract class ZYAGAdPlatformAdapter {
    private ZYAGAdPlatformConfig config;
    private Activity activity;
    private final ZYAGAdPlatformAdapterDelegate delegate = new ZYAGAdPlatformAdapterDelegate();

    void attach(ZYAGAdPlatformConfig config, Activity activity) {
        this.config = config;
        this.activity = activity;
    }

    public ZYAGAdPlatformConfig getConfig() {
        return config;
    }

    public ZYAGAdPlatformAdapterDelegate getDelegate() {
        return delegate;
    }

    public Activity getContainerActivity() {
        return activity;
    }

    public abstract void loadAd();

    public abstract void unload();

    public boolean isAdAvailable() {
        return false;
    }

    public void showAd() {
    }
}
