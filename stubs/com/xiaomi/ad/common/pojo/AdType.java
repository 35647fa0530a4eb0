package com.xiaomi.ad.common.pojo;

/** Stand-in for the Xiaomi ad SDK's ad kinds (Xiaomi's ad service is not rebuilt). */
public enum AdType {
    AD_INTERSTITIAL,
    AD_REWARDED_VIDEO
}
