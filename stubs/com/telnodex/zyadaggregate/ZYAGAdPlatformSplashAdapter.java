package com.telnodex.zyadaggregate;

/** Stand-in for the ad aggregate SDK's splash adapter base (the aggregate is not rebuilt). */
public abstract class ZYAGAdPlatformSplashAdapter extends ZYAGAdPlatformAdapter {
}
