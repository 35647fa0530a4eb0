/*
 * Constant IDs and keys for the ad and analytics services. XMCPad is the placement passed to the
 * interstitial load in UnityPlayerActivity.
 */
package com.fenrozo.motorcycle;

public class Value {

	public static final String XMAppID = "YOUR_XIAOMI_APP_ID";
	public static final String XMCPad = "YOUR_XIAOMI_INTERSTITIAL_ID";
	public static final String XMKey = "YOUR_XIAOMI_APP_KEY";
	public static final String XMAppSecret = "YOUR_XIAOMI_APP_SECRET";

	public static final String YMID = "YOUR_UMENG_APP_KEY";


	public static final String YTID = "YOUR_YT_ID";
	public static final String YTToken = "YOUR_YT_TOKEN";

	//物感聚合广告平台的key
	public static final String WuGanKey = "YOUR_WUGAN_KEY";

}
