package com.game.myiplimit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the client of the server that sets the app's ad switch (the server is not
 * rebuilt). setInfo answers 0.5 s later on the main looper with the switch taken from the system
 * property dodjlimit.adswitch (0 when unset); doAmazing and finishAmazing log an ad shown and an
 * ad clicked.
 */
public class DoDJLimit {
    private static final String TAG = "DoDJLimit";
    private static final DoDJLimit INSTANCE = new DoDJLimit();

    private int shown;
    private int clicked;

    public static DoDJLimit getInstance() {
        return INSTANCE;
    }

    public void setInfo(Context context, String app, String version, String channel, final myCallBack callBack) {
        Log.i(TAG, "setInfo " + app + " " + version + " " + channel);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callBack.I(Integer.getInteger("dodjlimit.adswitch", 0));
            }
        }, 500);
    }

    public void doAmazing() {
        shown++;
        Log.i(TAG, "ad shown, count " + shown);
    }

    public void finishAmazing() {
        clicked++;
        Log.i(TAG, "ad clicked, count " + clicked);
    }
}
