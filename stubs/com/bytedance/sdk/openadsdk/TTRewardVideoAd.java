// Stand-in for the ad SDK, which no registry here serves: no network, ads made on this device.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** A completed reward video verifies the slot's reward. */
public class TTRewardVideoAd extends VideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** A video ad of the stand-in offers no download, so the listener is never called. */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public void showRewardVideoAd(Activity activity) {
        play(activity);
    }

    @Override
    void shown() {
        listener.onAdShow();
    }

    @Override
    void completed() {
        listener.onVideoComplete();
        // The reward is granted on completion alone, with no server check, so a skipped video
        // never reaches onRewardVerify.
        listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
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
