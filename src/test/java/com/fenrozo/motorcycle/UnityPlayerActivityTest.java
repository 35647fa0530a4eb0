/*
 * Drives UnityPlayerActivity under Robolectric and checks its effects through logs, toasts and
 * views. The tests cover startup timing, the ad switch, interstitial pacing, fallbacks when the
 * Xiaomi slots fail, rewards per video type, and the passing of lifecycle and input events to the
 * Unity player. Each test starts its own activity and advances the main looper by hand, so every
 * timing is in simulated milliseconds. System properties choose the remote switch, no-fill
 * behaviour and the config file.
 */
package com.fenrozo.motorcycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The app's jobs, driven as Android and the Unity engine drive the activity. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	private ActivityController<UnityPlayerActivity> app;

	@Before
	public void resetStatics() throws Exception {
		// These are static fields, so they outlive one test's activity in the same JVM and are put
		// back to their start values reflectively.
		setStatic("adSwitch", 0);
		setStatic("lastShowAd", 0L);
		setStatic("mType", "0");
	}

	@After
	public void clearSettings() {
		// A property left set would change the next test's switch, fill or config file.
		for (String key : new String[] {"dodjlimit.adswitch", "mimo.nofill", "toutiao.nofill", "zyag.config"}) {
			System.clearProperty(key);
		}
	}

	private static void setStatic(String name, Object value) throws Exception {
		Field f = UnityPlayerActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * Advances the main looper by ms of simulated time, running the tasks that fall due in it.
	 */
	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private UnityPlayerActivity start(long ms) {
		app = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		idle(ms);
		return app.get();
	}

	private static List<String> log(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Counts the tag's log lines that start with the prefix, so a message with detail appended
	 * still counts.
	 */
	private static int count(String tag, String prefix) {
		return (int) log(tag).stream().filter(m -> m.startsWith(prefix)).count();
	}

	private static ViewGroup content(UnityPlayerActivity activity) {
		return activity.findViewById(android.R.id.content);
	}

	@Test
	public void startShowsUnityAsksTheSwitchAndMakesTheInterstitialWorkerAfterFiveSeconds() {
		System.setProperty("dodjlimit.adswitch", "1");
		UnityPlayerActivity activity = start(0);
		assertTrue(content(activity).getChildAt(0) instanceof UnityPlayer);
		assertEquals(0, UnityPlayerActivity.getAdSwitch1());
		// The switch is still 0 at start and is 1 by 4.9 s. The interstitial worker appears only
		// between 4.9 s and 5.1 s, which pins its delay to about five seconds.
		idle(4900);
		assertEquals(1, UnityPlayerActivity.getAdSwitch1());
		assertNull(activity.mInstlAd);
		idle(200);
		assertNotNull(activity.mInstlAd);
	}

	@Test
	public void remoteConfigShowsTheBannerAndLoadsTheFullScreenSlots() {
		// With the default config, child 1 of the content view is the banner container, added
		// after the Unity view at child 0.
		ViewGroup banner = (ViewGroup) content(start(6000)).getChildAt(1);
		assertEquals(1, banner.getChildCount());
		assertTrue(ZYAGInitializer.isInterstitialAvalible("插屏"));
		assertTrue(ZYAGInitializer.isInterstitialAvalible("视频"));
	}

	@Test
	public void missingRemoteConfigIsLoggedAndMakesNoSlot() {
		System.setProperty("zyag.config", "no/such/file.tsv");
		// Only the Unity view remains, so a failed config adds no banner, and the failure is
		// logged once under the tag "======" with its exception class.
		assertEquals(1, content(start(6000)).getChildCount());
		assertEquals(1, count("======", "聚合后台配置拉取失败:java.nio.file.NoSuchFileException"));
	}

	@Test
	public void interstitialWithSwitchOffShowsAtMostOnceAMinuteAndReportsClicks() throws Exception {
		ViewGroup decor = (ViewGroup) start(6000).getWindow().getDecorView();
		UnityPlayerActivity.TableScreenAd("1");
		idle(3000);
		assertEquals(1, count("MimoStub", "interstitial shown"));
		// The topmost decor child is taken to be the interstitial's view, and clicking it must log
		// one click.
		decor.getChildAt(decor.getChildCount() - 1).performClick();
		assertEquals(1, count("DoDJLimit", "ad clicked"));
		UnityPlayerActivity.TableScreenAd("1");
		idle(3000);
		assertEquals(1, count("MimoStub", "interstitial shown"));
		// Backdating lastShowAd by 61 s makes the last show just over a minute old, so this third
		// call shows again. The second call, 3 s after the first, showed nothing.
		setStatic("lastShowAd", System.currentTimeMillis() - 61000);
		UnityPlayerActivity.TableScreenAd("1");
		idle(3000);
		assertEquals(2, count("MimoStub", "interstitial shown"));
		assertEquals(0, count("DoDJLimit", "ad shown"));
	}

	@Test
	public void interstitialWithSwitchOnShowsEveryTimeThroughDoAmazing() {
		System.setProperty("dodjlimit.adswitch", "1");
		start(6000);
		UnityPlayerActivity.TableScreenAd("1");
		idle(3000);
		UnityPlayerActivity.TableScreenAd("1");
		idle(3000);
		assertEquals(2, count("MimoStub", "interstitial shown"));
		assertEquals(2, count("DoDJLimit", "ad shown"));
	}

	@Test
	public void failedXiaomiAdsToastWithSwitchOff() {
		System.setProperty("mimo.nofill", "true");
		start(6000);
		UnityPlayerActivity.TableScreenAd("1");
		idle(3000);
		UnityPlayerActivity.ShowVideo("1");
		idle(1000);
		// The interstitial and the video fail with one toast each, the last reading 当前无广告. Neither
		// falls back to the TouTiao interstitial, and no type-1 reward reaches Unity.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("当前无广告", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("TouTiaoInterstitial", "广告展示") + count("Unity", "AdHbState"));
	}

	@Test
	public void failedXiaomiAdsFallBackToTheAggregateWithSwitchOn() {
		System.setProperty("mimo.nofill", "true");
		System.setProperty("dodjlimit.adswitch", "1");
		start(6000);
		UnityPlayerActivity.TableScreenAd("1");
		idle(4000);
		// With the switch on, the failed interstitial falls back to the aggregate's TouTiao
		// interstitial. Video type 2 still reaches Unity with its reward, and no toast is shown.
		assertEquals(1, count("TouTiaoInterstitial", "广告展示"));
		UnityPlayerActivity.ShowVideo("2");
		idle(1000);
		assertEquals(1, count("Unity", "LevelComplete.DoubleAward()"));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void tableScreenAdBeforeTheWorkerExistsIsOnlyLogged() {
		start(0);
		UnityPlayerActivity.TableScreenAd("1");
		idle(3000);
		assertEquals(1, count("AD11", "============= 广告"));
		assertEquals(0, count("MimoStub", "loaded"));
	}

	@Test
	public void videoGivesTheRewardOfItsType() {
		start(6000);
		// Each pair is a video type and the Unity log it must produce. Type 3 gives nothing, and
		// types 4 to 8 each add UpgradePlaybtn_Free after their try-out.
		String[][] rewards = {{"1", "[AdHbState.GetCoins()]"}, {"2", "[LevelComplete.DoubleAward()]"},
				{"4", "[Upgrade.TryOut2(), Upgrade.UpgradePlaybtn_Free()]"},
				{"5", "[Upgrade.TryOut3(), Upgrade.UpgradePlaybtn_Free()]"},
				{"6", "[Upgrade.TryOut4(), Upgrade.UpgradePlaybtn_Free()]"},
				{"7", "[Upgrade.TryOut5(), Upgrade.UpgradePlaybtn_Free()]"},
				{"8", "[Upgrade.TryOut(), Upgrade.UpgradePlaybtn_Free()]"}, {"3", "[]"}};
		for (String[] reward : rewards) {
			ShadowLog.clear();
			UnityPlayerActivity.ShowVideo(reward[0]);
			idle(1000);
			assertEquals(reward[1], log("Unity").toString());
		}
	}

	@Test
	public void failedAggregateAdShowsTheToast() {
		System.setProperty("toutiao.nofill", "true");
		start(6000);
		// This toast ends with a full stop, unlike the Xiaomi failure toast, which tells the two
		// failure paths apart.
		assertEquals("当前无广告。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unityQueriesAnswer() {
		start(6000);
		assertEquals(0, UnityPlayerActivity.blackClose());
		UnityPlayerActivity.blackClose1();
		UnityPlayerActivity.getBlackSwitch();
		UnityPlayerActivity.getAdSwitch();
		UnityPlayerActivity.order_pay("coins");
		idle(1000);
		// None of these queries sends anything to Unity; afterwards its log holds only the start
		// and resume of launch.
		assertEquals(Arrays.asList("start", "resume"), log("Unity"));
	}

	@Test
	public void lifecycleGoesToUnity() {
		UnityPlayerActivity activity = start(0);
		activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
		activity.onLowMemory();
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
		app.windowFocusChanged(true);
		app.pause().stop().destroy();
		// The three memory calls yield two lowMemory entries, so one of them is not passed on.
		// Destroy reaches Unity as quit.
		assertEquals(Arrays.asList("start", "resume", "configurationChanged", "lowMemory", "lowMemory",
				"windowFocusChanged true", "pause", "stop", "quit"), log("Unity"));
	}

	@Test
	public void inputGoesToUnity() {
		UnityPlayerActivity activity = start(0);
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0)));
		assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
		assertTrue(activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 5, 5, 0)));
		// All five events reach the Unity player: key down, key up, the multi-character key event,
		// touch and hover.
		assertEquals(5, count("Unity", "injectEvent"));
	}

	@Test
	public void newIntentReplacesTheIntent() {
		start(0);
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("motorcycle://level/3"));
		app.newIntent(link);
		assertSame(link, app.get().getIntent());
	}
}
