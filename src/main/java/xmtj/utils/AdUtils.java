/*
 * Loads and displays six kinds of ads through the ad SDK, all held in one shared instance. A
 * template native ad and a self-rendered feed ad go into the main activity's pLayout, a banner
 * goes into a RelativeLayout added to the content view, and full-screen video, rewarded video and
 * an interstitial are shown over the activity. initSdk must run first, because every load method
 * calls through mTTAdNative, which it creates. Most ad types follow the same path: build or reuse
 * an AdSlot, request, keep the first result in a field, render or show it on the UI thread, then
 * clear that field in a destroy method so the next load requests again. Outcomes the game script
 * needs are sent as JSON through sendJsAdmsg.
 */
package xmtj.utils;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.duole.kljj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import xmtj.MainActivity;
import xmtj.js.JSBridge;
import xmtj.js.NativeMsg;
import xmtj.manager.GameSdkManager;

/**
 * Kept as one shared object so the SDK callbacks, which call AdUtils.getInstance(), read and write
 * the same fields that the public load and destroy methods use.
 */
public class AdUtils {
    /**
     * Created by initSdk from ttAdManager and null before that, so calling any load method before
     * initSdk throws NullPointerException.
     */
    public TTAdNative mTTAdNative;
    public TTAdManager ttAdManager;
    /**
     * Layout params for the banner host, assigned by loadBanner the first time it builds
     * mRlBannerBottom: full width, content height, with bottom and center rules added.
     */
    public RelativeLayout.LayoutParams rlp;
    private List<TTFeedAd> mData = new ArrayList<>();
    private static final int LIST_ITEM_COUNT = 30;
    private static final int AD_POSITION = 3;
    private static AdUtils ins;
    /**
     * Fraction of mainActivity.height where the bottom of the native ad is placed; written by
     * showNativeAd and read when the template or self-rendered view is positioned.
     */
    private double posY = 0.0;

    /**
     * Creates the instance on the first call and returns that same object on every later call; the
     * null check and assignment use no lock.
     */
    public static AdUtils getInstance(){
        if (ins==null)
            ins=new AdUtils();
        return ins;
    }
    /**
     * Initializes the SDK with the app ID read from JSBridge.strAppid at this moment, then gets
     * the ad manager and creates the TTAdNative through which every request in this class is made.
     */
    public void initSdk(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(JSBridge.strAppid)
                .useTextureView(true)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(true)
                .needClearTaskReset()
                .build());
        // ttAdManager is fetched only after TTAdSdk.init has been called with the config above.
        ttAdManager = TTAdSdk.getAdManager();
        mTTAdNative = ttAdManager.createAdNative(context);
    }



    /**
     * Prints str to standard output. The runnable it posts to the UI thread has an empty body, so
     * this acts as the event log for every ad callback in the class.
     */
    public void showToast(String str) {
        System.out.println(str);
        GameSdkManager.getInstance().mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }

        });
    }
    /**
     * Builds an object such as {"msg": name, "value": "success"} and passes its text to
     * JSBridge.sendToJS. An exception from put is caught and ignored, and the object is still sent
     * with whatever fields were set before it.
     */
    private void sendJsAdmsg(String name, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", name);
            json.put("value", value);
        } catch (Exception e) {

        }
        JSBridge.sendToJS(json.toString());
    }
    //原生模板广告
    TTNativeExpressAd mnativeTTAd;
    public void loadNativeAd(String codeId) {
        // The slot is kept in nativeAdSlot, and the code ID comes from the caller on every call.
        nativeAdSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640,240) //期望模板广告view的size
                .build();
        // Only a call made while mnativeTTAd is null sends a request. While an ad is held, the
        // cached ad is simply rendered again, so a different codeId passed later has no effect
        // until deotoryNativeAd clears the field.
        if (mnativeTTAd == null) {
            mTTAdNative.loadNativeExpressAd(nativeAdSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // A failed request clears any ad view still left in pLayout from an earlier
                    // render.
                    GameSdkManager.getInstance().mainActivity.pLayout.removeAllViews();
                    AdUtils.getInstance().showToast("load  mnativeTTAd error : " +  code + ", " + message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty result leaves mnativeTTAd null, so the next call sends a fresh
                    // request.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }

                    mnativeTTAd = ads.get(0);
                    // Listeners are bound before render() is called; onRenderSuccess in
                    // bindNativeAdListener is where the view is actually put on screen.
                    bindNativeAdListener(mnativeTTAd);
                    // startTime is shared with the banner path and only feeds the elapsed time
                    // printed on a render failure.
                    startTime = System.currentTimeMillis();
                    mnativeTTAd.render();
                }
            });
        } else {
            startTime = System.currentTimeMillis();
            mnativeTTAd.render();
        }
    }
    /**
     * y is stored before the load is posted, so the later onRenderSuccess positions the ad with
     * this call's value. The load runs on the UI thread through runOnUiThread.
     */
    public void showNativeAd(double y, String codeId) {
        posY = y;
        GameSdkManager.getInstance().mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().loadNativeAd(codeId);
            }

        });
    }
    /**
     * Attaches show, click and render callbacks, the dislike callback and, for download-type ads,
     * a download listener to a template native ad. Only onAdShow and onRenderFail report to the
     * script, both under NativeMsg.showNativeAdOver, with "success" and "error" respectively.
     */
    private void bindNativeAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdUtils.getInstance().showToast("mnativeTTAd广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                // The success message is sent when the ad is shown, not when it finishes
                // rendering.
                sendJsAdmsg(NativeMsg.showNativeAdOver, "success");
                AdUtils.getInstance().showToast("mnativeTTAd广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                sendJsAdmsg(NativeMsg.showNativeAdOver, "error");
                AdUtils.getInstance().showToast(msg + "mnativeTTAd code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                AdUtils.getInstance().showToast("mnativeTTAd 渲染成功");
                // Any earlier ad view is removed first, so pLayout holds at most one template ad.
                GameSdkManager.getInstance().mainActivity.pLayout.removeAllViews();
                GameSdkManager.getInstance().mainActivity.pLayout.addView(view);
                GameSdkManager.getInstance().mainActivity.pLayout.setVisibility(View.VISIBLE);
                // Target line for the ad's bottom edge: with mainActivity.height 1920 and posY 0.8
                // this gives 1536.
                double screenH = GameSdkManager.getInstance().mainActivity.height * posY;
                // Measured first: the layout pass that would give pLayout the new ad's height has
                // not run yet.
                GameSdkManager.getInstance().mainActivity.pLayout.measure(View.MeasureSpec.makeMeasureSpec(
                        GameSdkManager.getInstance().mainActivity.pLayout.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.UNSPECIFIED);
                double h = GameSdkManager.getInstance().mainActivity.pLayout.getMeasuredHeight();
                // Subtracting the measured height puts the bottom edge on the target line: 1536
                // minus a 240-pixel ad gives a top of 1296.
                double pos = screenH - h;
                System.out.println("位置>>>>>" + pos);


                // The cast to int truncates toward zero before setY, so a position of 1296.7
                // becomes 1296.
                GameSdkManager.getInstance().mainActivity.pLayout.setY((int) pos);

            }
        });
        // 绑定dislike回调
        bindNativeDislike(ad, false);

        // 仅下载类广告需要下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                AdUtils.getInstance().showToast( "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // mHasShowDownloadActive is shared by the native and banner download listeners and
                // is set only to true, so the downloading message prints once for the life of the
                // instance.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    AdUtils.getInstance().showToast( "下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                AdUtils.getInstance().showToast("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdUtils.getInstance().showToast("下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdUtils.getInstance().showToast( "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdUtils.getInstance().showToast("点击安装");
            }
        });
    }
    /**
     * Milliseconds timestamp taken just before each native or banner render(); render-fail logs
     * print the time elapsed since it.
     */
    private long startTime = 0;
    private boolean mHasShowDownloadActive = false;

    /**
     * 设置广告的不喜欢
     */
    private void bindNativeDislike(TTNativeExpressAd ad, boolean customStyle) {
        // Choosing a reason empties pLayout but keeps mnativeTTAd, so a later loadNativeAd renders
        // the same cached ad again instead of requesting a new one.
        ad.setDislikeCallback(GameSdkManager.getInstance().mainActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                AdUtils.getInstance().showToast("点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                GameSdkManager.getInstance().mainActivity.pLayout.removeAllViews();
            }

            @Override
            public void onCancel() {
                AdUtils.getInstance().showToast( "点击取消 ");
            }

            @Override
            public void onRefuse() {

            }
        });

    }
    /**
     * Hides and empties pLayout, destroys the held ad and clears mnativeTTAd, all on the UI
     * thread. A null mnativeTTAd is skipped, and afterwards the next loadNativeAd sends a new
     * request with its codeId.
     */
    public void deotoryNativeAd() {
        GameSdkManager.getInstance().mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().mainActivity.pLayout.setVisibility(View.INVISIBLE);
                GameSdkManager.getInstance().mainActivity.pLayout.removeAllViews();
                if (mnativeTTAd != null) {
                    mnativeTTAd.destroy();
                }
                mnativeTTAd = null;
            }

        });
    }
    //############################全屏视频广告################################################################################
    private boolean mIsLoaded;
    /**
     * Set in onFullScreenVideoAdLoad and read by showFullScreenVideoAd; nothing in this class sets
     * it back to null.
     */
    TTFullScreenVideoAd mttFullVideoAd;
    /**
     * One listener object serves every full-screen request, and a loaded ad is shown at once. The
     * script receives NativeMsg.PlayFullVideoOver with "error" on load failure, "showSuccess" on
     * load, "success" on completion, "fail" on skip and "close" on close.
     */
    TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            AdUtils.getInstance().showToast(message);
            sendJsAdmsg(NativeMsg.PlayFullVideoOver, "error");
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            AdUtils.getInstance().showToast("FullVideoAd loaded");
            sendJsAdmsg(NativeMsg.PlayFullVideoOver, "showSuccess");
            // mIsLoaded is cleared when a new ad arrives and set to true again in
            // onFullScreenVideoCached once that ad's video is cached.
            mIsLoaded = false;
            mttFullVideoAd = ad;
            AdUtils.getInstance().showFullScreenVideoAd(); //展示广告
            mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                @Override
                public void onAdShow() {
                    AdUtils.getInstance().showToast("FullVideoAd show");
                }

                @Override
                public void onAdVideoBarClick() {
                    AdUtils.getInstance().showToast("FullVideoAd bar click");
                }

                @Override
                public void onAdClose() {
                    sendJsAdmsg(NativeMsg.PlayFullVideoOver, "close");
                    AdUtils.getInstance().showToast("FullVideoAd close");
                }

                @Override
                public void onVideoComplete() {
                    sendJsAdmsg(NativeMsg.PlayFullVideoOver, "success");
                    AdUtils.getInstance().showToast("FullVideoAd complete");
                }

                @Override
                public void onSkippedVideo() {
                    sendJsAdmsg(NativeMsg.PlayFullVideoOver, "fail");
                    AdUtils.getInstance().showToast("FullVideoAd skipped");
                }
            });
        }

        @Override
        public void onFullScreenVideoCached() {
            mIsLoaded = true;
            AdUtils.getInstance().showToast( "FullVideoAd video cached");
        }
    };

    AdSlot fullScreenAdSlot;

    /**
     * The slot is built only on the first call, from the value of JSBridge.strFullVideoAd at that
     * moment, and reused afterwards, so a later change to that ID does not reach new requests.
     */
    public void loadFullScreenVideoAd() {
        // 正式添加广告代码位ID
        String strFullVideoAd = JSBridge.strFullVideoAd;
        //创建全屏广告请求参数AdSlot
        if(fullScreenAdSlot==null) {
            fullScreenAdSlot = new AdSlot.Builder()
                    .setCodeId(strFullVideoAd)
                    .setExpressViewAcceptedSize(500, 500)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }
        //请求广告
        mTTAdNative.loadFullScreenVideoAd(fullScreenAdSlot, fullScreenVideoAdListener);
    }
    /**
     * Shows the ad held in mttFullVideoAd over mainActivity from the UI thread; it depends on an
     * earlier onFullScreenVideoAdLoad having set that field.
     */
    public void showFullScreenVideoAd(){
        GameSdkManager.getInstance().mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mttFullVideoAd.showFullScreenVideoAd(GameSdkManager.getInstance().mainActivity);
            }

        });
    }
    private void destroyFullVideo() {

    }
    //##############################banner广告###############################################################################
    //banner广告会轮播
    private FrameLayout mBannerContainer;
    /**
     * The loaded banner. While it is non-null, loadBanner re-renders it instead of requesting;
     * destoryBanner destroys it and clears the field.
     */
    TTNativeExpressAd mBannerTTAd;
    /**
     * Set once by the interstitial download listener, separately from the native and banner flag,
     * so its downloading message prints only on the first progress callback.
     */
    boolean mInterHasShowDownloadActive = false;

    /**
     * Created once by loadBanner and added to the activity's content view; later calls reuse it
     * and only change its children and visibility.
     */
    private RelativeLayout mRlBannerBottom;

    /**
     * Guards against overlapping banner loads: set to true when loadBannerExpressAd starts one,
     * and set back to false on load error, on a dislike choice and in destoryBanner.
     */
    public boolean isShowBanner = false;

    /**
     * The check and set of isShowBanner both run inside a UI-thread runnable, and such runnables
     * run one at a time, so of two calls posted together only the first passes the guard.
     */
    public void loadBannerExpressAd() {
        GameSdkManager.getInstance().mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (getInstance().isShowBanner){
                    return;
                }else {
                    getInstance().isShowBanner = true;
                }
                loadBanner();
            }
        });
    }
    /**
     * Params for the banner view inside mRlBannerBottom: content size, aligned to the bottom and
     * centered horizontally. Created on the first successful render and reused after that.
     */
    public RelativeLayout.LayoutParams rlpTemp;

    /**
     * Does not check isShowBanner itself; loadBannerExpressAd is the guarded entry. It creates and
     * changes views, so it is called from the UI thread.
     */
    public void loadBanner() {

        if (mRlBannerBottom == null) {
            mRlBannerBottom = new RelativeLayout(GameSdkManager.getInstance().mainActivity);
            rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);

            // addContentView runs only on the first call, because mRlBannerBottom is kept
            // afterwards.
            GameSdkManager.getInstance().mainActivity.addContentView(mRlBannerBottom, rlp);
        }
        mRlBannerBottom.setVisibility(View.VISIBLE);

        // 正式添加广告代码位ID
        String strBannerAD = JSBridge.strBannerAD;

        //创建广告请求参数AdSlot
        if(bannerAdSlot==null) {
            // Built once with the code ID current at the first call; 420 by 45 is the requested
            // size for both the template view and the image.
            bannerAdSlot = new AdSlot.Builder()
                    .setCodeId(strBannerAD)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(420, 45) //期望模板广告view的size
                    .setImageAcceptedSize(420, 45)
                    .build();
        }
        //请求广告，调用NativeExpressAd并设置回调监听
        if (mBannerTTAd == null) {
            mTTAdNative.loadBannerExpressAd(bannerAdSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Clearing the flag lets the next loadBannerExpressAd try again.
                    getInstance().isShowBanner = false;
                    AdUtils.getInstance().showToast("load error : " +  code + ", " + message);
                    System.out.println("bannerAd load error : " +  code + ", " + message);
                    mRlBannerBottom.removeAllViews();
                }
                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty result returns without clearing isShowBanner, so later
                    // loadBannerExpressAd calls return early until destoryBanner or a dislike
                    // choice clears it.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }

                    mBannerTTAd = ads.get(0);
                    // 30 * 1000 is 30000 milliseconds, so the banner rotates every 30 seconds.
                    mBannerTTAd.setSlideIntervalTime(30 * 1000);
                    bindAdListener(mBannerTTAd);
                    startTime = System.currentTimeMillis();
                    mBannerTTAd.render();
                }
            });
        } else {
            startTime = System.currentTimeMillis();
            mBannerTTAd.render();
        }
    }
    AdSlot bannerAdSlot;
    /**
     * Banner counterpart of bindNativeAdListener. The view is added only when rendering succeeds,
     * and none of these callbacks send messages to the script.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdUtils.getInstance().showToast("广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                AdUtils.getInstance().showToast("广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                AdUtils.getInstance().showToast(msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                AdUtils.getInstance().showToast(" 渲染成功");
                if (rlpTemp == null) {
                    rlpTemp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rlpTemp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                    rlpTemp.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
                }
                // Removing the old children first keeps at most one banner view in the host when
                // loadBanner renders the cached ad again.
                mRlBannerBottom.removeAllViews();
                mRlBannerBottom.addView(view, rlpTemp);
                mRlBannerBottom.setVisibility(View.VISIBLE);
            }
        });
        // 绑定dislike回调
        bindDislike(ad, false);

        // 仅下载类广告需要下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                AdUtils.getInstance().showToast("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    AdUtils.getInstance().showToast("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                AdUtils.getInstance().showToast("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdUtils.getInstance().showToast("下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdUtils.getInstance().showToast("安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdUtils.getInstance().showToast("点击安装");
            }
        });
    }

    /**
     * 设置广告的不喜欢
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // Choosing a reason empties the banner host and clears isShowBanner, but mBannerTTAd stays
        // set, so the next load renders that same ad again.
        ad.setDislikeCallback(GameSdkManager.getInstance().mainActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                AdUtils.getInstance().showToast("点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mRlBannerBottom.removeAllViews();
                getInstance().isShowBanner = false;
            }

            @Override
            public void onCancel() {
                AdUtils.getInstance().showToast("点击取消 ");
            }

            @Override
            public void onRefuse() {

            }
        });

    }


    /**
     * On the UI thread, clears the guard flag, then hides and empties the host if it exists. It
     * then destroys and drops mBannerTTAd so that the next loadBannerExpressAd sends a fresh
     * request. setAdData also calls it when a self-rendered ad is shown.
     */
    public void destoryBanner() {
        GameSdkManager.getInstance().mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().isShowBanner = false;
                if (mRlBannerBottom != null) {
                    mRlBannerBottom.setVisibility(View.INVISIBLE);
                    mRlBannerBottom.removeAllViews();
                }
                if (mBannerTTAd != null) {
                    mBannerTTAd.destroy();
                }
                mBannerTTAd = null;

            }

        });
    }
    //#################################################视频广告#############################################################################


    AdSlot adRewardSlot;
    /**
     * Holds the most recently loaded rewarded ad between load and show; destroyVideo nulls it
     * together with adRewardSlot.
     */
    TTRewardVideoAd mttRewardVideoAd;

    /**
     * Only drops the two references and calls nothing on the ad. It runs on close, on completion
     * and on video error.
     */
    public void destroyVideo() {
        adRewardSlot = null;
        mttRewardVideoAd = null;
    }

    /**
     * Unlike the banner and full-screen slots, this one is rebuilt on every call with the caller's
     * codeId, so each request can target a different placement. Reward name, amount, user ID and
     * extra data are fixed values in the slot, and setAdCount(2) asks for up to two ads.
     */
    public void loadRewardVideoAdA(String codeId) {
        //创建广告请求参数AdSlot
        adRewardSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setOrientation(1)//竖屏
                .setMediaExtra("media_extra") //用户透传的信息
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adRewardSlot, rewardVideoAdListener);
    }

    /**
     * 展示广告
     */

    public void showRewardVideoAd(){
        // Shows mttRewardVideoAd over mainActivity on the UI thread. Because destroyVideo nulls
        // that field, this has an ad to show only between a load and the next close, completion or
        // error.
        GameSdkManager.getInstance().mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mttRewardVideoAd.showRewardVideoAd(GameSdkManager.getInstance().mainActivity);
            }

        });
    }

    /**
     * Shared by every rewarded request. Script messages use NativeMsg.PlayVideoOver: "error" on
     * load or playback failure, "showSuccess" once loaded, "success" on completion, "fail" on skip
     * and "close" on close.
     */
    TTAdNative.RewardVideoAdListener rewardVideoAdListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {

            sendJsAdmsg(NativeMsg.PlayVideoOver, "error");
            System.out.println("onError" + message);
            AdUtils.getInstance().showToast(message);
        }

        @Override
        public void onRewardVideoCached() {
            AdUtils.getInstance().showToast("rewardVideoAd video cached");
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            sendJsAdmsg(NativeMsg.PlayVideoOver, "showSuccess");
            AdUtils.getInstance().showToast("rewardVideoAd video loaded");
            // The field is set before showRewardVideoAd reads it from its runnable.
            mttRewardVideoAd = ad;
            AdUtils.getInstance().showRewardVideoAd(); //展示广告
            mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdShow() {
                    AdUtils.getInstance().showToast("rewardVideoAd video show");
                }

                @Override
                public void onAdVideoBarClick() {
                    AdUtils.getInstance().showToast("rewardVideoAd video click");
                }

                @Override
                public void onAdClose() {
                    sendJsAdmsg(NativeMsg.PlayVideoOver, "close");
                    // Completion and close both call destroyVideo; clearing fields that are
                    // already null does nothing more.
                    destroyVideo();
                    AdUtils.getInstance().showToast("rewardVideoAd video close");
                    System.out.println("onAdClose" + "rewardVideoAd video close");
                }

                @Override
                public void onVideoComplete() {
                    destroyVideo();
                    sendJsAdmsg(NativeMsg.PlayVideoOver, "success");
                    AdUtils.getInstance().showToast("rewardVideoAd video complete");
                }

                @Override
                public void onVideoError() {
                    destroyVideo();
                    System.out.println("onVideoError" +"rewardVideoAd video close");
                    sendJsAdmsg(NativeMsg.PlayVideoOver, "error");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    // onRewardVerify only prints its values and sends no message to the script.
                    AdUtils.getInstance().showToast("verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                }

                @Override
                public void onSkippedVideo() {
                    sendJsAdmsg(NativeMsg.PlayVideoOver, "fail");
                }
            });
            // Every method of this download listener has an empty body, so download progress of a
            // rewarded ad is neither printed nor sent to the script.
            mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                }
            });
        }
    };

    //###################插屏############################################################################################
    TTNativeExpressAd mInterTTAd;
    /**
     * Built once from JSBridge.strInsertAd and reused. setAdCount(3) asks for up to three ads, but
     * onNativeExpressAdLoad keeps only the first.
     */
    AdSlot adinterSlot;
    /**
     * Milliseconds timestamp taken before the interstitial render(); both render callbacks log the
     * time elapsed since it.
     */
    public long interAdStartTime;

    /**
     * Every call sends a request; there is no cached-ad branch as in the banner and native paths.
     * The loaded ad is rendered, then shown from onRenderSuccess.
     */
    public void loadInterExpressAd() {

        // 正式添加广告代码位ID
        String strInsertAd = JSBridge.strInsertAd;
        if (adinterSlot == null) {
            adinterSlot = new AdSlot.Builder()
                    .setCodeId(strInsertAd)
                    .setAdCount(3)
                    .setExpressViewAcceptedSize(300, 300)
                    .build();
        }
        //请求插屏广告
        mTTAdNative.loadInteractionExpressAd(adinterSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                System.out.println("load error" + code + "msg = " + message);
                AdUtils.getInstance().showToast("load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result is ignored, so nothing is shown and mInterTTAd keeps its
                // previous value.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mInterTTAd = ads.get(0);
                // Listeners are bound before render() so that onRenderSuccess, which shows the ad,
                // belongs to this instance.
                bindInterAdListener(mInterTTAd);
                interAdStartTime = System.currentTimeMillis();
                AdUtils.getInstance().showToast("tTNativeExpressAd load success : ");
                mInterTTAd.render();
            }
        });
    }
    /**
     * The interstitial is shown only after it renders successfully. Closing it calls
     * destroyInterAd, so mInterTTAd is null again until the next load.
     */
    private void bindInterAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                getInstance().destroyInterAd();
                AdUtils.getInstance().showToast(" tTNativeExpressAd广告关闭 : ");
            }

            @Override
            public void onAdClicked(View view, int type) {
                AdUtils.getInstance().showToast("广告被点击 : ");
            }

            @Override
            public void onAdShow(View view, int type) {
                AdUtils.getInstance().showToast("广告展示 : ");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - interAdStartTime));
                AdUtils.getInstance().showToast(msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - interAdStartTime));
                AdUtils.getInstance().showToast("inter渲染成功");
                // showInteractionExpressAd is called with mainActivity from a runnable posted to
                // the UI thread.
                GameSdkManager.getInstance().mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mInterTTAd.showInteractionExpressAd(GameSdkManager.getInstance().mainActivity);
                    }

                });

            }
        });

        // 绑定dislike回调
        bindInterDislike(ad, false);
        // 仅下载类广告需要下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                AdUtils.getInstance().showToast("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The interstitial listener has its own flag, mInterHasShowDownloadActive, which is
                // also never reset here.
                if (!mInterHasShowDownloadActive) {
                    mInterHasShowDownloadActive = true;
                    AdUtils.getInstance().showToast("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                AdUtils.getInstance().showToast("下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                AdUtils.getInstance().showToast("下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                AdUtils.getInstance().showToast("安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                AdUtils.getInstance().showToast("点击安装");
            }
        });
    }

    /**
     * Only prints messages: unlike the banner and native dislike callbacks, it neither removes a
     * view nor clears mInterTTAd.
     */
    private void bindInterDislike(TTNativeExpressAd ad, boolean customStyle) {
        ad.setDislikeCallback(GameSdkManager.getInstance().mainActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                AdUtils.getInstance().showToast("\"\\t\\t\\t\\t\\t\\t\\t感谢您的反馈!\\t\\t\\t\\t\\t\\t\\n我们将为您带来更优质的广告体验");
            }

            @Override
            public void onCancel() {
                AdUtils.getInstance().showToast("点击取消");
            }

            @Override
            public void onRefuse() {
                AdUtils.getInstance().showToast("您已成功提交反馈，请勿重复提交哦");
            }
        });

    }
    /**
     * Destroys and clears the held interstitial; a null field is skipped, so repeated calls do
     * nothing more. It is not posted to the UI thread and runs on the caller's thread, such as the
     * dismiss callback's.
     */
    public void destroyInterAd() {
        if(mInterTTAd!=null){
            mInterTTAd.destroy();
        }
        mInterTTAd=null;
    }
    //##################################自渲染################################################################################

    private RelativeLayout relativeLayout;
    /**
     * Call-to-action button from the most recently bound feed ad. The shared mDownloadListener
     * writes to this field, so progress text always goes to the last bound button.
     */
    private Button mCreativeButton;
    /**
     * Slot of the template native ad; loadNativeAd rebuilds it on every call.
     */
    AdSlot nativeAdSlot;
    /**
     * Inflates a fresh activity_native layout on each call and takes its banner_container. When
     * the feed request returns, the first ad is inflated from native_ad into that container and
     * bound by setAdData, which also puts the whole layout into pLayout. The slot asks for up to
     * three ads with a 640 by 220 image.
     */
    public void loadSelfNative() {

        relativeLayout = (RelativeLayout) GameSdkManager.getInstance().mainActivity.getLayoutInflater().inflate(R.layout.activity_native, null);
        mBannerContainer = relativeLayout.findViewById(R.id.banner_container);
        // 正式添加广告代码位ID
        String unitId = "YOUR_FEED_AD_CODE_ID";

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unitId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 220)
                .setAdCount(3)
                .build();

        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                AdUtils.getInstance().showToast( code + ">>>" + message);
            }
            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // Only the first ad of the list is shown; the other entries are ignored.
                if (ads.get(0) == null) {
                    return;
                }
                //展示广告
                View mBannerView = LayoutInflater.from(GameSdkManager.getInstance().mainActivity).inflate(R.layout.native_ad, mBannerContainer, false);

                if (mBannerView == null) {
                    return;
                }
                // 清除原有的View
                mBannerContainer.removeAllViews();
                mBannerContainer.addView(mBannerView);
                //绑定
                setAdData(mBannerView, ads.get(0));
            }

        });

    }

    /**
     * 对自渲染广告进行数据绑定并展示。
     *
     * @param convertView 广告视图。通过converView.findviewbyid()找到对应的控件
     * @param ad          广告实例。 获取相关数据绑定到对应的View上面
     */


    private void setAdData(View convertView, final TTFeedAd ad) {
        // Fills the native_ad views from the ad and registers them for clicks, then moves the
        // parent layout into pLayout and hides the banner. Positioning uses the template-ad
        // formula plus 50, so the view sits 50 pixels lower than that formula alone would place
        // it.
        MainActivity mainActivity = GameSdkManager.getInstance().mainActivity;
        //标题
        TextView titleTextView = convertView.findViewById(R.id.tv_native_ad_title);
        titleTextView.setText(ad.getTitle());

        //主描述
        TextView descTextView = convertView.findViewById(R.id.tv_native_ad_desc);
        descTextView.setText(ad.getDescription());
        //不喜欢按钮
        ImageView dislikeImgView = convertView.findViewById(R.id.img_native_dislike);
        bindDislikeAction(ad, dislikeImgView);
        // Receives the main image only when the ad has a valid first image; without one, clicks
        // still reach the ad through containerViews, which holds the whole view.
        List<View> clickViews = new ArrayList<>();
        //主要内容区图片
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageView iv = convertView.findViewById(R.id.iv_native_image);
                clickViews.add(iv);
                Glide.with(mainActivity)
                        .load(image.getImageUrl())
                        .into(iv);
            }
        }

        //图标图片，例如广告apk的icon图标
        TTImage icon = ad.getIcon();
        if (icon != null && icon.isValid()) {
            ImageView iconView = convertView.findViewById(R.id.iv_native_icon);
            Glide.with(mainActivity)
                    .load(icon.getImageUrl())
                    .into(iconView);
        }
        //交互类型
        mCreativeButton = convertView.findViewById(R.id.btn_native_creative);
        int interactionType = ad.getInteractionType();
        // Types 2, 3, 4 and 5 make the button visible and any other type hides it. Type 4 sets no
        // text here and registers mDownloadListener, which supplies the text as the download moves
        // on.
        switch (interactionType) {
            case 4://下载
                ad.setActivityForDownloadApp(mainActivity);
                mCreativeButton.setVisibility(View.VISIBLE);
                ad.setDownloadListener(mDownloadListener); // 注册下载监听器
                break;
            case 5://拨打电话
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("立即拨打");
                break;
            case 2://在浏览器中打开
            case 3://在落地页中打开
                mCreativeButton.setText("查看详情");
                mCreativeButton.setVisibility(View.VISIBLE);
                break;
            default:
                mCreativeButton.setVisibility(View.GONE);
                getInstance().showToast("交互类型异常");
        }
        // 整个广告视图作为可点击区域
        List<View> containerViews = new ArrayList<>();
        containerViews.add(convertView);
        List<View> creativeViews = new ArrayList<>();
        //Logo图标
        ImageView adLogoView = convertView.findViewById(R.id.iv_native_ad_logo);
        adLogoView.setImageBitmap(ad.getAdLogo());
        //创意按钮注册列表
        creativeViews.add(mCreativeButton);
        // The whole inflated relativeLayout, not just convertView, replaces pLayout's content, so
        // any template ad shown there is removed.
        GameSdkManager.getInstance().mainActivity.pLayout.removeAllViews();
        GameSdkManager.getInstance().mainActivity.pLayout.addView(relativeLayout);
        GameSdkManager.getInstance().mainActivity.pLayout.setVisibility(View.VISIBLE);
        double screenH = GameSdkManager.getInstance().mainActivity.height * posY;
        // getHeight returns the size from pLayout's last layout pass, taken before the new content
        // is laid out. For example, height 1920, posY 0.8 and an old height of 240 give 1536 - 240
        // + 50 = 1346.
        double h = GameSdkManager.getInstance().mainActivity.pLayout.getHeight();
        double pos = screenH - h+50;
        System.out.println("位置>>>>>" + pos);
        // Hides the banner while the self-rendered ad is on screen; destoryBanner also destroys
        // the banner ad and clears isShowBanner.
        getInstance().destoryBanner();
        GameSdkManager.getInstance().mainActivity.pLayout.setY((int) pos);


        // convertView is cast to ViewGroup, so the native_ad root must be a ViewGroup. The lists
        // separate normal click areas (the image and the whole view) from the creative button, and
        // dislikeImgView is passed alongside them.
        ad.registerViewForInteraction((ViewGroup) convertView, clickViews, containerViews, creativeViews, dislikeImgView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    AdUtils.getInstance().showToast("广告" + ad.getTitle() + "被点击");
                }

            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    AdUtils.getInstance().showToast("广告" + ad.getTitle() + "被创意按钮被点击");
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    AdUtils.getInstance().showToast("广告" + ad.getTitle() + "展示");
                }
            }
        });
    }

    /**
     * 将dislike事件与自渲染的ImageView绑定。
     * 用户选择不喜欢原因后，移除广告View
     */
    private void bindDislikeAction(TTNativeAd ad, View view) {
        // getDislikeDialog may return null; then no callback is set and the click listener below
        // does nothing. A chosen reason empties mBannerContainer, which holds the ad view, while
        // pLayout stays visible.
        final TTAdDislike ttAdDislike = ad.getDislikeDialog(GameSdkManager.getInstance().mainActivity);
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    //移除广告布局
                    mBannerContainer.removeAllViews();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onRefuse() {

                }
            });
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ttAdDislike != null) ttAdDislike.showDislikeDialog();
            }
        });
    }

    /**
     * 下载监听器，更新创意按钮的文字
     */
    private final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            // mCreativeButton is null until setAdData has run once, so each callback checks it
            // before writing.
            if (mCreativeButton != null)
                mCreativeButton.setText("开始下载");
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                // A totalBytes of 0 or less would break the division, so 0 percent is shown
                // instead. Otherwise long integer math applies: 512 of 2048 bytes gives 51200 /
                // 2048 = 25.
                if (totalBytes <= 0L) {
                    mCreativeButton.setText("下载中 percent: 0");
                } else {
                    mCreativeButton.setText("下载中 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                // Same percentage rule as onDownloadActive, including the guard against a total of
                // 0 or less.
                if (totalBytes <= 0L) {
                    mCreativeButton.setText("下载暂停 percent: 0");
                } else {
                    mCreativeButton.setText("下载暂停 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("重新下载");
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("点击打开");
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("点击安装");
            }
        }
    };

}
