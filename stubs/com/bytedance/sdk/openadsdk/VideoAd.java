// Stand-in for the ad SDK, which no registry here serves: no network, ads made on this device.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plays a video ad as a full screen dialog that runs for PLAY_MILLIS, unless its skip button ends it
 * first; either way the dialog closes.
 */
abstract class VideoAd {
    static final long PLAY_MILLIS = 15000;

    private final Handler main = new Handler(Looper.getMainLooper());

    void play(Activity activity) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        TextView word = new TextView(activity);
        word.setText("AD");
        word.setTextColor(Color.WHITE);
        word.setTextSize(48);
        box.addView(word);
        Button skip = new Button(activity);
        skip.setText("跳过");
        box.addView(skip);
        dialog.setContentView(box);
        dialog.setCancelable(false);

        Runnable complete = () -> {
            completed();
            dialog.dismiss();
        };
        skip.setOnClickListener(v -> {
            main.removeCallbacks(complete);
            skipped();
            dialog.dismiss();
        });
        dialog.setOnDismissListener(d -> closed());
        dialog.show();
        main.post(this::shown);
        main.postDelayed(complete, PLAY_MILLIS);
    }

    abstract void shown();

    abstract void completed();

    abstract void skipped();

    abstract void closed();
}
