// Stand-in for the ad SDK, which no registry here serves: no network, ads made on this device.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

/**
 * Serves every request on the main thread: a slot without a code id gets onError, any other its ads.
 * Each request in turn leads with a download, dial or landing page ad (interaction types 4, 5 and 3).
 */
public class TTAdNative {
    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    static final int NO_CODE_ID = 40006;
    private static final int[] INTERACTION_TYPES = {4, 5, 3};

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int served;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        serve(slot, listener::onError, () -> listener.onNativeExpressAdLoad(
                ads(slot, (index, type) -> new TTNativeExpressAd(context, slot, type))));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        serve(slot, listener::onError, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            // Caching is reported straight after the load, with nothing downloaded. The real SDK
            // reports it only once the video has been cached.
            listener.onFullScreenVideoCached();
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        serve(slot, listener::onError, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        });
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        serve(slot, listener::onError, () -> listener.onFeedAdLoad(
                ads(slot, (index, type) -> new TTFeedAd(context, slot, type, index))));
    }

    private void serve(AdSlot slot, BiConsumer<Integer, String> onError, Runnable onLoad) {
        main.post(() -> {
            if (slot.codeId == null || slot.codeId.isEmpty()) {
                onError.accept(NO_CODE_ID, "code id is empty");
            } else {
                onLoad.run();
            }
        });
    }

    private <T> List<T> ads(AdSlot slot, BiFunction<Integer, Integer, T> make) {
        List<T> ads = new ArrayList<>();
        // This always yields exactly adCount ads, where the real SDK may return fewer than asked
        // for.
        for (int i = 0; i < slot.adCount; i++) {
            ads.add(make.apply(i, INTERACTION_TYPES[(served + i) % INTERACTION_TYPES.length]));
        }
        served++;
        return ads;
    }
}
