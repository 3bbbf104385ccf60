// Stand-in for the publisher's helper library, which no registry here serves.
package com.leyo.floatutil;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows the privacy page, a placeholder in the app's assets. */
public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/privacy.html");
    }
}
