/*
 * Tests one WebViewActivity2. start launches it with an intent that carries the page URL, and the
 * tests then act through the WebView's shadow: its JavaScript bridge, WebViewClient errors, the
 * WebChromeClient file chooser and the download listener. They check the activity's result, the
 * error layout, started intents and dialogs. The back-after-cancel download check is a static
 * helper shared with the other WebViewActivity2 test class.
 */
package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {
    /**
     * Only compared against the loads that the shadow WebView records; nothing is fetched.
     */
    private static final String URL = "http://127.0.0.1:8/reward.html";

    // the page reads its URL under a hidden extra name, which is "" as the code has it
    private WebViewActivity2 start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class).putExtra("", URL);
        // setup runs create, start and resume, so the WebView has already been asked to load the
        // URL when the activity is returned.
        return Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
    }

    @Test
    public void pageLoadsItsUrlAndTheJsCallsSetTheResult() {
        WebViewActivity2 activity = start();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(URL, web.getLastLoadedUrl());

        WebViewActivity2.JsBridge js = (WebViewActivity2.JsBridge) web.getJavascriptInterface("");
        // Each bridge call sets the activity's result. giveReward sets RESULT_OK_REWARD with the
        // reward name in the result intent, jumpTo replaces it with RESULT_JUMP, and goback
        // finishes the activity.
        js.giveReward("coins");
        assertEquals(WebViewActivity2.RESULT_OK_REWARD, shadowOf(activity).getResultCode());
        assertEquals("coins", shadowOf(activity).getResultIntent().getStringExtra(""));
        js.jumpTo("http://127.0.0.1:8/next");
        assertEquals(WebViewActivity2.RESULT_JUMP, shadowOf(activity).getResultCode());
        js.goback();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadErrorShowsTheRetryLayoutAndRetryReloads() {
        WebViewActivity2 activity = start();
        WebView webView = activity.webView;
        // Code -2 is WebViewClient's host-lookup error, reported for the page URL itself. It shows
        // the error layout, and the retry click hides it and loads the same URL again.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "unreachable", URL);
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());

        activity.retryButton.performClick();
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aMissingImageOnThePageLeavesThePageShown() {
        WebViewActivity2 activity = start();
        WebView webView = activity.webView;
        // isForMainFrame is false, so the request stands for a resource inside the page rather
        // than the page itself.
        WebResourceRequest image = new WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse("http://127.0.0.1:8/missing.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
        // An error on a resource inside the page keeps the error layout hidden and triggers no
        // reload, so the last loaded URL is still the page's.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, image, null);
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void fileChooserAnswersThePageWithThePickedFile() {
        WebViewActivity2 activity = start();
        android.net.Uri[][] got = new android.net.Uri[1][];
        // The page callback stores the chosen URIs in got[0]. The chooser is started for a result,
        // and feeding back RESULT_OK with a data URI must deliver that URI as the first element.
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, value -> got[0] = value, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        android.net.Uri picked = android.net.Uri.parse("content://files/1");
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got[0][0]);
    }

    // Confirming a download hands the link to DownloadManager2.addTask, whose file name is cut at a
    // hidden separator: with "" it cuts past the end of the URL and the task stops there.
    @Test
    public void downloadConfirmReachesAddTaskWhichStopsAtTheHiddenSeparator() {
        WebViewActivity2 activity = start();
        // A 10-byte apk download opens a confirmation dialog. Its positive button leaves the work
        // to the main looper, and running the looper throws.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("http://127.0.0.1:8/game.apk", "ua", "", "application/vnd.android.package-archive", 10);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertThrows(StringIndexOutOfBoundsException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    @Test
    public void aDownloadAsksAgainAfterTheLastAskWasCancelledWithBack() {
        // Runs the shared check from the other test class against this activity's WebView.
        com.drabezo.WebViewActivity2Test.assertADownloadAsksAgainAfterBack(start().webView);
    }
}
