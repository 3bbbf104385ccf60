/*
 * Before each test, the static ins field of GameSdkManager and AdUtils is set to null by
 * reflection, so getInstance builds new objects. The test then builds MainActivity through setup()
 * and takes the JSBridge that the screen registered on its WebView. RecordingWebView's static list
 * is emptied first, so replies() holds only this test's scripts.
 */
package xmtj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import xmtj.js.JSBridge;
import xmtj.manager.GameSdkManager;
import xmtj.utils.AdUtils;

/** Starts the game screen as Android would, with fresh singletons and the config pointed at this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public abstract class GameTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected JSBridge game;

    @Before
    public void startGameScreen() throws Exception {
        for (Class<?> singleton : new Class<?>[] {GameSdkManager.class, AdUtils.class}) {
            Field ins = singleton.getDeclaredField("ins");
            ins.setAccessible(true);
            ins.set(null, null);
        }
        // A test that wants a config points configUrl at its own server.
        GameSdkManager.configUrl = "http://127.0.0.1:1/csjInfo.json";
        RecordingWebView.scripts.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        game = (JSBridge) shadowOf(activity.webView).getJavascriptInterface("JSBridge");
    }

    /**
     * Runs every task already due on the paused main looper, such as the Runnables that JSBridge
     * posts.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Also advances the looper's clock, running delayed tasks due within that time.
     */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Every script the game page was given since the game screen started. */
    protected static List<String> replies() {
        return RecordingWebView.scripts;
    }

    /** The script that hands {"msg": msg, "value": value} to the game page. */
    protected static String reply(String msg, String value) {
        return "onNativeMessage({\"msg\":\"" + msg + "\",\"value\":\"" + value + "\"})";
    }
}
