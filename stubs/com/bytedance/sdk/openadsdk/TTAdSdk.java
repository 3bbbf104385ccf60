// Stand-in for the ad SDK, which no registry here serves: no network, ads made on this device.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    public static void init(Context context, TTAdConfig config) {
        // Only the app id is logged here, and nothing is set up; the real SDK initializes itself
        // from the config.
        Log.i("TTAdSdk", "init app " + config.appId);
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
