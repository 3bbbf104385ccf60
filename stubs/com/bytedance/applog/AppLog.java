// Stand-in for the analytics SDK, which no registry here serves: events are written to the log.
package com.bytedance.applog;

import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    public static final String TAG = "AppLog";

    public static void onEventV3(String event, JSONObject params) {
        // Only logs the event, unlike the real AppLog, which reports it to the analytics service.
        Log.i(TAG, event + " " + params);
    }
}
