package app.web.client;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** Sets up a WebView for the web fragment: scripts and DOM storage on, the page fitted to the screen. */
public class WebViewConfigurator {

    public WebView configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        return webView;
    }
}
