// Stand-in for the ad SDK, which no registry here serves: no network, ads made on this device.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(Context context, AdSlot slot, int interactionType, int index) {
        super(context, slot, interactionType, index);
    }
}
