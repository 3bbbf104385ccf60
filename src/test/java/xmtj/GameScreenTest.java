/*
 * Tests of the started game screen and of the requests JSBridge hands to GameSdkManager, each on a
 * fresh screen from GameTestBase. Analytics events are read back from the log, where AppLog writes
 * them. The remote config tests serve JSON from a MockWebServer and poll with Thread.sleep, since
 * the flag changes without the main looper being idled.
 */
package xmtj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bytedance.applog.AppLog;

import java.util.List;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import xmtj.manager.GameSdkManager;
import xmtj.utils.AdUtils;

public class GameScreenTest extends GameTestBase {

    /**
     * Messages logged under AppLog.TAG, in order; each is the event name, a space and the
     * parameters as JSON.
     */
    private static List<String> events() {
        return ShadowLog.getLogsForTag(AppLog.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** Points the config at a server on this machine and waits until it has been asked. */
    private static void fetchConfig(MockWebServer server) throws Exception {
        // configUrl is static, so this redirect lasts until GameTestBase sets it again before the
        // next test.
        GameSdkManager.configUrl = server.url("/csjInfo.json").toString();
        GameSdkManager.getInstance().sendClientHttp();
        // takeRequest blocks until the request arrives, whose path must carry a v= query after the
        // configured path.
        assertTrue(server.takeRequest().getPath().startsWith("/csjInfo.json?v="));
    }

    @Test
    public void gameScreenStartJoinsEverything() {
        assertSame(activity, GameSdkManager.getInstance().mainActivity);
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, activity.height);
        // Both views share one parent, the root FrameLayout.
        assertSame(activity.webView.getParent(), activity.pLayout.getParent());
        assertEquals("file:///android_asset/index.html", shadowOf(activity.webView).getLastLoadedUrl());
        assertNotNull(game);
        assertNotNull(AdUtils.getInstance().mTTAdNative);
        // Starting the screen logs a register event and then a purchase event, ahead of any other.
        assertTrue(events().get(0).startsWith("register "));
        assertTrue(events().get(1).startsWith("purchase "));
    }

    @Test
    public void remoteConfigTurnsFullVideoOn() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"showFullVideo\": true}"));
            fetchConfig(server);
            // Polls up to 50 times at 100 ms each, about 5 seconds, for the flag to turn on.
            for (int i = 0; i < 50 && !GameSdkManager.getInstance().showFullVideo; i++) {
                Thread.sleep(100);
            }
            assertTrue(GameSdkManager.getInstance().showFullVideo);
        }
    }

    @Test
    public void badConfigOrFailedRequestKeepsTheValue() throws Exception {
        GameSdkManager.getInstance().showFullVideo = true;
        try (MockWebServer server = new MockWebServer()) {
            // A showFullVideo that is not a boolean must leave the earlier true in place, and so
            // must a request to a server that has shut down.
            server.enqueue(new MockResponse().setBody("{\"showFullVideo\": \"maybe\"}"));
            fetchConfig(server);
            // No value is expected to change, so there is nothing to poll for; the fixed wait
            // gives the request time to finish.
            Thread.sleep(500);
            assertTrue(GameSdkManager.getInstance().showFullVideo);
            server.shutdown();
            GameSdkManager.getInstance().sendClientHttp();
            Thread.sleep(500);
            assertTrue(GameSdkManager.getInstance().showFullVideo);
        }
    }

    @Test
    public void gameEventReachesAnalytics() {
        game.uploadEvent("{\"level\":2}", "level_up");
        assertTrue(events().contains("level_up {\"level\":2}"));
    }

    @Test
    public void platformCodeGoesToTheGame() {
        game.getPlatformCode();
        // The platform code arrives under data, pasted whole into onNativeMessage.
        assertEquals("onNativeMessage({\"msg\":\"platformCode\",\"data\":\"taptap_csj\"})",
                shadowOf(activity.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void exitFinishesOnceAndThenDoesNothing() {
        game.exitGame();
        assertTrue(activity.isFinishing());
        assertNull(GameSdkManager.getInstance().mainActivity);
        // A second exit, with mainActivity already null, must not fail.
        game.exitGame();
        assertNull(GameSdkManager.getInstance().mainActivity);
    }

    @Test
    public void realNameFailureDialogExits() {
        game.showModel();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers the button's listener through the main looper, so the screen
        // finishes only after idle.
        idle();
        assertTrue(activity.isFinishing());
        assertNull(GameSdkManager.getInstance().mainActivity);
    }
}
