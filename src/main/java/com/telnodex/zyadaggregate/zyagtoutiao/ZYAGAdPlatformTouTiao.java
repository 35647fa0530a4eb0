/*
 * Describes the TouTiao ad platform to the aggregator and starts its SDK once per process. It
 * reports the SDK version, the platform ids and the adapter classes. A static flag makes sure only
 * the first initSdk call reaches TTAdSdk.init, and get() refuses to return the manager until that
 * flag is set. Each adapter in this package calls initSdk and then get, in that order, before
 * requesting an ad.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.telnodex.zyadaggregate.ZYAGAdPlatform;

import java.util.ArrayList;

public class ZYAGAdPlatformTouTiao extends ZYAGAdPlatform
{
    /**
     * Lazy singleton: the first call builds the instance and later calls return the same object.
     * The private constructor stops other code from making another one.
     */
    public static ZYAGAdPlatformTouTiao instance() {
        if(ZYAGAdPlatformTouTiao._instance == null) {
            ZYAGAdPlatformTouTiao._instance = new ZYAGAdPlatformTouTiao();
        }

        return ZYAGAdPlatformTouTiao._instance;
    }

    private static ZYAGAdPlatformTouTiao _instance = null;

    /**
     * The flag is static and shared by every adapter. It also gates get(), which throws while the
     * flag is false.
     */
    private static boolean isInitSdk = false; // 标识头条是否完成初始化

    private ZYAGAdPlatformTouTiao() {}

    @Override
    public String sdkVersion() {
        // This reads the version straight from TTAdSdk.getAdManager and does not check isInitSdk.
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public int typeId() {
        return 9;
    }

    @Override
    public String analyticsName() {
        return "TouTiao";
    }

    @Override
    public String typeEnumName() {
        return "ZYAGAdPlatformTypeTouTiao";
    }

    @Override
    public ArrayList<Class> getAdapterClasses() {
        // A new list is built on each call, holding the five adapter types in this order: video,
        // interstitial, banner, splash, native.
        ArrayList<Class> ret = new ArrayList<Class>();

        ret.add(ZYAGTouTiaoVideoAdapter.class);
        ret.add(ZYAGTouTiaoInterstitialAdapter.class);
        ret.add(ZYAGTouTiaoBannerAdapter.class);
        ret.add(ZYAGTouTiaoSplashAdapter.class);
        ret.add(ZYAGTouTiaoNativeAdapter.class);

        return ret;
    }

    private static synchronized String getAppName(Context context) {
        String appName = null;
        // Any exception while reading the label resource is printed and null is returned, and
        // initSdk then uses its fallback name.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 初始化头条sdk
     * @param context
     * @param appId
     */
    public void initSdk(Context context, String appId) {
        if(!isInitSdk){
            // The flag is set before init runs. Only the first call, with whatever appId it
            // carries, reaches TTAdSdk.init, and later calls return at once even if they pass a
            // different appId.
            isInitSdk = true;
            String appName = getAppName(context);
            if (appName == null) {
                appName = "APP测试媒体";
            }
            //init the TTAdManager
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(appId)
                    .useTextureView(false) //不使用TextureView播放视频
                    .appName(appName)
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
                    .debug(false) //关闭调试日志
                    .directDownloadNetworkType(4, 5, 3) //允许直接下载的网络状态集合
                    .supportMultiProcess(false)
                    .build());
        }

    }

    /*
    * 获取头条的sdk对象
    * */
    public TTAdManager get() {
        // Getting the manager before initSdk has run fails loudly instead of returning an
        // unconfigured manager.
        if (!isInitSdk) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }
}
