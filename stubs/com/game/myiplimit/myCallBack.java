package com.game.myiplimit;

/** Stand-in for the ad-switch server client's callback (the server is not rebuilt). */
public interface myCallBack {
    void I(int adSwitch);
}
