// Stand-in for the analytics SDK, which no registry here serves: events are written to the log.
package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

/** Hands each report to AppLog as an event with its parameters. */
public class GameReportHelper {
    public static void onEventRegister(String method, boolean isSuccess) {
        report("register", "method", method, "is_success", isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        report("purchase", "content_type", type, "content_name", name, "content_id", id, "content_num", num,
                "payment_channel", channel, "currency", currency, "is_success", isSuccess, "currency_amount", amount);
    }

    private static void report(String event, Object... keysAndValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(event, params);
    }
}
