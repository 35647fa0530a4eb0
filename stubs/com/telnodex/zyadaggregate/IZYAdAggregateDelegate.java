package com.telnodex.zyadaggregate;

/** Stand-in for the ad aggregate SDK's app callbacks (the aggregate and its backend are not rebuilt). */
public interface IZYAdAggregateDelegate {
    void onRefreshRemoteConfigSucccess();

    void onRefreshRemoteConfigFailed(String msg);

    void onAdRequest(ZYAGAdPlatformConfig platformConfig);

    void onAdReceived(ZYAGAdPlatformConfig platformConfig);

    void onAdDisplay(ZYAGAdPlatformConfig platformConfig);

    void onAdSkipped(ZYAGAdPlatformConfig platformConfig);

    void onFailToReceiveAd(ZYAGAdPlatformConfig platformConfig, ZYAdAggregate.ErrorType errorType);

    void onAdClick(ZYAGAdPlatformConfig platformConfig);

    void onAdComplete(ZYAGAdPlatformConfig platformConfig);
}
