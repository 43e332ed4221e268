/*
 * Tests WebFragment hosted in a plain FragmentActivity. show builds the activity, adds a fragment
 * for a URL into the content container and commits it synchronously. The tests then inspect the
 * WebView through Robolectric's shadow: the loaded URL, the JavaScript bridge, link handling by
 * the WebViewClient, the view after a back-stack round trip, and back key handling through the
 * fragment's key listener.
 */
package app.web.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.messaging.web.JsBridge;
import app.messaging.web.UrlLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {
    /**
     * Kept in a field so a test can run more fragment transactions on the same activity that show
     * created.
     */
    FragmentActivity activity;

    WebFragment show(String url) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebFragment fragment = WebFragment.newInstance(url);
        // commitNow runs the add at once, so the fragment's view and WebView already exist when
        // show returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void fragmentLoadsItsUrlAndBridgesThePageLog() {
        WebFragment fragment = show("http://127.0.0.1:8/news.html");

        WebView webView = fragment.getWebView();
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("http://127.0.0.1:8/news.html", shadowOf(webView).getLastLoadedUrl());
        ((JsBridge) shadowOf(webView).getJavascriptInterface("")).log("page says hi");
        // The bridge's log call is expected to reach the Android log, and the test looks for a
        // message that matches exactly.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> "page says hi".equals(l.msg)));
        // the prefix of the links kept in place is hidden (""), so every link stays in the WebView
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:9/other"));
    }

    @Test
    public void fragmentBackFromTheBackStackShowsAndLoadsInItsWebViewAgain() {
        WebFragment fragment = show("http://127.0.0.1:8/news.html");
        WebView webView = fragment.getWebView();
        // The replace is added to the back stack, so the fragment's view is torn down rather than
        // the fragment. executePendingTransactions runs the commit, and popBackStackImmediate
        // brings the fragment back synchronously.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().popBackStackImmediate();

        // assertSame requires the recreated view to be the very WebView captured earlier, which is
        // why UrlLoader's later load shows up on that same shadow.
        assertSame(webView, fragment.getView());
        UrlLoader.getInstance().loadFromFragment(fragment, "http://127.0.0.1:8/more.html");
        assertEquals("http://127.0.0.1:8/more.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void oneBackKeyPressGoesBackOnePage() {
        WebFragment fragment = show("http://127.0.0.1:8/a.html");
        WebView webView = fragment.getWebView();
        // canGoBack is forced true so that the back key has a previous page to go to.
        shadowOf(webView).setCanGoBack(true);

        // the key listener the fragment gives its WebView sees both halves of the press
        View.OnKeyListener keys = fragment.getOnKeyListener();
        // Both halves of the key press go to the listener, as on a device. Exactly one goBack must
        // result, so the listener acts on only one of the two events.
        keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }
}
