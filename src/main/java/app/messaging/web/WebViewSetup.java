package app.messaging.web;

import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Supplies the clients and listeners used to configure a {@link android.webkit.WebView WebView}.
 */
public interface WebViewSetup {

    /**
     * @return :: WebViewClient :: {@link WebViewClient WebViewClient}
     */
    WebViewClient getWebViewClient();

    /**
     * @return :: WebChromeClient :: {@link WebChromeClient WebChromeClient}
     */
    WebChromeClient getWebChromeClient();

    /**
     * WebView Configuration Setup
     *
     * @param webView :: WebView :: {@link WebView}
     * @return :: WebView :: {@link WebView} The configured WebView instance.
     */
    WebView configureWebView(WebView webView);

    /**
     * @return :: OnKeyListener :: {@link View.OnKeyListener OnKeyListener}
     */
    View.OnKeyListener getOnKeyListener();

    /**
     * @return :: DownloadListener :: {@link DownloadListener DownloadListener}
     */
    DownloadListener getDownloadListener();

}
