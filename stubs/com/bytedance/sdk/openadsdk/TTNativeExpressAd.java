package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a TouTiao express ad (TouTiao's ad service is not rebuilt). Its view is a plain
 * orange block of the slot's express size: a click on it is an ad click, and its close control
 * opens the dislike dialog, or else hands a reason to the dislike callback.
 */
public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private Dialog dislikeDialog;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is dropped, so no download callback ever fires; the SDK reports download
     * progress to it for ads that download an app.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /** 2: the ad opens a page; 4 would be an app download. */
    public int getInteractionType() {
        return 2;
    }

    public List<FilterWord> getFilterWords() {
        return Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("内容重复"));
    }

    public void setDislikeDialog(Dialog dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void render() {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(Color.rgb(255, 140, 0));
        ad.setMinimumWidth((int) (slot.expressWidth * density));
        ad.setMinimumHeight((int) (slot.expressHeight * density));
        ad.setOnClickListener(v -> listener.onAdClicked(v, getInteractionType()));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.BLACK);
        close.setOnClickListener(v -> openDislike());
        ad.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view = ad;
        Log.i("TTNativeExpressAd", "rendered " + slot.codeId);
        listener.onRenderSuccess(ad, slot.expressWidth, slot.expressHeight);
    }

    private void openDislike() {
        if (dislikeDialog != null) {
            dislikeDialog.show();
        } else if (dislikeCallback != null) {
            dislikeCallback.onSelected(0, getFilterWords().get(0).getName());
        }
    }

    public void showInteractionExpressAd(Activity activity) {
        detach();
        activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        listener.onAdShow(view, getInteractionType());
    }

    public void destroy() {
        detach();
        view = null;
    }

    private void detach() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
