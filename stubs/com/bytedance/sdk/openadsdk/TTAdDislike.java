// Stand-in for the ad SDK, which no registry here serves: no network, ads made on this device.
package com.bytedance.sdk.openadsdk;

/** The dislike choice: showing it reports the one reason the stand-in offers. */
public class TTAdDislike {
    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }

    private DislikeInteractionCallback callback;

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    /**
     * No dialog appears here, and the user picks nothing: the one reason is reported at once. The
     * real SDK shows a dialog and reports only what the user chooses.
     */
    public void showDislikeDialog() {
        if (callback != null) {
            callback.onSelected(0, "不感兴趣");
        }
    }
}
