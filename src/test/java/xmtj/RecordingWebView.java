/*
 * Installed as the WebView shadow by GameTestBase's @Config; scripts is static and shared by every
 * WebView, so it is cleared before each test.
 */
package xmtj;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Keeps every script the game page was given, where ShadowWebView keeps only the last. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    static final List<String> scripts = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }
}
