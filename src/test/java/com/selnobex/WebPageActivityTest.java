/*
 * Robolectric test of WebPageActivity. The page address arrives as an intent extra, and the
 * JavaScript interface the activity registers on its WebView sends each answer to
 * AdResultDispatcher, whose callback the test records.
 */
package com.selnobex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.sdk.bridge.AdResultDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebPageActivityTest {

    // The page's answer goes to AdResultDispatcher: the hidden "yes" word is "", anything else is no;
    // leaving the page without a yes reports no.
    @Test
    public void pageAnswerReachesTheDispatcher() {
        List<Boolean> results = new ArrayList<>();
        AdResultDispatcher.getInstance().setCallback(results::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class)
                .putExtra("", "http://127.0.0.1:8/ask.html");
        ActivityController<WebPageActivity> controller = Robolectric.buildActivity(WebPageActivity.class, intent).setup();
        WebPageActivity activity = controller.get();
        assertEquals("http://127.0.0.1:8/ask.html", shadowOf(activity.webView).getLastLoadedUrl());

        WebPageActivity.JsBridge js = (WebPageActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("");
        js.showDescription("no");
        js.showDescription("");
        // The pause after the yes adds nothing, which leaves false then true.
        controller.pause();
        assertEquals(List.of(false, true), results);

        js.showDescription("no");
        // After a no, the next pause adds its own no, so the list grows by two falses.
        controller.resume().pause();
        assertEquals(List.of(false, true, false, false), results);
    }
}
