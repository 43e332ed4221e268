/*
 * Tests another WebViewActivity2, a game page whose splash image covers the WebView until the page
 * reports it is ready. start launches it with the game URL. The tests then answer the page's
 * JavaScript evaluations by hand and call bridge methods from the main thread and from a separate
 * thread. They check the splash, the exit dialog, error handling, repeated download prompts and
 * the more-games store intent. Tests that need the game's own exit dialog clear ExitGameManager's
 * exit callback and restore it afterwards, because that singleton outlives a single test.
 */
package com.drabezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;

import java.time.Duration;

import app.sdk.init.ShellStart;
import sdkcore.plugin.channel.api.ExitGameManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {

    private WebViewActivity2 start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class)
                .putExtra("", "http://127.0.0.1:8/game.html");
        return Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
    }

    // The splash stays until the page's ready check answers the ready word (hidden: ""), polled every 300 ms.
    @Test
    public void splashStaysUntilThePageSaysItIsReady() {
        WebViewActivity2 activity = start();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("http://127.0.0.1:8/game.html", web.getLastLoadedUrl());
        // Right after setup the page has been loaded but the splash still covers it, since no
        // ready answer has arrived yet.
        assertEquals(View.VISIBLE, activity.splashImage.getVisibility());

        // After one second the ready check has been evaluated at least once. Its callback is
        // answered by hand, because no script runs under the shadow, and a "loading" answer keeps
        // the splash visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("\"loading\"");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.splashImage.getVisibility());

        // Another 300 ms brings the next poll. Answering it hides the splash and leaves the
        // WebView visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.splashImage.getVisibility());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
    }

    // Without a platform exit page, the page's exitGame and the back key ask in the game's own dialog.
    @Test
    public void exitGameAndBackAskInTheExitDialog() throws Exception {
        withoutAChannelExitPage(this::askInTheExitDialog);
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so test bodies pass straight through
     * withoutAChannelExitPage.
     */
    private interface Step {
        void run() throws Exception;
    }

    // a channel without an exit page of its own (other tests may have set one: put it back after)
    private void withoutAChannelExitPage(Step step) throws Exception {
        // The field is read by reflection to save its current value. The finally block puts it
        // back even when the step fails.
        java.lang.reflect.Field channelExit = ExitGameManager.class.getDeclaredField("openExitGameCallback");
        channelExit.setAccessible(true);
        Object saved = channelExit.get(ExitGameManager.getInstance());
        ExitGameManager.getInstance().setOpenExitGameCallback(null);
        try {
            step.run();
        } finally {
            channelExit.set(ExitGameManager.getInstance(), saved);
        }
    }

    /**
     * startGame plus an idle hides the splash. exitGame then shows the exit dialog, whose negative
     * button closes it, and Back afterwards must open a new dialog instead of reusing the
     * dismissed one.
     */
    private void askInTheExitDialog() {
        WebViewActivity2 activity = start();
        WebViewActivity2.JsBridge js = (WebViewActivity2.JsBridge) shadowOf(activity.webView).getJavascriptInterface("");
        js.startGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.splashImage.getVisibility());

        js.exitGame();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        activity.onBackPressed();
        AlertDialog back = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(back != dialog && back.isShowing());
    }

    @Test
    public void exitGameCalledFromThePageThreadAsksInTheExitDialog() throws Exception {
        withoutAChannelExitPage(() -> {
            WebViewActivity2 activity = start();
            WebViewActivity2.JsBridge js = (WebViewActivity2.JsBridge) shadowOf(activity.webView).getJavascriptInterface("");
            Throwable[] thrown = new Throwable[1];
            // The bridge is called off the main thread, as page JavaScript would call it. After
            // join, the main looper is idled so work posted from that thread runs; nothing may
            // have been thrown on the thread, and the dialog must be showing.
            Thread page = new Thread(() -> {
                try {
                    js.exitGame();
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            });
            page.start();
            page.join();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(null, thrown[0]);
            assertTrue(activity.dialog.isShowing());
        });
    }

    @Test
    public void aMissingImageOnThePageOpensNoErrorDialog() {
        WebViewActivity2 activity = start();
        // A resource request, not the main frame, so the error handler creates no dialog and the
        // dialog field stays null.
        WebResourceRequest image = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1:8/missing.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, image, null);
        assertEquals(null, activity.dialog);
    }

    @Test
    public void aDownloadAsksAgainAfterTheLastAskWasCancelledWithBack() {
        assertADownloadAsksAgainAfterBack(start().webView);
    }

    /** A download's question cancelled with Back is asked again on the next download (both game pages hold one). */
    public static void assertADownloadAsksAgainAfterBack(android.webkit.WebView webView) {
        android.webkit.DownloadListener downloads = shadowOf(webView).getDownloadListener();
        downloads.onDownloadStart("http://127.0.0.1:8/a.apk", "", "", "", 1);
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        first.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        downloads.onDownloadStart("http://127.0.0.1:8/a.apk", "", "", "", 1);
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(again != first && again.isShowing());
    }

    // The page's "more games" opens the store's more-games address that the manifest's settings hold.
    @Test
    public void moreGamesOpensTheStoreAddressFromTheSettings() {
        ShellStart.fresh();
        WebViewActivity2 activity = start();
        // A store app is registered for the market search intent so the request resolves to an
        // activity. The started intent must carry the same view action and the same address.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=games"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store.app";
        storeApp.activityInfo.name = "store.app.Main";
        storeApp.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, storeApp);
        WebViewActivity2.JsBridge js = (WebViewActivity2.JsBridge) shadowOf(activity.webView).getJavascriptInterface("");
        js.moreGame();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://search?q=games", opened.getDataString());
    }
}
