/*
 * Hosts the Unity game view in an Android activity and forwards lifecycle, key and touch events to
 * the UnityPlayer. It also sets up two ad sources: a Xiaomi interstitial and rewarded video, with
 * the ZYAdAggregate mediator as a fallback. The game calls static entry points such as
 * TableScreenAd and ShowVideo, which record a reward type in mType and post a message to mHandler;
 * the handler then loads the interstitial or starts a video. When an ad completes, mType picks
 * which Unity object and method receive the reward call. adSwitch, set by the DoDJLimit callback,
 * decides whether interstitials are rate limited and whether failed ads fall back to the
 * aggregator.
 */
package com.fenrozo.motorcycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.game.myiplimit.DoDJLimit;
import com.game.myiplimit.myCallBack;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.common.pojo.AdType;
import com.telnodex.zyadaggregate.IZYAdAggregateDelegate;
import com.telnodex.zyadaggregate.ZYAGAdPlatformConfig;
import com.telnodex.zyadaggregate.ZYAdAggregate;

public class UnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer; // don't change the name of this
										// variable; referenced from native code

	private static String productID;

	private static int blackSwitch;

	/**
	 * Reward type passed in by the game. The completion callbacks compare it against "1", "2" and
	 * "4" to "8"; any other value grants nothing. It is static and shared, so the most recent
	 * request overwrites any earlier one.
	 */
	private static String mType = "0";

	/**
	 * Stays 0 until the DoDJLimit callback supplies a value. At 0, interstitials are capped to one
	 * per minute and failures show a toast. Any nonzero value shows an interstitial on every load
	 * and sends failures to the aggregator.
	 */
	private static int adSwitch = 0;


	/**
	 * Values for Message.what, dispatched by the switch in mHandler.handleMessage.
	 */
	private static final int SHOW_INSTL = 3;
	private static final int SHOW_VIDEO = 4;

	/**
	 * Created in xiaomiCPAD five seconds after onCreate. If SHOW_INSTL runs before that, load is
	 * called on null, and the exception is caught and logged.
	 */
	IAdWorker mInstlAd;

	/**
	 * Replaced with a new worker on each SHOW_VIDEO request.
	 */
	IRewardVideoAdWorker mLandscapeVideoAdWorker;

	/**
	 * Epoch millis of the last rate-limited interstitial. It starts at 0, so the first load is
	 * always shown.
	 */
	private static long lastShowAd = 0;

	private static final int PAY = 1;
	// Setup activity layout
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Every lifecycle and input override below dereferences mUnityPlayer, so it must be
		// assigned here.
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		// Only starts the aggregator; its placements are initialized later, once the remote config
		// arrives in the delegate.
		zyAdInitialize();


		//友盟游戏联网统计
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_GAME);


		// The value delivered to this callback is stored in adSwitch, which changes how both
		// Xiaomi listeners behave from then on.
		DoDJLimit.getInstance().setInfo(this, "android_motorcycle", "2.6",
				"xiaomi", new myCallBack() {
					@Override
					public void I(int switchValue) {
						Log.e("test", "arg0====" + switchValue);
						adSwitch = switchValue;
					}
				});


		// Creation of the interstitial worker is deferred by 5000 ms; loads requested before then
		// find mInstlAd null.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				xiaomiCPAD();
			}
		}, 5000);


		// Static entry points post here, so ad work runs on this handler's looper whatever thread
		// the call came from. mHandler is static but assigned only in this method, so any
		// entry-point call before onCreate dereferences null.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SHOW_INSTL:

					// Loading is delayed 2500 ms after the request; whether the ad is then shown
					// is decided in the listener's onAdLoaded.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								mInstlAd.load(Value.XMCPad);
								Log.i("AD11", "============= 广告");
							} catch (Exception e) {
								Log.i("AD11", "============= 广告" + e.getMessage());
							}

						}
					}, 2500);

					break;

				// Builds and loads a fresh reward video worker; the video is shown from its
				// onAdLoaded callback.
				case SHOW_VIDEO:
					LandVideoAd();
					break;
				}
			}
		};


	}

	private static Handler mHandler;



	/**
	 * The delegate is assigned before refreshRemoteConfigs, so the config result is delivered to
	 * it.
	 */
	public void zyAdInitialize(){

		ZYAdAggregate.instance().init(this, "YOUR_ZY_AGGREGATE_KEY");
		//注册三方广告平台
		ZYAGInitializer.registerPlatforms();
		ZYAdAggregate.instance().delegate = new IZYAdAggregateDelegate() {
			@Override
			public void onRefreshRemoteConfigSucccess() {
				Log.e("======", "聚合后台配置拉取成功");
				//根据先关的广告位置来初始化广告，并触发广告
			    ZYAGInitializer.initBanner("banner",UnityPlayerActivity.this);
				ZYAGInitializer.initInterstitial("插屏", UnityPlayerActivity.this);
				ZYAGInitializer.initVideo("视频", UnityPlayerActivity.this);
			}

			@Override
			public void onRefreshRemoteConfigFailed(String msg) {
				Log.e("======", "聚合后台配置拉取失败:" + msg);
			}

			@Override
			public void onAdRequest(ZYAGAdPlatformConfig platformConfig) {

			}

			@Override
			public void onAdReceived(ZYAGAdPlatformConfig platformConfig) {

			}

			@Override
			public void onAdDisplay(ZYAGAdPlatformConfig platformConfig) {
			}

			@Override
			public void onAdSkipped(ZYAGAdPlatformConfig platformConfig) {

			}

			@Override
			public void onFailToReceiveAd(ZYAGAdPlatformConfig platformConfig, ZYAdAggregate.ErrorType errorType) {
				Toast.makeText(UnityPlayerActivity.this,"当前无广告。", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onAdClick(ZYAGAdPlatformConfig platformConfig) {
			}

			@Override
			public void onAdComplete(ZYAGAdPlatformConfig platformConfig) {
				//播放完成会走此方法
                if(mType.equals("1")){
                    UnityPlayer.UnitySendMessage("AdHbState", "GetCoins", "");
                    Log.e("======", "======聚合后台配置拉取失败:" + "GetCoins");
                }

                else if(mType.equals("2")){
                    UnityPlayer.UnitySendMessage("LevelComplete", "DoubleAward", "");
                    Log.e("======", "======聚合后台配置拉取失败:" + "DoubleAward");
                }

				else if(mType.equals("4")){
					UnityPlayer.UnitySendMessage("Upgrade", "TryOut2", "");
					UnityPlayer.UnitySendMessage("Upgrade", "UpgradePlaybtn_Free", "");
					Log.e("======", "======聚合后台配置拉取失败:" + "DoubleAward");
				}
				else if(mType.equals("5")){
					UnityPlayer.UnitySendMessage("Upgrade", "TryOut3", "");
					UnityPlayer.UnitySendMessage("Upgrade", "UpgradePlaybtn_Free", "");
					Log.e("======", "======聚合后台配置拉取失败:" + "DoubleAward");
				}
				else if(mType.equals("6")){
					UnityPlayer.UnitySendMessage("Upgrade", "TryOut4", "");
					UnityPlayer.UnitySendMessage("Upgrade", "UpgradePlaybtn_Free", "");
					Log.e("======", "======聚合后台配置拉取失败:" + "DoubleAward");
				}
				else if(mType.equals("7")){
					UnityPlayer.UnitySendMessage("Upgrade", "TryOut5", "");
					UnityPlayer.UnitySendMessage("Upgrade", "UpgradePlaybtn_Free", "");
					Log.e("======", "======聚合后台配置拉取失败:" + "DoubleAward");
				}

				else if(mType.equals("8")){
					UnityPlayer.UnitySendMessage("Upgrade", "TryOut", "");
					UnityPlayer.UnitySendMessage("Upgrade", "UpgradePlaybtn_Free", "");
					Log.e("======", "======聚合后台配置拉取失败:" + "DoubleAward");
				}
			}
		};

		//拉取聚合后台数据来判断是否启用广告
		ZYAGInitializer.refreshRemoteConfigs();
	}



	/**
	 * Only creates the worker and attaches it to the decor view; loads are triggered later by
	 * SHOW_INSTL. If creation throws, the exception is logged and mInstlAd keeps its previous
	 * value.
	 */
	public void xiaomiCPAD(){
		try  {

			mInstlAd =  AdWorkerFactory.getAdWorker(this, (ViewGroup) getWindow().getDecorView(), new MimoAdListener() {
				@Override
				public void onStimulateSuccess() {

				}

				@Override
				public void onAdPresent() {
					Log.e("xiao mi ad", "onAdPresent");

				}

				@Override
				public void onAdClick() {
					Log.e("xiao mi ad", "onAdClick");
					// Pairs with doAmazing, which onAdLoaded calls when adSwitch is nonzero.
					DoDJLimit.getInstance().finishAmazing();

				}

				@Override
				public void onAdDismissed() {
					Log.e("xiao mi ad", "onAdDismissed");
				}

				@Override
				public void onAdFailed(String message) {
					Log.e("xiao mi ad", "onAdFailed");
					// A nonzero switch falls back to the aggregator interstitial, but only if one
					// is ready; with the switch at 0 the user just gets a toast.
					if(adSwitch != 0){


						if (ZYAGInitializer.isInterstitialAvalible("插屏")){

							ZYAGInitializer.showInterstitial("插屏");
						}
					}
					else {
						Toast.makeText(UnityPlayerActivity.this,"当前无广告", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onAdLoaded(int size) {
					Log.e("xiao mi ad",  "ad loaded");

					try {
						if (adSwitch == 0){

							// show at most once per minute
							if(System.currentTimeMillis() - lastShowAd > 60*1000)
							{
								mInstlAd.show();
								lastShowAd = System.currentTimeMillis();
							}

						}
						else {
							// Shows on every load without touching lastShowAd, then notifies
							// DoDJLimit.
							mInstlAd.show();
							DoDJLimit.getInstance().doAmazing();
						}


					} catch (Exception e) {
						e.printStackTrace();

					}
				}


			}, AdType.AD_INTERSTITIAL);




			Log.e("xiao mi ad",  "==================== init ad =======================" );

		}
		catch (Exception e){
			e.printStackTrace();
			Log.i("ad", "======================show" + e.getMessage());
		}

	}

	/**
	 * Uses the application context and a new worker per call. The listener is installed before
	 * load so that onAdLoaded, which shows the video at once, reaches it.
	 */
	public void LandVideoAd(){
		Log.e("ad", "================= 进入LandVideoAd");
		try {

			mLandscapeVideoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(getApplicationContext(), "YOUR_XIAOMI_REWARD_VIDEO_ID", AdType.AD_REWARDED_VIDEO);
			mLandscapeVideoAdWorker.setListener(new MimoRewardVideoListener() {
				@Override
				public void onStimulateSuccess() {

				}

				@Override
				public void onVideoStart() {
					Log.i("TAG", "onVideoStart");
				}

				@Override
				public void onVideoPause() {
					Log.i("TAG", "onVideoPause");
				}

				@Override
				public void onVideoComplete() {
					Log.i("TAG", "========激励视频播放完毕");
				}

				@Override
				public void onAdPresent() {
					Log.i("TAG", "onAdPresent");
				}

				@Override
				public void onAdClick() {
					Log.i("TAG", "onAdClick");
				}

				@Override
				public void onAdDismissed() {
					// The reward is granted on dismissal; onVideoComplete only logs.
					Log.i("TAG", "========发放奖励");
					if(mType.equals("1")){
						UnityPlayer.UnitySendMessage("AdHbState", "GetCoins", "");
						Log.e("======", "======聚合后台配置拉取失败:" + "GetCoins");
					}
					else if(mType.equals("2")){
						UnityPlayer.UnitySendMessage("LevelComplete", "DoubleAward", "");
						Log.e("======", "======聚合后台配置拉取失败:" + "DoubleAward");
					}

					else if(mType.equals("4")){
						UnityPlayer.UnitySendMessage("Upgrade", "TryOut2", "");
						UnityPlayer.UnitySendMessage("Upgrade", "UpgradePlaybtn_Free", "");
						Log.e("======", "======聚合后台配置拉取失败:" + "DoubleAward");
					}
					else if(mType.equals("5")){
						UnityPlayer.UnitySendMessage("Upgrade", "TryOut3", "");
						UnityPlayer.UnitySendMessage("Upgrade", "UpgradePlaybtn_Free", "");
						Log.e("======", "======聚合后台配置拉取失败:" + "DoubleAward");
					}
					else if(mType.equals("6")){
						UnityPlayer.UnitySendMessage("Upgrade", "TryOut4", "");
						UnityPlayer.UnitySendMessage("Upgrade", "UpgradePlaybtn_Free", "");
						Log.e("======", "======聚合后台配置拉取失败:" + "DoubleAward");
					}
					else if(mType.equals("7")){
						UnityPlayer.UnitySendMessage("Upgrade", "TryOut5", "");
						UnityPlayer.UnitySendMessage("Upgrade", "UpgradePlaybtn_Free", "");
						Log.e("======", "======聚合后台配置拉取失败:" + "DoubleAward");
					}

					else if(mType.equals("8")){
						UnityPlayer.UnitySendMessage("Upgrade", "TryOut", "");
						UnityPlayer.UnitySendMessage("Upgrade", "UpgradePlaybtn_Free", "");
						Log.e("======", "======聚合后台配置拉取失败:" + "DoubleAward");
					}

				}

				@Override
				public void onAdFailed(String message) {
					Log.e("TAG", "onAdFailed : " + message);
					// With a nonzero switch, a failed video falls back to the aggregator placement
					// registered as "视频".
					if(adSwitch != 0){
						if (ZYAGInitializer.isInterstitialAvalible("视频")){

							ZYAGInitializer.showInterstitial("视频");
						}
					}
					else {
						Toast.makeText(UnityPlayerActivity.this,"当前无广告", Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onAdLoaded(int size) {
					Log.i("TAG", "onAdLoaded : " + size);
					try {
						mLandscapeVideoAdWorker.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			mLandscapeVideoAdWorker.load();
		} catch (Exception e) {
			Log.e("TAG", "Video Ad Worker e : ", e);
		}
	}



	public static void getBlackSwitch() {

	}

	public static void order_pay(String product) {
		// Stores the product in a static field and posts PAY to mHandler; it needs onCreate to
		// have run first.
		productID = product;
		Message msg = new Message();
		msg.what = PAY;
		mHandler.sendMessage(msg);

	}

	public static void blackClose1(){
		blackSwitch =  0;
	}
	public static int blackClose() {
		return 0;
	}

	public static void getAdSwitch(){

	}

	public static  int getAdSwitch1(){
		// Returns 0 until the DoDJLimit callback has fired.
		return adSwitch;
	}

	public static void TableScreenAd(String type){

		Log.e("oppo ad", "========================TableScreenAd");
		// mType is set before posting, so a later reward callback reads this request's type.
		mType = type;

		Message msg = new Message();
		msg.what = SHOW_INSTL;
		mHandler.sendMessage(msg);
	}

	public static  void ShowVideo(String type){
		Log.e("oppo ad", "========================ShowVideo");
		// Like TableScreenAd, but posts SHOW_VIDEO, which starts a fresh reward video load.
		mType = type;
		Message msg = new Message();
		msg.what = SHOW_VIDEO;
		mHandler.sendMessage(msg);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		// To support deep linking, we need to make sure that the client can get
		// access to
		// the last sent intent. The clients access this through a JNI api that
		// allows them
		// to get the intent set on launch. To update that after launch we have
		// to manually
		// replace the intent with the one caught here.
		setIntent(intent);
	}

	// Quit Unity
	@Override
	protected void onDestroy() {
		// Unity is shut down before the activity's own teardown.
		mUnityPlayer.quit();
		super.onDestroy();
	}

	// Pause Unity
	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
		MobclickAgent.onPause(this);
	}

	// Resume Unity
	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		MobclickAgent.onResume(this);
	}

	// Start Unity
	@Override
	protected void onStart() {
		super.onStart();
		mUnityPlayer.start();
	}

	// Stop Unity
	@Override
	protected void onStop() {
		super.onStop();
		mUnityPlayer.stop();
	}

	// This ensures the layout will be correct.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	// Low Memory Unity
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	// Trim Memory Unity
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only the critical running level is treated as low memory; other trim levels are not
		// forwarded.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
			mUnityPlayer.lowMemory();
		}
	}

	// This ensures the layout will be correct.
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE events go straight to Unity, bypassing the view hierarchy; other key
		// events take the normal dispatch, which ends in onKeyDown or onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	/* API12 */
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}
}
