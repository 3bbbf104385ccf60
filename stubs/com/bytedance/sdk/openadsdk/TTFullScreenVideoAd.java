// Stand-in for the ad SDK, which no registry here serves: no network, ads made on this device.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd extends VideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows VideoAd's local fifteen-second dialog instead of a downloaded video, as the ad SDK
     * plays.
     */
    public void showFullScreenVideoAd(Activity activity) {
        play(activity);
    }

    @Override
    void shown() {
        listener.onAdShow();
    }

    @Override
    void completed() {
        listener.onVideoComplete();
    }

    @Override
    void skipped() {
        listener.onSkippedVideo();
    }

    @Override
    void closed() {
        listener.onAdClose();
    }
}
