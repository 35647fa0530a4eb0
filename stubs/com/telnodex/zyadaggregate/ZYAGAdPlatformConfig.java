package com.telnodex.zyadaggregate;

/**
 * Stand-in for one slot of the ad aggregate backend's config (the aggregate and its backend are
 * not rebuilt): the slot's name, its ad kind, the platform's type id, app id and zone id.
 */
public class ZYAGAdPlatformConfig {
    public String name;
    public String kind;
    public int typeId;
    public String appId;
    public String zoneId;
}
