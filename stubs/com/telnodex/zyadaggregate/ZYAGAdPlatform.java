package com.telnodex.zyadaggregate;

import java.util.ArrayList;

/** Stand-in for the ad aggregate SDK's ad platform (the aggregate and its backend are not rebuilt). */
public abstract class ZYAGAdPlatform {
    public abstract String sdkVersion();

    public abstract int typeId();

    public abstract String analyticsName();

    public abstract String typeEnumName();

    public abstract ArrayList<Class> getAdapterClasses();
}
