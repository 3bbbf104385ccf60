// Stand-in for the ad SDK, which no registry here serves: no network, ads made on this device.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A template ad. render() makes a plain placeholder, a solid box with the word AD and a close mark
 * that reports a dislike. Rendering fails once the activity the ad was loaded for is destroyed.
 */
public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    static final int RENDER_FAIL = 107;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable rotate = this::render;
    private final Context context;
    private final AdSlot slot;
    private final int interactionType;
    private ExpressAdInteractionListener listener;
    private final TTAdDislike dislike = new TTAdDislike();
    private int slideIntervalTime;
    private boolean destroyed;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot, int interactionType) {
        this.context = context;
        this.slot = slot;
        this.interactionType = interactionType;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike.setDislikeInteractionCallback(callback);
    }

    /** A template ad of the stand-in starts no download, so its download stays idle. */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        downloadListener.onIdle();
    }

    public int getInteractionType() {
        return interactionType;
    }

    /** A rendered ad with an interval renders a new placeholder each time the interval passes. */
    public void setSlideIntervalTime(int slideIntervalTime) {
        this.slideIntervalTime = slideIntervalTime;
    }

    /**
     * Only a local placeholder view is built here, with no template content fetched or laid out as
     * the real SDK does.
     */
    public void render() {
        main.post(() -> {
            if (destroyed) {
                return;
            }
            if (((Activity) context).isDestroyed()) {
                listener.onRenderFail(null, "activity destroyed", RENDER_FAIL);
                return;
            }
            view = placeholder();
            listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
            listener.onAdShow(view, interactionType);
            main.removeCallbacks(rotate);
            if (slideIntervalTime > 0) {
                main.postDelayed(rotate, slideIntervalTime);
            }
        });
    }

    /** Shows the rendered interstitial in a dialog; closing the dialog dismisses the ad. */
    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> ((AdInteractionListener) listener).onAdDismiss());
        dialog.show();
    }

    public void destroy() {
        destroyed = true;
        main.removeCallbacks(rotate);
    }

    private View placeholder() {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(Color.rgb(21, 101, 192));
        box.setMinimumWidth((int) (slot.expressWidth * density));
        box.setMinimumHeight((int) (slot.expressHeight * density));
        box.setOnClickListener(v -> listener.onAdClicked(v, interactionType));
        TextView word = new TextView(context);
        word.setText("AD");
        word.setTextColor(Color.WHITE);
        box.addView(word, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("×");
        close.setContentDescription("close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.BLACK);
        close.setOnClickListener(v -> dislike.showDislikeDialog());
        box.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return box;
    }
}
