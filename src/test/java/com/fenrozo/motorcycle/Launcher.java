package com.fenrozo.motorcycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android does and makes the Unity game's calls given in the system property
 * calls, such as "TableScreenAd:1 ShowVideo:2" (a call without ":" takes no argument), printing
 * the log. Run with: mvn -q test -Dtest=Launcher -Dcalls="ShowVideo:1"
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<UnityPlayerActivity> app = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		for (String call : System.getProperty("calls", "").trim().split("\\s+")) {
			if (call.isEmpty()) {
				continue;
			}
			String[] parts = call.split(":", 2);
			System.out.println("Unity calls " + call);
			Object result = parts.length == 1
					? UnityPlayerActivity.class.getMethod(parts[0]).invoke(null)
					: UnityPlayerActivity.class.getMethod(parts[0], String.class).invoke(null, parts[1]);
			if (result != null) {
				System.out.println(call + " -> " + result);
			}
			ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		}
		app.pause().stop().destroy();
	}
}
