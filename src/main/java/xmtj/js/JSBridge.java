/*
 * The page calls every @JavascriptInterface method on a WebView background thread, not the UI
 * thread. Each method therefore only posts a Runnable and returns at once, and the page learns the
 * outcome later through onNativeMessage. GameSdkManager and AdUtils are thus touched only on the
 * UI thread. Replies go out through sendToJS, which finds the screen through
 * GameSdkManager.mainActivity rather than through the activity field held here.
 */
package xmtj.js;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import xmtj.MainActivity;
import xmtj.manager.GameSdkManager;
import xmtj.utils.AdUtils;

/**
 * The game page reaches native code through this object, named "JSBridge" in its WebView, and gets
 * every reply through sendToJS. Each request is handed on to the UI thread of the game screen.
 */
public class JSBridge {
    // 正式上线前替换为平台分配的ID
    public static String strAppid = "5000000";
    /**
     * Ad slot ids handed to the ad SDK; an empty strFullVideoAd makes a full screen video request
     * end in a PlayFullVideoOver error reply.
     */
    public static String strFullVideoAd = "900000001";
    public static String strBannerAD = "900000002";
    public static String strInsertAd = "900000003";

    /**
     * Hands the JSON message to the page's onNativeMessage function.
     */
    public static void sendToJS(final String json) {
        // Requires a registered game screen: exitGame sets mainActivity to null, and a call after
        // that throws NullPointerException here.
        final MainActivity activity = GameSdkManager.getInstance().mainActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript must run on the UI thread. json is pasted in as an
                // expression, so {"msg":"platformCode","data":"taptap_csj"} becomes
                // onNativeMessage({"msg":"platformCode","data":"taptap_csj"}), and the null
                // callback drops the script's result.
                activity.webView.evaluateJavascript("onNativeMessage(" + json + ")", null);
            }
        });
    }

    /**
     * Set once at construction and used only to reach a UI thread, unlike sendToJS, which follows
     * GameSdkManager.
     */
    private final MainActivity activity;

    public JSBridge(MainActivity activity) {
        this.activity = activity;
    }

    private void runOnUi(Runnable runnable) {
        activity.runOnUiThread(runnable);
    }

    @JavascriptInterface
    public void uploadEvent(final String json, final String eventType) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Malformed JSON is only printed: no event is sent and the page hears nothing
                // back.
                try {
                    GameSdkManager.getInstance().uploadEvent(new JSONObject(json), eventType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void getPlatformCode() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().sendPlatformCode();
            }
        });
    }

    @JavascriptInterface
    public void exitGame() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().exitGame();
            }
        });
    }

    @JavascriptInterface
    public void showModel() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                GameSdkManager.getInstance().showModel();
            }
        });
    }

    @JavascriptInterface
    public void showFullVideo() {
        // With showFullVideo off nothing is requested, so the page gets no PlayFullVideoOver reply
        // at all.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The remote config decides whether the full screen video is requested at all.
                if (GameSdkManager.getInstance().showFullVideo) {
                    AdUtils.getInstance().loadFullScreenVideoAd();
                }
            }
        });
    }

    @JavascriptInterface
    public void showRewardVideo(final String codeId) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // codeId is passed on exactly as the page gave it; an empty one ends in a
                // PlayVideoOver error reply.
                AdUtils.getInstance().loadRewardVideoAdA(codeId);
            }
        });
    }

    @JavascriptInterface
    public void showBanner() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                AdUtils.getInstance().loadBannerExpressAd();
            }
        });
    }

    @JavascriptInterface
    public void hideBanner() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                AdUtils.getInstance().destoryBanner();
            }
        });
    }

    @JavascriptInterface
    public void showNativeAd(final double y, final String codeId) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // y is the fraction of the screen height where the ad's bottom edge sits; for
                // example, 0.8 on a screen 1000 px high puts the bottom edge at 800 px.
                AdUtils.getInstance().showNativeAd(y, codeId);
            }
        });
    }

    @JavascriptInterface
    public void hideNativeAd() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                AdUtils.getInstance().deotoryNativeAd();
            }
        });
    }

    @JavascriptInterface
    public void showInterAd() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                AdUtils.getInstance().loadInterExpressAd();
            }
        });
    }

    @JavascriptInterface
    public void showSelfNativeAd() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                AdUtils.getInstance().loadSelfNative();
            }
        });
    }
}
