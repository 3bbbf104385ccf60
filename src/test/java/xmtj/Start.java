/*
 * Runs the whole start as one test that prints rather than asserts. The launcher is built, the
 * agreement's visible texts are printed and its window drawn to a PNG, and then accept is pressed.
 * The intent the launcher started is used to build the game screen as Android would. GraphicsMode
 * NATIVE makes drawing produce real pixels, and the qualifiers fix the screen at 360 by 640 dp at
 * xhdpi, which is 720 by 1280 pixels.
 */
package xmtj;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duole.kljj.R;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import xmtj.manager.GameSdkManager;

/**
 * Starts the app under Robolectric, its host here: `mvn test -Dtest=Start`. The launcher shows the
 * agreement, whose texts are printed and whose screen is saved as target/start.png; accepting it opens
 * the game screen, which fetches the remote config (stubs/csjInfo.json, served on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    private static void printTexts(View view) {
        // Only shown, non-empty TextViews are printed, and Buttons are TextViews, so their labels
        // appear too; containers are walked depth first.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void savePng(View screen, String path) throws Exception {
        DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
        // Width is forced to the screen width while height may shrink to the content, so the PNG
        // is as tall as the window lays out, at most 1280 px here.
        screen.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved as " + path);
    }

    @Test
    public void start() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The path is read relative to the working directory, which must be the project root.
            server.enqueue(new MockResponse().setBody(
                    new String(Files.readAllBytes(Paths.get("stubs/csjInfo.json")), StandardCharsets.UTF_8)));
            // Set before the game screen exists, since that screen asks for the config as it
            // starts.
            GameSdkManager.configUrl = server.url("/csjInfo.json").toString();

            FullscreenActivity launcher = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
            AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("The screen shows:");
            printTexts(agreement.getWindow().getDecorView());
            savePng(agreement.getWindow().getDecorView(), "target/start.png");

            System.out.println("Accepting the agreement.");
            agreement.findViewById(R.id.btn_accept).performClick();
            // Built from the launcher's own intent, so the game screen starts exactly as the
            // accept button requested.
            MainActivity game = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity())
                    .setup().get();
            System.out.println("game screen shows " + shadowOf(game.webView).getLastLoadedUrl());
            // takeRequest blocks until the game screen's request arrives.
            System.out.println("config asked for at " + server.takeRequest().getPath());
            // Waits up to about 5 seconds; if the served config never turns the flag on, false is
            // printed after the wait.
            for (int i = 0; i < 50 && !GameSdkManager.getInstance().showFullVideo; i++) {
                Thread.sleep(100);
            }
            System.out.println("showFullVideo: " + GameSdkManager.getInstance().showFullVideo);
        }
    }
}
