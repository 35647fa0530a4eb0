package com.telnodex.zyadaggregate;

import android.util.Log;

/**
 * Stand-in for the ad aggregate SDK's adapter callbacks (the aggregate and its backend are not
 * rebuilt): each event reaches ZYAdAggregate's delegate with the adapter's config.
 */
public class ZYAGAdPlatformAdapterDelegate {
    private static IZYAdAggregateDelegate app() {
        return ZYAdAggregate.instance().delegate;
    }

    public void onReceiveAd(ZYAGAdPlatformAdapter adapter) {
        app().onAdReceived(adapter.getConfig());
    }

    public void onFailToReceiveAd(ZYAGAdPlatformAdapter adapter, ZYAdAggregate.ErrorType errorType) {
        Log.i("ZYAdAggregate", "failed: " + adapter.getConfig().name + " " + errorType);
        app().onFailToReceiveAd(adapter.getConfig(), errorType);
    }

    public void onFailToReceiveAd(ZYAGAdPlatformAdapter adapter, ZYAdAggregate.ErrorType errorType, String message) {
        Log.i("ZYAdAggregate", message);
        onFailToReceiveAd(adapter, errorType);
    }

    public void onClicked(ZYAGAdPlatformAdapter adapter) {
        app().onAdClick(adapter.getConfig());
    }

    public void onSkipped(ZYAGAdPlatformAdapter adapter) {
        app().onAdSkipped(adapter.getConfig());
    }

    public void onComplete(ZYAGAdPlatformAdapter adapter) {
        app().onAdComplete(adapter.getConfig());
    }
}
