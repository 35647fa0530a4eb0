package com.telnodex.zyadaggregate;

/** Stand-in for the ad aggregate SDK's native (feed) adapter base (the aggregate is not rebuilt). */
public abstract class ZYAGAdPlatformNativeAdapter extends ZYAGAdPlatformAdapter {
    public abstract void complete();

    public abstract void display();

    public abstract void click();
}
