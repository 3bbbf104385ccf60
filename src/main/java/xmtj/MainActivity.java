/*
 * Builds the game screen in code: one FrameLayout holds a WebView running the bundled index.html
 * with JSBridge attached, and above it the full-width pLayout. The activity registers itself in
 * GameSdkManager before anything else, because JSBridge.sendToJS reaches the WebView only through
 * that field. After that it starts the ad SDK and GameSdkManager.
 */
package xmtj;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import xmtj.js.JSBridge;
import xmtj.manager.GameSdkManager;
import xmtj.utils.AdUtils;

/**
 * The game screen: the game's WebView, with pLayout above it for the template and self-rendered ads.
 */
public class MainActivity extends Activity {
    public ViewGroup pLayout;
    public int height;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSdkManager.getInstance().mainActivity = this;
        // Screen height in pixels; a template ad is placed at a fraction of it.
        height = getResources().getDisplayMetrics().heightPixels;

        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JSBridge(this), "JSBridge");
        webView.loadUrl("file:///android_asset/index.html");
        root.addView(webView);
        pLayout = new FrameLayout(this);
        // Added after the WebView, so the FrameLayout draws pLayout on top of the game, and
        // WRAP_CONTENT keeps it only as tall as the ad inside it.
        root.addView(pLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        AdUtils.getInstance().initSdk(this);
        // A failing init is only printed, so the game screen still opens.
        try {
            GameSdkManager.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
