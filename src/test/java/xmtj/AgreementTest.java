/*
 * Robolectric tests of the launcher's agreement flow. Each test builds FullscreenActivity through
 * setup(), which runs onCreate and shows the agreement dialog unless "show" is 1, then reads that
 * dialog back from ShadowAlertDialog. Accepting must store show as 1, close the dialog and open
 * MainActivity. Refusing must finish the launcher without storing or opening anything, and the
 * privacy link must open WebViewActivity.
 */
package xmtj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.duole.kljj.R;
import com.leyo.floatutil.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import xmtj.manager.GameSdkManager;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    /**
     * Reads the same file and key as FullscreenActivity, with the same default of 0 when the key
     * is absent.
     */
    private static int storedShow() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).getInt("show", 0);
    }

    private static void assertStarted(Class<?> expected, FullscreenActivity launcher) {
        // getNextStartedActivity takes the intent off Robolectric's queue of started intents and
        // gives null when none is left.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    @Test
    public void acceptStoresChoiceAndOpensGameScreen() {
        FullscreenActivity launcher = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Spanned tip = (Spanned) ((TextView) dialog.findViewById(R.id.tv_privacy_tip)).getText();
        // The first foreground span is the highlighted privacy link; 0xFF0000FF is opaque blue in
        // ARGB.
        ForegroundColorSpan blue = tip.getSpans(0, tip.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFF0000FF, blue.getForegroundColor());
        assertEquals("《隐私政策》", tip.subSequence(tip.getSpanStart(blue), tip.getSpanEnd(blue)).toString());

        dialog.findViewById(R.id.btn_accept).performClick();
        assertEquals(1, storedShow());
        assertFalse(dialog.isShowing());
        assertTrue(launcher.isFinishing());
        assertStarted(MainActivity.class, launcher);
    }

    @Test
    public void privacyLinkOpensPrivacyPage() {
        FullscreenActivity launcher = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        TextView tip = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_privacy_tip);
        Spanned text = (Spanned) tip.getText();
        // getSpans returns the spans overlapping the range, so [0] needs a ClickableSpan there;
        // onClick is called directly, just as a tap on the link would call it.
        text.getSpans(34, 40, ClickableSpan.class)[0].onClick(tip);
        assertStarted(WebViewActivity.class, launcher);
    }

    @Test
    public void backIsKeptAndRefuseClosesLauncher() {
        FullscreenActivity launcher = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A full back press, key down then key up, must leave the dialog showing, so the agreement
        // cannot be dismissed without a choice.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_refused).performClick();
        assertTrue(launcher.isFinishing());
        assertFalse(dialog.isShowing());
        // Refusing starts nothing, so the queue of started intents is empty.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals(0, storedShow());
    }

    @Test
    public void laterStartSkipsAgreement() {
        // commit writes synchronously, so the launcher built next already reads show as 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putInt("show", 1).commit();
        FullscreenActivity launcher = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(launcher.isFinishing());
        assertStarted(MainActivity.class, launcher);
        // onCreate assigns the editor before the check, so it is stored even when the agreement is
        // skipped.
        assertTrue(GameSdkManager.getInstance().editor != null);
    }
}
