/*
 * Registers the TouTiao platform with the ad aggregate, serves it a slot table from a temporary
 * file, and makes each kind of ad through makeAd on a bare Robolectric activity. A dynamic proxy
 * turns every delegate call into a text event: the method name followed by its arguments, with
 * configs shown by name. Each test can then compare the exact sequence of callbacks. Log lines and
 * views found by their text show what the adapters put on screen. System properties choose the
 * config file and whether the SDK fills.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.telnodex.zyadaggregate.IZYAdAggregateDelegate;
import com.telnodex.zyadaggregate.ZYAGAdPlatformAdapter;
import com.telnodex.zyadaggregate.ZYAGAdPlatformBannerAdapter;
import com.telnodex.zyadaggregate.ZYAGAdPlatformConfig;
import com.telnodex.zyadaggregate.ZYAdAggregate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The TouTiao platform and its adapters, made through the aggregate as the app makes them. */
@RunWith(RobolectricTestRunner.class)
public class ZYAGTouTiaoAdaptersTest {
    /**
     * Each kind names a filled slot and also its empty-id twin, "empty-" plus the kind.
     */
    private static final String[] KINDS = {"banner", "interstitial", "video", "splash", "native"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Delegate events in call order. They are cleared at the end of setUp, so each test sees only
     * its own.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /** Serves a slot table with one slot of each kind, and one with empty ids ("empty-kind"). */
    @Before
    public void setUp() throws Exception {
        StringBuilder table = new StringBuilder();
        for (String kind : KINDS) {
            // For video, the rows hold video, video, 9, APP, ZONE-video and then empty-video,
            // video, 9 followed by two empty fields, all tab-separated.
            table.append(kind).append('\t').append(kind).append("\t9\tAPP\tZONE-").append(kind).append('\n');
            table.append("empty-").append(kind).append('\t').append(kind).append("\t9\t\t\n");
        }
        File file = folder.newFile("slots.tsv");
        Files.write(file.toPath(), table.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("zyag.config", file.getPath());
        // Every delegate method returns null here. Null args, from a call with no arguments,
        // become an empty array, so that event is just the method name.
        ZYAdAggregate.instance().delegate = (IZYAdAggregateDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IZYAdAggregateDelegate.class}, (proxy, method, args) -> {
                    StringBuilder event = new StringBuilder(method.getName());
                    for (Object arg : args == null ? new Object[0] : args) {
                        event.append(' ').append(arg instanceof ZYAGAdPlatformConfig ? ((ZYAGAdPlatformConfig) arg).name : arg);
                    }
                    events.add(event.toString());
                    return null;
                });
        ZYAdAggregate.instance().registerPlatform(ZYAGAdPlatformTouTiao.instance());
        ZYAdAggregate.instance().refreshRemoteConfigs();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Running queued main-looper work before the clear drops whatever setup itself reported.
        idle(0);
        events.clear();
    }

    @After
    public void clearSettings() {
        System.clearProperty("zyag.config");
        System.clearProperty("toutiao.nofill");
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * idle(0) runs anything posted to the main looper, so a load callback sent that way is in
     * events before this returns.
     */
    private ZYAGAdPlatformAdapter make(String slot) {
        ZYAGAdPlatformAdapter adapter = ZYAdAggregate.instance().makeAd(slot, activity);
        idle(0);
        return adapter;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; returns null
     * if there is none.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * isInitSdk is a static flag on the platform; resetting it lets one test run initSdk afresh.
     */
    private static void setInitSdk(boolean done) throws Exception {
        Field f = ZYAGAdPlatformTouTiao.class.getDeclaredField("isInitSdk");
        f.setAccessible(true);
        f.set(null, done);
    }

    @Test
    public void initSdkTakesOnlyItsFirstCallWithTheLabelOrATestNameAndGetThrowsBeforeIt() throws Exception {
        setInitSdk(false);
        try {
            ZYAGAdPlatformTouTiao.instance().get();
            fail("get() before initSdk");
        } catch (RuntimeException expected) {
        }
        ZYAGAdPlatformTouTiao.instance().initSdk(activity, "FIRST");
        ZYAGAdPlatformTouTiao.instance().initSdk(activity, "SECOND");
        // The second initSdk is ignored, since the log below holds only the FIRST app id.
        assertSame(TTAdSdk.getAdManager(), ZYAGAdPlatformTouTiao.instance().get());
        setInitSdk(false);
        ZYAGAdPlatformTouTiao.instance().initSdk(new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "no.such.app";
            }
        }, "UNLABELLED");
        // The real activity gives the appName Motorcycle. A context whose package name is unknown
        // gives APP测试媒体.
        assertEquals(Arrays.asList("init appId=FIRST appName=Motorcycle", "init appId=UNLABELLED appName=APP测试媒体"),
                messages("TTAdSdk"));
    }

    @Test
    public void adaptersReportMissingIdsAndFailedLoads() {
        for (String kind : KINDS) {
            // Only the other four kinds are checked for AdZoneIdEmpty; native is checked only for
            // the failed load below.
            if (!kind.equals("native")) {
                make("empty-" + kind);
                assertEquals("onFailToReceiveAd empty-" + kind + " AdZoneIdEmpty", events.get(events.size() - 1));
            }
        }
        // With toutiao.nofill set, every kind, native included, fails its load with
        // PlatformAdFailed and is not available.
        System.setProperty("toutiao.nofill", "true");
        for (String kind : KINDS) {
            assertFalse(make(kind).isAdAvailable());
            assertEquals("onFailToReceiveAd " + kind + " PlatformAdFailed", events.get(events.size() - 1));
        }
    }

    @Test
    public void bannerRendersIntoItsContainerAndReportsClicksAndDislikes() {
        ZYAGAdPlatformBannerAdapter banner = (ZYAGAdPlatformBannerAdapter) make("banner");
        ViewGroup container = (ViewGroup) banner.bannerView;
        assertEquals(1, container.getChildCount());
        View ad = container.getChildAt(0);
        // The minimum width is 320 dp turned into pixels by the screen density, within one pixel;
        // at a density of 1.5 that is 480.
        assertEquals(320 * activity.getResources().getDisplayMetrics().density, ad.getMinimumWidth(), 1);
        ad.performClick();
        // Closing through the dislike text 关闭 reports onAdSkipped, and unload then empties the
        // container.
        findText(ad, "关闭").performClick();
        banner.unload();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("onAdRequest banner", "onAdReceived banner", "onAdClick banner", "onAdSkipped banner"), events);
    }

    @Test
    public void interstitialShowsOnTheMainThreadAndCompletesHalfASecondLater() throws Exception {
        ZYAGAdPlatformAdapter interstitial = make("interstitial");
        assertTrue(interstitial.isAdAvailable());
        final Throwable[] offMain = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                interstitial.showAd();
            } catch (Throwable e) {
                offMain[0] = e;
            }
        });
        thread.start();
        thread.join();
        // The off-main attempt throws IllegalStateException and reports nothing, because the
        // events below show no display before the aggregate's show.
        assertTrue(offMain[0] instanceof IllegalStateException);
        ZYAdAggregate.instance().showAd(interstitial);
        assertNotNull(findText(activity.getWindow().getDecorView(), "关闭"));
        idle(400);
        // At 400 ms after the display there is no completion yet; it arrives by 500 ms.
        assertEquals(Arrays.asList("onAdRequest interstitial", "onAdReceived interstitial", "onAdDisplay interstitial"), events);
        idle(100);
        assertEquals("onAdComplete interstitial", events.get(3));
    }

    @Test
    public void nativeAdapterKeepsAndReportsFeedAdsAndAnEmptyResult() {
        ZYAGTouTiaoNativeAdapter feed = (ZYAGTouTiaoNativeAdapter) make("native");
        assertEquals(Collections.singletonList("download activity Activity"), messages("TTFeedAd"));
        assertTrue(feed.isAdAvailable());
        // An empty feed list arriving later is reported as a failed load, after the earlier
        // success.
        feed.onFeedAdLoad(Collections.emptyList());
        assertEquals(Arrays.asList("onAdRequest native", "onAdReceived native", "onFailToReceiveAd native PlatformAdFailed"), events);
    }

    @Test
    public void videoPlaysAndCompletesWhenClosed() {
        ZYAGAdPlatformAdapter video = make("video");
        assertTrue(video.isAdAvailable());
        ZYAdAggregate.instance().showAd(video);
        // onAdComplete is recorded before onAdDisplay, so the close with a watched video arrives
        // before the display event.
        assertEquals(Arrays.asList("onAdRequest video", "onAdReceived video", "onAdComplete video", "onAdDisplay video"), events);
    }

    @Test
    public void splashShowsThenCompletesWhenSkippedOrTimedOut() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        make("splash");
        assertEquals(1, content.getChildCount());
        // Clicking the splash reports a click but does not close it. The 3 s idle times it out,
        // which removes it and reports completion.
        content.getChildAt(0).performClick();
        idle(3000);
        assertEquals(0, content.getChildCount());
        make("splash");
        // The second splash is closed at once through its 跳过 text. The idle that follows then adds
        // no second completion.
        findText(content, "跳过").performClick();
        assertEquals(0, content.getChildCount());
        idle(3000);
        assertEquals(Arrays.asList("onAdRequest splash", "onAdReceived splash", "onAdClick splash", "onAdComplete splash",
                "onAdRequest splash", "onAdReceived splash", "onAdComplete splash"), events);
    }

    @Test
    public void dislikeDialogListsTheWordsAndReportsThePickedOne() {
        DislikeDialog dialog = new DislikeDialog(activity, Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("内容重复")));
        final FilterWord[] picked = new FilterWord[1];
        dialog.setOnDislikeItemClick(word -> picked[0] = word);
        dialog.show();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "不感兴趣"));
        findText(dialog.getWindow().getDecorView(), "内容重复").performClick();
        assertEquals("内容重复", picked[0].getName());
        // Picking a word both reports it and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
