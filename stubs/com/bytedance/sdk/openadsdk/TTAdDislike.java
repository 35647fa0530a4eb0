package com.bytedance.sdk.openadsdk;

/** Stand-in for the TouTiao ad SDK's dislike callbacks (TouTiao's ad service is not rebuilt). */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
