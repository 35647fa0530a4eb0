package com.telnodex.zyadaggregate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad aggregate SDK (the aggregate and its backend are not rebuilt). The slot
 * table its backend would send is read from a tab-separated file, named by the system property
 * zyag.config (default stubs/zyag-slots.tsv): slot name, ad kind, platform type id, app id, zone
 * id. A slot is made by the registered platform's adapter class of the slot's kind.
 */
public class ZYAdAggregate {
    private static final String TAG = "ZYAdAggregate";
    private static final ZYAdAggregate INSTANCE = new ZYAdAggregate();
    private static final Map<String, Class<?>> KINDS = new HashMap<>();

    static {
        KINDS.put("banner", ZYAGAdPlatformBannerAdapter.class);
        KINDS.put("interstitial", ZYAGAdPlatformInterstitialAdapter.class);
        KINDS.put("video", ZYAGAdPlatformVideoAdapter.class);
        KINDS.put("splash", ZYAGAdPlatformSplashAdapter.class);
        KINDS.put("native", ZYAGAdPlatformNativeAdapter.class);
    }

    public enum ErrorType {
        AdZoneIdEmpty,
        PlatformAdFailed
    }

    public IZYAdAggregateDelegate delegate;

    private final Map<Integer, ZYAGAdPlatform> platforms = new HashMap<>();
    private final Map<String, ZYAGAdPlatformConfig> slots = new HashMap<>();

    public static ZYAdAggregate instance() {
        return INSTANCE;
    }

    public void init(Context context, String key) {
        Log.i(TAG, "init " + key);
    }

    public void registerPlatform(ZYAGAdPlatform platform) {
        platforms.put(platform.typeId(), platform);
    }

    /** Answers later on the main looper, as the backend would. */
    public void refreshRemoteConfigs() {
        new Handler(Looper.getMainLooper()).post(() -> {
            String path = System.getProperty("zyag.config", "stubs/zyag-slots.tsv");
            try {
                slots.clear();
                for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
                    String[] f = line.split("\t", -1);
                    if (line.startsWith("#") || f.length < 5) {
                        continue;
                    }
                    ZYAGAdPlatformConfig config = new ZYAGAdPlatformConfig();
                    config.name = f[0];
                    config.kind = f[1];
                    config.typeId = Integer.parseInt(f[2]);
                    config.appId = f[3];
                    config.zoneId = f[4];
                    slots.put(config.name, config);
                }
            } catch (IOException | RuntimeException e) {
                delegate.onRefreshRemoteConfigFailed(e.toString());
                return;
            }
            delegate.onRefreshRemoteConfigSucccess();
        });
    }

    /** Makes the named slot's adapter for the activity and starts its load; null when it can't. */
    public ZYAGAdPlatformAdapter makeAd(String name, Activity activity) {
        ZYAGAdPlatformConfig config = slots.get(name);
        if (config != null && platforms.containsKey(config.typeId) && KINDS.containsKey(config.kind)) {
            for (Class<?> type : platforms.get(config.typeId).getAdapterClasses()) {
                if (KINDS.get(config.kind).isAssignableFrom(type)) {
                    try {
                        ZYAGAdPlatformAdapter adapter = (ZYAGAdPlatformAdapter) type.getDeclaredConstructor().newInstance();
                        adapter.attach(config, activity);
                        delegate.onAdRequest(config);
                        adapter.loadAd();
                        return adapter;
                    } catch (ReflectiveOperationException e) {
                        Log.e(TAG, "can't make " + type, e);
                    }
                }
            }
        }
        Log.i(TAG, "no ad for slot " + name);
        if (config == null) {
            config = new ZYAGAdPlatformConfig();
            config.name = name;
        }
        delegate.onFailToReceiveAd(config, ErrorType.PlatformAdFailed);
        return null;
    }

    public void showAd(ZYAGAdPlatformAdapter adapter) {
        adapter.showAd();
        delegate.onAdDisplay(adapter.getConfig());
    }
}
