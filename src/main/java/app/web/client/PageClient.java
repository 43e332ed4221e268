/*
 * Steers WebView navigation for a WebFragment. URLs that start with one decoded prefix load inside
 * the WebView, and every other link is wrapped in an Intent and started from the host fragment's
 * activity. Page start and finish callbacks reach the optional PageListener after the default
 * handling runs.
 */
package app.web.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.text.codec.ByteStringDecoder;
import app.asset.crypto.UiHandler;
import app.messaging.web.WebFragment;

public class PageClient extends WebViewClient {
    public PageListener listener = null;
    public final WebFragment host;

    public PageClient(WebFragment _host) {
        super();
        UiHandler.getMainHandler();
        host = _host;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if(listener!=null) listener.onPageFinished2();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        if(listener!=null) listener.onPageStarted2();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself. The true at the end marks the
        // navigation as handled, even when starting the activity threw.
        if (url.startsWith(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 128))) {
            return false;
        }

        // Any other link is handed to an external activity
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(ByteStringDecoder.StringDecoder.decode(new byte[]{}, 157), uri);
            host.getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public void setListener(PageListener _listener) {
        listener = _listener;
    }

    public interface PageListener {
        void onPageFinished2();

        void onPageStarted2();
    }
}
