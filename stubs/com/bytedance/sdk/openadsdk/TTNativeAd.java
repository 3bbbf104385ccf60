// Stand-in for the ad SDK, which no registry here serves: no network, ads made on this device.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * A self-rendered ad. Its image and icon are solid PNG files written to the cache folder, its logo a
 * solid bitmap. The creative button of a download ad (type 4) downloads an app of APP_BYTES in four
 * parts, one a second, after a first report whose total is not known yet.
 */
public class TTNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    static final long APP_BYTES = 2048;
    private static final String APP_FILE = "app.apk";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TTAdDislike dislike = new TTAdDislike();
    private final String title;
    private final int interactionType;
    private final TTImage image;
    private final TTImage icon;
    private TTAppDownloadListener downloadListener;
    private Activity downloadActivity;

    TTNativeAd(Context context, AdSlot slot, int interactionType, int index) {
        this.title = "示例广告 " + (index + 1);
        this.interactionType = interactionType;
        this.image = new TTImage(png(context, "feed_image_" + index, slot.imageWidth, slot.imageHeight,
                Color.rgb(67, 160, 71)), slot.imageWidth, slot.imageHeight);
        this.icon = new TTImage(png(context, "feed_icon_" + index, 64, 64, Color.rgb(251, 140, 0)), 64, 64);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return title + "：本机生成的广告";
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(image);
    }

    public TTImage getIcon() {
        return icon;
    }

    public Bitmap getAdLogo() {
        // A new plain gray bitmap is made on each call, in place of the SDK's own ad logo image.
        Bitmap logo = Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setActivityForDownloadApp(Activity activity) {
        downloadActivity = activity;
    }

    /** The download has not started when the listener is set, so it is told it is idle. */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        downloadListener.onIdle();
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return dislike;
    }

    /** The dislike view is left to the caller, who binds it to getDislikeDialog. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> containerViews,
                                           List<View> creativeViews, View dislikeView, AdInteractionListener listener) {
        for (List<View> views : List.of(clickViews, containerViews)) {
            for (View view : views) {
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> {
                listener.onAdCreativeClick(v, this);
                if (interactionType == 4 && downloadActivity != null && downloadListener != null) {
                    download();
                }
            });
        }
        main.post(() -> listener.onAdShow(this));
    }

    private void download() {
        downloadListener.onDownloadActive(0, 0, APP_FILE, title);
        for (int part = 1; part <= 4; part++) {
            long done = APP_BYTES * part / 4;
            main.postDelayed(() -> {
                if (done < APP_BYTES) {
                    downloadListener.onDownloadActive(APP_BYTES, done, APP_FILE, title);
                } else {
                    downloadListener.onDownloadFinished(APP_BYTES, APP_FILE, title);
                }
            }, part * 1000L);
        }
    }

    private static String png(Context context, String name, int width, int height, int color) {
        File file = new File(context.getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        // The image "url" handed out is a local file path in the cache folder, not the web address
        // the real SDK gives.
        return file.getAbsolutePath();
    }
}
