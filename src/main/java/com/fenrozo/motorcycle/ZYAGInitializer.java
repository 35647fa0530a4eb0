package com.fenrozo.motorcycle;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telnodex.zyadaggregate.ZYAGAdPlatformAdapter;
import com.telnodex.zyadaggregate.ZYAGAdPlatformBannerAdapter;
import com.telnodex.zyadaggregate.ZYAdAggregate;
import com.telnodex.zyadaggregate.zyagtoutiao.ZYAGAdPlatformTouTiao;

import java.util.HashMap;
import java.util.Map;

/**
 * Joins the activity to the ad aggregate. Interstitial and video slots share one table by name,
 * so the activity reaches the "视频" slot through the interstitial calls.
 */
public class ZYAGInitializer {

	private static final Map<String, ZYAGAdPlatformAdapter> fullScreenAds = new HashMap<String, ZYAGAdPlatformAdapter>();

	public static void registerPlatforms() {
		ZYAdAggregate.instance().registerPlatform(ZYAGAdPlatformTouTiao.instance());
	}

	public static void refreshRemoteConfigs() {
		ZYAdAggregate.instance().refreshRemoteConfigs();
	}

	/** Shows the slot's banner over the Unity view, at the bottom of the activity. */
	public static void initBanner(String name, Activity activity) {
		ZYAGAdPlatformAdapter ad = ZYAdAggregate.instance().makeAd(name, activity);
		if (ad instanceof ZYAGAdPlatformBannerAdapter && ((ZYAGAdPlatformBannerAdapter) ad).bannerView != null) {
			activity.addContentView(((ZYAGAdPlatformBannerAdapter) ad).bannerView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		}
	}

	public static void initInterstitial(String name, Activity activity) {
		fullScreenAds.put(name, ZYAdAggregate.instance().makeAd(name, activity));
	}

	public static void initVideo(String name, Activity activity) {
		initInterstitial(name, activity);
	}

	/** False for a slot never made or with no ad ready. */
	public static boolean isInterstitialAvalible(String name) {
		ZYAGAdPlatformAdapter ad = fullScreenAds.get(name);
		return ad != null && ad.isAdAvailable();
	}

	public static void showInterstitial(String name) {
		ZYAGAdPlatformAdapter ad = fullScreenAds.get(name);
		if (ad != null) {
			ZYAdAggregate.instance().showAd(ad);
		}
	}
}
