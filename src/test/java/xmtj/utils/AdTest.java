/*
 * Drives every ad request through the JSBridge that a GameTestBase screen registered. Each test
 * checks both what appears in the view tree and the exact sequence of replies sent to the page.
 * Requests are posted, so idle() runs them. Video ads finish on the looper's clock, which
 * idleFor(VIDEO_MILLIS) advances in one step instead of waiting in real time. The self-rendered
 * ad's images load off the main thread, so that test sleeps and idles in turns.
 */
package xmtj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.duole.kljj.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import xmtj.GameTestBase;
import xmtj.MainActivity;
import xmtj.js.JSBridge;
import xmtj.js.NativeMsg;
import xmtj.manager.GameSdkManager;

public class AdTest extends GameTestBase {
    /** Longer than any video ad plays. */
    private static final long VIDEO_MILLIS = 60_000;

    /**
     * Matches by text or content description; when nothing matches, get(0) throws
     * IndexOutOfBoundsException and the test fails.
     */
    private static View find(View root, String textOrDescription) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, textOrDescription,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    private static View dialogView() {
        // The newest dialog, where the video and interstitial ads appear.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The banner's container, the view that AdUtils adds to the activity content. */
    private ViewGroup bannerContainer() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 is the root set by setContentView, so the container that AdUtils adds is child
        // 1.
        return (ViewGroup) content.getChildAt(1);
    }

    @Test
    public void fullVideoPlaysThrough() {
        GameSdkManager.getInstance().showFullVideo = true;
        game.showFullVideo();
        idle();
        // showSuccess arrives as soon as the ad shows; success and close come only after the play
        // time has passed.
        assertEquals(Collections.singletonList(reply(NativeMsg.PlayFullVideoOver, "showSuccess")), replies());
        idleFor(VIDEO_MILLIS);
        assertEquals(Arrays.asList(reply(NativeMsg.PlayFullVideoOver, "showSuccess"),
                reply(NativeMsg.PlayFullVideoOver, "success"), reply(NativeMsg.PlayFullVideoOver, "close")), replies());
    }

    @Test
    public void fullVideoOnlyWhenConfigAllowsAndErrorWithoutCodeId() {
        // With showFullVideo at its default of false, nothing is shown and nothing is replied.
        game.showFullVideo();
        idle();
        assertTrue(replies().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        String codeId = JSBridge.strFullVideoAd;
        // An empty slot id must give a single error reply; finally restores the static id so that
        // later tests keep the real one.
        JSBridge.strFullVideoAd = "";
        try {
            GameSdkManager.getInstance().showFullVideo = true;
            game.showFullVideo();
            idle();
            assertEquals(Collections.singletonList(reply(NativeMsg.PlayFullVideoOver, "error")), replies());
        } finally {
            JSBridge.strFullVideoAd = codeId;
        }
    }

    @Test
    public void rewardVideoPlaysThrough() {
        game.showRewardVideo("901");
        idle();
        idleFor(VIDEO_MILLIS);
        assertEquals(Arrays.asList(reply(NativeMsg.PlayVideoOver, "showSuccess"),
                reply(NativeMsg.PlayVideoOver, "success"), reply(NativeMsg.PlayVideoOver, "close")), replies());
    }

    @Test
    public void rewardVideoErrorAndSkip() {
        game.showRewardVideo("");
        idle();
        assertEquals(Collections.singletonList(reply(NativeMsg.PlayVideoOver, "error")), replies());

        replies().clear();
        game.showRewardVideo("901");
        idle();
        // 跳过 is the skip control; skipping turns the middle reply from success into fail.
        find(dialogView(), "跳过").performClick();
        idleFor(VIDEO_MILLIS);
        assertEquals(Arrays.asList(reply(NativeMsg.PlayVideoOver, "showSuccess"),
                reply(NativeMsg.PlayVideoOver, "fail"), reply(NativeMsg.PlayVideoOver, "close")), replies());
    }

    @Test
    public void bannerShowsAtBottomAndHides() {
        game.showBanner();
        idle();
        View banner = bannerContainer().getChildAt(0);
        int[] at = new int[2];
        banner.getLocationInWindow(at);
        // The banner's top in the window plus its height must equal the content height, so its
        // bottom edge meets the bottom of the content view.
        assertEquals(activity.findViewById(android.R.id.content).getHeight(), at[1] + banner.getHeight());

        game.hideBanner();
        idle();
        assertEquals(0, bannerContainer().getChildCount());
        // Hiding empties the container and leaves it INVISIBLE rather than removing it.
        assertEquals(View.INVISIBLE, bannerContainer().getVisibility());
    }

    @Test
    public void secondBannerDroppedAndDislikeFreesIt() {
        game.showBanner();
        idle();
        View banner = bannerContainer().getChildAt(0);
        game.showBanner();
        idle();
        // A second request while a banner shows is dropped: the same view stays and no second one
        // is added.
        assertEquals(1, bannerContainer().getChildCount());
        assertSame(banner, bannerContainer().getChildAt(0));

        // close is the banner's dislike control; it removes the banner, after which a new one can
        // be shown.
        find(banner, "close").performClick();
        assertEquals(0, bannerContainer().getChildCount());
        game.showBanner();
        idle();
        assertEquals(1, bannerContainer().getChildCount());
    }

    @Test
    public void templateAdShowsAboveGivenHeightAndHides() {
        game.showNativeAd(0.8, "902");
        idle();
        assertEquals(1, activity.pLayout.getChildCount());
        assertEquals(View.VISIBLE, activity.pLayout.getVisibility());
        // The bottom of pLayout must sit at the truncated product; for example, 0.8 on a screen
        // 1000 px high gives 800.
        assertEquals((int) (activity.height * 0.8), (int) activity.pLayout.getY() + activity.pLayout.getHeight());
        assertEquals(Collections.singletonList(reply(NativeMsg.showNativeAdOver, "success")), replies());

        game.hideNativeAd();
        idle();
        assertEquals(View.INVISIBLE, activity.pLayout.getVisibility());
        assertEquals(0, activity.pLayout.getChildCount());
    }

    @Test
    public void templateAdReusedAndErrorOnFailedRender() {
        game.showNativeAd(0.5, "902");
        idle();
        Object ad = AdUtils.getInstance().mnativeTTAd;
        game.showNativeAd(0.5, "902");
        idle();
        // Compared by identity: a second request for the same code id must reuse the loaded ad
        // instead of loading another.
        assertSame(ad, AdUtils.getInstance().mnativeTTAd);

        // The ad outlives the game screen it was loaded for, and cannot render once that is gone.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // next is built before the first screen is destroyed, so GameSdkManager.mainActivity
        // already points at next, and clearing replies leaves only the render result to check.
        controller.destroy();
        replies().clear();
        ((JSBridge) shadowOf(next.webView).getJavascriptInterface("JSBridge")).showNativeAd(0.5, "902");
        idle();
        assertEquals(Collections.singletonList(reply(NativeMsg.showNativeAdOver, "error")), replies());
    }

    @Test
    public void interstitialShowsAndClosingDestroysIt() {
        game.showInterAd();
        idle();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // The interstitial carries a view whose text or description is AD.
        assertNotNull(find(first.getWindow().getDecorView(), "AD"));

        first.dismiss();
        idle();
        // Dismissing the dialog must release the ad, so the next request builds a new dialog.
        assertNull(AdUtils.getInstance().mInterTTAd);
        game.showInterAd();
        idle();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
    }

    @Test
    public void selfRenderedAdBindsAndDislikeRemovesIt() throws InterruptedException {
        game.showSelfNativeAd();
        idle();
        ImageView image = activity.pLayout.findViewById(R.id.iv_native_image);
        ImageView icon = activity.pLayout.findViewById(R.id.iv_native_icon);
        // Polls up to 50 times, sleeping 100 ms and then running posted work, until both drawables
        // are set.
        for (int i = 0; i < 50 && (image.getDrawable() == null || icon.getDrawable() == null); i++) {
            Thread.sleep(100);
            idle();
        }
        assertNotNull(image.getDrawable());
        assertNotNull(icon.getDrawable());
        assertEquals("示例广告 1", ((TextView) activity.pLayout.findViewById(R.id.tv_native_ad_title)).getText());
        assertFalse(((TextView) activity.pLayout.findViewById(R.id.tv_native_ad_desc)).getText().toString().isEmpty());
        assertNotNull(((ImageView) activity.pLayout.findViewById(R.id.iv_native_ad_logo)).getDrawable());
        Button creative = activity.pLayout.findViewById(R.id.btn_native_creative);
        assertEquals(View.VISIBLE, creative.getVisibility());
        assertEquals("开始下载", creative.getText());

        activity.pLayout.findViewById(R.id.img_native_dislike).performClick();
        ViewGroup container = activity.pLayout.findViewById(R.id.banner_container);
        // The dislike control removes the ad's view from banner_container inside pLayout.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void selfRenderedCreativeTextFollowsInteractionAndDownload() {
        game.showSelfNativeAd();
        idle();
        Button creative = activity.pLayout.findViewById(R.id.btn_native_creative);
        creative.performClick();
        // Clicking starts a download whose progress text moves on the looper clock: 0 at once, 25
        // after 1000 ms.
        assertEquals("下载中 percent: 0", creative.getText());
        idleFor(1000);
        assertEquals("下载中 percent: 25", creative.getText());

        game.showSelfNativeAd();
        idle();
        // Each further request binds the next ad, whose button text follows its interaction type:
        // 立即拨打 for the second ad, 查看详情 for the third.
        assertEquals("立即拨打", ((Button) activity.pLayout.findViewById(R.id.btn_native_creative)).getText());
        game.showSelfNativeAd();
        idle();
        assertEquals("查看详情", ((Button) activity.pLayout.findViewById(R.id.btn_native_creative)).getText());
    }
}
